package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

/**
 * Binds the amount field and sends the pay button to onButtonClick, which starts validation.
 */
public class WalletGTBQRPayActivity_ViewBinding implements Unbinder {
  private WalletGTBQRPayActivity target;

  private View view_btn_pay;

  @UiThread
  public WalletGTBQRPayActivity_ViewBinding(final WalletGTBQRPayActivity target, View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_pay, "method 'onButtonClick'");
    view_btn_pay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTBQRPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;

    view_btn_pay.setOnClickListener(null);
    view_btn_pay = null;
  }
}
