/*
 * Shows the goods of one order as rows, with thumbnail, name, price and quantity, on top of
 * AbsAdapter. MineOrderDetailAdapter reuses it through the protected constructor.
 */
package com.ixbefen.yulegou.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.MineOrderResult;
import com.ixbefen.yulegou.ui.MineOrderUI;
import com.ixbefen.yulegou.util.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个订单中的商品 (图片, 名称, 价格, 数量)
 */
public class MineOrderAdapterTwo extends AbsAdapter<MineOrderResult.Goods> {

    public MineOrderAdapterTwo(MineOrderUI context, MineOrderResult order, List<MineOrderResult.Goods> goods) {
        // The cast picks the protected (Context, List) constructor instead of calling this
        // constructor again.
        this((Context) context, goods);
    }

    protected MineOrderAdapterTwo(Context context, List<MineOrderResult.Goods> goods) {
        // A null goods list becomes an empty list, so getCount returns 0 instead of throwing.
        super(context, goods == null ? new ArrayList<MineOrderResult.Goods>() : goods);
    }

    @Override
    public int newView(int position) {
        return R.layout.list_item_order_goods;
    }

    @Override
    public void bindView(Holder holder, MineOrderResult.Goods goods) {
        // goods_thumb is joined straight onto GbApi.HOST, so the server must send a path that
        // starts with a slash.
        MyApplication.mbitmapUtils.display((ImageView) holder.findViewById(R.id.goods_image), GbApi.HOST + goods.goods_thumb);
        holder.setText(R.id.goods_name, goods.goods_name);
        // Prices and quantities are server strings; for example goods_price "12.5" shows as
        // "￥12.5" and goods_number "3" as "x3".
        holder.setText(R.id.goods_price, "￥" + goods.goods_price);
        holder.setText(R.id.goods_number, "x" + goods.goods_number);
    }
}
