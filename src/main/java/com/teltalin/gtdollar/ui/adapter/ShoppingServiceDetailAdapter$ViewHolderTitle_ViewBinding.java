/*
 * Connects the title row holder to its name, price, share, delivery and shipping views, and routes
 * share-icon taps to the holder's onClickShare. The share view is kept in its own field because
 * unbind must later strip its click listener. The holder fields and that listener are cleared in
 * one unbind call, which may happen only once.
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
import com.teltalin.gtdollar.ui.view.StrokeTextView;

public class ShoppingServiceDetailAdapter$ViewHolderTitle_ViewBinding implements Unbinder {
  private ShoppingServiceDetailAdapter.ViewHolderTitle target;

  /**
   * Held apart from the holder field so the listener can still be removed after the holder's
   * fields are nulled.
   */
  private View shareView;

  @UiThread
  public ShoppingServiceDetailAdapter$ViewHolderTitle_ViewBinding(
      final ShoppingServiceDetailAdapter.ViewHolderTitle target, View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDiscountAmount = Utils.findRequiredViewAsType(source, R.id.tv_discount_amount, "field 'tvDiscountAmount'", TextView.class);
    target.tvDisplayAmount = Utils.findRequiredViewAsType(source, R.id.tv_display_amount, "field 'tvDisplayAmount'", StrokeTextView.class);
    View view;
    // Looked up untyped first because the same view serves as the ivShare field and as the click
    // source; castView then checks its type.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClickShare'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    shareView = view;
    // The debouncing listener drops a tap that follows another before it re-enables itself, so a
    // quick double tap gives one share call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickShare(clickedView);
      }
    });
    target.ivDelivery = Utils.findRequiredViewAsType(source, R.id.iv_delivery, "field 'ivDelivery'", ImageView.class);
    target.tvShippingMethod = Utils.findRequiredViewAsType(source, R.id.tv_shipping_method, "field 'tvShippingMethod'", TextView.class);
    target.tvShippingPrice = Utils.findRequiredViewAsType(source, R.id.tv_shipping_price, "field 'tvShippingPrice'", TextView.class);
    target.rlShipping = Utils.findRequiredViewAsType(source, R.id.rl_shipping, "field 'rlShipping'", RelativeLayout.class);
    target.tvSelfCollectPrice = Utils.findRequiredViewAsType(source, R.id.tv_self_collect_price, "field 'tvSelfCollectPrice'", TextView.class);
    target.rlBuyerSelfCollect = Utils.findRequiredViewAsType(source, R.id.rl_buyer_self_collect, "field 'rlBuyerSelfCollect'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingServiceDetailAdapter.ViewHolderTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDiscountAmount = null;
    target.tvDisplayAmount = null;
    target.ivShare = null;
    target.ivDelivery = null;
    target.tvShippingMethod = null;
    target.tvShippingPrice = null;
    target.rlShipping = null;
    target.tvSelfCollectPrice = null;
    target.rlBuyerSelfCollect = null;

    // Removing the listener releases the anonymous class's reference to the holder.
    shareView.setOnClickListener(null);
    shareView = null;
  }
}
