/*
 * Wires WalletGTBMainActivity's layout to it. The balance TextView goes into its field, and each
 * of the three menu rows gets a debounced click listener that calls onMenuClick with the row,
 * whose id then picks the screen to open. unbind reverses this, clearing the field and removing
 * each listener.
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

/**
 * Binds the pGTB balance and sends the three menu rows to onMenuClick.
 */
public class WalletGTBMainActivity_ViewBinding implements Unbinder {
  private WalletGTBMainActivity target;

  /**
   * Each row is kept here so that unbind can remove its listener after target has been cleared.
   */
  private View view_ll_qr_receipt;
  private View view_ll_transfer;
  private View view_ll_transfer_history;

  @UiThread
  public WalletGTBMainActivity_ViewBinding(final WalletGTBMainActivity target, View source) {
    this.target = target;

    View view;
    // Throws if tv_gtb_balance is missing or is not a TextView; the row lookups below throw only
    // when the id is missing.
    target.tvGtbBalance = Utils.findRequiredViewAsType(source, R.id.tv_gtb_balance, "field 'tvGtbBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_qr_receipt, "method 'onMenuClick'");
    view_ll_qr_receipt = view;
    // The debouncing listener drops a tap that follows another too soon, so a quick double tap
    // does not call onMenuClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer, "method 'onMenuClick'");
    view_ll_transfer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_transfer_history, "method 'onMenuClick'");
    view_ll_transfer_history = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTBMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvGtbBalance = null;

    view_ll_qr_receipt.setOnClickListener(null);
    view_ll_qr_receipt = null;

    view_ll_transfer.setOnClickListener(null);
    view_ll_transfer = null;

    view_ll_transfer_history.setOnClickListener(null);
    view_ll_transfer_history = null;
  }
}
