/*
 * Binds a CircleAddBusinessListAdapter.ViewHolder to the views of its item layout. The constructor
 * looks up each required view by id, stores it in the holder's matching field, and attaches
 * debounced click listeners that call back into the holder. unbind reverses this work. The two
 * clickable views are also kept in fields of this class, so unbind can still detach their
 * listeners after it has nulled the holder's references. Each binding can be unbound only once.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;

public class CircleAddBusinessListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private CircleAddBusinessListAdapter.ViewHolder target;

  /**
   * Kept here so unbind can remove this view's click listener without going through the holder.
   */
  private View addCircleView;

  private View rootLayoutView;

  @UiThread
  public CircleAddBusinessListAdapter$ViewHolder_ViewBinding(final CircleAddBusinessListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivBusinessPhoto = Utils.findRequiredViewAsType(source, R.id.iv_business_photo, "field 'ivBusinessPhoto'", SimpleDraweeView.class);
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.ivBusinessType = Utils.findRequiredViewAsType(source, R.id.iv_business_type, "field 'ivBusinessType'", SimpleDraweeView.class);
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    target.tvBusinessLike = Utils.findRequiredViewAsType(source, R.id.tv_business_like, "field 'tvBusinessLike'", TextView.class);
    target.tvBusinessGroup = Utils.findRequiredViewAsType(source, R.id.tv_business_group, "field 'tvBusinessGroup'", TextView.class);
    target.tvBusinessView = Utils.findRequiredViewAsType(source, R.id.tv_business_view, "field 'tvBusinessView'", TextView.class);
    target.ivCheck = Utils.findRequiredViewAsType(source, R.id.iv_check, "field 'ivCheck'", ImageView.class);
    // The view is fetched as a plain View so the same reference can serve both the typed field and
    // the click listener. If the id is missing, this call fails with the description string.
    View view = Utils.findRequiredView(source, R.id.btn_add_circle, "field 'btnAddCircle' and method 'onClickAddCircle'");
    target.btnAddCircle = Utils.castView(view, R.id.btn_add_circle, "field 'btnAddCircle'", ImageView.class);
    addCircleView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still being
    // handled, so a rapid double tap gives a single onClickAddCircle call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAddCircle();
      }
    });
    target.tvBusinessPrice = Utils.findRequiredViewAsType(source, R.id.tv_business_price, "field 'tvBusinessPrice'", TextView.class);
    // The local view variable is reused for the root layout, which gets the same
    // field-plus-listener treatment.
    view = Utils.findRequiredView(source, R.id.root_layout, "field 'rootLayout' and method 'onClickItem'");
    target.rootLayout = Utils.castView(view, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    rootLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the add button, the clicked view is passed through, matching onClickItem(View).
        target.onClickItem(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleAddBusinessListAdapter.ViewHolder target = this.target;
    // A repeated unbind throws instead of passing silently, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBusinessPhoto = null;
    target.tvBusinessName = null;
    target.ivBusinessType = null;
    target.tvBusinessDistance = null;
    target.tvBusinessLike = null;
    target.tvBusinessGroup = null;
    target.tvBusinessView = null;
    target.ivCheck = null;
    target.btnAddCircle = null;
    target.tvBusinessPrice = null;
    target.rootLayout = null;

    // The listeners are removed because they hold the holder, so the views stop referring to it
    // once bindings are cleared.
    addCircleView.setOnClickListener(null);
    addCircleView = null;
    rootLayoutView.setOnClickListener(null);
    rootLayoutView = null;
  }
}
