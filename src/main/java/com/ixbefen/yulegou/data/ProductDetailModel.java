/*
 * Goods detail reply. Properties, image paths and recommended goods each come wrapped in an object
 * with a data array, which ListData mirrors, and the nested goods type doubles as the item of the
 * goods list call.
 */
package com.ixbefen.yulegou.data;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class ProductDetailModel {
    public String contentid;
    public String goods_name;
    public String goods_thumb;
    public String shop_price;
    public String market_price;
    public String goods_desc;
    /** 2 时可以购买 */
    public int is_show;
    public String provider_id;
    public String provider_name;
    public String provider_thumb;
    /**
     * Each ListData's data stays null when the JSON has no data array.
     */
    public ListData<Property> nature;
    public ListData<String> goods_images;
    public ListData<goods> recommend;

    /**
     * Matches JSON of the form {"data":[...]} so that Gson can parse the nested arrays.
     */
    public static class ListData<T> {
        public ArrayList<T> data;
    }

    /** 商品属性 */
    public static class Property {
        public String name;
        public String desc;
    }

    /** 商品列表中的一项 */
    public static class goods {
        public String contentid;
        public String goods_name;
        public String goods_thumb;
        public String shop_price;
        public String market_price;
    }
}
