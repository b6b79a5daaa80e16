/*
 * Payment page reply: the address of the page to open and an accompanying parameter string.
 */
package com.ixbefen.yulegou.data;

/**
 * 支付页面地址
 */
public class PayModel {
    private String url;
    private String param;

    public String getUrl() {
        return url;
    }

    public String getParam() {
        return param;
    }
}
