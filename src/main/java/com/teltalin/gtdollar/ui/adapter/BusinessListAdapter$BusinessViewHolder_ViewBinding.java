/*
 * Binds the business row holder to its layout views and wires taps on the add-circle button to
 * onClickAddCircle and taps on the row root to onClickItem. The constructor looks up every view
 * the holder declares, casting each to its field type; a missing id or a wrong type fails the
 * binding. The red-packet button is bound as a field only and gets no listener here. The views
 * that carry listeners are stored in this object, so unbind can clear the holder's fields first
 * and then detach those listeners. unbind may run only once.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class BusinessListAdapter$BusinessViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled; unbind sets this to null, which later calls detect as an already cleared
   * binding.
   */
  private BusinessListAdapter.BusinessViewHolder target;

  /**
   * Add-circle button, kept so unbind can remove its listener once the holder no longer references
   * it.
   */
  private View addCircleView;

  /**
   * Row root, kept for the same reason as addCircleView.
   */
  private View rootView;

  @UiThread
  public BusinessListAdapter$BusinessViewHolder_ViewBinding(final BusinessListAdapter.BusinessViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivBusinessPhoto = Utils.findRequiredViewAsType(source, R.id.iv_business_photo, "field 'ivBusinessPhoto'", SimpleDraweeView.class);
    target.ivVerified = Utils.findRequiredViewAsType(source, R.id.iv_verified, "field 'ivVerified'", ImageView.class);
    target.ivPayOnline = Utils.findRequiredViewAsType(source, R.id.iv_pay_online, "field 'ivPayOnline'", ImageView.class);
    target.ivVIP = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVIP'", ImageView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.ivBusinessType = Utils.findRequiredViewAsType(source, R.id.iv_business_type, "field 'ivBusinessType'", SimpleDraweeView.class);
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    target.tvBusinessLike = Utils.findRequiredViewAsType(source, R.id.tv_business_like, "field 'tvBusinessLike'", TextView.class);
    target.tvBusinessGroup = Utils.findRequiredViewAsType(source, R.id.tv_business_group, "field 'tvBusinessGroup'", TextView.class);
    target.tvBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_business_view, "field 'tvBusinessView'", TextView.class);
    // A single lookup serves both the button field and its click method.
    view = Utils.findRequiredView(source, R.id.btn_add_circle, "field 'btnAddCircle' and method 'onClickAddCircle'");
    target.btnAddCircle = Utils.castView(view, R.id.btn_add_circle, "field 'btnAddCircle'", ImageView.class);
    addCircleView = view;
    // The debounce ignores further taps until the main thread has run the posted reset, so one
    // quick double tap opens the circle list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddCircle();
      }
    });
    // Bound as a plain TextView here, while the service row binds the same id as a StrokeTextView.
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'tvAveragePrice'", TextView.class);
    target.llAddCircle = Utils.findRequiredViewAsType(source, R.id.ll_add_circle, "field 'llAddCircle'", LinearLayout.class);
    // The red-packet button is only stored in a field; no tap handler is attached to it.
    target.btnRedPacket = Utils.findRequiredViewAsType(source, R.id.btn_red_packet, "field 'btnRedPacket'", ImageView.class);
    target.tvGtdAmount = Utils.findRequiredViewAsType(source, R.id.tv_gtd_amount, "field 'tvGtdAmount'", TextView.class);
    target.llRedPacket = Utils.findRequiredViewAsType(source, R.id.ll_red_packet, "field 'llRedPacket'", LinearLayout.class);
    // The row root is both a field and the tap target that forwards the bound entry to the
    // adapter's listener.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootView = view;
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
    BusinessListAdapter.BusinessViewHolder target = this.target;
    // Calling unbind twice fails here rather than dereferencing views already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBusinessPhoto = null;
    target.ivVerified = null;
    target.ivPayOnline = null;
    target.ivVIP = null;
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

    // Listeners are detached through the stored references after the holder's fields have been
    // nulled.
    addCircleView.setOnClickListener(null);
    addCircleView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
