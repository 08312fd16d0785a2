/*
 * Connects a ViewHolderBusinessShoppingService to its product-card layout. The constructor fills
 * seven view fields by id, and each lookup throws if its view is absent or of the wrong type. A
 * click anywhere on root_layout calls onClickItem through a listener that filters rapid repeat
 * clicks. The holder has no field for root_layout, so it is kept here only so unbind can remove
 * the listener. unbind clears all seven fields and may run just once.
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

public class BusinessDetailShoppingAdapter$ViewHolderBusinessShoppingService_ViewBinding implements Unbinder {
  private BusinessDetailShoppingAdapter.ViewHolderBusinessShoppingService target;

  private View viewRootLayout;

  @UiThread
  public BusinessDetailShoppingAdapter$ViewHolderBusinessShoppingService_ViewBinding(
      final BusinessDetailShoppingAdapter.ViewHolderBusinessShoppingService target, View source) {
    this.target = target;

    View view;
    target.rlRank = Utils.findRequiredViewAsType(source, R.id.rl_rank, "field 'rlRank'", RelativeLayout.class);
    target.tvRank = Utils.findRequiredViewAsType(source, R.id.tv_rank, "field 'tvRank'", TextView.class);
    target.ivProduct = Utils.findRequiredViewAsType(source, R.id.iv_product, "field 'ivProduct'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    // tv_price must be a StrokeTextView, because bindService toggles its strikeThrough flag.
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", StrokeTextView.class);
    target.tvDiscountPrice = Utils.findRequiredViewAsType(source, R.id.tv_discount_price, "field 'tvDiscountPrice'", TextView.class);
    // Looked up without a cast because only the click handler uses it; the description therefore
    // names just the method.
    view = Utils.findRequiredView(source, R.id.root_layout, "method 'onClickItem'");
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClickItem();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessDetailShoppingAdapter.ViewHolderBusinessShoppingService target = this.target;
    // Nulling this.target before touching the fields means any later unbind call fails here
    // instead of reaching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlRank = null;
    target.tvRank = null;
    target.ivProduct = null;
    target.tvName = null;
    target.tvBusinessDistance = null;
    target.tvPrice = null;
    target.tvDiscountPrice = null;

    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
