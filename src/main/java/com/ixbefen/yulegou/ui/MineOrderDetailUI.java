/*
 * Shows one order's details and offers the actions its current state allows. The order number
 * arrives in the launching intent, and the detail request is sent on create and again on every
 * resume. A successful reply fills the text fields, the goods list and the bottom button bar,
 * whose visible buttons are chosen by the order's status code. Each button either opens another
 * screen (the refund form or the payment page) or sends an order operation to the server, mostly
 * after a confirmation dialog. While waiting it shows the loading dialog, and it closes the screen
 * when the server reports success.
 */
package com.ixbefen.yulegou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.adapter.MineOrderDetailAdapter;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.AbsObject;
import com.ixbefen.yulegou.data.MineOrderDetailedModel;
import com.ixbefen.yulegou.data.PayModel;
import com.ixbefen.yulegou.view.LoadingDialog;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 订单详情
 */
public class MineOrderDetailUI extends AbsActionUI implements Callback<AbsObject<MineOrderDetailedModel>>{
    /**
     * Intent extra key under which callers must pass the order number. It is read once, in
     * onCreate.
     */
    public static final String ORDER_Id = "key:order_id";
    /**
     * ButterKnife.bind in onCreate fills each bound field, so none may be private and all are null
     * before that call. The Button fields make up the action bar whose visibility setView switches
     * per order state.
     */
    @Bind(R.id.cancel_price)
    Button mCancelPriceView;
    @Bind(R.id.cancel_product)
    Button mCancelProductView;
    @Bind(R.id.mine_order_express_time_tip)
    TextView mDetailedExpresstime;
    @Bind(R.id.cancel_order)
    Button mCancelOrderView;
    @Bind(R.id.mine_order_express_code_tip)
    TextView mExpresscodetipView;
    @Bind(R.id.confirm_cancel_price)
    Button mConfirmCancelPriceView;
    @Bind(R.id.pay_now)
    Button mPayNowView;
    @Bind(R.id.textview_order_status)
    TextView mOrderStatus;
    @Bind(R.id.remind_fahuo)
    Button mRemindfahuoView;
    @Bind(R.id.delay_receive)
    Button mDelayReceiveView;
    /**
     * Shows the ordered goods. setListViewHeightBasedOnChildren sets its height to fit all rows.
     */
    @Bind(R.id.listview_goods)
    ListView mGoodsList;

    /**
     * Contains the action buttons, so hiding it hides every button whatever their own visibility
     * is.
     */
    @Bind(R.id.bottom_layout)
    LinearLayout mBottomLayout;

    @Bind(R.id.mine_order_express_company_tip)
    TextView mExpresscompanytipView;
    @Bind(R.id.del_order)
    Button mDeletView;

    @Bind(R.id.yituihuo)
    Button mYituihuoView;
    @Bind(R.id.confirm_receive)
    Button mConfirmReceiveView;

    @Bind(R.id.mine_order_detailed_product_total_price)
    TextView mDetailedProductTotalPriceView;
    @Bind(R.id.mine_order_detailed_consignee)
    TextView mDetailedConsigneeView;
    @Bind(R.id.mine_order_detailed_phone)
    TextView mDetailedPhoneView;
    @Bind(R.id.mine_order_detailed_seller)
    TextView mDetailedSellerView;
    @Bind(R.id.mine_order_detailed_seller_phone)
    TextView mDetailedSellerPhoneView;
    @Bind(R.id.mine_order_detailed_pay_total_price)
    TextView mDetailedPayTotalPriceView;
    @Bind(R.id.mine_order_detailed_order_code)
    TextView mDetailedOrderCodeView;
    @Bind(R.id.mine_order_detailed_order_time)
    TextView mDetailedOrderTimeView;
    @Bind(R.id.mine_order_detailed_express_code)
    TextView mDetailedExpressCodeView;
    @Bind(R.id.mine_order_detailed_express_time)
    TextView mDetailedExpressTimeView;
    @Bind(R.id.mine_order_detailed_express_company)
    TextView mDetailedExpressOrgView;
    @Bind(R.id.mine_order_detailed_consignee_address)
    TextView mDetailedConsigneeAddressView;

