/*
 * Binds the header's tab strip for BusinessRecommendFragment.HeaderView. The constructor finds
 * R.id.tab_layout inside the header view and stores it in the target's tabLayout field, failing if
 * the view is missing or is of another type, and unbind() clears that field again.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class BusinessRecommendFragment$HeaderView_ViewBinding implements Unbinder {
  private BusinessRecommendFragment.HeaderView target;

  @UiThread
  public BusinessRecommendFragment$HeaderView_ViewBinding(BusinessRecommendFragment.HeaderView target,
      View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessRecommendFragment.HeaderView target = this.target;
    // A second unbind() finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
  }
}
