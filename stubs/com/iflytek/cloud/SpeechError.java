/*
 * Stand-in for the iFlytek speech SDK (not served by any registry): only the members LearnPage calls.
 * An error code with its description (the description is the exception message).
 */
package com.iflytek.cloud;

public class SpeechError extends Exception {
    private final int errorCode;

    public SpeechError(int code, String description) {
        super(description);
        this.errorCode = code;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
