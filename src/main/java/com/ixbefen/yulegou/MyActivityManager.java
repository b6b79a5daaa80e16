/*
 * Keeps a process-wide stack of Activity instances behind a lazily created singleton. Screens push
 * themselves on and remove themselves, and the stack is shared by every caller of getInstance.
 */
package com.ixbefen.yulegou;

import android.app.Activity;

import java.util.Stack;

/**
 * 打开的界面栈
 */
public class MyActivityManager {
    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static MyActivityManager instance;
    /**
     * Holds references to live activities, so every pushed activity needs a matching
     * popOneActivity or it stays referenced here.
     */
    private final Stack<Activity> activityStack = new Stack<Activity>();

    /**
     * Synchronized, so two threads calling at the same time still get a single instance.
     */
    public static synchronized MyActivityManager getInstance() {
        if (instance == null) {
            instance = new MyActivityManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activityStack.push(activity);
    }

    /**
     * Removes by equality wherever the activity sits in the stack, not only from the top; an
     * activity that was never pushed leaves the stack unchanged.
     */
    public void popOneActivity(Activity activity) {
        activityStack.remove(activity);
    }
}
