/*
 * Static wrappers over android.util.Log at debug, info and error levels; only the message is
 * converted, and the tag is passed through unchanged.
 */
package com.misaza.learnpage.util;

import android.util.Log;

/**
 * 日志工具：包装 android.util.Log。
 * Log 遇到 null 消息会抛异常，这里先转成 "null"。
 */
public class AppLogger {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * The throwable's stack trace is appended to the error entry.
     */
    public static void logError(String tag, String message, Throwable throwable) {
        Log.e(tag, String.valueOf(message), throwable);
    }
}
