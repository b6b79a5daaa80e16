/*
 * One delivery address as returned by the address list call. It is Serializable so it can be
 * passed between screens in an Intent.
 */
package com.ixbefen.yulegou.data;

import java.io.Serializable;

/**
 * 收货地址
 */
public class Address implements Serializable {
    /**
     * The id that ConfirmOrderUI sends as address_id when it submits an order.
     */
    private int id;
    private String userName;
    private String tel;
    private String area;
    private String detailContent;
    /** 1 为默认地址 */
    private int moren;

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getTel() {
        return tel;
    }

    public String getArea() {
        return area;
    }

    public String getDetailContent() {
        return detailContent;
    }

    public int getMoren() {
        return moren;
    }
}
