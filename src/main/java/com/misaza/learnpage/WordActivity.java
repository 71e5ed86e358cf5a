/*
 * Lists the entries of one category and opens an entry's page when it is tapped. The intent's
 * "name" selects the category array in MApp.dictionary, and "position" indexes the English or
 * Japanese category-name arrays for the title, depending on MApp.language. PageActivity receives
 * the same name and the row index and loads that same category array, so the index refers to the
 * same entry.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.misaza.learnpage.adapter.RecordListAdapter;
import com.misaza.learnpage.application.MApp;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class WordActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleText;
    private StickyListHeadersListView listView;
    private RecordListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_word);
        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        backButton.setOnClickListener(this);

        listView = findViewById(R.id.stick_list_view);
        // position defaults to 0 and must be a valid index into both MApp.englishNames and
        // MApp.japaneseNames.
        int position = getIntent().getIntExtra("position", 0);
        String name = getIntent().getStringExtra("name");
        JSONArray data = MApp.dictionary.getJSONArray(name);
        titleText.setText(name);
        if (MApp.language == 0) {
            // The title joins the category name and its translated name with a slash, using the
            // translation for the current language.
            titleText.setText(name + "/" + MApp.englishNames[position]);
        } else {
            titleText.setText(name + "/" + MApp.japaneseNames[position]);
        }
        adapter = new RecordListAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("position", i);
                // Passing the category name, and not the list itself, lets PageActivity fetch the
                // same dictionary array that this row index was counted from.
                intent.putExtra("name", name);
                intent.setClass(WordActivity.this, PageActivity.class);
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
}
