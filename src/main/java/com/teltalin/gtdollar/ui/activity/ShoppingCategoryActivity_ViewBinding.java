/*
 * ButterKnife binding for the shopping category activity: the constructor resolves the category
 * and sort selectors, divider, filter bar, grid and empty view by id and assigns them to the
 * activity's fields, and unbind sets them back to null.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.gtpop.TypeSelectView;
import com.teltalin.util.ui.view.EmptyView;
import com.teltalin.util.ui.view.GTRecycleView;

public class ShoppingCategoryActivity_ViewBinding implements Unbinder {
  private ShoppingCategoryActivity target;

  @UiThread
  public ShoppingCategoryActivity_ViewBinding(ShoppingCategoryActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has another type,
    // naming the field in the message.
    target.viewCategorySelect = Utils.findRequiredViewAsType(source, R.id.view_category_select, "field 'viewCategorySelect'", TypeSelectView.class);
    target.ivDivider = Utils.findRequiredViewAsType(source, R.id.iv_divider, "field 'ivDivider'", ImageView.class);
    target.viewSortSelect = Utils.findRequiredViewAsType(source, R.id.view_sort_select, "field 'viewSortSelect'", TypeSelectView.class);
    target.rlShoppingFilter = Utils.findRequiredViewAsType(source, R.id.rl_shopping_filter, "field 'rlShoppingFilter'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
    target.recyclerViewEmptyView = Utils.findRequiredViewAsType(source, R.id.recycler_view_empty_view, "field 'recyclerViewEmptyView'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCategoryActivity target = this.target;
    // The target is cleared before the fields, so any later unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCategorySelect = null;
    target.ivDivider = null;
    target.viewSortSelect = null;
    target.rlShoppingFilter = null;
    target.recyclerView = null;
    target.recyclerViewEmptyView = null;
  }
}
