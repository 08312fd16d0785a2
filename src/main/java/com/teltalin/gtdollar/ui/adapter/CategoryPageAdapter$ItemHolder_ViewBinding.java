/*
 * Connects a category page layout to its holder: the constructor finds the grid's recycler view
 * and stores it in the holder, and unbind clears that field, throwing if the bindings were already
 * cleared.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.util.ui.view.GTRecycleView;

public class CategoryPageAdapter$ItemHolder_ViewBinding implements Unbinder {
  private CategoryPageAdapter.ItemHolder target;

  @UiThread
  public CategoryPageAdapter$ItemHolder_ViewBinding(CategoryPageAdapter.ItemHolder target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", GTRecycleView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryPageAdapter.ItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
