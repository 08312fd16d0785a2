/*
 * Connects the checkout footer's views to an OrderCheckOutActivity.FooterView and releases them
 * again. The constructor looks up each required view in the inflated source, stores it in the
 * matching target field, and routes checkout-button clicks to doCheckOut. unbind clears those
 * fields and detaches the click listener. ButterKnife.bind on a FooterView finds this class by
 * name and returns it as the Unbinder that FooterView.unbind calls.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class OrderCheckOutActivity$FooterView_ViewBinding implements Unbinder {
  private OrderCheckOutActivity.FooterView target;

  /**
   * Kept only so that unbind can remove the click listener from the same button view it was set
   * on.
   */
  private View viewCheckout;

  @UiThread
  public OrderCheckOutActivity$FooterView_ViewBinding(final OrderCheckOutActivity.FooterView target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException, naming the quoted field, if the id is missing or
    // the view has another type, so the footer layout must contain every one of these nine ids.
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.layoutOrderDiscount = Utils.findRequiredViewAsType(source, R.id.layout_order_discount, "field 'layoutOrderDiscount'", LinearLayout.class);
    target.tvPayableAmount = Utils.findRequiredViewAsType(source, R.id.tv_payable_amount, "field 'tvPayableAmount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'btnCheckout' and method 'doCheckOut'");
    target.btnCheckout = Utils.castView(view, R.id.btn_checkout, "field 'btnCheckout'", GTButton.class);
    viewCheckout = view;
    // The debouncing listener ignores taps that arrive before its re-enable step, posted to the
    // main thread, has run, so a quick burst of taps starts only one validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCheckOut();
      }
    });
    target.tvPayAtStore = Utils.findRequiredViewAsType(source, R.id.tv_pay_at_store, "field 'tvPayAtStore'", TextView.class);
    target.llPayAtStore = Utils.findRequiredViewAsType(source, R.id.ll_pay_at_store, "field 'llPayAtStore'", LinearLayout.class);
    target.tvShippingFee = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tvShippingFee'", TextView.class);
    target.llShippingFee = Utils.findRequiredViewAsType(source, R.id.ll_shipping_fee, "field 'llShippingFee'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCheckOutActivity.FooterView target = this.target;
    // A second unbind on the same binding fails here; FooterView.unbind nulls its unbinder so it
    // never reaches this twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotal = null;
    target.tvDiscount = null;
    target.layoutOrderDiscount = null;
    target.tvPayableAmount = null;
    target.btnCheckout = null;
    target.tvPayAtStore = null;
    target.llPayAtStore = null;
    target.tvShippingFee = null;
    target.llShippingFee = null;

    viewCheckout.setOnClickListener(null);
    viewCheckout = null;
  }
}
