/*
 * Connects the business-contact row views to a BeeCommerceHoneyBeeAdapter.ViewHolderItem. The
 * constructor assigns seven holder fields from the row and routes the root's click to the holder,
 * and unbind clears all of them. The root is looked up once and serves both as the rootLayout
 * field and as the click target. It is kept in rootView so unbind can detach its listener. A
 * second unbind throws, since the first nulls the holder reference.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BeeCommerceHoneyBeeAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private BeeCommerceHoneyBeeAdapter.ViewHolderItem holder;

  private View rootView;

  @UiThread
  public BeeCommerceHoneyBeeAdapter$ViewHolderItem_ViewBinding(final BeeCommerceHoneyBeeAdapter.ViewHolderItem holder,
      View source) {
    this.holder = holder;

    // Each lookup fails at once with an exception naming the field if the layout lacks the id or
    // the view has another type.
    holder.btnRemoveItem = Utils.findRequiredViewAsType(source, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    holder.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    holder.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    holder.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    holder.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    // castView type-checks the root that was already found, so the same view is not searched for
    // twice.
    holder.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    rootView = view;
    // Clicks pass through ButterKnife's debouncing listener, which drops rapid repeat clicks,
    // before reaching onClickItem.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        holder.onClickItem(p0);
      }
    });
    holder.swipeLayoutBusinessContact = Utils.findRequiredViewAsType(source, R.id.swipe_layout_business_contact, "field 'swipeLayoutBusinessContact'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BeeCommerceHoneyBeeAdapter.ViewHolderItem holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.btnRemoveItem = null;
    holder.bottomWrapper = null;
    holder.ivBusinessProfile = null;
    holder.tvBusinessName = null;
    holder.tvDesc = null;
    holder.rootLayout = null;
    holder.swipeLayoutBusinessContact = null;

    // Detaching the listener releases the anonymous class's reference to the holder.
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
