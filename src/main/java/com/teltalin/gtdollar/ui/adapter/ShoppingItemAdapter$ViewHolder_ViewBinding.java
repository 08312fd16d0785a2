/*
 * Connects a ShoppingItemAdapter.ViewHolder to the child views of one product card. Seven required
 * views are looked up by id and stored in the holder's fields. The root layout gets a debounced
 * click listener that calls onClickItem. unbind clears the fields and that listener, and it throws
 * if the binding was already cleared.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.StrokeTextView;

public class ShoppingItemAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoppingItemAdapter.ViewHolder target;

  /**
   * root_layout has no holder field, so this reference is the only way unbind can reach it to
   * remove the listener.
   */
  private View rootLayoutView;

  @UiThread
  public ShoppingItemAdapter$ViewHolder_ViewBinding(final ShoppingItemAdapter.ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", StrokeTextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    // The description names only the method because no field receives this view.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    rootLayoutView = view;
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
    ShoppingItemAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran once for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRank = null;
    target.tvRank = null;
    target.ivProduct = null;
    target.tvName = null;
    target.tvBusinessDistance = null;
    target.tvPrice = null;
    target.tvDiscountPrice = null;

    // Removing the listener drops the view's reference to the anonymous listener and, through it,
    // to the holder.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
