/*
 * Dialog whose whole content is one padded TextView showing a default wait message; setTxt
 * replaces that text.
 */
package com.ixbefen.yulegou.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

/**
 * 加载中对话框
 */
public class LoadingDialog extends Dialog {
    private final TextView mText;

    public LoadingDialog(Context context) {
        super(context);
        mText = new TextView(context);
        mText.setPadding(40, 40, 40, 40);
        mText.setText("请稍候...");
        setContentView(mText);
    }

    public void setTxt(String txt) {
        mText.setText(txt);
    }
}
