/*
 * Binds the four views of one recommended-goods grid cell onto its holder when the holder's
 * constructor calls ButterKnife.bind. Binding fails if the cell layout lacks any of the four ids
 * or gives one of them another type. unbind clears the same four fields.
 */
package com.ixbefen.yulegou.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixbefen.yulegou.R;

public class ProductDetailedUI$Goods_GirdAdpter$ViewHolder$$ViewBinder<T extends ProductDetailedUI.Goods_GirdAdpter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_image, "field 'shop_image'");
    target.shop_image = (ImageView) finder.castView(view, R.id.shop_image, "field 'shop_image'");
    view = finder.findRequiredView(source, R.id.shop_price, "field 'shop_price'");
    target.shop_price = (TextView) finder.castView(view, R.id.shop_price, "field 'shop_price'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = (TextView) finder.castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.shop_price_old, "field 'shop_price_old'");
    target.shop_price_old = (TextView) finder.castView(view, R.id.shop_price_old, "field 'shop_price_old'");
  }

  /**
   * Clearing only drops the holder's references; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.shop_image = null;
    target.shop_price = null;
    target.shop_name = null;
    target.shop_price_old = null;
  }
}
