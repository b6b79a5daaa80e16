/*
 * Shows a web page inside the app, taking the title and address from the "key:cntent_name" and
 * "key:load_url" extras.
 */
package com.ixbefen.yulegou.ui;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixbefen.yulegou.R;

/**
 * 网页 (支付页面等): 标题 "key:cntent_name", 地址 "key:load_url"
 */
public class WebActivity extends AbsActionUI {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        setTitle(getIntent().getStringExtra("key:cntent_name"));
        WebView webView = (WebView) findViewById(R.id.web_view);
        // With a WebViewClient set, links followed inside the page load in this WebView instead of
        // leaving the app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("key:load_url"));
    }
}
