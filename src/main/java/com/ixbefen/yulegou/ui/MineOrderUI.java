/*
 * "My orders" screen. It reloads the order list on each resume and marks orders whose numbers are
 * in CheckedStatus as checked. It shows the selected count, which it refreshes when a
 * "mineorderUIchanged" event arrives on EventBus. The adapter receives this activity and shares
 * the public selection fields with it, and isDeleteFlag makes the next load clear the selection.
 */
package com.ixbefen.yulegou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.adapter.MineOrderAdapterOne;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.MineOrderResult;
import com.ixbefen.yulegou.util.Preference;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的订单
 */
public class MineOrderUI extends AbsActionUI {
    /** 删除订单后重新加载时清空选择 */
    public boolean isDeleteFlag;
    /** 选中的订单数 */
    public int selectedMerchantCount;
    /** 选中的订单号 */
    public List<String> CheckedStatus = new ArrayList<String>();

    /**
     * Also used by loadOrders to install the adapter on the first load.
     */
    private ListView mListView;
    private TextView mSelectedView;
    /**
     * Null until the first successful load; later loads refresh it instead of replacing it.
     */
    private MineOrderAdapterOne mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_order);
        setTitle("我的订单");
        mListView = (ListView) findViewById(R.id.order_list);
        mSelectedView = (TextView) findViewById(R.id.order_selected_count);
        // Shows the initial count of 0 before any orders load.
        showSelectedCount();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Takes the order from the adapter and opens the detail screen with its order
                // number.
                MineOrderResult order = (MineOrderResult) parent.getAdapter().getItem(position);
                Intent intent = new Intent(MineOrderUI.this, MineOrderDetailUI.class);
                intent.putExtra(MineOrderDetailUI.ORDER_Id, order.getOrder_sn());
                startActivity(intent);
            }
        });
        // Registered here and unregistered in onDestroy, so events only arrive while the screen
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen comes back, for example after returning from an order's
        // detail.
        loadOrders();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus calls onEvent methods by this name for posted ChangeEvents; only the
     * "mineorderUIchanged" name updates the count.
     */
    public void onEvent(Preference.ChangeEvent event) {
        if ("mineorderUIchanged".equals(event.name)) {
            showSelectedCount();
        }
    }

    private void showSelectedCount() {
        mSelectedView.setText("已选 " + selectedMerchantCount + " 个订单");
    }

    public void loadOrders() {
        GbApi.getGbApi().orderList(getUserId(), new Callback<Abs<MineOrderResult>>() {
            @Override
            public void success(Abs<MineOrderResult> result, Response response) {
                // On a non-"1" status the list and selection stay as they were.
                if (!result.status.equals("1")) {
                    makeToast(result.msg);
                    return;
                }
                // Clears the selection once after a delete, so numbers of removed orders do not
                // stay counted.
                if (isDeleteFlag) {
                    selectedMerchantCount = 0;
                    CheckedStatus.clear();
                    isDeleteFlag = false;
                    showSelectedCount();
                }
                // Restores the checked state from the selected order numbers, since isChecked is
                // not part of the JSON; an order no longer in the list simply isn't matched.
                for (MineOrderResult order : result.data) {
                    order.isChecked = CheckedStatus.contains(order.getOrder_sn());
                }
                // The first load creates and attaches the adapter; later loads hand the new list
                // to refresh.
                if (mAdapter == null) {
                    mAdapter = new MineOrderAdapterOne(MineOrderUI.this, result.data);
                    mListView.setAdapter(mAdapter);
                } else {
                    mAdapter.refresh(result.data);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                makeToast("网络异常");
            }
        });
    }
}
