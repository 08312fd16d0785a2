/*
 * Connects an order row holder to its view. The constructor finds the status and created-at text
 * views, failing if either is missing, and puts a debounced click listener on the root layout that
 * calls onClickItem. unbind undoes this once by clearing the holder's fields and the listener; a
 * second call throws because target is already null.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class OrderListAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  /**
   * Kept only until unbind, which sets it to null to mark the bindings as cleared.
   */
  private OrderListAdapter.ViewHolderItem target;

  private View rootView;

  @UiThread
  public OrderListAdapter$ViewHolderItem_ViewBinding(final OrderListAdapter.ViewHolderItem target,
      View source) {
    this.target = target;

    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvCreatedAt = Utils.findRequiredViewAsType(source, R.id.tv_created_at, "field 'tvCreatedAt'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvStatus = null;
    target.tvCreatedAt = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
