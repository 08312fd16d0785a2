/*
 * Wires the address entry screen's views to its activity. The constructor finds the two text
 * fields and the add button in the given view tree and stores them in the activity's fields. It
 * routes taps on the add button to addAddress and taps on the location button to getAddress.
 * unbind reverses this once, nulling those fields and detaching both listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class BusinessAddressActivity_ViewBinding implements Unbinder {
  private BusinessAddressActivity target;

  private View viewAddAddress;

  private View viewLocation;

  @UiThread
  public BusinessAddressActivity_ViewBinding(final BusinessAddressActivity target, View source) {
    this.target = target;

    View view;
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    target.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_PostalCode, "field 'etPostalCode'", EditText.class);
    // One lookup serves both the field and the click handler; the quoted description appears in
    // the exception if the id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.btn_add_address, "field 'btnAddAddress' and method 'addAddress'");
    target.btnAddAddress = Utils.castView(view, R.id.btn_add_address, "field 'btnAddAddress'", GTButton.class);
    viewAddAddress = view;
    // The debouncing listener drops a second tap that arrives before the first has been
    // dispatched, so a quick double tap does not run addAddress twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAddress();
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_location, "method 'getAddress'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAddress = null;
    target.etPostalCode = null;
    target.btnAddAddress = null;

    viewAddAddress.setOnClickListener(null);
    viewAddAddress = null;
    viewLocation.setOnClickListener(null);
    viewLocation = null;
  }
}
