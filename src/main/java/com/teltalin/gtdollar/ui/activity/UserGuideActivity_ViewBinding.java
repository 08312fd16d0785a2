/*
 * Binds UserGuideActivity's views: view_pager, tv_skip and page_indicator_view go into the
 * matching fields, and clicks on tv_skip call onClick. tv_skip is looked up once and serves both
 * as the field and as the click source. unbind clears the fields and the listener, and it throws
 * if it is run a second time.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.rd.PageIndicatorView;

public class UserGuideActivity_ViewBinding implements Unbinder {
  private UserGuideActivity target;

  private View viewTvSkip;

  @UiThread
  public UserGuideActivity_ViewBinding(final UserGuideActivity target, View source) {
    this.target = target;

    View view;
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.tv_skip, "field 'tvSkip' and method 'onClick'");
    // castView checks that the found view is a TextView and throws otherwise.
    target.tvSkip = Utils.castView(view, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    viewTvSkip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.pageIndicatorView = Utils.findRequiredViewAsType(source, R.id.page_indicator_view, "field 'pageIndicatorView'", PageIndicatorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserGuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvSkip = null;
    target.pageIndicatorView = null;

    // Removing the listener stops the skip label from keeping the activity reachable through its
    // click handler after unbinding.
    viewTvSkip.setOnClickListener(null);
    viewTvSkip = null;
  }
}
