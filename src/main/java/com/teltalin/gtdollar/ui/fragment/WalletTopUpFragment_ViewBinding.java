/*
 * Wires `WalletTopUpFragment`'s three views and the top-up button to it: the constructor looks
 * each view up by id and fails if any is missing, and the button click calls `onClickTopUp`.
 * `unbind` sets those fields to null and removes the click listener; a second call throws.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.MasterCardView;

public class WalletTopUpFragment_ViewBinding implements Unbinder {
  private WalletTopUpFragment target;

  private View btnTopUpView;

  @UiThread
  public WalletTopUpFragment_ViewBinding(final WalletTopUpFragment target, View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.etFee = Utils.findRequiredViewAsType(source, R.id.et_fee, "field 'etFee'", EditText.class);
    target.rlMasterCard = Utils.findRequiredViewAsType(source, R.id.rl_master_card, "field 'rlMasterCard'", MasterCardView.class);
    view = Utils.findRequiredView(source, R.id.btn_top_up, "method 'onClickTopUp'");
    btnTopUpView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not start validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickTopUp(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTopUpFragment target = this.target;
    // A null target means `unbind` has already run once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.etFee = null;
    target.rlMasterCard = null;

    btnTopUpView.setOnClickListener(null);
    btnTopUpView = null;
  }
}
