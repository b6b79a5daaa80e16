/*
 * Home grid of goods for the selected country. Views are built once, and refreshData fills a list
 * that the adapter shares; it can be called again with another country id. Tapping a cell opens
 * the product detail with that goods' contentid.
 */
package com.ixbefen.yulegou.ui.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.adapter.AbsAdapter;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.ProductDetailModel;
import com.ixbefen.yulegou.ui.ProductDetailedUI;
import com.ixbefen.yulegou.ui.StoreMainActivty;
import com.ixbefen.yulegou.util.Holder;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 首页: 所选国家的商品
 */
public class MallFragment extends Fragment {
    /**
     * Owned here and passed to GoodsAdapter by reference, so clearing and refilling it and then
     * notifying the adapter updates the grid.
     */
    private final List<ProductDetailModel.goods> mGoods = new ArrayList<ProductDetailModel.goods>();
    private GoodsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_mall, container, false);
        mAdapter = new GoodsAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ProductDetailedUI.class);
                // Positions match mGoods because the adapter reads that same list.
                intent.putExtra("productId", mGoods.get(position).contentid);
                startActivity(intent);
            }
        });
        // Loads the country held in StoreMainActivty.COUNTRYID when the view is created.
        refreshData(StoreMainActivty.COUNTRYID);
        return grid;
    }

    /** 加载国家 countryId 的商品, null 时全部 */
    public void refreshData(String countryId) {
        // A null countryId leaves out the country_id query parameter.
        GbApi.getGbApi().goodsList(countryId, new Callback<Abs<ProductDetailModel.goods>>() {
            @Override
            public void success(Abs<ProductDetailModel.goods> result, Response response) {
                if (result.status.equals("1")) {
                    // Replaces the previous results entirely; an error status or a failure keeps
                    // the old items.
                    mGoods.clear();
                    mGoods.addAll(result.data);
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private class GoodsAdapter extends AbsAdapter<ProductDetailModel.goods> {

        GoodsAdapter() {
            // Built in onCreateView, when getActivity already returns the host activity.
            super(getActivity(), mGoods);
        }

        @Override
        public int newView(int position) {
            return R.layout.list_item_shop;
        }

        @Override
        public void bindView(Holder holder, ProductDetailModel.goods goods) {
            MyApplication.mbitmapUtils.display((ImageView) holder.findViewById(R.id.shop_image), GbApi.HOST + goods.goods_thumb);
            holder.setText(R.id.shop_name, goods.goods_name);
            holder.setText(R.id.shop_price, "￥" + goods.shop_price);
            TextView oldPrice = (TextView) holder.findViewById(R.id.shop_price_old);
            // Strikes through the market price so it reads as the old price beside the shop price.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            oldPrice.setText("￥" + goods.market_price);
        }
    }
}
