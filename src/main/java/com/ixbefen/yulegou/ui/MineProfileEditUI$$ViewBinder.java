/*
 * Connects the MineProfileEditUI screen to its layout. bind looks up each required view in source
 * by id, casts it to the type of the matching field and stores it on target. It then attaches
 * click handlers that forward to the screen's methods, and unbind later clears the stored view
 * fields so the screen no longer holds them.
 */
package com.ixbefen.yulegou.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixbefen.yulegou.R;
import com.ixbefen.yulegou.view.ClearEditText;

public class MineProfileEditUI$$ViewBinder<T extends com.ixbefen.yulegou.ui.MineProfileEditUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent, so every view
    // listed here must exist in the layout the screen inflates.
    view = finder.findRequiredView(source, R.id.address_done, "field 'maddressDone'");
    target.maddressDone = finder.castView(view, R.id.address_done, "field 'maddressDone'");
    view = finder.findRequiredView(source, R.id.item_value, "field 'item_value'");
    target.item_value = finder.castView(view, R.id.item_value, "field 'item_value'");
    view = finder.findRequiredView(source, R.id.edit, "field 'mEdit'");
    target.mEdit = finder.castView(view, R.id.edit, "field 'mEdit'");
    view = finder.findRequiredView(source, R.id.ll_sex, "field 'll_sex'");
    target.ll_sex = finder.castView(view, R.id.ll_sex, "field 'll_sex'");
    view = finder.findRequiredView(source, R.id.ll_one, "field 'll_one'");
    target.ll_one = finder.castView(view, R.id.ll_one, "field 'll_one'");
    // The done button is both stored in mDone and wired to done(), so one lookup serves the field
    // and the handler.
    view = finder.findRequiredView(source, R.id.done, "field 'mDone' and method 'done'");
    target.mDone = finder.castView(view, R.id.done, "field 'mDone'");
    // DebouncingOnClickListener drops repeat clicks that arrive in quick succession, so a fast
    // double tap reaches done() once rather than sending the profile twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.done();
        }
      });
    view = finder.findRequiredView(source, R.id.address_edit, "field 'mAddressEdit'");
    target.mAddressEdit = finder.castView(view, R.id.address_edit, "field 'mAddressEdit'");
    view = finder.findRequiredView(source, R.id.item_selected, "field 'item_selected'");
    target.item_selected = finder.castView(view, R.id.item_selected, "field 'item_selected'");
    view = finder.findRequiredView(source, R.id.date, "field 'mDate'");
    target.mDate = finder.castView(view, R.id.date, "field 'mDate'");
    // The list is kept in mList, and its row clicks are passed on to itemClick.
    view = finder.findRequiredView(source, R.id.list, "field 'mList' and method 'itemClick'");
    target.mList = finder.castView(view, R.id.list, "field 'mList'");
    ((AdapterView<?>) view).setOnItemClickListener(
      new AdapterView.OnItemClickListener() {
        @Override public void onItemClick(
          AdapterView<?> p0,
          View p1,
          int p2,
          long p3
        ) {
          // Only the row position p2 is forwarded; the parent, row view and row id are ignored.
          target.itemClick(p2);
        }
      });
    view = finder.findRequiredView(source, R.id.item_selected1, "field 'item_selected1'");
    target.item_selected1 = finder.castView(view, R.id.item_selected1, "field 'item_selected1'");
    view = finder.findRequiredView(source, R.id.item_value1, "field 'item_value1'");
    target.item_value1 = finder.castView(view, R.id.item_value1, "field 'item_value1'");
    // The boy and girl rows have no field on the screen; they are looked up only to attach the
    // handlers for onboy and ongirl.
    view = finder.findRequiredView(source, R.id.ll_boy, "method 'onboy'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onboy();
        }
      });
    view = finder.findRequiredView(source, R.id.ll_girl, "method 'ongirl'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.ongirl();
        }
      });
  }

  /**
   * Clears exactly the twelve view fields set in bind; the click listeners stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.maddressDone = null;
    target.item_value = null;
    target.mEdit = null;
    target.ll_sex = null;
    target.ll_one = null;
    target.mDone = null;
    target.mAddressEdit = null;
    target.item_selected = null;
    target.mDate = null;
    target.mList = null;
    target.item_selected1 = null;
    target.item_value1 = null;
  }
}
