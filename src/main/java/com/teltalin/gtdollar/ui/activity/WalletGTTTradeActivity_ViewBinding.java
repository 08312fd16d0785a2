/*
 * Finds the required pager and tab layout for WalletGTTTradeActivity and assigns them to its
 * fields. unbind nulls both fields and throws if the binding was already cleared. No click
 * listeners are attached here, so nothing else needs to be released.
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

public class WalletGTTTradeActivity_ViewBinding implements Unbinder {
  private WalletGTTTradeActivity target;

  @UiThread
  public WalletGTTTradeActivity_ViewBinding(WalletGTTTradeActivity target, View source) {
    this.target = target;

    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletGTTTradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pager = null;
    target.tabLayout = null;
  }
}
