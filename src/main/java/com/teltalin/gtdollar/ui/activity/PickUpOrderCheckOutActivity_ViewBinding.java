/*
 * Binds the checkout screen's three input fields, its order-detail text views and its checkout
 * button onto fields of a PickUpOrderCheckOutActivity, and routes button taps to doCheckOut.
 * ButterKnife.bind in the activity finds this class by its name and calls the constructor with the
 * activity's root view. The EditText fields set here are the ones the activity's validator checks,
 * so binding must happen before any validation. unbind nulls every bound field and may be called
 * only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class PickUpOrderCheckOutActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the guard in unbind relies on this to reject a second call.
   */
  private PickUpOrderCheckOutActivity target;

  /**
   * Keeps the raw button view so its listener can still be removed after btnCheckout has been
   * nulled.
   */
  private View btnCheckoutView;

  @UiThread
  public PickUpOrderCheckOutActivity_ViewBinding(final PickUpOrderCheckOutActivity target,
      View source) {
    this.target = target;

    View view;
    target.etCustomerFirstName = Utils.findRequiredViewAsType(source, R.id.et_customer_first_name, "field 'etCustomerFirstName'", EditText.class);
    target.etCustomerLastName = Utils.findRequiredViewAsType(source, R.id.et_customer_last_name, "field 'etCustomerLastName'", EditText.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.tvPickupTime = Utils.findRequiredViewAsType(source, R.id.tv_pickup_time, "field 'tvPickupTime'", TextView.class);
    target.tvPickup = Utils.findRequiredViewAsType(source, R.id.tv_pickup, "field 'tvPickup'", TextView.class);
    target.tvDropoff = Utils.findRequiredViewAsType(source, R.id.tv_dropoff, "field 'tvDropoff'", TextView.class);
    target.tvNumberOfPassengers = Utils.findRequiredViewAsType(source, R.id.tv_number_of_passengers, "field 'tvNumberOfPassengers'", TextView.class);
    target.tvVehicleType = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_type, "field 'tvVehicleType'", TextView.class);
    target.tvServiceDuration = Utils.findRequiredViewAsType(source, R.id.tv_service_duration, "field 'tvServiceDuration'", TextView.class);
    target.tvTotal = Utils.findRequiredViewAsType(source, R.id.tv_total, "field 'tvTotal'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvPayableAmount = Utils.findRequiredViewAsType(source, R.id.tv_payable_amount, "field 'tvPayableAmount'", TextView.class);
    // Looked up and cast in two steps so the view can also be stored and wired to doCheckOut; a
    // missing or wrong-typed view makes binding fail.
    view = Utils.findRequiredView(source, R.id.btn_checkout, "field 'btnCheckout' and method 'doCheckOut'");
    target.btnCheckout = Utils.castView(view, R.id.btn_checkout, "field 'btnCheckout'", GTButton.class);
    btnCheckoutView = view;
    // Quick repeated taps are collapsed into one call, which keeps a double tap from validating
    // and creating an order twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doCheckOut(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpOrderCheckOutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that calling unbind again throws instead of repeating the work.
    this.target = null;

    target.etCustomerFirstName = null;
    target.etCustomerLastName = null;
    target.etPhone = null;
    target.tvPickupTime = null;
    target.tvPickup = null;
    target.tvDropoff = null;
    target.tvNumberOfPassengers = null;
    target.tvVehicleType = null;
    target.tvServiceDuration = null;
    target.tvTotal = null;
    target.tvDiscount = null;
    target.tvPayableAmount = null;
    target.btnCheckout = null;

    // Detaching the listener drops the anonymous class holding the activity, so a tap can no
    // longer call into a finished screen.
    btnCheckoutView.setOnClickListener(null);
    btnCheckoutView = null;
  }
}
