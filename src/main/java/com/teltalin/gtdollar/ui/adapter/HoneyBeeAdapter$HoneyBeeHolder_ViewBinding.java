/*
 * Finds the four views that a HoneyBeeAdapter.HoneyBeeHolder row uses by id, assigns them to the
 * holder's fields, and sends clicks on the row's outer layout to the holder's onClick. Any id
 * missing from the layout, or a view of the wrong type, makes the constructor fail. unbind clears
 * those fields and the click listener, and it may run only once.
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

public class HoneyBeeAdapter$HoneyBeeHolder_ViewBinding implements Unbinder {
  private HoneyBeeAdapter.HoneyBeeHolder target;

  /**
   * The clicked layout has no holder field, so this reference is the only way unbind can reach it
   * to remove the listener.
   */
  private View honeyBeeLayoutView;

  @UiThread
  public HoneyBeeAdapter$HoneyBeeHolder_ViewBinding(
      final HoneyBeeAdapter.HoneyBeeHolder target, View source) {
    this.target = target;

    View view;
    target.tvBusinessName = Utils.findRequiredViewAsType(source, R.id.tv_business_name, "field 'tvBusinessName'", TextView.class);
    target.tvBusinessDistance = Utils.findRequiredViewAsType(source, R.id.tv_business_distance, "field 'tvBusinessDistance'", TextView.class);
    target.tvGtdAmount = Utils.findRequiredViewAsType(source, R.id.tv_gtd_amount, "field 'tvGtdAmount'", TextView.class);
    target.ivBusinessType = Utils.findRequiredViewAsType(source, R.id.iv_business_type, "field 'ivBusinessType'", SimpleDraweeView.class);
    // Fetched as a plain View because it serves only as the click source and is not stored in the
    // holder.
    view = Utils.findRequiredView(source, R.id.item_honey_bee_layout, "method 'onClick'");
    honeyBeeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // onClick takes no argument, so the clicked view is discarded.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HoneyBeeAdapter.HoneyBeeHolder target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBusinessName = null;
    target.tvBusinessDistance = null;
    target.tvGtdAmount = null;
    target.ivBusinessType = null;

    honeyBeeLayoutView.setOnClickListener(null);
    honeyBeeLayoutView = null;
  }
}
