package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for xUtils 2's BitmapUtils, which no package registry serves: only the members the app
 * calls. The picture is fetched over HTTP and decoded off the main thread, then set on the main
 * thread.
 */
public class BitmapUtils {
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public BitmapUtils(Context context) {
    }

    /** Loads the picture at url into the view; a picture that can't be had leaves the view as it is. */
    public void display(final ImageView view, final String url) {
        view.setTag(url);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A recycled row may have been given another picture meanwhile.
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
