/*
 * Shows an order's details and lets the user submit a refund reason for it. onCreate reads the
 * order id and the button label from the intent, then calls init. init fetches the order while a
 * loading dialog is shown and fills the views through setView. refund sends the typed reason with
 * the "refund" operation and closes the screen when the server accepts it.
 */
package com.ixbefen.yulegou.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.adapter.MineOrderDetailAdapter;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.AbsObject;
import com.ixbefen.yulegou.data.MineOrderDetailedModel;
import com.ixbefen.yulegou.view.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 退款页面
 */
public class RefundUI extends AbsActionUI {
    @Bind(R.id.mine_order_detailed_order_code)
    TextView mDetailedOrderCodeView;
    @Bind(R.id.mine_order_detailed_order_time)
    TextView mDetailedOrderTimeView;
    @Bind(R.id.listview_goods)
    ListView mGoodsList;
    @Bind(R.id.mine_order_detailed_pay_total_price)
    TextView mDetailedPayTotalPriceView;
    @Bind(R.id.mine_order_detailed_product_total_price)
    TextView mDetailedProductTotalPriceView;
    @Bind(R.id.edit_feedback)
    EditText mEditView;
    @Bind(R.id.submit)
    TextView mSubmitView;
    private MineOrderDetailedModel mMineOrderDetailedModel;
    private MineOrderDetailAdapter adapter;
    private String mOrderId;//订单id
    private LoadingDialog mDialog;
    private String msg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.refund);
        ButterKnife.bind(this);
        setTitle(R.string.order_refund);
        mDialog = new LoadingDialog(this);
        // The id comes from the "orlder_id" extra, and the "msg" extra becomes the submit button's
        // text.
        mOrderId = getIntent().getStringExtra("orlder_id");
        msg = getIntent().getStringExtra("msg");
        mSubmitView.setText(msg);
        init();
    }

    private void init() {
        mDialog.show();
        GbApi.getGbApi().getOrderDetail(getUserId(), mOrderId, new Callback<AbsObject<MineOrderDetailedModel>>() {
            @Override
            public void failure(RetrofitError error) {
                mDialog.dismiss();
                makeToast("网络异常");
            }

            @Override
            public void success(
                    AbsObject<MineOrderDetailedModel> absObject,
                    Response response) {
                // The views are filled only when status is "1" and data is present; the dialog is
                // dismissed on every reply, so a rejected reply just leaves the views empty.
                if (absObject.status.equals("1") && absObject.data != null) {
                    mMineOrderDetailedModel = absObject.data;
                    setView();
                }
                mDialog.dismiss();
            }
        });

    }

    private void setView() {
        // The adapter is built once from the first loaded model and reused if setView runs again.
        if (adapter == null) {
            adapter = new MineOrderDetailAdapter(this, mMineOrderDetailedModel);
        }
        mGoodsList.setAdapter(adapter);
        // The height is fixed only after the adapter is set, because the measurement asks the
        // adapter for each row.
        setListViewHeightBasedOnChildren(mGoodsList);
        mDetailedOrderCodeView.setText(mMineOrderDetailedModel.main_msg.order_sn);
        mDetailedOrderTimeView.setText(mMineOrderDetailedModel.main_msg.add_time);
        // Both the product total and the pay total show money_paid, each prefixed with the
        // currency sign.
        mDetailedProductTotalPriceView.setText("￥" + mMineOrderDetailedModel.main_msg.money_paid);
        mDetailedPayTotalPriceView.setText("￥" + mMineOrderDetailedModel.main_msg.money_paid);

    }

    @OnClick(R.id.submit)
    void refund(View view) {
        // Only a truly empty reason is blocked with a prompt; text made of spaces is still sent.
        if (mEditView.getText().toString().isEmpty()) {
            makeToast("亲，请仔细填写退款理由！");
        } else {
            mDialog.show();
            GbApi.getGbApi().orderOperation(getUserId(), mOrderId, "refund", mEditView.getText().toString(), new Callback<Abs>() {
                @Override
                public void failure(RetrofitError error) {
                    mDialog.dismiss();
                    makeToast("网络异常");
                }

                @Override
                public void success(Abs abs, Response response) {
                    // On status "1" the screen closes; otherwise the server's msg is shown and the
                    // user can edit the reason and resubmit.
                    if (abs.status.equals("1")) {
                        makeToast("操作成功！");
                        finish();
                    } else {
                        makeToast(abs.msg);
                    }
                    mDialog.dismiss();
                }
            });

        }

    }

    /**
     * Sets the list's height to fit all of its rows, so it displays every row at once; a list with
     * no adapter is left alone.
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            int len = listAdapter.getCount();
            for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes unspecified size specs, so each row reports its natural
                // height whatever the list's width.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }
            //listView.getDividerHeight()获取子项间分隔符占用的高度
            //params.height最后得到整个ListView完整显示需要的高度
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
            // give 300 + 2 × 2 = 304 px.
            params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount() - 1);
            listView.setLayoutParams(params);
        }
    }
}
