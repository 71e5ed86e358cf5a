/*
 * Ranks every dictionary entry that has a positive saved pronunciation score, with one tab for
 * English scores and one for Japanese scores. Opening the screen and switching tabs set the global
 * MApp.language, which other screens read. loadScores walks every category named in
 * MApp.chineseNames, keeps the scored entries and sorts them through SimilarityUtil.sortByKey
 * before giving them to the adapter.
 */
package com.misaza.learnpage;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.adapter.OnItemClickListener;
import com.misaza.learnpage.adapter.RankingAdapter;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.SimilarityUtil;

public class RankingActivity  extends AppCompatActivity implements View.OnClickListener {


    Button enButton, jaButton;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private RankingAdapter adapter;

    public JSONArray scores = new JSONArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking);
        initViews();
    }


    private void initViews() {
        // The language is reset to English so that it matches the English ranking loaded at the
        // end of this method.
        MApp.language = 0;
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);

        enButton = findViewById(R.id.btn_en);
        jaButton = findViewById(R.id.btn_ja);
        enButton.setOnClickListener(this);
        jaButton.setOnClickListener(this);

        recyclerView=findViewById(R.id.rv_list);

        LinearLayoutManager layoutManager=new LinearLayoutManager(RankingActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new RankingAdapter(RankingActivity.this);
        recyclerView.setAdapter(adapter);
        adapter.setRankings(loadScores("record_scor"));

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }
    /**
     * Builds the ranking for one score key, "record_scor" or "record_scor_ja", across all
     * categories.
     */
    public JSONArray loadScores(String key) {
        JSONArray array = new JSONArray();
        for (int a = 0; a < MApp.chineseNames.length; a++) {
            JSONArray catelist = MApp.dictionary.getJSONArray(MApp.chineseNames[a]);
            for (int i = 0; i < catelist.size(); i++) {
                JSONObject jo = catelist.getJSONObject(i);
                // getIntValue yields 0 when the key is absent, so entries never scored and entries
                // scored 0 stars are both left out.
                if (jo.getIntValue(key) > 0) {
                    array.add(jo);
                }
            }
        }
        // The true flag is passed to sortByKey together with the same key used for filtering.
        return SimilarityUtil.sortByKey(array, key, true);
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){

            case R.id.iv_back:
                finish();
                break;
            // Switching tabs also changes MApp.language, so screens opened afterwards use the
            // chosen language.
            case R.id.btn_en:
                enButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                jaButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                MApp.language = 0;
                adapter.setRankings(loadScores("record_scor"));
                break;
            case R.id.btn_ja:
                enButton.setBackgroundColor(getResources().getColor(R.color.select_tab));
                jaButton.setBackgroundColor(getResources().getColor(R.color.main_white));
                MApp.language = 1;
                adapter.setRankings(loadScores("record_scor_ja"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scores != null) scores.clear();
    }
}
