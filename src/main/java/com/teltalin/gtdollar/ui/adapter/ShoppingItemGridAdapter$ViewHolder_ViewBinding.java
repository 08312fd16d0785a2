/*
 * Looks up the eight views of a ShoppingItemGridAdapter row in the inflated row and stores each
 * one in the matching ViewHolder field, cast to that field's type. The constructor does every
 * lookup at once. unbind later sets the same fields back to null and can succeed only once per
 * binding.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.view.StrokeTextView;

public class ShoppingItemGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the holder whose fields are filled. It becomes null after unbind, and that null is what
   * marks this binding as spent.
   */
  private ShoppingItemGridAdapter.ViewHolder target;

  @UiThread
  public ShoppingItemGridAdapter$ViewHolder_ViewBinding(ShoppingItemGridAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source or has the wrong type. The quoted string
    // names the field in the resulting error.
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", CardView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", StrokeTextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingItemGridAdapter.ViewHolder target = this.target;
    // Reading target before clearing it makes a second unbind throw instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRank = null;
    target.tvRank = null;
    target.rootLayout = null;
    target.ivProduct = null;
    target.tvName = null;
    target.tvBusinessDistance = null;
    target.tvPrice = null;
    target.tvDiscountPrice = null;
  }
}