    /**
     * Order number used by every request on this screen. It is first taken from the intent, then
     * replaced by order_sn from each loaded detail, so later actions send the server's value.
     */
    private String oderSn;
    /**
     * Last detail received with status "1". It stays null until the first successful load, and
     * setView reads it without a null check.
     */
    private MineOrderDetailedModel mMineOrderDetailedModel;
    /**
     * Progress dialog shown while a payment or operation request is pending. Every callback that
     * follows a show() call dismisses it, on success and on failure alike.
     */
    private LoadingDialog mDialog;

    /**
     * The order of steps matters here. The layout is set before binding, and the dialog and order
     * number are prepared before the first request, which uses both.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // Must follow setContentView, because binding looks up every required id in the content
        // view and throws if any is absent.
        ButterKnife.bind(this);
        setTitle("订单详情");
        // Created once per activity and reused by every request method below.
        mDialog = new LoadingDialog(this);
        if (getIntent() != null) {
            // If the extra is missing, oderSn stays null and is passed on as null to the detail
            // request.
            oderSn = getIntent().getStringExtra(ORDER_Id);
        }
        // The reply arrives later in success or failure, and until then the views show their
        // layout defaults. onResume sends the same request, so it also runs right after this one.
        loadDetailOrder();
    }

    private void loadDetailOrder() {
        // The detail request takes the user id through getUid(), while the button handlers read
        // the uid field directly. This activity itself is the callback.
        GbApi.getGbApi().getOrderDetail(MyApplication.getLoginUser().getUid(), oderSn, this);
    }

    /**
     * Built from the first loaded model and then kept. setView reattaches this same instance on
     * every later load.
     */
    private MineOrderDetailAdapter adapter;
    /**
     * order_tag of the last loaded detail, which selects the visible buttons in setView.
     */
    private String statu;

