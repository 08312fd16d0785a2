/*
 * Fills the activity's tabLayout and pager fields with the views found by id in a source view,
 * failing if either view is missing or has the wrong type. unbind nulls both fields and the stored
 * target, so a second unbind throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ContactBusinessAndGroupSelectActivity_ViewBinding implements Unbinder {
  private ContactBusinessAndGroupSelectActivity target;

  @UiThread
  public ContactBusinessAndGroupSelectActivity_ViewBinding(
      ContactBusinessAndGroupSelectActivity target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ContactBusinessAndGroupSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
  }
}
