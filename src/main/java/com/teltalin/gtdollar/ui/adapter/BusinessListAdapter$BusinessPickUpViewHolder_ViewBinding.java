/*
 * Connects a pick-up row holder to the views of its item layout and routes taps on the row root to
 * the holder's onClickItem. The constructor looks up each view by id, casts it to the holder's
 * declared field type and stores it in that field. The root view is also kept in this object so
 * that unbind can detach its listener after the holder's fields have been cleared. unbind may run
 * only once per binding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessListAdapter$BusinessPickUpViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets this to null, which also marks the binding
   * as cleared.
   */
  private BusinessListAdapter.BusinessPickUpViewHolder target;

  /**
   * Kept apart from target.rootLayout so the click listener can still be removed after unbind has
   * nulled the holder's fields.
   */
  private View rootView;

  @UiThread
  public BusinessListAdapter$BusinessPickUpViewHolder_ViewBinding(final BusinessListAdapter.BusinessPickUpViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivBusinessPickupPhoto = Utils.findRequiredViewAsType(source, R.id.iv_business_pickup_photo, "field 'ivBusinessPickupPhoto'", SimpleDraweeView.class);
    target.tvPickupName = Utils.findRequiredViewAsType(source, R.id.tv_pickup_name, "field 'tvPickupName'", TextView.class);
    target.tvPickupDuration = Utils.findRequiredViewAsType(source, R.id.tv_pickup_duration, "field 'tvPickupDuration'", TextView.class);
    target.tvCarType = Utils.findRequiredViewAsType(source, R.id.tv_car_type, "field 'tvCarType'", TextView.class);
    target.tvPickupPrice = Utils.findRequiredViewAsType(source, R.id.tv_pickup_price, "field 'tvPickupPrice'", TextView.class);
    target.rlVehicleInfo = Utils.findRequiredViewAsType(source, R.id.rl_vehicle_info, "field 'rlVehicleInfo'", RelativeLayout.class);
    // One lookup serves both the field and the click method, and the description names both uses.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootView = view;
    // A debouncing listener ignores further taps until a reset posted to the main thread has run,
    // so a rapid double tap reaches onClickItem once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessListAdapter.BusinessPickUpViewHolder target = this.target;
    // A second call to unbind fails here instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBusinessPickupPhoto = null;
    target.tvPickupName = null;
    target.tvPickupDuration = null;
    target.tvCarType = null;
    target.tvPickupPrice = null;
    target.rlVehicleInfo = null;
    target.rootLayout = null;

    rootView.setOnClickListener(null);
    rootView = null;
  }
}
