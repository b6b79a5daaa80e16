/*
 * Lists the goods of one order on the order detail screen by reusing MineOrderAdapterTwo's row
 * layout and binding.
 */
package com.ixbefen.yulegou.adapter;

import android.content.Context;

import com.ixbefen.yulegou.data.MineOrderDetailedModel;

/**
 * 订单详情中的商品
 */
public class MineOrderDetailAdapter extends MineOrderAdapterTwo {

    public MineOrderDetailAdapter(Context context, MineOrderDetailedModel model) {
        // model must not be null; a null goods list is turned into an empty list by the parent
        // class.
        super(context, model.goods);
    }
}
