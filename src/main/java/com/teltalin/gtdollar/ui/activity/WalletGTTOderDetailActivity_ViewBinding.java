/*
 * Wires WalletGTTOderDetailActivity to its layout. Seven order-detail TextViews are filled in. The
 * confirm button is stored in btnConfirm as a GTButton and given a listener that calls
 * onButtonClick. unbind clears those fields and the listener, and throws if it is called a second
 * time.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletGTTOderDetailActivity_ViewBinding implements Unbinder {
  private WalletGTTOderDetailActivity target;

  private View viewConfirm;

  @UiThread
  public WalletGTTOderDetailActivity_ViewBinding(final WalletGTTOderDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvOrderId = Utils.findRequiredViewAsType(source, R.id.tv_order_id, "field 'tvOrderId'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvPricePerToken = Utils.findRequiredViewAsType(source, R.id.tv_price_per_token, "field 'tvPricePerToken'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.tv_total_price, "field 'tvTotalPrice'", TextView.class);
    target.tvProcessingFee = Utils.findRequiredViewAsType(source, R.id.tv_processing_fee, "field 'tvProcessingFee'", TextView.class);
    target.tvPayableType = Utils.findRequiredViewAsType(source, R.id.tv_payable_type, "field 'tvPayableType'", TextView.class);
    target.tvPayable = Utils.findRequiredViewAsType(source, R.id.tv_payable, "field 'tvPayable'", TextView.class);
    // One lookup serves both the field and the click handler; castView fails if the view under
    // btn_confirm is not a GTButton.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onButtonClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", GTButton.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTTOderDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOrderId = null;
    target.tvAmount = null;
    target.tvPricePerToken = null;
    target.tvTotalPrice = null;
    target.tvProcessingFee = null;
    target.tvPayableType = null;
    target.tvPayable = null;
    target.btnConfirm = null;

    // Removing the listener releases the anonymous class that captured the activity.
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
