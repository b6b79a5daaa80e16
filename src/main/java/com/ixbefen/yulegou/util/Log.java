/*
 * Writes error messages to Android's log under one fixed tag.
 */
package com.ixbefen.yulegou.util;

/**
 * 日志
 */
public class Log {
    private static final String TAG = "yulegou";

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