    /**
     * Copies the loaded model onto the screen. It attaches the goods adapter and sizes the list,
     * writes the buyer, seller, order, price and shipping fields, then picks the action buttons
     * from order_tag. It is called only from success after a status "1" reply, when main_msg is
     * available.
     */
    private void setView() {
        if (adapter == null) {
            adapter = new MineOrderDetailAdapter(this, mMineOrderDetailedModel);
        }
        // The adapter must be set before the height calculation, which reads rows through
        // listView.getAdapter() and returns early when there is none.
        mGoodsList.setAdapter(adapter);
        setListViewHeightBasedOnChildren(mGoodsList);

        mDetailedConsigneeView.setText(mMineOrderDetailedModel.main_msg.buyer_name);
        mDetailedPhoneView.setText(mMineOrderDetailedModel.main_msg.buyer_tel);
        mDetailedConsigneeAddressView.setText(mMineOrderDetailedModel.main_msg.buyer_address);
        mDetailedSellerView.setText(mMineOrderDetailedModel.main_msg.business_name);
        mDetailedSellerPhoneView.setText(mMineOrderDetailedModel.main_msg.business_tel);

        mOrderStatus.setText(mMineOrderDetailedModel.main_msg.order_des);
        mDetailedOrderCodeView.setText(mMineOrderDetailedModel.main_msg.order_sn);
        mDetailedOrderTimeView.setText(mMineOrderDetailedModel.main_msg.add_time);
        // The product total and the pay total rows both show money_paid, each prefixed with the ￥
        // sign and a colon. For example, money_paid "25.00" makes each read "￥:25.00".
        mDetailedProductTotalPriceView.setText("￥:" + mMineOrderDetailedModel.main_msg.money_paid);
        mDetailedPayTotalPriceView.setText("￥:" + mMineOrderDetailedModel.main_msg.money_paid);
        // Each of the three express rows pairs a server text shown in a tip view (des_name,
        // des_content, delivery_str) with a value (shipping_name, invoice_number, delivery_time).
        // Both halves of each row come from the reply.
        mExpresscompanytipView.setText(mMineOrderDetailedModel.main_msg.des_name);
        mDetailedExpressOrgView.setText(mMineOrderDetailedModel.main_msg.shipping_name);
        mExpresscodetipView.setText(mMineOrderDetailedModel.main_msg.des_content);
        mDetailedExpressCodeView.setText(mMineOrderDetailedModel.main_msg.invoice_number);
        mDetailedExpresstime.setText(mMineOrderDetailedModel.main_msg.delivery_str);
        mDetailedExpressTimeView.setText(mMineOrderDetailedModel.main_msg.delivery_time);
        statu=mMineOrderDetailedModel.main_msg.order_tag;
        // From here on, every operation sends the server's order_sn instead of the value from the
        // intent.
        oderSn=mMineOrderDetailedModel.main_msg.order_sn;

        // 按订单状态显示底部操作按钮
        switch (statu) {
            // Each numbered case sets the bottom bar and all ten buttons explicitly, so a reload
            // with a different status leaves nothing from the earlier state showing. "0001" shows
            // pay and cancel-order only.
            case "0001":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.VISIBLE);

                mCancelOrderView.setVisibility(View.VISIBLE);

                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;
            // "0002", "0005" and "0009" show only the delete button, which sends the "del"
            // operation.
            case "0002":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.VISIBLE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            // "0003" shows only the remind button, which sends "remind".
            case "0003":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.VISIBLE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            // "0004" shows two actions. One is cancel_product, which opens RefundUI with the
            // return caption; the other is confirm receipt, which sends "confirm".
            case "0004":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.VISIBLE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.VISIBLE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            case "0005":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.VISIBLE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            // "0006", "0007", "0011" and "0012" hide the whole bar, so the order offers no action
            // on this screen.
            case "0006":
                mBottomLayout.setVisibility(View.GONE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            case "0007":
                mBottomLayout.setVisibility(View.GONE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            // "0008" shows only the confirm-cancel-price button, which sends "refundok" without a
            // confirmation dialog.
            case "0008":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.VISIBLE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            case "0009":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.VISIBLE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            // "0010" shows only the yituihuo button, which sends the "return" operation.
            case "0010":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.VISIBLE);
                break;

            case "0011":
                mBottomLayout.setVisibility(View.GONE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            case "0012":
                mBottomLayout.setVisibility(View.GONE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.GONE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            // "0013" and "0014" show only cancel_price, which opens RefundUI with the refund
            // caption rather than the return one.
            case "0013":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.VISIBLE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            case "0014":
                mBottomLayout.setVisibility(View.VISIBLE);
                mPayNowView.setVisibility(View.GONE);
                mCancelOrderView.setVisibility(View.GONE);
                mCancelProductView.setVisibility(View.GONE);
                mCancelPriceView.setVisibility(View.VISIBLE);
                mDelayReceiveView.setVisibility(View.GONE);
                mConfirmReceiveView.setVisibility(View.GONE);
                mConfirmCancelPriceView.setVisibility(View.GONE);
                mDeletView.setVisibility(View.GONE);
                mRemindfahuoView.setVisibility(View.GONE);
                mYituihuoView.setVisibility(View.GONE);
                break;

            // Any other code hides only the bar. The buttons keep their visibility from an earlier
            // load, but they are not shown because their container is gone.
            default:
                mBottomLayout.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Callback for the detail request. Only a reply with status "1" replaces the model and redraws
     * the views. Any other status is dropped without a message.
     */
    @Override
    public void success(AbsObject<MineOrderDetailedModel> result, Response response) {
        if (result.status.equals("1")) {
            mMineOrderDetailedModel = result.data;
            setView();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed detail load prints to standard output and shows a message. The screen keeps
        // its previous content.
        System.out.println("1");
        makeToast("网络异常");
    }

    /**
     * 动态计算ListView高度
     *
     * @param listView
     */
    private void setListViewHeightBasedOnChildren(ListView listView) {
        // Makes the list exactly tall enough for all its rows plus dividers. Each row view is
        // created and measured here apart from the list's own recycling, so the cost grows with
        // the number of goods.
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        // len is read once, so the loop measures the rows present when the method starts.
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // A MeasureSpec value of 0 means UNSPECIFIED with no size, so each row reports the
            // height it wants with no width limit.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Worked example: three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364 px.
        // Dividers sit only between rows, hence getCount() − 1.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @OnClick(R.id.pay_now)
    void payNowClick(View view) {
        //支付

        mDialog.show();

        // Requests payment data for this order, with the loading dialog shown just above covering
        // the wait.
        GbApi.getGbApi().gotoPay(MyApplication.getLoginUser().uid, oderSn, new Callback<AbsObject<PayModel>>() {
            @Override
            public void success(AbsObject<PayModel> payModelAbsObject, Response response) {
                // On status "1", WebActivity opens with the "支付宝" title at getUrl() and getParam()
                // joined with nothing between them. Any separator must therefore already be part
                // of one of the two values. Any other status just closes the dialog, with no
                // message.
                if (payModelAbsObject.status.equals("1")) {
                    Intent intent = new Intent(MineOrderDetailUI.this, WebActivity.class);
                    intent.putExtra("key:cntent_name", "支付宝");
                    intent.putExtra("key:load_url", payModelAbsObject.data.getUrl() + payModelAbsObject.data.getParam());
                    startActivity(intent);
                }
                mDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                System.out.println("1");
                makeToast("网络异常");
                mDialog.dismiss();
            }
        });
    }

    /**
     * 撤销订单
     *
     * @param view
     */
    @OnClick(R.id.cancel_order)
    void cancelOrderClick(View view) {
        // Asks for confirmation first. Only the positive button sends the "cancel" operation; the
        // negative button just closes the prompt.
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定撤销订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.show();
                        //取消订单
                        GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, oderSn, "cancel", "", new Callback<Abs>() {
                            @Override
                            public void success(Abs abs, Response response) {
                                // Status "1" shows a success toast and closes this screen. Any
                                // other status shows the server's msg and keeps the screen open.
                                // The operation handlers below follow the same pattern.
                                if (abs.status.equals("1")) {
                                    makeToast("撤销订单成功");
                                    MineOrderDetailUI.this.finish();
                                } else {
                                    makeToast(abs.msg);
                                }
                                // The loading dialog is dismissed after the toast on both paths,
                                // and in failure before the toast.
                                mDialog.dismiss();
                            }

                            @Override
                            public void failure(RetrofitError error) {
                                mDialog.dismiss();
                                makeToast("网络异常");
                            }
                        });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 取消退货、退款
     *
     * @param view
     */
    @OnClick({R.id.cancel_product, R.id.cancel_price})
    void cancelProductClick(View view) {
        // type is true only for the cancel_price button, which selects the refund caption;
        // cancel_product gets the return caption.
        boolean type = view.getId() == R.id.cancel_price;
        String msg = type ? "确认退款" : "确认退货";
        Intent it = new Intent(this, RefundUI.class);
        // RefundUI must read the order number under the key "orlder_id" and the caption under
        // "msg". No server request is made here.
        it.putExtra("orlder_id", oderSn);
        it.putExtra("msg", msg);
        startActivity(it);
    }

    /**
     * 延迟收货
     *
     * @param view
     */
    @OnClick(R.id.delay_receive)
    void delayReceiveClick(View view) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定延迟收货吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.show();
                        // Sends the "delay" operation. On success it shows its own toast and
                        // closes the screen.
                        GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, oderSn, "delay", "",
                                new Callback<Abs>() {
                                    @Override
                                    public void success(Abs abs, Response response) {
                                        if (abs.status.equals("1")) {
                                            makeToast("申请延迟收货成功");
                                            MineOrderDetailUI.this.finish();
                                        } else {
                                            makeToast(abs.msg);
                                        }
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        mDialog.dismiss();
                                        makeToast("网络异常");
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 确认到款
     *
     * @param view
     */

    @OnClick(R.id.confirm_cancel_price)
    void confirmCancelPriceClick(View view) {
        mDialog.show();
        // Unlike the other operations, this one is sent at once without a confirmation dialog. It
        // passes the fixed note "确认已收款" as the fourth argument, where the others pass an empty
        // string.
        GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, oderSn, "refundok", "确认已收款",
                new Callback<Abs>() {
                    @Override
                    public void success(Abs abs, Response response) {
                        if (abs.status.equals("1")) {
                            makeToast("操作完成");
                            MineOrderDetailUI.this.finish();
                        } else {
                            makeToast(abs.msg);
                        }
                        mDialog.dismiss();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        mDialog.dismiss();
                        makeToast("网络异常");
                    }
                });
    }

    /**
     * 确认收货
     *
     * @param view
     */
    @OnClick(R.id.confirm_receive)
    void confirmReceiveClick(View view) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定收货吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.show();
                        // Sends the "confirm" operation. Its success toast reports that the trade
                        // is complete before the screen closes.
                        GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, oderSn, "confirm", "",
                                new Callback<Abs>() {
                                    @Override
                                    public void success(Abs abs, Response response) {
                                        if (abs.status.equals("1")) {
                                            makeToast("确认收货成功，该笔订单交易完成。");
                                            MineOrderDetailUI.this.finish();
                                        } else {
                                            makeToast(abs.msg);
                                        }
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        mDialog.dismiss();
                                        makeToast("网络异常");
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }



    @OnClick(R.id.del_order)
    void delet_order(View view) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定删除订单吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.show();
                        // Sends the "del" operation for the delete button shown in states "0002",
                        // "0005" and "0009".
                        GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, oderSn, "del", "",
                                new Callback<Abs>() {
                                    @Override
                                    public void success(Abs abs, Response response) {
                                        if (abs.status.equals("1")) {
                                            makeToast("删除订单成功");
                                            MineOrderDetailUI.this.finish();
                                        } else {
                                            makeToast(abs.msg);
                                        }
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        mDialog.dismiss();
                                        makeToast("网络异常");
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.yituihuo)
    void yituihuo_order(View view) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("确定已经退货了吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.show();
                        // Sends the "return" operation for the yituihuo button shown in state
                        // "0010".
                        GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, oderSn, "return", "",
                                new Callback<Abs>() {
                                    @Override
                                    public void success(Abs abs, Response response) {
                                        if (abs.status.equals("1")) {
                                            // Success here closes the screen without a toast,
                                            // unlike the other operations.
                                            MineOrderDetailUI.this.finish();
                                        } else {
                                            makeToast(abs.msg);
                                        }
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        mDialog.dismiss();
                                        makeToast("网络异常");
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.remind_fahuo)
    void remind_fahuo(View view) {
        new AlertDialog.Builder(this)
                .setTitle("催货")
                .setMessage("快点发货啊！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDialog.show();
                        // Sends the "remind" operation. Success shows its toast and closes the
                        // screen, so the order list is what the user sees next.
                        GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, oderSn, "remind", "",
                                new Callback<Abs>() {
                                    @Override
                                    public void success(Abs abs, Response response) {
                                        if (abs.status.equals("1")) {
                                            makeToast("催货成功，静等发货");
                                            MineOrderDetailUI.this.finish();
                                        } else {
                                            makeToast(abs.msg);
                                        }
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        mDialog.dismiss();
                                        makeToast("网络异常");
                                    }
                                });
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Reloads the detail each time the activity comes to the foreground. This includes the first
     * start right after onCreate and returns from RefundUI or the payment page, so the status and
     * buttons follow the server's current state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadDetailOrder();
    }
}
