/*
 * Connects the video page layout to its holder: the constructor fills the thumbnail and
 * play-button fields from the inflated view and sends taps on the button to the holder's play
 * method. unbind reverses this by clearing both fields and removing the listener, and it throws if
 * it runs a second time.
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

public class BusinessServicePhotoPagerAdapter$ItemServiceVideo_ViewBinding implements Unbinder {
  private BusinessServicePhotoPagerAdapter.ItemServiceVideo target;

  private View clickedView;

  @UiThread
  public BusinessServicePhotoPagerAdapter$ItemServiceVideo_ViewBinding(
      final BusinessServicePhotoPagerAdapter.ItemServiceVideo target, View source) {
    this.target = target;

    View view;
    target.ivServiceVideoThumbnail = Utils.findRequiredViewAsType(source, R.id.iv_service_video_thumbnail, "field 'ivServiceVideoThumbnail'", SimpleDraweeView.class);
    // One lookup serves both the button field and the click hook, so the error text names both
    // uses if the view is missing.
    view = Utils.findRequiredView(source, R.id.iv_service_video, "field 'ivServiceVideo' and method 'onClickPlayVideo'");
    target.ivServiceVideo = Utils.castView(view, R.id.iv_service_video, "field 'ivServiceVideo'", ImageView.class);
    clickedView = view;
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
    BusinessServicePhotoPagerAdapter.ItemServiceVideo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivServiceVideoThumbnail = null;
    target.ivServiceVideo = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
