/*
 * Order detail reply: the order's header fields in main_msg and its goods list, which
 * MineOrderDetailAdapter displays.
 */
package com.ixbefen.yulegou.data;

import java.util.List;

/**
 * 订单详情
 */
public class MineOrderDetailedModel {
    /**
     * Order, buyer, merchant and shipping fields, all kept as server strings.
     */
    public MainMsg main_msg;
    /**
     * Uses the same Goods type as the order list, so the same row binding serves both screens.
     */
    public List<MineOrderResult.Goods> goods;

    public static class MainMsg {
        public String order_sn;
        public String order_tag;
        public String order_des;
        public String add_time;
        public String money_paid;
        public String buyer_name;
        public String buyer_tel;
        public String buyer_address;
        public String business_name;
        public String business_tel;
        public String des_name;
        public String shipping_name;
        public String des_content;
        public String invoice_number;
        public String delivery_str;
        public String delivery_time;
    }
}
