/*
 * Connects a WalletAASendBillActivity to its layout: three text fields and the send button are
 * assigned, the send button calls sendToFriend, and the QR button calls createQRCode. Both button
 * views are kept so that unbind can remove their listeners.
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

public class WalletAASendBillActivity_ViewBinding implements Unbinder {
  private WalletAASendBillActivity target;

  /**
   * Kept so the send button's listener can be removed after target.btnSend has been nulled.
   */
  private View viewBtnSend;

  private View viewBtnCreateQrCode;

  @UiThread
  public WalletAASendBillActivity_ViewBinding(final WalletAASendBillActivity target, View source) {
    this.target = target;

    View view;
    target.etAmountToPay = Utils.findRequiredViewAsType(source, R.id.et_amount_to_pay, "field 'etAmountToPay'", EditText.class);
    target.etPeopleNumber = Utils.findRequiredViewAsType(source, R.id.et_people_number, "field 'etPeopleNumber'", EditText.class);
    target.etTotalAmount = Utils.findRequiredViewAsType(source, R.id.et_total_amount, "field 'etTotalAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendToFriend'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", GTButton.class);
    viewBtnSend = view;
    // The debouncing listener drops a quick repeat tap, so one double tap starts only one contact
    // selection.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendToFriend();
      }
    });
    // The QR button has no field on the activity, so it is only looked up and given a listener,
    // and the description names just the method.
    view = Utils.findRequiredView(source, R.id.btn_create_qr_code, "method 'createQRCode'");
    viewBtnCreateQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createQRCode();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAASendBillActivity target = this.target;
    // The first unbind clears target, so calling it again throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmountToPay = null;
    target.etPeopleNumber = null;
    target.etTotalAmount = null;
    target.btnSend = null;

    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    // The QR button is reached only through this reference, so this is the only place its listener
    // is removed.
    viewBtnCreateQrCode.setOnClickListener(null);
    viewBtnCreateQrCode = null;
  }
}
