/*
 * Binds a MyBusinessAdapter.ViewHolder to its row with ButterKnife. It fills the icon, name and
 * root layout fields from the source view and routes clicks on the root layout to the holder's
 * onClickItem. unbind sets the fields to null, removes the click listener and may run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class MyBusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MyBusinessAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener after the holder's own rootLayout field has been
   * cleared.
   */
  private View rootLayoutView;

  @UiThread
  public MyBusinessAdapter$ViewHolder_ViewBinding(final MyBusinessAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootLayoutView = view;
    // The debouncing listener ignores further clicks until the main thread has handled the
    // previous one, so a fast double tap is reported once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyBusinessAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.rootLayout = null;

    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
