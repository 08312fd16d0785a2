/*
 * Binds the service row holder to its layout views and wires two tap targets: the add-circle
 * button calls onClickAddCircle and the row root calls onClickItem. Each lookup fails if the id is
 * absent from the layout or the view has another type, so the layout and the holder's field types
 * must match. The two views that carry listeners are also stored in this object, because unbind
 * first nulls the holder's fields and then removes those listeners through the stored references.
 * unbind may run only once.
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
import com.teltalin.gtdollar.ui.view.StrokeTextView;

public class BusinessListAdapter$BusinessServiceViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the looked-up views; null after unbind.
   */
  private BusinessListAdapter.BusinessServiceViewHolder target;

  /**
   * Add-circle button, kept here so its listener can be removed after the holder's field is
   * cleared.
   */
  private View addCircleView;

  /**
   * Row root, kept for the same reason as addCircleView.
   */
  private View rootView;

  @UiThread
  public BusinessListAdapter$BusinessServiceViewHolder_ViewBinding(final BusinessListAdapter.BusinessServiceViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.ivBusinessServicePhoto = Utils.findRequiredViewAsType(source, R.id.iv_business_service_photo, "field 'ivBusinessServicePhoto'", SimpleDraweeView.class);
    target.tvBusinessServiceName = Utils.findRequiredViewAsType(source, R.id.tv_business_service_name, "field 'tvBusinessServiceName'", TextView.class);
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.rating_bar, "field 'ratingBar'", RatingBar.class);
    target.ivBusinessServiceType = Utils.findRequiredViewAsType(source, R.id.iv_business_service_type, "field 'ivBusinessServiceType'", SimpleDraweeView.class);
    target.tvBusinessServiceDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_service_distance, "field 'tvBusinessServiceDistance'", TextView.class);
    target.tvBusinessLike = Utils.findRequiredViewAsType(source, R.id.tv_business_like, "field 'tvBusinessLike'", TextView.class);
    target.tvBusinessGroup = Utils.findRequiredViewAsType(source, R.id.tv_business_group, "field 'tvBusinessGroup'", TextView.class);
    target.tvBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_business_view, "field 'tvBusinessView'", TextView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    // The field and the click method share this single lookup, and the description names both so a
    // failure message points to either use.
    view = Utils.findRequiredView(source, R.id.btn_add_circle, "field 'btnAddCircle' and method 'onClickAddCircle'");
    target.btnAddCircle = Utils.castView(view, R.id.btn_add_circle, "field 'btnAddCircle'", ImageView.class);
    addCircleView = view;
    // Tap on the add-circle button; the debounce drops repeat taps until the main thread has
    // handled the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddCircle();
      }
    });
    // Cast to StrokeTextView rather than TextView, so the layout must declare that view type; the
    // holder relies on it to toggle its strikeThrough flag.
    target.tvAveragePrice = Utils.findRequiredViewAsType(source, R.id.tv_average_price, "field 'tvAveragePrice'", StrokeTextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootView = view;
    // Unlike the add-circle handler, the row handler receives the tapped view.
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
    BusinessListAdapter.BusinessServiceViewHolder target = this.target;
    // Guards against a second unbind, which would otherwise run on a holder already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBusinessServicePhoto = null;
    target.tvBusinessServiceName = null;
    target.ratingBar = null;
    target.ivBusinessServiceType = null;
    target.tvBusinessServiceDistance = null;
    target.tvBusinessLike = null;
    target.tvBusinessGroup = null;
    target.tvBusinessView = null;
    target.tvBusinessName = null;
    target.btnAddCircle = null;
    target.tvAveragePrice = null;
    target.tvDiscount = null;
    target.rootLayout = null;

    // Listeners are removed after the fields are cleared, using the references kept in this
    // object.
    addCircleView.setOnClickListener(null);
    addCircleView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
