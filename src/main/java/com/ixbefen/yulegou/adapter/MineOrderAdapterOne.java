/*
 * Lists the user's orders, one row per MineOrderResult, and each row holds an inner goods list
 * backed by its own MineOrderAdapterTwo. The constructor and refresh build those inner adapters in
 * the same order as the order list, so a row position indexes both lists. getView fills the row's
 * texts and sizes the inner list to its full content height. It then uses the order's tag to
 * choose which action buttons show, and attaches handlers that call GbApi, open RefundUI or open
 * WebActivity. Successful server operations ask the hosting MineOrderUI to reload its orders.
 * Selection toggles update MineOrderUI's counters and post a ChangeEvent on EventBus.
 */
package com.ixbefen.yulegou.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixbefen.yulegou.MyApplication;
import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.api.Abs;
import com.ixbefen.yulegou.api.GbApi;
import com.ixbefen.yulegou.data.AbsObject;
import com.ixbefen.yulegou.data.MineOrderResult;
import com.ixbefen.yulegou.data.PayModel;
import com.ixbefen.yulegou.ui.MineOrderUI;
import com.ixbefen.yulegou.ui.RefundUI;
import com.ixbefen.yulegou.ui.WebActivity;
import com.ixbefen.yulegou.util.Preference;
import com.ixbefen.yulegou.view.LoadingDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 我的订单适配器
 */
public class MineOrderAdapterOne extends BaseAdapter{
	/**
	 * Row data, replaced by reference in the constructor and in refresh. Positions passed to
	 * getView and to the click handlers index this list.
	 */
	private List<MineOrderResult> ordersList = new ArrayList<MineOrderResult>();
	/**
	 * One inner goods adapter per order, at the same index as ordersList. It is rebuilt whenever
	 * ordersList is replaced, so getView can fetch the adapter by row position.
	 */
	private List<MineOrderAdapterTwo> adapters = new ArrayList<MineOrderAdapterTwo>();
	/**
	 * Typed as MineOrderUI rather than a plain Context because the handlers read and write its
	 * fields (isDeleteFlag, selectedMerchantCount, CheckedStatus) and call loadOrders on it.
	 */
	private MineOrderUI mContext;
	/**
	 * Created only on the first getPreference call.
	 */
	private  Preference mPreference;
	/**
	 * A single loading dialog shared by every row's requests. Each request shows it first and
	 * dismisses it in both the success and failure callbacks.
	 */
	private LoadingDialog mDialog;
	/**
	 * Keeps the caller's list itself rather than a copy, then builds one inner adapter per order
	 * from the order and its goods.
	 */
	public MineOrderAdapterOne(MineOrderUI context, List<MineOrderResult> ordersList){
		mContext = context;
		this.ordersList = ordersList;
		mDialog = new LoadingDialog(context);
		for(MineOrderResult result : ordersList){
			MineOrderAdapterTwo adapter = new MineOrderAdapterTwo(mContext,result,result.getGoods());
			adapters.add(adapter);
		}
	}
	
