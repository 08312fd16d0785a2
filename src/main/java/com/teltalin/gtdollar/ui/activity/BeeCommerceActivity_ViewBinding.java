/*
 * Butter Knife binding for BeeCommerceActivity. The constructor assigns the six views to the
 * activity's fields, and unbind clears them. None of these views gets a click listener here.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class BeeCommerceActivity_ViewBinding implements Unbinder {
  private BeeCommerceActivity target;

  /**
   * findRequiredViewAsType throws if a view id is missing from the layout or has the wrong type,
   * so all six ids must exist in the inflated layout.
   */
  @UiThread
  public BeeCommerceActivity_ViewBinding(BeeCommerceActivity target, View source) {
    this.target = target;

    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    target.tvCreditAmount = Utils.findRequiredViewAsType(source, R.id.tv_credit_amount, "field 'tvCreditAmount'", TextView.class);
    target.tvBonus = Utils.findRequiredViewAsType(source, R.id.tv_bonus, "field 'tvBonus'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
  }

  /**
   * Nulls target first, so a second call throws IllegalStateException instead of clearing the
   * fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    BeeCommerceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvFans = null;
    target.tvCreditAmount = null;
    target.tvBonus = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.fragmentContainer = null;
  }
}
