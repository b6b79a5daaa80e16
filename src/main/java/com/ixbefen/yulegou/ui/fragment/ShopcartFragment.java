/*
 * Lists the logged-in user's cart grouped by merchant, shows the grand total, and hands a copy of
 * the list to ConfirmOrderUI for checkout. A boolean argument set through get decides whether the
 * fragment is a tab page or stands alone; standing alone, it shows a back button that closes its
 * activity. refreshData fetches the cart through GbApi, refills mMerchants, which MerchantAdapter
 * shares, and recomputes the total. It runs once the view is built and again when the order screen
 * returns RESULT_OK.
 */
package com.ixbefen.yulegou.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.adapter.AbsAdapter;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.Merchandise;
import com.ixbefen.yulegou.data.Merchant;
import com.ixbefen.yulegou.data.User;
import com.ixbefen.yulegou.ui.ConfirmOrderUI;
import com.ixbefen.yulegou.util.Holder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 购物车: 主界面的购物车页, 或 ShopCartUI 中单独显示 (带返回按钮)
 */
public class ShopcartFragment extends Fragment {
    /**
     * onCreateView reads this key from getArguments(), and only get sets arguments, so the
     * fragment must be created through that factory.
     */
    private static final String KEY_SINGLE = "key:single";
    private static final int FROM_CONFIRM = 1;

    /**
     * MerchantAdapter holds this same list by reference, so it is cleared and refilled in place
     * rather than replaced.
     */
    private final List<Merchant> mMerchants = new ArrayList<Merchant>();
    private MerchantAdapter mAdapter;
    private TextView mTotalView;

    public static ShopcartFragment get(boolean single) {
        ShopcartFragment fragment = new ShopcartFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_SINGLE, single);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shopcart, container, false);
        View back = view.findViewById(R.id.cart_back);
        if (getArguments().getBoolean(KEY_SINGLE)) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            back.setVisibility(View.GONE);
        }
        mTotalView = (TextView) view.findViewById(R.id.cart_total);
        mAdapter = new MerchantAdapter(getActivity(), mMerchants);
        ((ListView) view.findViewById(R.id.cart_list)).setAdapter(mAdapter);
        view.findViewById(R.id.cart_checkout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkout();
            }
        });
        // mAdapter is set just above, so the guard in refreshData does not skip this first load.
        refreshData();
        return view;
    }

    /** 重新加载当前用户的购物车 */
    public void refreshData() {
        User user = MyApplication.getLoginUser();
        // Returns without a request when nobody is logged in, or when called before onCreateView
        // has made the adapter.
        if (user == null || mAdapter == null) {
            return;
        }
        GbApi.getGbApi().shopCart(user.getUid(), new Callback<Abs<Merchant>>() {
            @Override
            public void success(Abs<Merchant> result, Response response) {
                // Only status "1" replaces the list; any other reply leaves the previous cart and
                // total on screen.
                if (result.status.equals("1")) {
                    mMerchants.clear();
                    mMerchants.addAll(result.data);
                    mAdapter.notifyDataSetChanged();
                    mTotalView.setText("合计：￥" + total(mMerchants));
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private void checkout() {
        // An empty cart shows a toast instead of opening the order screen.
        if (mMerchants.isEmpty()) {
            Toast.makeText(getActivity(), "购物车是空的", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(getActivity(), ConfirmOrderUI.class);
        // A new ArrayList is passed, so the order screen gets its own list object rather than
        // mMerchants itself.
        intent.putExtra("merchantList", (Serializable) new ArrayList<Merchant>(mMerchants));
        intent.putExtra("key:catid", true);
        startActivityForResult(intent, FROM_CONFIRM);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FROM_CONFIRM && resultCode == Activity.RESULT_OK) {
            // A confirmed order triggers a fresh fetch rather than an edit of the local list.
            refreshData();
        }
    }

    /** 全部商品的金额 */
    public static String total(List<Merchant> merchants) {
        // Sums paid price times quantity over every item of every merchant. One item at "99.00"
        // with quantity "2" gives 198.0, formatted as "198.00". Both fields are parsed from
        // strings, so a non-numeric value throws NumberFormatException.
        double total = 0;
        for (Merchant merchant : merchants) {
            for (Merchandise merchandise : merchant.getMerchandises()) {
                total += Double.parseDouble(merchandise.getPaidPrice()) * Integer.parseInt(merchandise.getNumber());
            }
        }
        return String.format("%.2f", total);
    }

    /** 按商户列出商品 */
    public static class MerchantAdapter extends AbsAdapter<Merchant> {

        public MerchantAdapter(Context context, List<Merchant> data) {
            super(context, data);
        }

        @Override
        public int newView(int position) {
            return R.layout.list_item_merchant;
        }

        @Override
        public void bindView(Holder holder, Merchant item) {
            holder.setText(R.id.merchant_name, item.getName());
            // Builds one line per item, such as "name  ￥99.00 x2"; trim removes the last newline
            // so the text does not end with an empty line.
            StringBuilder goods = new StringBuilder();
            for (Merchandise merchandise : item.getMerchandises()) {
                goods.append(merchandise.getName()).append("  ￥").append(merchandise.getPaidPrice())
                        .append(" x").append(merchandise.getNumber()).append('\n');
            }
            holder.setText(R.id.merchant_goods, goods.toString().trim());
        }
    }
}
