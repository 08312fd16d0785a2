/*
 * Connects the profile page layout to its holder: the constructor fills the holder's photo, tip
 * and video-button fields from the inflated view and sends taps on the video button to the
 * holder's play method. unbind clears those fields and detaches the listener, and it may run only
 * once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessServicePhotoPagerAdapter$ItemServiceProfile_ViewBinding implements Unbinder {
  private BusinessServicePhotoPagerAdapter.ItemServiceProfile target;

  private View clickedView;

  @UiThread
  public BusinessServicePhotoPagerAdapter$ItemServiceProfile_ViewBinding(
      final BusinessServicePhotoPagerAdapter.ItemServiceProfile target, View source) {
    this.target = target;

    View view;
    target.ivServicePhoto = Utils.findRequiredViewAsType(source, R.id.iv_service_photo, "field 'ivServicePhoto'", SimpleDraweeView.class);
    target.ivGtaTip = Utils.findRequiredViewAsType(source, R.id.iv_gta_tip, "field 'ivGtaTip'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_service_video, "field 'ivServiceVideo' and method 'onClickPlayVideo'");
    target.ivServiceVideo = Utils.castView(view, R.id.iv_service_video, "field 'ivServiceVideo'", ImageView.class);
    // The button is kept here so that unbind can remove the click listener installed next.
    clickedView = view;
    // The debouncing listener absorbs rapid repeat taps before it calls the holder's play method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayVideo();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessServicePhotoPagerAdapter.ItemServiceProfile target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivServicePhoto = null;
    target.ivGtaTip = null;
    target.ivServiceVideo = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
