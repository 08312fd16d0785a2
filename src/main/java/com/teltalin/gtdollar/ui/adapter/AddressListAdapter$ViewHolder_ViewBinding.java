/*
 * Wires the address row's views to an AddressListAdapter.ViewHolder. The constructor looks up the
 * text view and the row root, and keeps the root so its click listener can be removed later.
 * unbind reverses each step, and a second call throws because the holder reference is already
 * null.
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

public class AddressListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AddressListAdapter.ViewHolder holder;

  private View rootView;

  @UiThread
  public AddressListAdapter$ViewHolder_ViewBinding(final AddressListAdapter.ViewHolder holder, View source) {
    this.holder = holder;

    // The lookup throws, naming the field, if the layout lacks this id or the view is not a
    // TextView.
    holder.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    rootView = view;
    // Clicks go through ButterKnife's debouncing listener, which drops rapid repeat clicks, before
    // reaching the holder's onClickItem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddressListAdapter.ViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.tvAddress = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
