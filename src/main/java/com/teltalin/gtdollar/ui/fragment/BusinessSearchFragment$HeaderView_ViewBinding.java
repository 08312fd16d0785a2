/*
 * Binds the pager and page indicator of BusinessSearchFragment.HeaderView. The constructor finds
 * R.id.view_pager and R.id.page_indicator_view in the header view and stores them in the target's
 * fields, failing if either is missing or mistyped. unbind() sets both fields to null and may run
 * only once.
 */
package com.teltalin.gtdollar.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.rd.PageIndicatorView;

public class BusinessSearchFragment$HeaderView_ViewBinding implements Unbinder {
  private BusinessSearchFragment.HeaderView target;

  @UiThread
  public BusinessSearchFragment$HeaderView_ViewBinding(BusinessSearchFragment.HeaderView target,
      View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessSearchFragment.HeaderView target = this.target;
    // A repeated unbind() sees target already cleared and throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
  }
}
