/*
 * Binds the pick-up detail screen's views onto fields of a PickUpDetailActivity and routes taps on
 * the book button to its CheckOutOrder method. The constructor looks up each view by id in the
 * given root view, and unbind later sets every one of those fields back to null. Each lookup is
 * required, so a missing id or a view of another type makes binding fail instead of leaving a null
 * field. An instance may be unbound once only.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

public class PickUpDetailActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks the bindings as already cleared, which is what the
   * guard in unbind checks.
   */
  private PickUpDetailActivity target;

  /**
   * Kept apart from target.btnBookPickup because that field is nulled in unbind, while the
   * listener still has to be removed from this view afterwards.
   */
  private View btnBookPickupView;

  @UiThread
  public PickUpDetailActivity_ViewBinding(final PickUpDetailActivity target, View source) {
    this.target = target;

    View view;
    target.tvPickupName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_name, "field 'tvPickupName'", TextView.class);
    target.ivBusinessPickupPhoto = Utils.findRequiredViewAsType(source, R.id.iv_business_pickup_photo, "field 'ivBusinessPickupPhoto'", SimpleDraweeView.class);
    target.tvPickupCarType = Utils.findRequiredViewAsType(source, R.id.tv_pickup_car_type, "field 'tvPickupCarType'", TextView.class);
    target.tvPickupDuration = Utils.findRequiredViewAsType(source, R.id.tv_pickup_duration, "field 'tvPickupDuration'", TextView.class);
    target.tvPickupPrice = Utils.findRequiredViewAsType(source, R.id.tv_pickup_price, "field 'tvPickupPrice'", TextView.class);
    target.tvLuggageNumber = Utils.findRequiredViewAsType(source, R.id.tv_luggage_number, "field 'tvLuggageNumber'", TextView.class);
    target.tvPassengerNumber = Utils.findRequiredViewAsType(source, R.id.tv_passenger_number, "field 'tvPassengerNumber'", TextView.class);
    target.tvPickupDescription = Utils.findRequiredViewAsType(source, R.id.tv_pickup_description, "field 'tvPickupDescription'", TextView.class);
    // The lookup and the cast are split so the raw view can be stored and given a listener; the
    // description names both the field and the method so a failure message points at either.
    view = Utils.findRequiredView(source, R.id.btn_book_pickup, "field 'btnBookPickup' and method 'CheckOutOrder'");
    target.btnBookPickup = Utils.castView(view, R.id.btn_book_pickup, "field 'btnBookPickup'", GTButton.class);
    btnBookPickupView = view;
    // The debouncing listener collapses rapid repeated taps into one, so CheckOutOrder is not run
    // twice for a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.CheckOutOrder(v);
      }
    });
    target.tvCarNumbers = Utils.findRequiredViewAsType(source, R.id.tv_car_numbers, "field 'tvCarNumbers'", TextView.class);
    target.tvPickupPerPrice = Utils.findRequiredViewAsType(source, R.id.tv_pickup_per_price, "field 'tvPickupPerPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickUpDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second call to unbind hits the exception above rather
    // than running again.
    this.target = null;

    target.tvPickupName = null;
    target.ivBusinessPickupPhoto = null;
    target.tvPickupCarType = null;
    target.tvPickupDuration = null;
    target.tvPickupPrice = null;
    target.tvLuggageNumber = null;
    target.tvPassengerNumber = null;
    target.tvPickupDescription = null;
    target.btnBookPickup = null;
    target.tvCarNumbers = null;
    target.tvPickupPerPrice = null;

    // Removing the listener drops the anonymous class that captures the activity, so the button no
    // longer reaches it.
    btnBookPickupView.setOnClickListener(null);
    btnBookPickupView = null;
  }
}
