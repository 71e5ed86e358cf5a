/*
 * Searches all dictionary entries by substring. It gathers every category into searchResults once,
 * filters that list on each text change by "name" or "englishName" and hands the matches to the
 * adapter. Tapping a row saves the adapter's current list under "search" in PrefsCache and opens
 * PageActivity in search mode, which reloads that saved list and uses the row position as its
 * index.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.adapter.WordListAdapter;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.PrefsCache;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 搜索
 * */

public class SearchActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText searchInput;
    private StickyListHeadersListView listView;
    private WordListAdapter adapter;

    public JSONArray searchResults = new JSONArray();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initViews();
    }

    private void initViews() {
        // The list is cleared before filling, so entries are not added twice on top of anything
        // already in it.
        searchResults.clear();
        for (int a=0; a < MApp.chineseNames.length; a++) {
            searchResults.addAll(MApp.dictionary.getJSONArray(MApp.chineseNames[a]));
        }
        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each change filters the full list again rather than the previous results, so
                // deleting characters widens the matches again.
                String key = searchInput.getText().toString();
                JSONArray results = new JSONArray();
                for (int a=0; a < searchResults.size(); a++) {
                    JSONObject jo = searchResults.getJSONObject(a);
                    // String.contains is case-sensitive, and an empty query matches every entry,
                    // so clearing the box shows the full list again.
                    if (jo.getString("name").contains(key) || jo.getString("englishName").contains(key)) {
                        results.add(jo);
                    }
                }
                adapter.setData(results);
            }
        });
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        listView = findViewById(R.id.stick_list_view);
        // Before anything is typed, the adapter shows every entry.
        adapter = new WordListAdapter(this, searchResults);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("position", i);
                intent.putExtra("isSeasrch", true);
                // The adapter's current, filtered data is saved rather than searchResults, so that
                // the tapped position i indexes the same list that PageActivity loads. It is saved
                // before startActivity because PageActivity reads it in onCreate.
                PrefsCache.getInstance().saveJson(SearchActivity.this, "search", adapter.getData());
                intent.setClass(SearchActivity.this, PageActivity.class);
                startActivity(intent);

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (searchResults != null) searchResults.clear();
    }
}
