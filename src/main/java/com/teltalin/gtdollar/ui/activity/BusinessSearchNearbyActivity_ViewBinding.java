/*
 * Connects BusinessSearchNearbyActivity to its layout. The constructor finds the required fragment
 * container in the source view and stores it on the activity, and unbind clears that field again.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class BusinessSearchNearbyActivity_ViewBinding implements Unbinder {
  private BusinessSearchNearbyActivity target;

  @UiThread
  public BusinessSearchNearbyActivity_ViewBinding(BusinessSearchNearbyActivity target, View source) {
    this.target = target;

    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSearchNearbyActivity target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainer = null;
  }
}
