/*
 * Connects a category grid cell to its holder: the constructor fills the image and name fields
 * from the inflated view and sends taps on the cell's root layout to the holder's onClickItem,
 * passing the tapped view. unbind clears the fields, removes that listener and fails if called
 * twice.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CategoryGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryGridAdapter.ViewHolder target;

  private View clickedView;

  @UiThread
  public CategoryGridAdapter$ViewHolder_ViewBinding(final CategoryGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    // The root layout has no field of its own, so this reference is the only way unbind can reach
    // it to remove the listener.
    clickedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryGridAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvName = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
