/*
 * Connects a photo page's layout to its holder: the constructor finds the photo view and the tip
 * icon in the inflated view and stores them in the holder's fields, and unbind clears those fields
 * again.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessServicePhotoPagerAdapter$ItemServicePhoto_ViewBinding implements Unbinder {
  private BusinessServicePhotoPagerAdapter.ItemServicePhoto target;

  @UiThread
  public BusinessServicePhotoPagerAdapter$ItemServicePhoto_ViewBinding(
      BusinessServicePhotoPagerAdapter.ItemServicePhoto target, View source) {
    this.target = target;

    target.ivServicePhoto = Utils.findRequiredViewAsType(source, R.id.iv_service_photo, "field 'ivServicePhoto'", SimpleDraweeView.class);
    target.ivGtaTip = Utils.findRequiredViewAsType(source, R.id.iv_gta_tip, "field 'ivGtaTip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessServicePhotoPagerAdapter.ItemServicePhoto target = this.target;
    // A second unbind call fails here, because the first one already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivServicePhoto = null;
    target.ivGtaTip = null;
  }
}
