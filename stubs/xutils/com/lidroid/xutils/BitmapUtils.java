package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Stand-in for xUtils 2's BitmapUtils, which no package registry serves: only the members the app
 * calls. Loading is handed on to Picasso.
 */
public class BitmapUtils {
    private final Context mContext;

    public BitmapUtils(Context context) {
        mContext = context.getApplicationContext();
    }

    /** Loads the picture at url into the view. */
    public void display(ImageView view, String url) {
        Picasso.with(mContext).load(url).into(view);
    }
}
