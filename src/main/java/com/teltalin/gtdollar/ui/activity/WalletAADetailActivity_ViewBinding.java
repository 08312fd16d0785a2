/*
 * Connects a WalletAADetailActivity to the views of its layout and sends taps on the pay button to
 * its submitOrder method. The constructor finds each required view by id, casts it to the field's
 * type and keeps the pay button view, so that unbind can later clear the fields and detach the
 * listener.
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
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletAADetailActivity_ViewBinding implements Unbinder {
  private WalletAADetailActivity target;

  /**
   * Kept apart from target.btnPay because unbind nulls the activity's fields first and still needs
   * this view to remove its listener.
   */
  private View viewBtnPay;

  @UiThread
  public WalletAADetailActivity_ViewBinding(final WalletAADetailActivity target, View source) {
    this.target = target;

    View view;
    target.etType = Utils.findRequiredViewAsType(source, R.id.et_type, "field 'etType'", EditText.class);
    target.etAmountToPay = Utils.findRequiredViewAsType(source, R.id.et_amount_to_pay, "field 'etAmountToPay'", EditText.class);
    target.etPeopleNumber = Utils.findRequiredViewAsType(source, R.id.et_people_number, "field 'etPeopleNumber'", EditText.class);
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.etSender = Utils.findRequiredViewAsType(source, R.id.et_sender, "field 'etSender'", EditText.class);
    target.etCreateAt = Utils.findRequiredViewAsType(source, R.id.et_create_at, "field 'etCreateAt'", EditText.class);
    // The description names both the field and the method, so the error raised for a missing id
    // shows what needed it.
    view = Utils.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'submitOrder'");
    target.btnPay = Utils.castView(view, R.id.btn_pay, "field 'btnPay'", GTButton.class);
    viewBtnPay = view;
    // The debouncing listener drops a second tap that arrives before it re-enables, so one quick
    // double tap calls submitOrder only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitOrder(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAADetailActivity target = this.target;
    // The first unbind clears target, so any second call fails here instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etType = null;
    target.etAmountToPay = null;
    target.etPeopleNumber = null;
    target.etAmount = null;
    target.etSender = null;
    target.etCreateAt = null;
    target.btnPay = null;

    // Removing the listener drops the anonymous listener's hold on the activity through its
    // captured target.
    viewBtnPay.setOnClickListener(null);
    viewBtnPay = null;
  }
}
