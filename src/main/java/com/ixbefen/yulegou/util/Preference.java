/*
 * Reads and writes strings in one private SharedPreferences file, and also holds the ChangeEvent
 * type. getString returns null for a key that was never written. put saves with apply, so the disk
 * write finishes in the background while later reads already see the new value.
 */
package com.ixbefen.yulegou.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储 (SharedPreferences)
 */
public class Preference {
    private static final String NAME = "yulegou";
    private final SharedPreferences mPreferences;

    private Preference(Context context) {
        mPreferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static Preference newInstance(Context context) {
        return new Preference(context);
    }

    public String getString(String key) {
        return mPreferences.getString(key, null);
    }

    public void put(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    /**
     * EventBus 事件: 某个界面的数据发生变化
     */
    public static class ChangeEvent {
        public final String name;

        public ChangeEvent(String name) {
            this.name = name;
        }
    }
}
