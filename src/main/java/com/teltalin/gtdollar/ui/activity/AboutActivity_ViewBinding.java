/*
 * ButterKnife binding for AboutActivity. The constructor finds the version TextView and the
 * version row in the source view and routes row clicks to onClickVersion. unbind clears those
 * references and the listener, and a second call throws IllegalStateException.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View llVersionView;

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ll_version, "method 'onClickVersion'");
    llVersionView = view;
    // DebouncingOnClickListener ignores clicks that arrive in very quick succession, so not every
    // fast tap may reach onClickVersion's counter.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickVersion(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvVersion = null;
    llVersionView.setOnClickListener(null);
    llVersionView = null;
  }
}
