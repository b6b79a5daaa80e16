/*
 * Flags rapid repeat calls: with calls at 1000 ms and 1300 ms, the second returns true. The time
 * is stored on every call, fast or not.
 */
package com.ixbefen.yulegou.util;

/**
 * 工具方法
 */
public class Utils {
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    /** 距上一次调用不到 500 毫秒时为 true */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean fast = time - lastClickTime < FAST_CLICK_INTERVAL;
        lastClickTime = time;
        return fast;
    }
}
