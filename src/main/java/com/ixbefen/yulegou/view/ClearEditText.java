/*
 * EditText that can shake sideways as an input hint. anim moves it between 0 and 10 pixels along
 * x; CycleInterpolator(5) makes five back-and-forth cycles in 1000 ms, about 200 ms each.
 */
package com.ixbefen.yulegou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

/**
 * 输入框, 内容不合格时可以晃动提示
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 晃动 */
    public void anim() {
        TranslateAnimation shake = new TranslateAnimation(0, 10, 0, 0);
        shake.setInterpolator(new CycleInterpolator(5));
        shake.setDuration(1000);
        startAnimation(shake);
    }
}
