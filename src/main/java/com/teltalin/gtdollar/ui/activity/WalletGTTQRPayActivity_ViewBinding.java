/*
 * Binds the amount field of WalletGTTQRPayActivity and sends pay-button clicks, through a
 * debouncing listener, to onButtonClick. unbind clears the field and detaches the listener, and
 * throws on a second call.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletGTTQRPayActivity_ViewBinding implements Unbinder {
  private WalletGTTQRPayActivity target;

  private View viewPay;

  @UiThread
  public WalletGTTQRPayActivity_ViewBinding(final WalletGTTQRPayActivity target, View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onButtonClick'");
    viewPay = view;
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
    WalletGTTQRPayActivity target = this.target;
    // The target is nulled first, so any later call fails here rather than touching views that
    // were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;

    viewPay.setOnClickListener(null);
    viewPay = null;
  }
}
