/*
 * Looks up the header's pager and page indicator by id, failing if either is missing or has the
 * wrong type, and clears both fields on unbind.
 */
package com.teltalin.gtdollar.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.teltalin.gtdollar.R;
import com.rd.PageIndicatorView;

public class ShoppingServiceDetailHeaderView_ViewBinding implements Unbinder {
  private ShoppingServiceDetailHeaderView target;

  @UiThread
  public ShoppingServiceDetailHeaderView_ViewBinding(ShoppingServiceDetailHeaderView target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted field name appears in that error.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", AutoScrollViewPager.class);
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingServiceDetailHeaderView target = this.target;
    // A second unbind throws, which is why the header nulls its Unbinder after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so the check above catches any later call.
    this.target = null;

    target.viewPager = null;
    target.pageIndicatorView = null;
  }
}
