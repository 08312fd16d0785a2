/*
 * Connects a WalletAAOwnerDetailActivity to its layout: five display views are assigned to fields,
 * and three buttons are both assigned and sent on to sendToFriend, createQRCode and closeBill.
 * Each button view is kept so that unbind can detach its listener after clearing the activity's
 * fields.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletAAOwnerDetailActivity_ViewBinding implements Unbinder {
  private WalletAAOwnerDetailActivity target;

  /**
   * The three button views are held here so their listeners can still be removed after unbind has
   * nulled the matching activity fields.
   */
  private View viewBtnSend;

  private View viewBtnCreateQrCode;

  private View viewBtnCloseBill;

  @UiThread
  public WalletAAOwnerDetailActivity_ViewBinding(final WalletAAOwnerDetailActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPaidName = Utils.findRequiredViewAsType(source, R.id.et_paid_name, "field 'etPaidName'", EditText.class);
    target.etPaidAmount = Utils.findRequiredViewAsType(source, R.id.et_paid_amount, "field 'etPaidAmount'", EditText.class);
    target.etCreateAt = Utils.findRequiredViewAsType(source, R.id.et_create_at, "field 'etCreateAt'", EditText.class);
    // The description names the field and the method, so a missing id reports what needed it.
    view = Utils.findRequiredView(source, R.id.btn_send, "field 'btnSend' and method 'sendToFriend'");
    target.btnSend = Utils.castView(view, R.id.btn_send, "field 'btnSend'", GTButton.class);
    viewBtnSend = view;
    // Each button gets its own debouncing listener, so a quick repeat tap on one button is dropped
    // and the request it starts is not sent twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendToFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_create_qr_code, "field 'btnCreateQrCode' and method 'createQRCode'");
    target.btnCreateQrCode = Utils.castView(view, R.id.btn_create_qr_code, "field 'btnCreateQrCode'", GTButton.class);
    viewBtnCreateQrCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.createQRCode();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_bill, "field 'btnCloseBill' and method 'closeBill'");
    target.btnCloseBill = Utils.castView(view, R.id.btn_close_bill, "field 'btnCloseBill'", GTButton.class);
    viewBtnCloseBill = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeBill();
      }
    });
    // These two lookups come after the buttons, but order does not matter, since each id is looked
    // up on its own in source.
    target.etStatus = Utils.findRequiredViewAsType(source, R.id.et_status, "field 'etStatus'", EditText.class);
    target.textInputLayoutPaidName = Utils.findRequiredViewAsType(source, R.id.text_input_layout_paid_name, "field 'textInputLayoutPaidName'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletAAOwnerDetailActivity target = this.target;
    // The first call clears target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPaidName = null;
    target.etPaidAmount = null;
    target.etCreateAt = null;
    target.btnSend = null;
    target.btnCreateQrCode = null;
    target.btnCloseBill = null;
    target.etStatus = null;
    target.textInputLayoutPaidName = null;

    // Clearing the listeners releases the captured activity from each anonymous listener.
    viewBtnSend.setOnClickListener(null);
    viewBtnSend = null;
    viewBtnCreateQrCode.setOnClickListener(null);
    viewBtnCreateQrCode = null;
    viewBtnCloseBill.setOnClickListener(null);
    viewBtnCloseBill = null;
  }
}
