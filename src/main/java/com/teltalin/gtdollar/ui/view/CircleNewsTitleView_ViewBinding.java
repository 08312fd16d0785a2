/*
 * Binds CircleNewsTitleView's title TextView from a source view by id and clears the field again
 * on unbind. The constructor must run before the field is read, and unbind may be called only
 * once.
 */
package com.teltalin.gtdollar.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class CircleNewsTitleView_ViewBinding implements Unbinder {
  private CircleNewsTitleView target;

  @UiThread
  public CircleNewsTitleView_ViewBinding(CircleNewsTitleView target, View source) {
    this.target = target;

    target.tvCircleNewsTitle = Utils.findRequiredViewAsType(source, R.id.tv_circle_news_title, "field 'tvCircleNewsTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleNewsTitleView target = this.target;
    // A second unbind throws instead of quietly succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCircleNewsTitle = null;
  }
}
