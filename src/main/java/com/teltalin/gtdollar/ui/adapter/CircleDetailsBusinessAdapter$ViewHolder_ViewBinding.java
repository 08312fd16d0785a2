/*
 * Connects a CircleDetailsBusinessAdapter row holder to the views in its row layout and sends the
 * row's click, long-click and remove-button events to the holder's handler methods. The
 * constructor runs once per holder, when the holder calls ButterKnife.bind. It fills each
 * annotated field from the source view and attaches the listeners. unbind reverses this by nulling
 * those fields and detaching the listeners, and it can run only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.swipe.SwipeLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleDetailsBusinessAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * This is the holder being bound. unbind sets it to null, so a null value means the bindings are
   * already cleared.
   */
  private CircleDetailsBusinessAdapter.ViewHolder target;

  /**
   * Kept so unbind can still detach the click and long-click listeners after the holder's
   * rootLayout field has been nulled.
   */
  private View rootLayoutView;

  /**
   * The remove button has no holder field, so this reference is the only way unbind can reach it
   * to detach its listener.
   */
  private View removeItemView;

  @UiThread
  public CircleDetailsBusinessAdapter$ViewHolder_ViewBinding(CircleDetailsBusinessAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws when the id is missing from the row or the view has a different type. The
    // quoted text only names the member in that error message.
    target.ivBusinessPhoto = Utils.findRequiredViewAsType(source, R.id.iv_business_photo, "field 'ivBusinessPhoto'", SimpleDraweeView.class);
    target.ivVerified = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'ivVerified'", ImageView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.ivBusinessType = Utils.findRequiredViewAsType(source, R.id.iv_business_type, "field 'ivBusinessType'", SimpleDraweeView.class);
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    target.tvBusinessLike = Utils.findRequiredViewAsType(source, R.id.tv_business_like, "field 'tvBusinessLike'", TextView.class);
    target.tvBusinessGroup = Utils.findRequiredViewAsType(source, R.id.tv_business_group, "field 'tvBusinessGroup'", TextView.class);
    target.tvBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_business_view, "field 'tvBusinessView'", TextView.class);
    target.btnAddCircle = Utils.findRequiredViewAsType(source, R.id.btn_add_circle, "field 'btnAddCircle'", ImageView.class);
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'tvAveragePrice'", TextView.class);
    target.llAddCircle = Utils.findRequiredViewAsType(source, R.id.ll_add_circle, "field 'llAddCircle'", LinearLayout.class);
    target.btnRedPacket = Utils.findRequiredViewAsType(source, R.id.btn_red_packet, "field 'btnRedPacket'", ImageView.class);
    target.tvGtdAmount = Utils.findRequiredViewAsType(source, R.id.tv_gtd_amount, "field 'tvGtdAmount'", TextView.class);
    target.llRedPacket = Utils.findRequiredViewAsType(source, R.id.ll_red_packet, "field 'llRedPacket'", LinearLayout.class);
    View view;
    // The root layout is looked up once and serves three bindings: the holder field, the click
    // handler and the long-click handler. The description string lists all three.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout', method 'onClickItem', and method 'onLongClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a fast double tap calls
    // onClickItem only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickItem(p0);
      }
    });
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        // The holder's result is passed through unchanged. When it is false, the view goes on to
        // show its context menu.
        return target.onLongClickItem(p0);
      }
    });
    target.swipeLayoutBusinessList = Utils.findRequiredViewAsType(source, R.id.swipe_layout_business_list, "field 'swipeLayoutBusinessList'", SwipeLayout.class);
    // This id is bound only to a handler method, not to a field.
    view = Utils.findRequiredView(source, R.id.btn_remove_item, "method 'onClickRemoveItem'");
    removeItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickRemoveItem(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleDetailsBusinessAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBusinessPhoto = null;
    target.ivVerified = null;
    target.tvBusinessName = null;
    target.ratingBar = null;
    target.ivBusinessType = null;
    target.tvBusinessDistance = null;
    target.tvBusinessLike = null;
    target.tvBusinessGroup = null;
    target.tvBusinessView = null;
    target.btnAddCircle = null;
    target.tvAveragePrice = null;
    target.llAddCircle = null;
    target.btnRedPacket = null;
    target.tvGtdAmount = null;
    target.llRedPacket = null;
    target.rootLayout = null;
    target.swipeLayoutBusinessList = null;

    // Removing the listeners drops the anonymous classes, which still reference the holder.
    rootLayoutView.setOnClickListener(null);
    rootLayoutView.setOnLongClickListener(null);
    rootLayoutView = null;
    removeItemView.setOnClickListener(null);
    removeItemView = null;
  }
}
