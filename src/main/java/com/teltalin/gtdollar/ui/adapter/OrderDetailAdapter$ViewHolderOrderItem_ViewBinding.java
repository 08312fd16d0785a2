/*
 * Fills the four text views of an order-item row holder (name, quantity, unit price, line total)
 * from its row view, and nulls each one on unbind. Unbind drops its own reference to the holder
 * before clearing the views, so a second call throws instead of touching the holder again.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class OrderDetailAdapter$ViewHolderOrderItem_ViewBinding implements Unbinder {
  private OrderDetailAdapter.ViewHolderOrderItem target;

  @UiThread
  public OrderDetailAdapter$ViewHolderOrderItem_ViewBinding(OrderDetailAdapter.ViewHolderOrderItem target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tvQuantity, "field 'tvQuantity'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvItemTotalPrice = Utils.findRequiredViewAsType(source, R.id.tvItemTotalPrice, "field 'tvItemTotalPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying to a local lets the field be nulled first, which is what makes a repeated call
    // detectable.
    OrderDetailAdapter.ViewHolderOrderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvQuantity = null;
    target.tvPrice = null;
    target.tvItemTotalPrice = null;
  }
}