	/**
	 * Replaces the data, then rebuilds the inner adapters before notifyDataSetChanged. Rebuilding
	 * first matters: if the list grew from 2 to 3 orders, getView(2) would otherwise find no
	 * adapter at index 2.
	 */
	public void refresh(List<MineOrderResult> ordersList){
		this.ordersList = ordersList;
		adapters.clear();
		for(MineOrderResult result : ordersList){
			MineOrderAdapterTwo adapter = new MineOrderAdapterTwo(mContext,result,result.getGoods());
			adapters.add(adapter);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return ordersList.size();
	}

	@Override
	public Object getItem(int position) {
		return ordersList.get(position);
	}

	/**
	 * The id is simply the position, so ids do not stay attached to an order across a refresh.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rebinds every part of the row on each call, because a recycled row still carries the texts,
	 * button visibility and listeners of the order it showed before.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Inflates only when no recycled row is offered, storing the holder in the view's tag so
		// later calls reuse the bound fields.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listitem_mine_order_one, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The tag selects the button set in the switch below. A String switch on a null tag throws
		// NullPointerException.
		final String statu = ordersList.get(position).getOrder_tag();// 状态码
		
		viewHolder.mMerChantName.setText(ordersList.get(position).getBusiness_name());
		viewHolder.mMerchantNumber.setText("当前合计商品"
				+ ordersList.get(position).getGoods_amount() + "件");
		viewHolder.mMerchantPrice.setText("商品总价￥:"
				+ ordersList.get(position).getMoney_paid() + "元");
		viewHolder.morder_statu.setText(ordersList.get(position).getOrder_des());
		// The checkbox image follows the order's isChecked flag. It is set on every bind so a
		// recycled row cannot keep the previous order's state.
		viewHolder.mChooseImg.setBackgroundResource(ordersList.get(position).isChecked ? R.drawable.cart_select : R.drawable.cart_normal);
		
		// Relies on adapters staying index-aligned with ordersList.
		viewHolder.mMerChantList.setAdapter(adapters.get(position));
		// Must run after setAdapter, since the sizing reads the list's current adapter.
		setListViewHeightBasedOnChildren(viewHolder.mMerChantList);
		viewHolder.mMerChantList.setEnabled(false);//商品列表不响应操作
		
		// Every listed case sets all eleven button-bar views, so nothing carries over from a
		// recycled row. Tags 0002, 0005 and 0009 show only delete; 0004 shows return goods and
		// confirm receipt; 0013 and 0014 show refund; 0006, 0007, 0011 and 0012 hide the whole
		// bar. Any other tag only hides the bar, leaving the buttons inside it unchanged.
		switch (statu) {
		case "0001":
			// Tag 0001 shows pay now and cancel order.
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.VISIBLE);// 立即支付
			viewHolder.mCancelOrderView.setVisibility(View.VISIBLE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0002":
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.VISIBLE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0003":
			// Tag 0003 shows only the remind-to-ship button.
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.VISIBLE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0004":
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.VISIBLE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.VISIBLE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0005":
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.VISIBLE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0006":
			viewHolder.mBottomLayout.setVisibility(View.GONE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0007":
			viewHolder.mBottomLayout.setVisibility(View.GONE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0008":
			// Tag 0008 shows only the confirm-refund button.
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.VISIBLE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0009":
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.VISIBLE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0010":
			// Tag 0010 shows only the already-returned button.
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.VISIBLE);//已退货
			break;
		case "0011":
			viewHolder.mBottomLayout.setVisibility(View.GONE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0012":
			viewHolder.mBottomLayout.setVisibility(View.GONE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.GONE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0013":
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.VISIBLE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		case "0014":
			viewHolder.mBottomLayout.setVisibility(View.VISIBLE);
			viewHolder.mPayNowView.setVisibility(View.GONE);
			viewHolder.mCancelOrderView.setVisibility(View.GONE);// 撤销订单
			viewHolder.mCancelProductView.setVisibility(View.GONE);// 退货
			viewHolder.mCancelPriceView.setVisibility(View.VISIBLE);// 退款
			viewHolder.mDelayReceiveView.setVisibility(View.GONE);// 延迟收货
			viewHolder.mConfirmReceiveView.setVisibility(View.GONE);// 确认收货
			viewHolder.mConfirmCancelPriceView.setVisibility(View.GONE);// 确认退款
			viewHolder.mDeletView.setVisibility(View.GONE);//删除订单
			viewHolder.mRemindfahuoView.setVisibility(View.GONE);//催发货
			viewHolder.mYituihuoView.setVisibility(View.GONE);//已退货
			break;
		default:
			viewHolder.mBottomLayout.setVisibility(View.GONE);
			break;
		}
		
		
		//延迟收货
		viewHolder.mDelayReceiveView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Asks for confirmation first; only the positive button sends the request.
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("确定延迟收货吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.show();
						// orderOperation takes the user id, the order number, an operation name
						// (here "delay") and a remark, which is empty here.
						GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), "delay","",  new Callback<Abs>() {
							@Override
							public void failure(RetrofitError error) {
								mDialog.dismiss();
								Toast.makeText(mContext, "网络异常", 3000).show();
							}
							@Override
							public void success(Abs abs, Response response) {
								// Status "1" counts as success. Any other status shows the
								// server's msg text instead.
								if(abs.status.equals("1")){
									Toast.makeText(mContext, "申请延迟收货成功。", 3000).show();
									// On success the hosting screen reloads its orders, so the
									// row's new state comes from the server rather than being
									// patched locally.
									mContext.loadOrders();
								}else {
									Toast.makeText(mContext, abs.msg, 3000).show();
								}
								// Dismissed after either branch, so the dialog never stays open
								// after a reply.
								mDialog.dismiss();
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
		});
		
		//确认退款
		viewHolder.mConfirmCancelPriceView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the other server actions, confirm refund sends at once, without a
				// confirmation dialog, and passes a fixed remark.
				mDialog.show();
				GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), "refundok","确认已收款",  new Callback<Abs>() {
					@Override
					public void failure(RetrofitError error) {
						mDialog.dismiss();
						Toast.makeText(mContext, "网络异常", 3000).show();
					}
					@Override
					public void success(Abs abs, Response response) {
						if(abs.status.equals("1")){
							Toast.makeText(mContext, "操作完成", 3000).show();
							mContext.loadOrders();
						}else {
							Toast.makeText(mContext, abs.msg, 3000).show();
						}
						mDialog.dismiss();
					}
				});
			}
		});
		//退款
		viewHolder.mCancelPriceView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Refund and return goods both open RefundUI with the order number under the key
				// "orlder_id". They differ only in the msg extra.
				String msg = "确认退款";
				Intent it = new Intent(mContext, RefundUI.class);
				it.putExtra("orlder_id",ordersList.get(position).getOrder_sn());
				it.putExtra("msg",msg);
				mContext.startActivity(it);
			}
		});
		//退货
		viewHolder.mCancelProductView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String msg = "确认退货";
				Intent it = new Intent(mContext, RefundUI.class);
				it.putExtra("orlder_id",ordersList.get(position).getOrder_sn());
				it.putExtra("msg",msg);
				mContext.startActivity(it);
			}
		});
		//撤销订单
		viewHolder.mCancelOrderView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("确定撤销订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.show();
						// Sends the "cancel" operation and, on success, reloads the list.
						GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), "cancel","",  new Callback<Abs>() {
							@Override
							public void failure(RetrofitError error) {
								mDialog.dismiss();
								Toast.makeText(mContext, "网络异常", 3000).show();
							}
							@Override
							public void success(Abs abs, Response response) {
								if(abs.status.equals("1")){
									Toast.makeText(mContext, "撤销订单成功", 3000).show();
									mContext.loadOrders();
								}else {
									Toast.makeText(mContext, abs.msg, 3000).show();
								}
								mDialog.dismiss();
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
		});
		
		//删除订单
		viewHolder.mDeletView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("确定删除订单吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.show();
						// Sends the "del" operation.
						GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), "del","",  new Callback<Abs>() {
							@Override
							public void failure(RetrofitError error) {
								mDialog.dismiss();
								Toast.makeText(mContext, "网络异常", 3000).show();
							}
							@Override
							public void success(Abs abs, Response response) {
								if(abs.status.equals("1")){
									Toast.makeText(mContext, "删除订单成功", 3000).show();
									// The flag is set before loadOrders so the reload can see that
									// it follows a deletion.
									mContext.isDeleteFlag = true;
									mContext.loadOrders();
								}else {
									Toast.makeText(mContext, abs.msg, 3000).show();
								}
								mDialog.dismiss();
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
		});
		//确认收货
		viewHolder.mConfirmReceiveView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("确定收货吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.show();
						// Sends the "confirm" operation. The callback methods appear in the
						// opposite order here, which does not change how they are called.
						GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), "confirm","",  new Callback<Abs>() {
							@Override
							public void success(Abs abs, Response response) {
								if(abs.status.equals("1")){
									Toast.makeText(mContext, "确认收货成功，该笔订单交易完成。", 3000).show();
									mContext.loadOrders();
								}else {
									Toast.makeText(mContext, abs.msg, 3000).show();
								}
								mDialog.dismiss();
							}
							@Override
							public void failure(RetrofitError error) {
								mDialog.dismiss();
								Toast.makeText(mContext, "网络异常", 3000).show();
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
		});
		//已退货
		viewHolder.mYituihuoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
				.setTitle("提示")
				.setMessage("确定已经退货了吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.show();
						// Sends the "return" operation. On success it reloads without a toast.
						GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), "return","",  new Callback<Abs>() {
							@Override
							public void failure(RetrofitError error) {
								mDialog.dismiss();
								Toast.makeText(mContext, "网络异常", 3000).show();
							}
							@Override
							public void success(Abs abs, Response response) {
								if(abs.status.equals("1")){
									mContext.loadOrders();
								}else {
									Toast.makeText(mContext, abs.msg, 3000).show();
								}
								mDialog.dismiss();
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
		});
		
		//催发货
		viewHolder.mRemindfahuoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(mContext)
				.setTitle("催货")
				.setMessage("快点发货啊！")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mDialog.show();
						// Sends the "remind" operation.
						GbApi.getGbApi().orderOperation(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), "remind","",  new Callback<Abs>() {
							@Override
							public void failure(RetrofitError error) {
								mDialog.dismiss();
								Toast.makeText(mContext, "网络异常", 3000).show();
							}
							@Override
							public void success(Abs abs, Response response) {
								if(abs.status.equals("1")){
									Toast.makeText(mContext, "催货成功，静等发货", 3000).show();
									mContext.loadOrders();
								}else {
									Toast.makeText(mContext, abs.msg, 3000).show();
								}
								mDialog.dismiss();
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
		});
		
		//立即支付
		viewHolder.mPayNowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.show();
				// gotoPay returns a PayModel. On status "1" the page address is getUrl() followed
				// directly by getParam(), with no separator added, so "X" and "Y" give "XY".
				GbApi.getGbApi().gotoPay(MyApplication.getLoginUser().uid, ordersList.get(position).getOrder_sn(), new Callback<AbsObject<PayModel>>() {
					@Override
					public void success(AbsObject<PayModel> result, Response response) {
						// A status other than "1" just closes the loading dialog, with no message.
						if(result.status.equals("1")){
							Intent intent = new Intent(mContext, WebActivity.class);
							intent.putExtra("key:cntent_name", "支付宝");
							intent.putExtra("key:load_url", result.data.getUrl()+result.data.getParam());
							mContext.startActivity(intent);
						}
						mDialog.dismiss();
					}
					
					@Override
					public void failure(RetrofitError error) {
						System.out.println("1");
						Toast.makeText(mContext, "网络异常", Toast.LENGTH_LONG).show();
						mDialog.dismiss();
					}
				});
			}
		});
		
		//点击选择图片，切换该订单的选中状态
		final ViewHolder holder = viewHolder;
		viewHolder.mChooseImg.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// A toggle keeps three things in step: the order's isChecked flag, MineOrderUI's
				// selectedMerchantCount, and its CheckedStatus collection of order numbers.
				// Unchecking decrements the count and removes the number; checking does the
				// reverse.
				if(ordersList.get(position).isChecked){
					ordersList.get(position).isChecked = false;
					mContext.selectedMerchantCount --;
					mContext.CheckedStatus.remove(ordersList.get(position).getOrder_sn());
					holder.mChooseImg.setBackgroundResource(R.drawable.cart_normal);
				}else{
					ordersList.get(position).isChecked = true;
					mContext.selectedMerchantCount ++;
					mContext.CheckedStatus.add(ordersList.get(position).getOrder_sn());
					holder.mChooseImg.setBackgroundResource(R.drawable.cart_select);
				}
				// Posted after each toggle so that EventBus subscribers can update the selection
				// display.
				EventBus.getDefault().post(new Preference.ChangeEvent("mineorderUIchanged"));
			}
		});
		return convertView;
	}
	
	/**
	 * Holds one row's views. The fields are filled by ButterKnife.bind in the constructor and
	 * reused whenever the row is recycled.
	 */
	class ViewHolder {
		/**  选择 */
		@Bind(R.id.imgview_merchant_choose)
		ImageView mChooseImg;
		/**  商户图标 */
		@Bind(R.id.imgview_merchant)
		ImageView mMerChantImg;
		/**  商户名 */
		@Bind(R.id.textview_merchant_name)
		TextView mMerChantName;
		/**  订单状态 */
		@Bind(R.id.order_statu)
		TextView morder_statu;
		/**  商品列表 */
		@Bind(R.id.listview_goods)
		ListView mMerChantList;
		/**  数量 */
		@Bind(R.id.textview_goods_number)
		TextView mMerchantNumber;
		/**  价格 */
		@Bind(R.id.textview_goods_price)
		TextView mMerchantPrice;
		/**   底部的按钮区 */
		@Bind(R.id.bottom_layout)
		LinearLayout mBottomLayout;
		/**   立即支付 */
		@Bind(R.id.pay_now)
		Button mPayNowView;
		/**  撤销订单 */
		@Bind(R.id.cancel_order)
		Button mCancelOrderView;
		/**  退货 */
		@Bind(R.id.cancel_product)
		Button mCancelProductView;
		/**  退款 */
		@Bind(R.id.cancel_price)
		Button mCancelPriceView;
		/**  延迟收货 */
		@Bind(R.id.delay_receive)
		Button mDelayReceiveView;
		/**  确认收货 */
		@Bind(R.id.confirm_receive)
		Button mConfirmReceiveView;
		/**  确认退款 */
		@Bind(R.id.confirm_cancel_price)
		Button mConfirmCancelPriceView;
		/**  删除订单 */
		@Bind(R.id.del_order)
		Button mDeletView;
		/**  催发货 */
		@Bind(R.id.remind_fahuo)
		Button mRemindfahuoView;
		/**  已退货 */
		@Bind(R.id.yituihuo)
		Button mYituihuoView;
		/**
		 * Binding happens once per inflated row, not once per getView call.
		 */
		ViewHolder(View view) {
			// 寻找view
			ButterKnife.bind(this, view);
		}
	}
	/**
	 * 动态设置listview的高度
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition  
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) {
			// Passing null as the recycled view makes the inner adapter build a fresh view for
			// each item.
			View listItem = listAdapter.getView(i, null, listView);
			// A measure spec of 0 means unspecified with size 0, so each item reports its natural
			// height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * Creates the Preference on first use and returns that same instance on later calls.
	 */
	public Preference getPreference() {
		if (mPreference == null) {
			mPreference = Preference.newInstance(mContext);
		}
		return mPreference;
	}
}
