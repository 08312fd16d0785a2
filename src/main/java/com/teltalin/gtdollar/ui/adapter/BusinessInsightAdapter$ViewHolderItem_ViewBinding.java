/*
 * Connects a BusinessInsightAdapter.ViewHolderItem to its contact row layout. The constructor
 * fills seven view fields. root_layout is looked up once, cast into rootLayout, and given a click
 * listener that passes the tapped view to onClickItem. The same view is also kept privately so
 * unbind, which clears every field and that listener, can run exactly once before it throws on a
 * repeat call.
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

public class BusinessInsightAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private BusinessInsightAdapter.ViewHolderItem target;

  private View viewRootLayout;

  @UiThread
  public BusinessInsightAdapter$ViewHolderItem_ViewBinding(
      final BusinessInsightAdapter.ViewHolderItem target, View source) {
    this.target = target;

    View view;
    target.btnRemoveItem = Utils.findRequiredViewAsType(source, R.id.btn_remove_item, "field 'btnRemoveItem'", Button.class);
    target.bottomWrapper = Utils.findRequiredViewAsType(source, R.id.bottom_wrapper, "field 'bottomWrapper'", LinearLayout.class);
    target.ivBusinessProfile = Utils.findRequiredViewAsType(source, R.id.iv_business_profile, "field 'ivBusinessProfile'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    // If root_layout is missing or is not a RelativeLayout, the lookup throws with a description
    // naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", RelativeLayout.class);
    viewRootLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // Forwards clickedView because onClickItem takes a View parameter.
        target.onClickItem(clickedView);
      }
    });
    // Looked up after the click binding; the order is harmless because each id is found on its own
    // in the source view.
    target.swipeLayoutBusinessContact = Utils.findRequiredViewAsType(source, R.id.swipe_layout_business_contact, "field 'swipeLayoutBusinessContact'", SwipeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusinessInsightAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRemoveItem = null;
    target.bottomWrapper = null;
    target.ivBusinessProfile = null;
    target.tvBusinessName = null;
    target.tvDesc = null;
    target.rootLayout = null;
    target.swipeLayoutBusinessContact = null;

    viewRootLayout.setOnClickListener(null);
    viewRootLayout = null;
  }
}
