/*
 * Attaches a MainAdapter.ViewHolder to its row layout. The icon, name and root views are found by
 * id and stored in the holder's fields, and clicks on the root layout go to onClickItem through a
 * debouncing listener. Any missing id or mismatched view type fails in the constructor. unbind
 * clears the fields and the listener, and a second unbind throws.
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

public class MainAdapter$ViewHolder_ViewBinding implements Unbinder {
  private MainAdapter.ViewHolder target;

  /**
   * Holds the clicked view for unbind, because the holder's own field is nulled before the
   * listener is removed.
   */
  private View rootLayoutView;

  @UiThread
  public MainAdapter$ViewHolder_ViewBinding(final MainAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    // Looked up as a plain View and then cast, so the same reference serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootLayoutView = view;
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
    MainAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivIcon = null;
    target.tvName = null;
    target.rootLayout = null;

    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
