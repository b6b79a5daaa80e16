/*
 * Connects the address form screen to its layout. bind looks up seven views by resource id in the
 * source and casts each into the matching field of the target. It also attaches click listeners to
 * the add button, the area view and the update button, which forward to the target's handlers.
 * unbind clears the same seven fields. bind needs the layout already set on the source so the ids
 * can be found.
 */
package com.ixbefen.yulegou.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.ixbefen.yulegou.R;

public class AddConsigneeAddressUI$$ViewBinder<T extends AddConsigneeAddressUI> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent, with the description string naming the field,
    // so a layout missing any of these views fails during bind rather than at first use.
    view = finder.findRequiredView(source, R.id.edit_name, "field 'mEditNameView'");
    target.mEditNameView = finder.castView(view, R.id.edit_name, "field 'mEditNameView'");
    view = finder.findRequiredView(source, R.id.edit_phone, "field 'mEditPhoneView'");
    target.mEditPhoneView = finder.castView(view, R.id.edit_phone, "field 'mEditPhoneView'");
    view = finder.findRequiredView(source, R.id.confirm_add_consignee, "field 'mAddConsigneeBtn' and method 'onClick'");
    target.mAddConsigneeBtn = finder.castView(view, R.id.confirm_add_consignee, "field 'mAddConsigneeBtn'");
    // DebouncingOnClickListener ignores further clicks until the current one has been handled,
    // which limits repeated handler calls from taps that arrive together.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_area, "field 'mEditAreaView' and method 'onAreaClick'");
    target.mEditAreaView = finder.castView(view, R.id.edit_area, "field 'mEditAreaView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onAreaClick();
      }
    });
    view = finder.findRequiredView(source, R.id.edit_street, "field 'mEditStreetView'");
    target.mEditStreetView = finder.castView(view, R.id.edit_street, "field 'mEditStreetView'");
    view = finder.findRequiredView(source, R.id.confirm_update_consignee, "field 'mUpdateConsigneeBtn' and method 'onUpdateClick'");
    target.mUpdateConsigneeBtn = finder.castView(view, R.id.confirm_update_consignee, "field 'mUpdateConsigneeBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onUpdateClick();
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_moren, "field 'mCheckBoxDefault'");
    target.mCheckBoxDefault = finder.castView(view, R.id.checkbox_moren, "field 'mCheckBoxDefault'");
  }

  /**
   * Only the fields are cleared here; the click listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.mEditNameView = null;
    target.mEditPhoneView = null;
    target.mAddConsigneeBtn = null;
    target.mEditAreaView = null;
    target.mEditStreetView = null;
    target.mUpdateConsigneeBtn = null;
    target.mCheckBoxDefault = null;
  }
}
