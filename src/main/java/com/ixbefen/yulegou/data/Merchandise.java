/*
 * One goods line in a cart or order. Quantity and prices are kept as strings just as the server
 * sends them, and it is Serializable so it can travel inside a Merchant in an Intent.
 */
package com.ixbefen.yulegou.data;

import java.io.Serializable;

/**
 * 商品 (购物车或订单中的一项)
 */
public class Merchandise implements Serializable {
    private int id;
    private String imgUrl;
    private String name;
    /**
     * A string, so any arithmetic on it must parse it first.
     */
    private String number;
    private String shopPrice;
    private String paidPrice;

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public String getPaidPrice() {
        return paidPrice;
    }

    public void setPaidPrice(String paidPrice) {
        this.paidPrice = paidPrice;
    }
}
