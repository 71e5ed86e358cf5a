/*
 * Runs the home screen. It builds the category list from MApp's name arrays and a drawable table,
 * and flattens every dictionary category into allItems for substring search. Each time the screen
 * resumes, a background thread reloads favorite and record flags from PrefsCache into the shared
 * dictionary objects. When that pass ends, it animates two percentage bars and redraws the list.
 * Clicks are ignored while that pass is running. The language toggle flips MApp.language and
 * redraws the list, and destroying the screen shuts down Bluetooth playback.
 */
package com.misaza.learnpage;

import android.animation.ObjectAnimator;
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
import com.misaza.learnpage.custom.BarPercentView;
import com.misaza.learnpage.util.BluetoothA2dpManager;
import com.misaza.learnpage.util.PrefsCache;

import java.util.Iterator;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 主页面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    TextView langToggle;

    RecyclerView contentList;
    /**
     * Static, so other classes can reach it. It is cleared and refilled in initViews, so each new
     * MainActivity rebuilds it.
     */
    public static JSONArray categoryItems = new JSONArray();
    ContentsAdapter contentsAdapter;
    ImageView favoriteButton;
    ImageView rankingButton;
    ImageView gearButton;
    /**
     * Starts true, so clicks are ignored until the first stats pass in refreshRecordStats
     * finishes.
     */
    boolean loading = true;
    /**
     * Index 0 shows the share of items with "record" set; index 1 shows the share with "record_ja"
     * set.
     */
    private BarPercentView[] bars = new BarPercentView[2];
    private EditText searchEdit;
    private StickyListHeadersListView searchResultList;
    private WordListAdapter searchAdapter;
    /**
     * Holds the items of every category, in MApp.chineseNames order, as the pool that search
     * scans.
     */
    public JSONArray allItems = new JSONArray();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        loadSearchList();
    }

    private void loadSearchList(){
        // Cleared first so that calling this again does not duplicate items.
        allItems.clear();
        for (int i = 0; i< MApp.chineseNames.length; i++) {
            // addAll adds references to the dictionary's own item objects, so flags written in
            // refreshRecordStats are visible in search results too.
            allItems.addAll(MApp.dictionary.getJSONArray(MApp.chineseNames[i]));
        }

        searchEdit=findViewById(R.id.et_search);
        // Language 0 gets the hint that mentions English; any other value gets the one that
        // mentions Japanese.
        if (MApp.language==0) {
            searchEdit.setHint("请输入中文或英文搜索");
        }else {
            searchEdit.setHint("请输入中文或日文搜索");
        }
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query=searchEdit.getText().toString();
                JSONArray result=new JSONArray();
                if (!TextUtils.isEmpty(query)){
                    for (int i=0;i<allItems.size();i++){
                        JSONObject item=allItems.getJSONObject(i);
                        // A case-sensitive substring match on three fields. For example, a query
                        // "ab" matches an item whose englishName contains "ab", even if its other
                        // names don't.
                        if (item.getString("name").contains(query)||item.getString("englishName").contains(query)||item.getString("jaName").contains(query)){
                            result.add(item);
                        }
                    }
                    searchResultList.setVisibility(View.VISIBLE);
                }else {
                    // An empty query hides the list and still passes an empty array to the
                    // adapter, which clears the old results.
                    searchResultList.setVisibility(View.GONE);
                }
                searchAdapter.setData(result);
            }
        });
        // The text watcher uses these two fields, which are assigned here before any text can be
        // typed.
        searchResultList=findViewById(R.id.stick_list_view);
        searchAdapter=new WordListAdapter(this,new JSONArray());
        searchResultList.setAdapter(searchAdapter);
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent=new Intent();
                intent.putExtra("position",i);
                intent.putExtra("isSeasrch",true);
                // The results are saved under "search", and the position passed to PageActivity is
                // an index into that saved list.
                PrefsCache.getInstance().saveJson(MainActivity.this,"search",searchAdapter.getData());
                intent.setClass(MainActivity.this,PageActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initViews() {
        langToggle = findViewById(R.id.tv_en);
        langToggle.setOnClickListener(this);
        findViewById(R.id.tv_food).setOnClickListener(this);
        findViewById(R.id.tv_friend).setOnClickListener(this);
        findViewById(R.id.tv_gz).setOnClickListener(this);

        findViewById(R.id.tv_device).setOnClickListener(this);
        favoriteButton = findViewById(R.id.iv_favorite);
        favoriteButton.setOnClickListener(this);
        // Bound to iv_search, but the click handler opens RankingActivity for this id.
        rankingButton =findViewById(R.id.iv_search);
        rankingButton.setOnClickListener(this);
        gearButton = findViewById(R.id.iv_gear);
        gearButton.setOnClickListener(this);

        // One drawable per category, in the same order as MApp.chineseNames. The loop indexes
        // res[i], so there must be at least as many entries as names.
        int[] res = new int[]{
                R.drawable.essentials,
                R.drawable.emergency,
                R.drawable.dating,
                R.drawable.greetings,
                R.drawable.numbers,
                R.drawable.eatdrink,
                R.drawable.shopping,
                R.drawable.transportation,
                R.drawable.accommodation,
                R.drawable.weather,
                R.drawable.directions,
                R.drawable.driving,
                R.drawable.places,
                R.drawable.sightseeing,
                R.drawable.animals,
                R.drawable.date,
                R.drawable.colors,
                R.drawable.time,
                R.drawable.studies,
                R.drawable.occupations,
                R.drawable.fruits,
                R.drawable.hobbies,
                R.drawable.health};
        categoryItems.clear();
        for (int i = 0; i< MApp.chineseNames.length; i++) {
            // The loop index i is the id, and addCategory uses it to look up the English and
            // Japanese names.
            addCategory(categoryItems, MApp.chineseNames[i], res[i], i);
        }
        bars[0] = findViewById(R.id.bar_en);
        bars[1] = findViewById(R.id.bar_ja);
        contentList=findViewById(R.id.rv_list);
        LinearLayoutManager layoutManager=new LinearLayoutManager(this);
        contentList.setLayoutManager(layoutManager);
        contentsAdapter =new ContentsAdapter(this);
        contentList.setAdapter(contentsAdapter);
        contentsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                // The position equals the chineseNames index, because categoryItems is built in
                // that order.
                intent.putExtra("name", MApp.chineseNames[position]);
                intent.putExtra("position", position);
                intent.setClass(MainActivity.this, WordActivity.class);
                startActivity(intent);
            }
        });
        contentsAdapter.setContents(categoryItems);

    }

    private void animateBar(int total, float value, BarPercentView bar) {
        // Animates the percentage from 0 to value*100/total; for example, 30 of 120 gives 25.
        // Float division means a total of 0 gives NaN or Infinity, not an exception.
        ObjectAnimator animator = ObjectAnimator.ofFloat(bar, "percentage", 0f, value * 100f / total);
        animator.setDuration(1000);
        animator.start();
    }

    int jaRecordCount = 0;
    int recordCount = 0;
    int    totalCount = 0;
    /**
     * The counters are reset on the UI thread before the worker thread starts adding to them.
     */
    private void refreshRecordStats() {
        recordCount = 0;
        jaRecordCount = 0;
        totalCount = 0;
        new Thread(new Runnable() {
            @Override
            public void run() {
                loading = true;
                // Walks every category in the dictionary, casting each value to JSONArray, so
                // every value must be an array.
                Iterator<Map.Entry<String, Object>> it = MApp.dictionary.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, Object> entry = it.next();
                    JSONArray val = (JSONArray) entry.getValue();
                    int count = val.size();
                    totalCount += count;
                    for (int i = 0; i < count; i++) {
                        JSONObject obj = val.getJSONObject(i);
                        // Each flag is read per item, keyed by musicName and defaulting to 0. It
                        // is written back into the shared item object, which the adapters read.
                        obj.put("favorite", PrefsCache.getInstance().loadInt(MainActivity.this, obj.getString("musicName"), "favorite", 0));
                        obj.put("favorite_ja", PrefsCache.getInstance().loadInt(MainActivity.this, obj.getString("musicName"), "favorite_ja", 0));
                        int enRecord = PrefsCache.getInstance().loadInt(MainActivity.this, obj.getString("musicName"), "record", 0);
                        int jaRecord = PrefsCache.getInstance().loadInt(MainActivity.this, obj.getString("musicName"), "record_ja", 0);
                        // Only the value 1 counts as recorded, so any other stored value does not
                        // advance the bars.
                        if (enRecord == 1) {
                            recordCount++;
                        }
                        if (jaRecord == 1) {
                            jaRecordCount++;
                        }
                        obj.put("record", enRecord);
                        obj.put("record_ja", jaRecord);
                        obj.put("record_scor", PrefsCache.getInstance().loadInt(MainActivity.this, obj.getString("musicName"), "record_scor", 0));
                        obj.put("record_scor_ja", PrefsCache.getInstance().loadInt(MainActivity.this, obj.getString("musicName"), "record_scor_ja", 0));
                    }
                }
                loading = false;
                // The bars and the adapter are touched only on the UI thread, after every count is
                // final.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        animateBar(totalCount, recordCount, bars[0]);
                        animateBar(totalCount, jaRecordCount, bars[1]);
                        contentsAdapter.notifyDataSetChanged();
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so counts changed on other screens show up on return.
        refreshRecordStats();
    }

    private void addCategory(JSONArray items, String name, int res, int id) {
        JSONObject obj= new JSONObject();
        obj.put("name", name);
        obj.put("enName", MApp.englishNames[id]);
        obj.put("jaName", MApp.japaneseNames[id]);
        obj.put("imgId", res);
        obj.put("id", id);
        items.add(obj);
    }


    @Override
    public void onClick(View view) {
        // Ignores every click until the current stats pass has finished.
        if (loading) {
            return;
        }
        switch (view.getId()) {
            // The three text buttons all open FoodActivity and differ only in the "pos" extra: 2
            // here, 3 for tv_gz, 1 for tv_food.
            case R.id.tv_friend:
                Intent intent=new Intent();
                intent.putExtra("pos",2);
                intent.setClass(this,FoodActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_gz:
                Intent intent1=new Intent();
                intent1.putExtra("pos",3);
                intent1.setClass(this,FoodActivity.class);
                startActivity(intent1);
                break;
            case R.id.tv_food:
                Intent intent11=new Intent();
                intent11.putExtra("pos",1);
                intent11.setClass(this,FoodActivity.class);
                startActivity(intent11);
                break;
            case R.id.tv_device:
                startActivity(new Intent().setClass(this, DeviceActivity.class));
                break;
            case R.id.tv_en:
                // Toggles between 0 and 1. The label then shows the other language: "日" while
                // language is 0, "英" while it is 1.
                if (MApp.language == 1) {
                    MApp.language = 0;
                    langToggle.setText("日");
                } else {
                    MApp.language = 1;
                    langToggle.setText("英");
                }
                // Redraws the list so the category rows use the new language.
                contentsAdapter.notifyDataSetChanged();
                break;
            case R.id.iv_search:
                startActivity(new Intent().setClass(this,RankingActivity.class));
                break;
            case R.id.iv_gear:
                startActivity(new Intent().setClass(this, GearActivity.class));
                break;
            case R.id.iv_favorite:
                startActivity(new Intent().setClass(this, FavoriteActivity.class));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback, disconnects the device and disables the adapter, in that order, when
        // this screen is destroyed.
        BluetoothA2dpManager.getInstance().stopPlay();
        BluetoothA2dpManager.getInstance().disconnectDevice();
        BluetoothA2dpManager.getInstance().disableAdapter();
    }


}
