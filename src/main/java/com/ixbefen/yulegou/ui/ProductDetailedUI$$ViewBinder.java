/*
 * Connects a ProductDetailedUI screen to its layout: bind finds each view by resource id in the
 * source, casts it to the field's type and stores it on the target. It also wires five of those
 * views to the target's single onClick(View), which tells them apart by view id. unbind clears the
 * same view fields, so bind must run before the fields are read, and unbind only after the screen
 * is done with them.
 */
package com.ixbefen.yulegou.ui;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.view.NoScrollGridView;

public class ProductDetailedUI$$ViewBinder<T extends ProductDetailedUI> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails, with the quoted description in its message, when the id is
   * absent from source. castView fails the same way when the view is not of the expected class. A
   * layout missing any of these ids therefore stops binding partway, with some fields already set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.sl_01, "field 'sl_01'");
    target.sl_01 = (ScrollView) finder.castView(view, R.id.sl_01, "field 'sl_01'");
    view = finder.findRequiredView(source, R.id.product_price_old, "field 'mProductPriceOld'");
    target.mProductPriceOld = (TextView) finder.castView(view, R.id.product_price_old, "field 'mProductPriceOld'");
    // One lookup serves both the field and its click listener, so the same view object gets both.
    view = finder.findRequiredView(source, R.id.buy_product, "field 'bt_buy_product' and method 'onClick'");
    target.bt_buy_product = (Button) finder.castView(view, R.id.buy_product, "field 'bt_buy_product'");
    // The debouncing wrapper ignores a click that follows another debounced click too closely. It
    // then passes the clicked view on, so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.product_price, "field 'mProductPrice'");
    target.mProductPrice = (TextView) finder.castView(view, R.id.product_price, "field 'mProductPrice'");
    view = finder.findRequiredView(source, R.id.divider_line, "field 'mDividerLineView'");
    // The divider is kept as a plain View, so no cast is needed.
    target.mDividerLineView = view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) finder.castView(view, R.id.view_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.product_deposit, "field 'mProductDepositView'");
    target.mProductDepositView = (TextView) finder.castView(view, R.id.product_deposit, "field 'mProductDepositView'");
    view = finder.findRequiredView(source, R.id.property, "field 'mProductPropertyView'");
    target.mProductPropertyView = (TextView) finder.castView(view, R.id.property, "field 'mProductPropertyView'");
    view = finder.findRequiredView(source, R.id.product_company, "field 'mProductCompanyView'");
    target.mProductCompanyView = (TextView) finder.castView(view, R.id.product_company, "field 'mProductCompanyView'");
    view = finder.findRequiredView(source, R.id.product_flag, "field 'mProductFlagView'");
    target.mProductFlagView = (ImageView) finder.castView(view, R.id.product_flag, "field 'mProductFlagView'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'mProductNameView'");
    target.mProductNameView = (TextView) finder.castView(view, R.id.product_name, "field 'mProductNameView'");
    view = finder.findRequiredView(source, R.id.pager_size, "field 'mPagerSize'");
    target.mPagerSize = (TextView) finder.castView(view, R.id.pager_size, "field 'mPagerSize'");
    view = finder.findRequiredView(source, R.id.shop, "field 'shop'");
    target.shop = (NoScrollGridView) finder.castView(view, R.id.shop, "field 'shop'");
    view = finder.findRequiredView(source, R.id.ll_company, "field 'mLLCompany'");
    target.mLLCompany = (LinearLayout) finder.castView(view, R.id.ll_company, "field 'mLLCompany'");
    view = finder.findRequiredView(source, R.id.impor_car, "field 'bt_impor_car' and method 'onClick'");
    target.bt_impor_car = (Button) finder.castView(view, R.id.impor_car, "field 'bt_impor_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_01, "field 'll_01'");
    target.ll_01 = (LinearLayout) finder.castView(view, R.id.ll_01, "field 'll_01'");
    // The cart, home and back icons have no field; they are looked up only to attach the click
    // listener.
    view = finder.findRequiredView(source, R.id.iv_car, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_home, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.action_bar_back_sp, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay on the views and still hold the target.
   */
  @Override public void unbind(T target) {
    target.sl_01 = null;
    target.mProductPriceOld = null;
    target.bt_buy_product = null;
    target.mProductPrice = null;
    target.mDividerLineView = null;
    target.mViewPager = null;
    target.mProductDepositView = null;
    target.mProductPropertyView = null;
    target.mProductCompanyView = null;
    target.mProductFlagView = null;
    target.mProductNameView = null;
    target.mPagerSize = null;
    target.shop = null;
    target.mLLCompany = null;
    target.bt_impor_car = null;
    target.ll_01 = null;
  }
}
