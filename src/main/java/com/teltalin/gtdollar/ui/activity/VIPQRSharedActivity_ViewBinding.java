/*
 * Connects VIPQRSharedActivity to its QR image: the constructor finds the view by id under the
 * given root and stores it in the activity's ivQrImage field, and unbind sets that field back to
 * null.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import com.teltalin.gtdollar.ui.view.SquareImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

/**
 * Binds the image that shows the shared bonus-circle QR code.
 */
public class VIPQRSharedActivity_ViewBinding implements Unbinder {
  private VIPQRSharedActivity target;

  @UiThread
  public VIPQRSharedActivity_ViewBinding(final VIPQRSharedActivity target, View source) {
    this.target = target;

    target.ivQrImage = Utils.findRequiredViewAsType(source, R.id.iv_qr_image, "field 'ivQrImage'", SquareImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPQRSharedActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivQrImage = null;
  }
}
