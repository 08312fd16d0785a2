/*
 * Wires the transfer screen's three views into the activity and forwards taps on the contact
 * selector and the transfer button to the activity's handlers. Debouncing listeners ignore a
 * repeated click that arrives before the first is processed. unbind nulls the fields, detaches
 * both listeners, and throws if called twice.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.widget.ChipsMultiAutoCompleteTextView;

public class WalletGTBTransferActivity_ViewBinding implements Unbinder {
  private WalletGTBTransferActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity has no field for this view.
   */
  private View viewSelectContact;

  private View viewTransfer;

  @UiThread
  public WalletGTBTransferActivity_ViewBinding(final WalletGTBTransferActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvGtbBalance = Utils.findRequiredViewAsType(source, R.id.tv_gtb_balance, "field 'tvGtbBalance'", TextView.class);
    target.etReceiverEmail = Utils.findRequiredViewAsType(source, R.id.et_receiver_email, "field 'etReceiverEmail'", ChipsMultiAutoCompleteTextView.class);
    target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.dialogBusinssContactSelector, "method 'onClickSelectContact'");
    viewSelectContact = view;
    // Debouncing means a quick double tap on the selector launches the contact picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSelectContact();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_transfer, "method 'onButtonClick'");
    viewTransfer = view;
    // Likewise, a double tap on the transfer button runs validation once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTBTransferActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGtbBalance = null;
    target.etReceiverEmail = null;
    target.etAverageAmount = null;

    // Removing the listeners drops their reference to the activity.
    viewSelectContact.setOnClickListener(null);
    viewSelectContact = null;
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
  }
}
