/*
 * Connects WalletGTTTradeFragment to its inflated layout. The constructor looks up the two balance
 * labels, the amount field and the trade button by id, assigns them to the fragment's fields, and
 * routes trade button clicks to onButtonClick. unbind reverses all of this, and the fragment calls
 * it from onDestroyView.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class WalletGTTTradeFragment_ViewBinding implements Unbinder {
  private WalletGTTTradeFragment target;

  private View btnTradeView;

  @UiThread
  public WalletGTTTradeFragment_ViewBinding(final WalletGTTTradeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing or the view has the
    // wrong type.
    target.tvCashBalance = Utils.findRequiredViewAsType(source, R.id.tv_cash_balance, "field 'tvCashBalance'", TextView.class);
    target.tvGTTBalance = Utils.findRequiredViewAsType(source, R.id.tv_gtt_balance, "field 'tvGTTBalance'", TextView.class);
    target.etAverageAmount = Utils.findRequiredViewAsType(source, R.id.et_average_amount, "field 'etAverageAmount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_trade, "field 'btnTrade' and method 'onButtonClick'");
    target.btnTrade = Utils.castView(view, R.id.btn_trade, "field 'btnTrade'", GTButton.class);
    btnTradeView = view;
    // The debouncing listener drops repeated clicks that arrive close together, so a quick double
    // tap starts one validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onButtonClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTTTradeFragment target = this.target;
    // A second unbind throws, which is why the fragment nulls its Unbinder after calling it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.tvCashBalance = null;
    target.tvGTTBalance = null;
    target.etAverageAmount = null;
    target.btnTrade = null;

    // Removing the listener stops the button from keeping a reference to the fragment after
    // unbinding.
    btnTradeView.setOnClickListener(null);
    btnTradeView = null;
  }
}
