/*
 * Connects RefundUI to its layout. bind finds each required view by id, casts it to its field's
 * type and stores it on target, and routes clicks on the submit view to refund along with the
 * clicked view. unbind then clears all seven fields.
 */
package com.ixbefen.yulegou.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixbefen.yulegou.R;

public class RefundUI$$ViewBinder<T extends com.ixbefen.yulegou.ui.RefundUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required: a missing id fails with the quoted field name, so the refund
    // layout must contain all seven views.
    view = finder.findRequiredView(source, R.id.mine_order_detailed_order_code, "field 'mDetailedOrderCodeView'");
    target.mDetailedOrderCodeView = finder.castView(view, R.id.mine_order_detailed_order_code, "field 'mDetailedOrderCodeView'");
    view = finder.findRequiredView(source, R.id.mine_order_detailed_order_time, "field 'mDetailedOrderTimeView'");
    target.mDetailedOrderTimeView = finder.castView(view, R.id.mine_order_detailed_order_time, "field 'mDetailedOrderTimeView'");
    view = finder.findRequiredView(source, R.id.listview_goods, "field 'mGoodsList'");
    target.mGoodsList = finder.castView(view, R.id.listview_goods, "field 'mGoodsList'");
    view = finder.findRequiredView(source, R.id.mine_order_detailed_product_total_price, "field 'mDetailedProductTotalPriceView'");
    target.mDetailedProductTotalPriceView = finder.castView(view, R.id.mine_order_detailed_product_total_price, "field 'mDetailedProductTotalPriceView'");
    view = finder.findRequiredView(source, R.id.edit_feedback, "field 'mEditView'");
    target.mEditView = finder.castView(view, R.id.edit_feedback, "field 'mEditView'");
    // The submit view is both kept in mSubmitView and wired to refund, which receives the clicked
    // view p0.
    view = finder.findRequiredView(source, R.id.submit, "field 'mSubmitView' and method 'refund'");
    target.mSubmitView = finder.castView(view, R.id.submit, "field 'mSubmitView'");
    // The debouncing listener ignores quick repeat taps, so a burst of clicks starts a single
    // refund request.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.refund(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.mine_order_detailed_pay_total_price, "field 'mDetailedPayTotalPriceView'");
    target.mDetailedPayTotalPriceView = finder.castView(view, R.id.mine_order_detailed_pay_total_price, "field 'mDetailedPayTotalPriceView'");
  }

  /**
   * Only the fields are cleared; the click listener stays attached to the submit view.
   */
  @Override public void unbind(T target) {
    target.mDetailedOrderCodeView = null;
    target.mDetailedOrderTimeView = null;
    target.mGoodsList = null;
    target.mDetailedProductTotalPriceView = null;
    target.mEditView = null;
    target.mSubmitView = null;
    target.mDetailedPayTotalPriceView = null;
  }
}
