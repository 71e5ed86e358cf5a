/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): only the members LearnPage calls.
 * Told the result code (0 = success) once the recogniser is ready.
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
