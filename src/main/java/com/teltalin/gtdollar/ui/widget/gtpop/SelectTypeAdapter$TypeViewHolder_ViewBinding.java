/*
 * Attaches the label and root layout of a SelectTypeAdapter top-level row to its holder, and
 * detaches them in unbind. The root view is remembered separately, so its click listener can still
 * be removed after the holder fields are nulled.
 */
package com.teltalin.gtdollar.ui.widget.gtpop;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

/**
 * Binds TypeViewHolder's views from the row and forwards clicks on root_layout to its onClick.
 */
public class SelectTypeAdapter$TypeViewHolder_ViewBinding implements Unbinder {
  private SelectTypeAdapter.TypeViewHolder target;

  private View rootClickView;

  @UiThread
  public SelectTypeAdapter$TypeViewHolder_ViewBinding(
      final SelectTypeAdapter.TypeViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the row has no view with this id; the description string names the missing field.
    target.tvShoppingType = Utils.findRequiredViewAsType(source, R.id.tv_shopping_type, "field 'tvShoppingType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClick'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootClickView = view;
    // Clicks arriving before the listener's posted re-enable has run are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTypeAdapter.TypeViewHolder target = this.target;
    // target doubles as the bound flag, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShoppingType = null;
    target.rootLayout = null;

    rootClickView.setOnClickListener(null);
    rootClickView = null;
  }
}
