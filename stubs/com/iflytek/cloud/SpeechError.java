/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): only the members LearnPage calls.
 * The error the SDK hands to RecognizerListener.onError.
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
}
