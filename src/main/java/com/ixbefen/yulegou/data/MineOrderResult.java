/*
 * One order in the user's order list, with its goods. It also has a transient isChecked flag that
 * Gson neither reads nor writes, which MineOrderUI sets from its selected order numbers after each
 * load.
 */
package com.ixbefen.yulegou.data;

import java.util.List;

/**
 * 我的订单列表中的一个订单
 */
public class MineOrderResult {
    /**
     * Order number; MineOrderUI matches it against CheckedStatus and passes it to the detail
     * screen.
     */
    private String order_sn;
    private String order_tag;
    private String order_des;
    private String business_name;
    private String goods_amount;
    private String money_paid;
    /**
     * May be null if the server omits it; MineOrderAdapterTwo treats null as an empty list.
     */
    private List<Goods> goods;
    /** 列表中是否选中 */
    public transient boolean isChecked;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_tag() {
        return order_tag;
    }

    public String getOrder_des() {
        return order_des;
    }

    public String getBusiness_name() {
        return business_name;
    }

    public String getGoods_amount() {
        return goods_amount;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public List<Goods> getGoods() {
        return goods;
    }

    /** 订单中的商品 */
    public static class Goods {
        public String goods_name;
        public String goods_thumb;
        public String goods_price;
        public String goods_number;
    }
}
