/*
 * Wraps an iFlytek SpeechRecognizer for dictation that returns JSON: the constructor fixes the
 * recognition language from MApp.language, startListening and stopListening drive the caller's
 * RecognizerListener, and parseResult turns each result string into plain text.
 */
package com.misaza.learnpage.speech;

import android.content.Context;

import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechRecognizer;
import com.misaza.learnpage.application.MApp;
import com.misaza.learnpage.util.AppLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 讯飞听写封装：按 MApp.language（0 英语，其他 日语）设置识别语言，结果以 json 返回。
 */
public class SpeechHelper {
    private static final String TAG = "SpeechHelper";

    private SpeechRecognizer recognizer;
    private RecognizerListener listener;

    public SpeechHelper(Context context, RecognizerListener listener) {
        this.listener = listener;
        // The null init listener means SDK initialisation status is not observed here.
        recognizer = SpeechRecognizer.createRecognizer(context, null);
        // The language is read only once, here; a later change to MApp.language needs a new
        // helper.
        if (MApp.language == 0) {
            recognizer.setParameter(SpeechConstant.LANGUAGE, "en_us");
        } else {
            recognizer.setParameter(SpeechConstant.LANGUAGE, "ja_jp");
        }
        recognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        recognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");
    }

    public void startListening() {
        int code = recognizer.startListening(listener);
        if (code != 0) {
            // A non-zero code is only logged; nothing here reports it to the caller.
            AppLogger.error(TAG, "startListening failed, code " + code);
        }
    }

    public void stopListening() {
        recognizer.stopListening();
    }

    /**
     * 解析听写 json：{"ws":[{"cw":[{"w":"..."}]}, ...]}，取每个 ws 的第一个候选词拼起来。
     * 解析失败返回 ""。
     */
    public String parseResult(RecognizerResult result) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject root = new JSONObject(new JSONTokener(result.getResultString()));
            JSONArray words = root.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray candidates = words.getJSONObject(i).getJSONArray("cw");
                // A word slot with no candidates adds nothing. For
                // {"ws":[{"cw":[{"w":"good"}]},{"cw":[]},{"cw":[{"w":" morning"}]}]} the text is
                // "good morning".
                if (candidates.length() > 0) {
                    text.append(candidates.getJSONObject(0).getString("w"));
                }
            }
        } catch (JSONException e) {
            AppLogger.logError(TAG, "parseResult: " + result.getResultString(), e);
            // A missing key or malformed JSON discards the words already appended and yields "".
            return "";
        }
        return text.toString();
    }
}
