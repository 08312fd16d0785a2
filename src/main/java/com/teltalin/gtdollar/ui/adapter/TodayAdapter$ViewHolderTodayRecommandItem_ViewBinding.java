/*
 * Connects the recommended-item view holder to its layout. Six display fields (discount badge,
 * product image, business price, discount price, name and shop name) are filled from the source
 * view. The buy button and the root layout both get listeners that call the holder's onClickItem.
 * Unlike the reward and profile bindings, the root layout is not stored on the holder; it is kept
 * here only for unbind. unbind nulls the holder fields, detaches both listeners and must run at
 * most once.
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
import com.teltalin.gtdollar.ui.view.StrokeTextView;

public class TodayAdapter$ViewHolderTodayRecommandItem_ViewBinding implements Unbinder {
  private TodayAdapter.ViewHolderTodayRecommandItem holder;

  private View buyButton;

  private View rootView;

  @UiThread
  public TodayAdapter$ViewHolderTodayRecommandItem_ViewBinding(
      final TodayAdapter.ViewHolderTodayRecommandItem holder, View source) {
    this.holder = holder;

    holder.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    holder.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SimpleDraweeView.class);
    // The view must be the custom StrokeTextView, because the holder toggles its strikeThrough
    // flag; a view of any other type under this id fails the type check.
    holder.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", StrokeTextView.class);
    holder.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    holder.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    holder.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_buy, "method 'onClickItem'");
    buyButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickItem();
      }
    });
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    rootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        holder.onClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TodayAdapter.ViewHolderTodayRecommandItem holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tvDiscount = null;
    holder.ivProduct = null;
    holder.tvBusinessPrice = null;
    holder.tvDiscountPrice = null;
    holder.tvName = null;
    holder.tvBusinessName = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture the holder.
    buyButton.setOnClickListener(null);
    buyButton = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
