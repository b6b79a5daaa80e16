/*
 * Wraps one adapter row view with its position, so a bind step can find child views by id and set
 * their text or visibility. setText casts the found view, so its id must name a TextView.
 */
package com.ixbefen.yulegou.util;

import android.view.View;
import android.widget.TextView;

/**
 * AbsAdapter 的行视图持有者
 */
public class Holder {
    private final View mView;
    private final int mPosition;

    public Holder(View view, int position) {
        mView = view;
        mPosition = position;
    }

    public View findViewById(int id) {
        return mView.findViewById(id);
    }

    public void setText(int id, CharSequence text) {
        ((TextView) findViewById(id)).setText(text);
    }

    public void setVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    public int getPosition() {
        return mPosition;
    }
}
