/*
 * Shows the list of word categories and a live search over every entry in them. Tapping a category
 * opens WordActivity with that category's name and index. Typing in the search box filters
 * allItems, which is a flattened copy of all dictionary entries, and shows the matches in a
 * sticky-header list that is visible only while the box has text. Tapping a match first caches the
 * current result array through PrefsCache and then opens PageActivity, so the tapped index and the
 * cached array come from the same list.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.adapter.ContentsAdapter;
import com.misaza.learnpage.adapter.OnItemClickListener;
import com.misaza.learnpage.adapter.WordListAdapter;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.PrefsCache;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ContentsActivity extends AppCompatActivity implements View.OnClickListener {

    RecyclerView recyclerView;
    ContentsAdapter adapter;
    private ImageView backView;
    private TextView titleView;

    private EditText searchEdit;
    private StickyListHeadersListView stickyListView;
    private WordListAdapter searchAdapter;

    /**
     * Holds every entry of every listed category in one array. It is filled by setupSearch, and
     * the search results add these same objects to their own array.
     */
    public JSONArray allItems = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contents);

        setupList();
        setupSearch();

    }

    private void setupList() {
        backView = findViewById(R.id.iv_back);
        titleView = findViewById(R.id.tv_title);
        backView.setOnClickListener(this);

        recyclerView = findViewById(R.id.rv_list);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);

        adapter = new ContentsAdapter(this);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The position is used directly as an index into MApp.chineseNames, so the rows
                // set from MainActivity.categoryItems must be in the same order as that array.
                intent.putExtra("name", MApp.chineseNames[position]);
                intent.putExtra("position", position);
                intent.setClass(ContentsActivity.this, WordActivity.class);
                startActivity(intent);
            }
        });
        adapter.setContents(MainActivity.categoryItems);

    }


    private void setupSearch() {
        // The array is cleared first so that a repeat call does not append every entry a second
        // time. Each category's array is looked up in MApp.dictionary by its name in
        // MApp.chineseNames, so the search covers only the categories listed there.
        allItems.clear();
        for (int i = 0; i< MApp.chineseNames.length; i++) {
            allItems.addAll(MApp.dictionary.getJSONArray(MApp.chineseNames[i]));
        }


        searchEdit = findViewById(R.id.et_search);
        // The hint names a second searchable language: English when language is 0 and Japanese for
        // any other value. The filter below always checks all three names, whatever the language.
        if (MApp.language == 0) {
            searchEdit.setHint("请输入中文或英文搜索");
        }
        else {
            searchEdit.setHint("请输入中文或日文搜索");
        }


        // The watcher uses stickyListView and searchAdapter, which are assigned further down. This
        // works because no text change can reach it before setupSearch returns.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole field is read again on each edit and the result is rebuilt from
                // scratch with a linear scan over allItems. Matching is a case-sensitive substring
                // test on name, englishName and jaName, so typing "ap" matches an englishName of
                // "apple" but not "Apple".
                String key = searchEdit.getText().toString();
                JSONArray searchResult = new JSONArray();

                if (!TextUtils.isEmpty(key)) {
                    for (int i = 0; i < allItems.size(); i++) {
                        JSONObject object = allItems.getJSONObject(i);
                        String name = object.getString("name");
                        String englishName = object.getString("englishName");
                        String jaName = object.getString("jaName");

                        if (name.contains(key) || englishName.contains(key) || jaName.contains(key)) {
                            searchResult.add(object);
                        }
                    }

                    stickyListView.setVisibility(View.VISIBLE);
                }
                else {
                    // An empty box hides the list. setData below still receives the empty
                    // searchResult, so stale matches are dropped.
                    stickyListView.setVisibility(View.GONE);
                }
                searchAdapter.setData(searchResult);
            }
        });

        stickyListView = findViewById(R.id.stick_list_view);
        searchAdapter = new WordListAdapter(this, new JSONArray());
        stickyListView.setAdapter(searchAdapter);

        stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                intent.putExtra("isSeasrch", true);

                // The array saved under "search" is the exact list whose position was tapped, so
                // the index in the intent refers to that saved list.
                PrefsCache.getInstance().saveJson(ContentsActivity.this, "search", searchAdapter.getData());

                intent.setClass(ContentsActivity.this, PageActivity.class);
                startActivity(intent);
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        }
    }
}
