/*
 * Fills the transfer row holder's name, quantity, date and root layout fields from the row layout
 * by id, and nulls them again on unbind. No click listener is attached, so rootLayout is only
 * held, and unbind has nothing to detach; a second unbind throws.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class WalletGTTTransferListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletGTTTransferListAdapter.ViewHolder target;

  @UiThread
  public WalletGTTTransferListAdapter$ViewHolder_ViewBinding(WalletGTTTransferListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the expected type, so the row
    // layout must define all four ids.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvGTTAmount = Utils.findRequiredViewAsType(source, R.id.tv_gtt_amount, "field 'tvGTTAmount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The typed helper is enough here because the raw view is not needed for any listener.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTTTransferListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvGTTAmount = null;
    target.tvDate = null;
    target.rootLayout = null;
  }
}
