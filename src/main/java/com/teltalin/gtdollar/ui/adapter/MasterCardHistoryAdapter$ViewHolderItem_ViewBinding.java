/*
 * Wires a MasterCardHistoryAdapter.ViewHolderItem to its row views through ButterKnife. The
 * constructor looks up the amount, transaction type and date text views and the root layout in the
 * source view, and stores them in the holder. unbind clears those fields again and may run only
 * once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class MasterCardHistoryAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private MasterCardHistoryAdapter.ViewHolderItem target;

  @UiThread
  public MasterCardHistoryAdapter$ViewHolderItem_ViewBinding(MasterCardHistoryAdapter.ViewHolderItem target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the source view
    // or the view found has a different type.
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvTransactionType = Utils.findRequiredViewAsType(source, R.id.tv_transaction_type, "field 'tvTransactionType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterCardHistoryAdapter.ViewHolderItem target = this.target;
    // A second unbind call fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAmount = null;
    target.tvTransactionType = null;
    target.tvDate = null;
    target.rootLayout = null;
  }
}
