/*
 * Wires ShakingActivity's bound view fields to views found in a source hierarchy and sends taps on
 * five of those views to the activity's click handlers. unbind undoes both by nulling the fields
 * and removing the listeners, and may run only once.
 */
package com.teltalin.gtdollar.ui.activity;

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

/**
 * Holds the target and the clicked views between construction and unbind.
 */
public class ShakingActivity_ViewBinding implements Unbinder {
  private ShakingActivity target;

  /**
   * The five clickable views are kept here, because unbind nulls the target's own fields before it
   * detaches their listeners.
   */
  private View viewIcon;

  private View viewInfo;

  private View viewDiscount;

  private View viewRedPacket;

  private View viewPerson;

  @UiThread
  public ShakingActivity_ViewBinding(final ShakingActivity target, View source) {
    this.target = target;

    View view;
    // A missing view makes construction fail with an error naming both the field and the click
    // method that need it.
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClickShakeIcon'");
    target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    viewIcon = view;
    // The debouncing listener collapses rapid repeat taps, so a double tap on the icon does not
    // call onClickShakeIcon twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShakeIcon(v);
      }
    });
    // Views without click handlers are looked up and cast in one step, failing with the field name
    // if absent or of the wrong type.
    target.llLoading = Utils.findRequiredViewAsType(source, R.id.ll_loading, "field 'llLoading'", LinearLayout.class);
    target.ivProfileAvatar = Utils.findRequiredViewAsType(source, R.id.iv_profile_avatar, "field 'ivProfileAvatar'", SimpleDraweeView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvSecondInfo = Utils.findRequiredViewAsType(source, R.id.tv_second_info, "field 'tvSecondInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_info, "field 'llInfo' and method 'onClickInfo'");
    target.llInfo = Utils.castView(view, R.id.ll_info, "field 'llInfo'", LinearLayout.class);
    viewInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickInfo(v);
      }
    });
    target.ivDiscount = Utils.findRequiredViewAsType(source, R.id.iv_discount, "field 'ivDiscount'", ImageView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_discount, "field 'llDiscount' and method 'onClickDiscount'");
    target.llDiscount = Utils.castView(view, R.id.ll_discount, "field 'llDiscount'", LinearLayout.class);
    viewDiscount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickDiscount(v);
      }
    });
    target.ivRedPacket = Utils.findRequiredViewAsType(source, R.id.iv_red_packet, "field 'ivRedPacket'", ImageView.class);
    target.tvRedPacket = Utils.findRequiredViewAsType(source, R.id.tv_red_packet, "field 'tvRedPacket'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_red_packet, "field 'llRedPacket' and method 'onClickRedPacket'");
    target.llRedPacket = Utils.castView(view, R.id.ll_red_packet, "field 'llRedPacket'", LinearLayout.class);
    viewRedPacket = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRedPacket(v);
      }
    });
    target.ivPerson = Utils.findRequiredViewAsType(source, R.id.iv_person, "field 'ivPerson'", ImageView.class);
    target.tvPerson = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tvPerson'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_person, "field 'llPerson' and method 'onClickPerson'");
    target.llPerson = Utils.castView(view, R.id.ll_person, "field 'llPerson'", LinearLayout.class);
    viewPerson = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPerson(v);
      }
    });
    target.tvRedPacketAmount = Utils.findRequiredViewAsType(source, R.id.tv_red_packet_amount, "field 'tvRedPacketAmount'", TextView.class);
    target.tvShakingInfo = Utils.findRequiredViewAsType(source, R.id.tv_shaking_info, "field 'tvShakingInfo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakingActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are cleared, so any later unbind call hits the check
    // above.
    this.target = null;

    target.ivIcon = null;
    target.llLoading = null;
    target.ivProfileAvatar = null;
    target.tvName = null;
    target.tvSecondInfo = null;
    target.llInfo = null;
    target.ivDiscount = null;
    target.tvDiscount = null;
    target.llDiscount = null;
    target.ivRedPacket = null;
    target.tvRedPacket = null;
    target.llRedPacket = null;
    target.ivPerson = null;
    target.tvPerson = null;
    target.llPerson = null;
    target.tvRedPacketAmount = null;
    target.tvShakingInfo = null;

    // Listeners are removed through the kept references because the target's matching fields are
    // already null.
    viewIcon.setOnClickListener(null);
    viewIcon = null;
    viewInfo.setOnClickListener(null);
    viewInfo = null;
    viewDiscount.setOnClickListener(null);
    viewDiscount = null;
    viewRedPacket.setOnClickListener(null);
    viewRedPacket = null;
    viewPerson.setOnClickListener(null);
    viewPerson = null;
  }
}
