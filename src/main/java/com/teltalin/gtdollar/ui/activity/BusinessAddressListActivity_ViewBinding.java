/*
 * Connects the address list screen's recycler view, empty view and toolbar to the activity's
 * fields. Taps on the add button go to addAddress; that button is bound to a method only, with no
 * field. unbind undoes this once, clearing the fields and the button's listener.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class BusinessAddressListActivity_ViewBinding implements Unbinder {
  private BusinessAddressListActivity target;

  /**
   * Held only so unbind can detach the add button's listener, since the activity keeps no field
   * for that button.
   */
  private View viewAddAddress;

  @UiThread
  public BusinessAddressListActivity_ViewBinding(final BusinessAddressListActivity target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.btn_add_address, "method 'addAddress'");
    viewAddAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessAddressListActivity target = this.target;
    // A second unbind fails fast, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
    target.toolbar = null;

    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
  }
}
