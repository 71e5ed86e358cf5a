/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): only the members LearnPage calls.
 * One result: the dictation JSON, e.g. {"sn":1,"ls":true,"ws":[{"bg":0,"cw":[{"sc":0,"w":"Good "}]}]}.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
