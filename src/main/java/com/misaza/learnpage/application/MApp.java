/*
 * Keeps process-wide state in static fields that other classes read directly. onCreate stores the
 * application context, decrypts the raw dict1 resource with dictKey and parses it into dictionary,
 * then starts the iFlytek speech utility and xUtils. The language value picks which second name
 * the list adapters show.
 */
package com.misaza.learnpage.application;

import android.app.Application;
import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.misaza.learnpage.R;
import com.misaza.learnpage.util.CipherUtil;
import com.iflytek.cloud.SpeechUtility;

import org.xutils.x;

public class MApp extends Application {

    public static Context appContext;

    //0: 英语  1：日语
    public static int language = 1;

    /**
     * Empty until onCreate replaces it with the parsed dictionary, so earlier reads find no
     * entries instead of null.
     */
    public static JSONObject dictionary = new JSONObject();

    /**
     * Resolved once when the class loads; it ends in a slash so a file name can be appended
     * directly.
     */
    public static String recordPath = Environment.getExternalStorageDirectory() + "/LearnEnglish/record/";

    /**
     * Where LoadingActivity asks for the app's config; a setting, so a test or a try can point it
     * at a server of its own.
     */
    public static String configUrl = "http://203.0.113.10/api/appConfig/get?app_id=YOUR_APP_ID";

    /**
     * The AES key of res/raw/dict1, read both here and by AudioRecorder.resetRecords.
     */
    public static final String dictKey = "LearnPageDict#16";

    /**
     * The three arrays each hold 23 labels in one topic order, so one index names the same topic
     * in every language, e.g. index 9 is weather.
     */
    public static String[] chineseNames = {"常用", "紧急", "约会", "问候", "数字", "用餐", "购物", "交通", "住宿", "天气", "方向", "驾驶", "地点", "观光", "动物", "日期", "颜色", "时间", "学习", "工作", "水果", "喜好", "健康"};
    public static String[] englishNames = {"Common", "urgent", "appointment", "greeting", "number", "meal", "shopping", "transportation", "accommodation", "weather", "Direction", "driving", "place", "sightseeing", "animal", "date", "color", "time", "study", "work", "fruit", "preference", "health"};
    public static String[] japaneseNames = {"普通", "緊急", "約束", "挨拶", "ナンバー", "食事", "買い物", "輸送", "宿泊施設", "天気", "方向", "運転", "場所", "観光", "動物", "日付", "色", "時間", "研究", "仕事", "果物", "好み", "健康"};


    @Override
    public void onCreate() {
        super.onCreate();

        appContext = getApplicationContext();

        // The raw resource is read as hex text, decrypted with dictKey and parsed as one JSON
        // object.
        dictionary = JSON.parseObject(CipherUtil.decryptHex(CipherUtil.readRawText(R.raw.dict1), dictKey));

        //科大讯飞appid设置
        SpeechUtility.createUtility(this, "appid=YOUR_IFLYTEK_APPID");

        x.Ext.init(this);//初始化
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getAppContext() {
        return appContext;
    }
}
