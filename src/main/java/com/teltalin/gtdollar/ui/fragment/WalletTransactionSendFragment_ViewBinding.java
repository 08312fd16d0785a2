/*
 * Connects the fragment's bound fields to views in the inflated layout and wires its two click
 * handlers, and unbind undoes both. The constructor looks each view up by id, checks its type and
 * assigns it to the fragment's package-visible field; the contact selector and the send button get
 * click listeners that call openBusinessContactDialog and sendCredit. unbind may run only once,
 * after which every bound view field on the fragment is null.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.ui.widget.ChipsMultiAutoCompleteTextView;

public class WalletTransactionSendFragment_ViewBinding implements Unbinder {
  private WalletTransactionSendFragment target;

  /**
   * Kept so unbind can remove the click listeners these two views hold.
   */
  private View dialogView;
  private View sendCreditView;

  @UiThread
  public WalletTransactionSendFragment_ViewBinding(final WalletTransactionSendFragment target,
          View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with a message naming the field.
    target.tvGtDollar = Utils.findRequiredViewAsType(source, R.id.tv_gt_dollar, "field 'tvGtDollar'", TextView.class);
    target.llGtDollar = Utils.findRequiredViewAsType(source, R.id.ll_gt_dollar, "field 'llGtDollar'", LinearLayout.class);
    target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
    target.llCashBalance = Utils.findRequiredViewAsType(source, R.id.ll_cash_balance, "field 'llCashBalance'", LinearLayout.class);
    target.tvGTCash = Utils.findRequiredViewAsType(source, R.id.tv_gt_cash, "field 'tvGTCash'", TextView.class);
    target.llBonus = Utils.findRequiredViewAsType(source, R.id.ll_bonus, "field 'llBonus'", LinearLayout.class);
    target.etReceiverEmail = Utils.findRequiredViewAsType(source, R.id.et_receiver_email, "field 'etReceiverEmail'", ChipsMultiAutoCompleteTextView.class);

    View view = Utils.findRequiredView(source, R.id.dialogBusinssContactSelector, "field 'dialogBusinssContactSelector' and method 'openBusinessContactDialog'");
    target.dialogBusinssContactSelector = Utils.castView(view, R.id.dialogBusinssContactSelector, "field 'dialogBusinssContactSelector'", ImageView.class);
    dialogView = view;
    // The debouncing listener ignores a click that comes right after another, so a quick double
    // tap does not open the dialog or start validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openBusinessContactDialog();
      }
    });

    target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
    target.etCreditAmount = Utils.findRequiredViewAsType(source, R.id.et_credit_amount, "field 'etCreditAmount'", EditText.class);
    target.etDescription = Utils.findRequiredViewAsType(source, R.id.et_description, "field 'etDescription'", EditText.class);
    
    View view2 = Utils.findRequiredView(source, R.id.btn_send_credit, "field 'btnSendCredit' and method 'sendCredit'");
    target.btnSendCredit = Utils.castView(view2, R.id.btn_send_credit, "field 'btnSendCredit'", GTButton.class);
    sendCreditView = view2;
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendCredit(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTransactionSendFragment target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGtDollar = null;
    target.llGtDollar = null;
    target.tvCashBalance = null;
    target.llCashBalance = null;
    target.tvGTCash = null;
    target.llBonus = null;
    target.etReceiverEmail = null;
    target.dialogBusinssContactSelector = null;
    target.etAverageAmount = null;
    target.etCreditAmount = null;
    target.etDescription = null;
    target.btnSendCredit = null;

    // Clearing the listeners removes the views' last link back to the fragment.
    dialogView.setOnClickListener(null);
    dialogView = null;
    sendCreditView.setOnClickListener(null);
    sendCreditView = null;
  }
}
