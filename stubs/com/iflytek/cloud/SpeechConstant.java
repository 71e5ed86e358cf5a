/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): only the members LearnPage calls.
 * The parameter keys, with the SDK's values.
 */
package com.iflytek.cloud;

public class SpeechConstant {
    public static final String LANGUAGE = "language";
    public static final String DOMAIN = "domain";
    public static final String RESULT_TYPE = "result_type";
}
