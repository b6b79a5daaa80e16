/*
 * Base screen that wraps every layout in a shared frame with a back button and a title bar. It
 * also gives subclasses shared helpers for toasts, lazy preferences and the logged-in user.
 * Subclasses must call setContentView before setTitle can update the bar, and getUserId assumes a
 * user is logged in.
 */
package com.ixbefen.yulegou.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.data.User;
import com.ixbefen.yulegou.util.Preference;

/**
 * 带标题栏 (返回按钮 + 标题) 的界面基类
 */
public class AbsActionUI extends Activity {
    private Preference mPreference;
    private View mActionView;
    private TextView mTitleView;

    @Override
    public void setContentView(int layoutResID) {
        // Always installs the frame layout first; the subclass layout goes into its content area
        // further down.
        super.setContentView(R.layout.abs_action_ui);
        mActionView = findViewById(R.id.action_bar);
        mTitleView = (TextView) findViewById(R.id.action_title);
        // Shows the title the activity already has, such as the manifest label, until the subclass
        // calls setTitle.
        mTitleView.setText(getTitle());
        findViewById(R.id.action_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Inflating with the FrameLayout as parent attaches the subclass layout inside the frame,
        // so findViewById still finds its views.
        getLayoutInflater().inflate(layoutResID, (FrameLayout) findViewById(R.id.action_content));
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // onTitleChanged can run before setContentView has created the title view, so the null
        // check avoids a crash.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setActionViewVisibility(int visibility) {
        // Only valid after setContentView, since mActionView is set there.
        mActionView.setVisibility(visibility);
    }

    /** 设置宽高, -1 为 match_parent */
    public void setViewWH(View view, int width, int height) {
        // The view must already have layout params, which it has once it is inflated into a
        // parent.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public void makeToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public Preference getPreference() {
        // Created on first use and reused for the rest of this screen's life.
        if (mPreference == null) {
            mPreference = Preference.newInstance(this);
        }
        return mPreference;
    }

    public User getLoginUser() {
        return MyApplication.getLoginUser();
    }

    public int getUserId() {
        // Call only when a user is logged in; getLoginUser gives null otherwise and this line
        // would then throw.
        return getLoginUser().getUid();
    }
}
