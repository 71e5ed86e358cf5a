/*
 * Lists the dictionary entries marked as favorites. Two tab buttons switch between an English list
 * and a Japanese list. loadFavorites rebuilds the favorites array by scanning every category in
 * MApp.dictionary for a flag field, caches it through PrefsCache, and the tab handlers then hand
 * the new array to ContactAdapter. The screen also writes the chosen language into the shared
 * MApp.language, resetting it to 0 on open, so other screens that read that field see the last tab
 * picked here.
 */
package com.misaza.learnpage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.adapter.ContactAdapter;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.PrefsCache;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FavoriteActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backView;

    private StickyListHeadersListView stickyListView;
    private ContactAdapter adapter;
    Button enButton;
    Button jaButton;
    /**
     * Each loadFavorites call replaces this array instead of clearing it, so the adapter sees a
     * new list only after setData.
     */
    JSONArray favorites = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        initViews();
    }


    private void initViews() {
        // The screen always opens on the English list, which matches the "favorite" key loaded
        // below.
        MApp.language = 0;
        backView = findViewById(R.id.iv_back);
        backView.setOnClickListener(this);
        enButton = findViewById(R.id.btn_en);
        jaButton = findViewById(R.id.btn_ja);
        enButton.setOnClickListener(this);
        jaButton.setOnClickListener(this);


        stickyListView = findViewById(R.id.stick_list_view);

        // This call must come before the adapter is built, because favorites is null until it
        // runs.
        loadFavorites("favorite");

        adapter = new ContactAdapter(this, favorites);
        stickyListView.setAdapter(adapter);

        stickyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("position", position);
                // The position refers to the list last saved under "favorite" in loadFavorites,
                // since the adapter and that saved list are the same favorites array.
                intent.putExtra("isFavorite", true);

                intent.setClass(FavoriteActivity.this, PageActivity.class);
                startActivity(intent);
            }
        });
    }


    private void loadFavorites(String key) {
        favorites = new JSONArray();
        Set set = MApp.dictionary.entrySet();
        Iterator iterator = set.iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            JSONArray items = (JSONArray)entry.getValue();
            int number = items.size();

            for (int k = 0; k <number; k++) {
                JSONObject element = items.getJSONObject(k);
                // getIntValue returns 0 for a missing field, so entries without the flag are
                // skipped. Only a value of exactly 1 counts as a favorite.
                int collect = element.getIntValue(key);
                if (collect == 1) {
                    favorites.add(element);
                }
            }
        }

        // The "favorite" and "favorite_ja" lists are both saved under the same name, so the cache
        // always holds the list from the most recent call.
        PrefsCache.getInstance().saveJson(this, "favorite", favorites);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_en:
                // The tapped tab turns white and the other tab takes the select_tab colour.
                enButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                jaButton.setBackgroundColor(getResources().getColor(R.color.select_tab));

                MApp.language = 0;
                loadFavorites("favorite");
                adapter.setData(favorites);
                break;
            case R.id.btn_ja:
                enButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                jaButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                MApp.language = 1;
                loadFavorites("favorite_ja");
                adapter.setData(favorites);
                break;
        }

    }
}
