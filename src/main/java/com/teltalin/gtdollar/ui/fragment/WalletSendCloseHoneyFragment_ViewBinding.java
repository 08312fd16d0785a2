/*
 * Connects the twelve view fields of WalletSendCloseHoneyFragment to the inflated layout and
 * attaches debouncing click listeners to the photo and send views. The constructor looks up each
 * required view and casts it, failing with a message that names the field when a view is missing
 * or has the wrong type. unbind reverses this by clearing every field and both listeners, and it
 * may run only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletSendCloseHoneyFragment_ViewBinding implements Unbinder {
  private WalletSendCloseHoneyFragment target;

  /**
   * Kept so that unbind can still detach this listener after the target's fields are cleared.
   */
  private View viewIvHoneyPhoto;

  /**
   * Kept for the same reason as the photo view, for the send button.
   */
  private View viewBtnSendRedPacket;

  @UiThread
  public WalletSendCloseHoneyFragment_ViewBinding(final WalletSendCloseHoneyFragment target,
      View source) {
    this.target = target;

    View view;
    // The description string is used in the error raised when the view is missing from the layout.
    view = Utils.findRequiredView(source, R.id.iv_honey_photo, "field 'ivHoneyPhoto' and method 'onClickHoneyImage'");
    target.ivHoneyPhoto = Utils.castView(view, R.id.iv_honey_photo, "field 'ivHoneyPhoto'", SimpleDraweeView.class);
    viewIvHoneyPhoto = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a single burst of
    // taps does not start several photo tasks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickHoneyImage(v);
      }
    });
    // Each plain field is looked up and cast in one call, with no click handling.
    target.tvHoney = Utils.findRequiredViewAsType(source, R.id.tv_honey, "field 'tvHoney'", TextView.class);
    target.tvGtDollar = Utils.findRequiredViewAsType(source, R.id.tv_gt_dollar, "field 'tvGtDollar'", TextView.class);
    target.llGtDollar = Utils.findRequiredViewAsType(source, R.id.ll_gt_dollar, "field 'llGtDollar'", LinearLayout.class);
    target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
    target.llCashBalance = Utils.findRequiredViewAsType(source, R.id.ll_cash_balance, "field 'llCashBalance'", LinearLayout.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    target.llBonus = Utils.findRequiredViewAsType(source, R.id.ll_bonus, "field 'llBonus'", LinearLayout.class);
    target.etRedpacketAmount = Utils.findRequiredViewAsType(source, R.id.et_redpacket_amount, "field 'etRedpacketAmount'", EditText.class);
    target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
    target.etCreditAmount = Utils.findRequiredViewAsType(source, R.id.et_credit_amount, "field 'etCreditAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_send_red_packet, "field 'btnSendRedPacket' and method 'sendRedPacket'");
    target.btnSendRedPacket = Utils.castView(view, R.id.btn_send_red_packet, "field 'btnSendRedPacket'", GTButton.class);
    viewBtnSendRedPacket = view;
    // Routes the send button through the same debouncing, so validation and the password dialog
    // are not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendRedPacket(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletSendCloseHoneyFragment target = this.target;
    // target is nulled before the fields are cleared, so any later call fails fast here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to views that belong to the destroyed
    // view.
    target.ivHoneyPhoto = null;
    target.tvHoney = null;
    target.tvGtDollar = null;
    target.llGtDollar = null;
    target.tvCashBalance = null;
    target.llCashBalance = null;
    target.tvBonus = null;
    target.llBonus = null;
    target.etRedpacketAmount = null;
    target.etAverageAmount = null;
    target.etCreditAmount = null;
    target.btnSendRedPacket = null;

    // Detaching the listeners lets the views stop referring back to the fragment through their
    // click handlers.
    viewIvHoneyPhoto.setOnClickListener(null);
    viewIvHoneyPhoto = null;
    viewBtnSendRedPacket.setOnClickListener(null);
    viewBtnSendRedPacket = null;
  }
}
