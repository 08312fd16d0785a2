/*
 * Connects a SettingFunctionAdapter.MyViewHolder to the child views of one inflated row. The
 * constructor looks up six required views by id and stores them in the holder's fields. It also
 * attaches debounced click listeners to the switch and the container, which forward to the
 * holder's onSwitchButtonClick and onClickItem. unbind reverses all of this, and the non-null
 * target is what marks the binding as live.
 */
package com.teltalin.gtdollar.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class SettingFunctionAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SettingFunctionAdapter.MyViewHolder target;

  /**
   * Kept so unbind can detach the listener from this exact view after the holder's own field has
   * already been nulled.
   */
  private View switchButtonView;

  private View containerView;

  @UiThread
  public SettingFunctionAdapter$MyViewHolder_ViewBinding(final SettingFunctionAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.dragHandle = Utils.findRequiredViewAsType(source, R.id.drag_handle, "field 'dragHandle'", RelativeLayout.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method so a missing view reports every binding
    // that depends on it.
    view = Utils.findRequiredView(source, R.id.switch_button, "field 'switchButton' and method 'onSwitchButtonClick'");
    target.switchButton = Utils.castView(view, R.id.switch_button, "field 'switchButton'", Switch.class);
    switchButtonView = view;
    // DebouncingOnClickListener collapses rapid repeat taps into one doClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSwitchButtonClick(v);
      }
    });
    target.contentLinearLayout = Utils.findRequiredViewAsType(source, R.id.content_linear_layout, "field 'contentLinearLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.container, "field 'container' and method 'onClickItem'");
    target.container = Utils.castView(view, R.id.container, "field 'container'", FrameLayout.class);
    containerView = view;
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
    SettingFunctionAdapter.MyViewHolder target = this.target;
    // A second unbind fails here because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dragHandle = null;
    target.ivIcon = null;
    target.tvTitle = null;
    target.switchButton = null;
    target.contentLinearLayout = null;
    target.container = null;

    // Listeners are removed before the references are dropped because the anonymous listeners
    // capture the holder and would otherwise keep it reachable from the views.
    switchButtonView.setOnClickListener(null);
    switchButtonView = null;
    containerView.setOnClickListener(null);
    containerView = null;
  }
}
