/*
 * Wires each bound field of the fragment to its view in the inflated layout and routes the send
 * button's clicks to sendRedPacket. unbind reverses the wiring by nulling every field and
 * detaching the click listener, and it may run only once.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletSendSurroundHoneyFragment_ViewBinding implements Unbinder {
  private WalletSendSurroundHoneyFragment target;

  /**
   * Kept so unbind can detach the click listener from the button.
   */
  private View sendRedPacketView;

  @UiThread
  public WalletSendSurroundHoneyFragment_ViewBinding(final WalletSendSurroundHoneyFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or wrong view type fails at once with an exception naming the field.
    target.tvGtDollar = Utils.findRequiredViewAsType(source, R.id.tv_gt_dollar, "field 'tvGtDollar'", TextView.class);
    target.llGtDollar = Utils.findRequiredViewAsType(source, R.id.ll_gt_dollar, "field 'llGtDollar'", LinearLayout.class);
    target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
    target.llCashBalance = Utils.findRequiredViewAsType(source, R.id.ll_cash_balance, "field 'llCashBalance'", LinearLayout.class);
    target.tvGTCash = Utils.findRequiredViewAsType(source, R.id.tv_gt_cash, "field 'tvGTCash'", TextView.class);
    target.llBonus = Utils.findRequiredViewAsType(source, R.id.ll_bonus, "field 'llBonus'", LinearLayout.class);
    target.etRedpacketAmount = Utils.findRequiredViewAsType(source, R.id.et_redpacket_amount, "field 'etRedpacketAmount'", EditText.class);
    target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
    target.etCreditAmount = Utils.findRequiredViewAsType(source, R.id.et_credit_amount, "field 'etCreditAmount'", EditText.class);
    // One lookup serves both the button field and the click method, hence the combined
    // description.
    view = Utils.findRequiredView(source, R.id.btn_send_red_packet, "field 'btnSendRedPacket' and method 'sendRedPacket'");
    target.btnSendRedPacket = Utils.castView(view, R.id.btn_send_red_packet, "field 'btnSendRedPacket'", GTButton.class);
    sendRedPacketView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap does not start two
    // validations.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.sendRedPacket();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletSendSurroundHoneyFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGtDollar = null;
    target.llGtDollar = null;
    target.tvCashBalance = null;
    target.llCashBalance = null;
    target.tvGTCash = null;
    target.llBonus = null;
    target.etRedpacketAmount = null;
    target.etAverageAmount = null;
    target.etCreditAmount = null;
    target.btnSendRedPacket = null;

    // Detaching the listener stops the button from keeping a reference back to the fragment
    // through this binding.
    sendRedPacketView.setOnClickListener(null);
    sendRedPacketView = null;
  }
}
