/*
 * Copies the circle detail screen's image, name and tab views into the activity's fields, looking
 * each up by id under the given source view, and routes taps on the edit image to
 * onClickServiceImage. unbind clears those fields and the listener, and can run only once, since a
 * second call finds the target already cleared and throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleDetailActivity_ViewBinding implements Unbinder {
  private CircleDetailActivity target;

  private View viewIvEditImage;

  @UiThread
  public CircleDetailActivity_ViewBinding(final CircleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.ivCircleImage = Utils.findRequiredViewAsType(source, R.id.iv_circle_image, "field 'ivCircleImage'", SimpleDraweeView.class);
    // The plain view is fetched first and then cast, because the untyped reference is kept in
    // viewIvEditImage so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.iv_edit_image, "field 'ivEditImage' and method 'onClickServiceImage'");
    target.ivEditImage = Utils.castView(view, R.id.iv_edit_image, "field 'ivEditImage'", SimpleDraweeView.class);
    viewIvEditImage = view;
    // DebouncingOnClickListener drops taps that arrive in quick succession, so one burst of taps
    // calls onClickServiceImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickServiceImage(v);
      }
    });
    target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field is nulled before any other work, which is what
    // makes a second unbind call hit the guard.
    CircleDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCircleImage = null;
    target.ivEditImage = null;
    target.tvCircleName = null;
    target.tabLayout = null;

    // Removing the listener drops the anonymous class's hold on the activity.
    viewIvEditImage.setOnClickListener(null);
    viewIvEditImage = null;
  }
}
