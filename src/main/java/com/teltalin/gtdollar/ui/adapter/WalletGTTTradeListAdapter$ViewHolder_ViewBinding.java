/*
 * Wires the trade row holder's text fields and root layout to views found by id in the row layout,
 * and sends taps on the root layout to the holder's onClickItem. The constructor fills every field
 * and throws if a required id is missing or the view has another type. unbind clears the fields
 * and detaches the click listener, and it may run only once.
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

public class WalletGTTTradeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletGTTTradeListAdapter.ViewHolder target;

  private View rootLayoutView;

  @UiThread
  public WalletGTTTradeListAdapter$ViewHolder_ViewBinding(final WalletGTTTradeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", TextView.class);
    target.tvGTTAmount = Utils.findRequiredViewAsType(source, R.id.tv_gtt_amount, "field 'tvGTTAmount'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // The root view is fetched as a plain View and kept in rootLayoutView, so unbind can still
    // reach it and remove the listener after the typed field is nulled.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before forwarding the clicked
    // view to onClickItem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTTTradeListAdapter.ViewHolder target = this.target;
    // Nulling target before clearing anything makes this the double-unbind guard: a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.tvAmount = null;
    target.tvGTTAmount = null;
    target.tvDate = null;
    target.rootLayout = null;

    // Removing the listener drops the anonymous class's reference to the holder, which it captured
    // through the final target parameter.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
