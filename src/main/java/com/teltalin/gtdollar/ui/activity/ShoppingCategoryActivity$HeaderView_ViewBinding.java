/*
 * ButterKnife binding for the shopping category header: it looks up the header layout's root
 * layout and empty-text view by id and stores them in the header holder's fields, and unbind
 * clears them again.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class ShoppingCategoryActivity$HeaderView_ViewBinding implements Unbinder {
  private ShoppingCategoryActivity.HeaderView target;

  @UiThread
  public ShoppingCategoryActivity$HeaderView_ViewBinding(ShoppingCategoryActivity.HeaderView target,
      View source) {
    this.target = target;

    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tvEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCategoryActivity.HeaderView target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind call fails here
    // instead of silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tvEmpty = null;
  }
}
