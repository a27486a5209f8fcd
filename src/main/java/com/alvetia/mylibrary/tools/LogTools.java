/*
 * Writes error-level messages to logcat under one fixed tag, sending null as the text "null".
 */
package com.alvetia.mylibrary.tools;

import android.util.Log;

/**
 * 日志输出
 */
public class LogTools {
    private static final String TAG = "mylibrary";

    public static void e(String msg) {
        Log.e(TAG, msg == null ? "null" : msg);
    }
}
