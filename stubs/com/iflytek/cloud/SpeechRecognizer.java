/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): only the members LearnPage calls.
 * There is no microphone or cloud here: the recogniser "hears" the text handed to hear(String), and
 * delivers it like the SDK does: on the main thread, after stopListening(), onEndOfSpeech() then
 * onResult(result, true) with the SDK's dictation JSON. stopListening() while not listening delivers
 * nothing.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpeechRecognizer {
    /** What the current or next listening session will have heard; consumed by that session. */
    private static volatile String heardText;

    private final Map<String, String> parameters = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecognizerListener listener;
    private boolean listening;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener initListener) {
        return new SpeechRecognizer();
    }

    /**
     * Sets the text that the current (or next) listening session will have heard. null or "" means
     * nothing was heard.
     */
    public static void hear(String words) {
        heardText = words;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    /**
     * Starts a session; returns 0 (success). A session already running is simply continued with
     * the new listener.
     */
    public int startListening(RecognizerListener listener) {
        this.listener = listener;
        listening = true;
        final RecognizerListener target = listener;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onBeginOfSpeech();
                }
            });
        }
        return 0;
    }

    /**
     * Ends the session and delivers what was heard. Does nothing when not listening.
     */
    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        final RecognizerListener target = listener;
        listener = null;
        final String words = heardText;
        heardText = null;
        if (target == null) {
            return;
        }
        final String json = toDictationJson(words);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onEndOfSpeech();
                target.onResult(new RecognizerResult(json), true);
            }
        });
    }

    /**
     * {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"sc":0,"w":"Good "}]},{"bg":0,"cw":[{"sc":0,"w":"morning"}]}]}:
     * the text is cut after each whitespace, so joining every "w" gives back the heard text.
     */
    private static String toDictationJson(String words) {
        List<String> tokens = new ArrayList<>();
        if (words != null) {
            int start = 0;
            for (int i = 0; i < words.length(); i++) {
                if (Character.isWhitespace(words.charAt(i))) {
                    tokens.add(words.substring(start, i + 1));
                    start = i + 1;
                }
            }
            if (start < words.length()) {
                tokens.add(words.substring(start));
            }
        }
        try {
            JSONArray ws = new JSONArray();
            for (String token : tokens) {
                JSONObject candidate = new JSONObject();
                candidate.put("sc", 0);
                candidate.put("w", token);
                JSONArray cw = new JSONArray();
                cw.put(candidate);
                JSONObject word = new JSONObject();
                word.put("bg", 0);
                word.put("cw", cw);
                ws.put(word);
            }
            JSONObject root = new JSONObject();
            root.put("sn", 1);
            root.put("ls", true);
            root.put("ws", ws);
            return root.toString();
        } catch (JSONException e) {
            return "{\"sn\":1,\"ls\":true,\"ws\":[]}";
        }
    }
}
