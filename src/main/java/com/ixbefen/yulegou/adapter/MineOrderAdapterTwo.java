package com.ixbefen.yulegou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.MineOrderResult;
import com.ixbefen.yulegou.ui.MineOrderUI;

import java.util.List;

/**
 * 一个订单中的商品 (图片, 名称, 价格, 数量)
 */
public class MineOrderAdapterTwo extends BaseAdapter {
    private final Context mContext;
    private final List<MineOrderResult.Goods> mGoods;

    public MineOrderAdapterTwo(MineOrderUI context, MineOrderResult order, List<MineOrderResult.Goods> goods) {
        this((Context) context, goods);
    }

    protected MineOrderAdapterTwo(Context context, List<MineOrderResult.Goods> goods) {
        mContext = context;
        mGoods = goods;
    }

    @Override
    public int getCount() {
        return mGoods == null ? 0 : mGoods.size();
    }

    @Override
    public Object getItem(int position) {
        return mGoods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_order_goods, parent, false);
        }
        MineOrderResult.Goods goods = mGoods.get(position);
        MyApplication.mbitmapUtils.display((ImageView) view.findViewById(R.id.goods_image), GbApi.HOST + goods.goods_thumb);
        ((TextView) view.findViewById(R.id.goods_name)).setText(goods.goods_name);
        ((TextView) view.findViewById(R.id.goods_price)).setText("￥" + goods.goods_price);
        ((TextView) view.findViewById(R.id.goods_number)).setText("x" + goods.goods_number);
        return view;
    }
}
