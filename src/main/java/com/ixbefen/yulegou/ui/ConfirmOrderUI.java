/*
 * Order confirmation screen. It shows the goods passed in the Intent with their total, loads the
 * user's addresses and picks one, and lets the user change it on the address screen. Returning
 * with RESULT_OK from there reloads the list. Submitting sends the goods as JSON with the chosen
 * address id and the cart flag, then finishes with RESULT_OK on success.
 */
package com.ixbefen.yulegou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.Address;
import com.ixbefen.yulegou.data.Merchant;
import com.ixbefen.yulegou.ui.fragment.ShopcartFragment;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 确认订单: "merchantList" 为要购买的商品, "key:catid" 为 true 时来自购物车
 */
public class ConfirmOrderUI extends AbsActionUI {
    /**
     * Request code that marks results coming back from the address screen.
     */
    private static final int FROM_ADDRESS = 1;

    private List<Merchant> mMerchantList;
    private boolean mFromCart;
    private Address mAddress;
    private TextView mAddressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        setTitle("确认订单");
        // Unchecked cast of whatever list was put under "merchantList"; the adapter and total both
        // use this same list.
        mMerchantList = (List<Merchant>) getIntent().getSerializableExtra("merchantList");
        // Defaults to false when the extra is absent, so the order is then sent as not from the
        // cart.
        mFromCart = getIntent().getBooleanExtra("key:catid", false);

        mAddressView = (TextView) findViewById(R.id.confirm_address);
        mAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ConfirmOrderUI.this, AddConsigneeAddressUI.class);
                if (mAddress != null) {
                    // Passes the current address so the address screen can start from it; with no
                    // address yet it opens empty.
                    intent.putExtra("item", mAddress);
                }
                startActivityForResult(intent, FROM_ADDRESS);
            }
        });
        ((ListView) findViewById(R.id.confirm_goods)).setAdapter(
                new ShopcartFragment.MerchantAdapter(this, mMerchantList));
        ((TextView) findViewById(R.id.confirm_total)).setText("合计：￥" + ShopcartFragment.total(mMerchantList));
        findViewById(R.id.confirm_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        loadAddress();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the address screen triggers a reload; cancelling keeps the current
        // choice.
        if (requestCode == FROM_ADDRESS && resultCode == RESULT_OK) {
            loadAddress();
        }
    }

    /** 收货地址: 默认地址, 没有默认时第一个 */
    private void loadAddress() {
        // Reloaded both on creation and after the address screen, and the reply replaces mAddress
        // each time.
        GbApi.getGbApi().addressList(getUserId(), new Callback<Abs<Address>>() {
            @Override
            public void success(Abs<Address> result, Response response) {
                // Cleared first so an error status or an empty list shows the add-address prompt
                // instead of an old address.
                mAddress = null;
                if (result.status.equals("1")) {
                    for (Address address : result.data) {
                        // Keeps the first address, and replaces it only when a later one is a
                        // default and the held one is not. For example, with A (moren 0), B (moren
                        // 1) and C (moren 1), A is taken, then B replaces it, and C does not, so
                        // the first default wins.
                        if (mAddress == null || address.getMoren() == 1 && mAddress.getMoren() != 1) {
                            mAddress = address;
                        }
                    }
                }
                // No address found gives the prompt, which is also the check submit relies on.
                if (mAddress == null) {
                    mAddressView.setText("请添加收货地址");
                } else {
                    mAddressView.setText(mAddress.getUserName() + "  " + mAddress.getTel() + "\n"
                            + mAddress.getArea() + mAddress.getDetailContent());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                makeToast("网络异常");
            }
        });
    }

    private void submit() {
        // Blocks submission until loadAddress has found an address.
        if (mAddress == null) {
            makeToast("请添加收货地址");
            return;
        }
        // The goods list is sent as one JSON string in the merchants field, next to the address id
        // and the cart flag.
        GbApi.getGbApi().submitOrder(getUserId(), mAddress.getId(), mFromCart, new Gson().toJson(mMerchantList),
                new Callback<Abs<String>>() {
                    @Override
                    public void success(Abs<String> result, Response response) {
                        if (result.status.equals("1")) {
                            makeToast("订单提交成功");
                            // RESULT_OK tells the calling screen that an order was created.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            makeToast(result.msg);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        makeToast("网络异常");
                    }
                });
    }
}
