/*
 * Starts up the application: it keeps a static handle to itself, builds one shared image loader
 * for all screens, and rebuilds the logged-in user from the JSON saved in preferences.
 */
package com.ixbefen.yulegou;

import android.app.Application;

import com.google.gson.Gson;
import com.ixbefen.yulegou.data.User;
import com.ixbefen.yulegou.util.Preference;
import com.lidroid.xutils.BitmapUtils;

public class MyApplication extends Application {
    private static MyApplication instance;
    public static BitmapUtils mbitmapUtils;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // The shared loader behind MyApplication.mbitmapUtils, which the adapters use to show
        // remote images.
        mbitmapUtils = new BitmapUtils(this);
    }

    /** 登录的用户, 未登录时为 null */
    public static User getLoginUser() {
        // Parses the JSON that MemberLoginActivity stores under "key:user", and builds a new User
        // object on each call.
        return new Gson().fromJson(Preference.newInstance(instance).getString("key:user"), User.class);
    }
}
