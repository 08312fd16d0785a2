/*
 * Connects WalletGTTMainActivity to its inflated layout. The constructor fills the activity's two
 * balance TextViews and attaches a click listener to each of six menu rows. Every listener
 * forwards to onMenuClick with the clicked view, so that method can switch on the view's id. The
 * row views are kept in fields only so that unbind can detach those listeners later; unbind also
 * nulls the activity's fields and may run only once per binding.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletGTTMainActivity_ViewBinding implements Unbinder {
  private WalletGTTMainActivity target;

  private View viewTrading;
  private View viewTransfer;
  private View viewQrReceipt;
  private View viewTradeHistory;
  private View viewTransferHistory;
  private View viewExchangeRate;

  /**
   * Every lookup is a required one, so a layout that lacks any of these ids fails here instead of
   * leaving a field null.
   */
  @UiThread
  public WalletGTTMainActivity_ViewBinding(final WalletGTTMainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTotalBalance = Utils.findRequiredViewAsType(source, R.id.tv_total_balance, "field 'tvTotalBalance'", TextView.class);
    target.tvGttBalance = Utils.findRequiredViewAsType(source, R.id.tv_gtt_balance, "field 'tvGttBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_trading, "method 'onMenuClick'");
    viewTrading = view;
    // A debouncing listener drops a click that arrives before the previous one has been handled,
    // so a quick double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer, "method 'onMenuClick'");
    viewTransfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_qr_receipt, "method 'onMenuClick'");
    viewQrReceipt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_trade_history, "method 'onMenuClick'");
    viewTradeHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer_history, "method 'onMenuClick'");
    viewTransferHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_exchange_rate, "method 'onMenuClick'");
    viewExchangeRate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onMenuClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws, so each binding is torn down exactly once.
    WalletGTTMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTotalBalance = null;
    target.tvGttBalance = null;

    // Clearing the listeners releases the anonymous classes that captured the activity, so these
    // views no longer keep it reachable.
    viewTrading.setOnClickListener(null);
    viewTrading = null;
    viewTransfer.setOnClickListener(null);
    viewTransfer = null;
    viewQrReceipt.setOnClickListener(null);
    viewQrReceipt = null;
    viewTradeHistory.setOnClickListener(null);
    viewTradeHistory = null;
    viewTransferHistory.setOnClickListener(null);
    viewTransferHistory = null;
    viewExchangeRate.setOnClickListener(null);
    viewExchangeRate = null;
  }
}
