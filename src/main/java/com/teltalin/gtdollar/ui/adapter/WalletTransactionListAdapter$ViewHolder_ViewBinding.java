/*
 * Connects a WalletTransactionListAdapter.ViewHolder to its row view with ButterKnife. The
 * constructor looks up five text views and the root layout, then attaches a click listener to the
 * root that forwards to onClickItem. unbind clears all six fields and detaches that listener, and
 * it may run only once per binding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletTransactionListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletTransactionListAdapter.ViewHolder target;

  /**
   * Kept so unbind can still remove the listener after the target's rootLayout field is nulled.
   */
  private View rootLayoutView;

  @UiThread
  public WalletTransactionListAdapter$ViewHolder_ViewBinding(final WalletTransactionListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // A single lookup provides both the rootLayout field and the click target, and it throws if
    // the row layout lacks root_layout.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap reports the transaction
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Passes on the view that was actually clicked, which onClickItem receives but does not
        // use.
        target.onClickItem(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTransactionListAdapter.ViewHolder target = this.target;
    // Fails on a second unbind because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvType = null;
    target.tvAmount = null;
    target.tvStatus = null;
    target.tvDate = null;
    target.rootLayout = null;

    // Removing the listener releases its captured reference to the holder.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
