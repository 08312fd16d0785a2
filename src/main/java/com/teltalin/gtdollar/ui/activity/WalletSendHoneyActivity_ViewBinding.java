/*
 * Assigns the activity's tab layout and pager fields from the inflated layout, failing if either
 * view is missing or has the wrong type. unbind clears them again and throws if it is called a
 * second time.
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

public class WalletSendHoneyActivity_ViewBinding implements Unbinder {
  private WalletSendHoneyActivity target;

  @UiThread
  public WalletSendHoneyActivity_ViewBinding(WalletSendHoneyActivity target, View source) {
    this.target = target;

    // Both views must exist in the source with these types before the activity can set up its
    // pager.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletSendHoneyActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.pager = null;
  }
}
