/*
 * Connects WalletPaymentNormalFragment's btnPayment field to the inflated view and sends its
 * clicks to onPayment through a debouncing listener. The constructor does the lookup and cast, and
 * fails if the view is missing or has the wrong type. unbind clears the field and the listener and
 * may run only once.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletPaymentNormalFragment_ViewBinding implements Unbinder {
  private WalletPaymentNormalFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment field has been cleared.
   */
  private View viewBtnPayment;

  @UiThread
  public WalletPaymentNormalFragment_ViewBinding(final WalletPaymentNormalFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnPayment, "field 'btnPayment' and method 'onPayment'");
    target.btnPayment = Utils.castView(view, R.id.btnPayment, "field 'btnPayment'", GTButton.class);
    viewBtnPayment = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPayment();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPaymentNormalFragment target = this.target;
    // A second unbind throws; the fragment avoids this by nulling its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPayment = null;

    viewBtnPayment.setOnClickListener(null);
    viewBtnPayment = null;
  }
}
