/*
 * Wires MasterCardView's card background, number, expiry, holder and CVV views from a source view
 * by id, and sets them all back to null on unbind. Each lookup is required, so a layout that lacks
 * one of these ids, or gives it another view type, fails during binding rather than later.
 */
package com.teltalin.gtdollar.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

public class MasterCardView_ViewBinding implements Unbinder {
  private MasterCardView target;

  @UiThread
  public MasterCardView_ViewBinding(MasterCardView target, View source) {
    this.target = target;

    target.ivMasterCardBg = Utils.findRequiredViewAsType(source, R.id.iv_master_card_bg, "field 'ivMasterCardBg'", ImageView.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
    target.tvHolder = Utils.findRequiredViewAsType(source, R.id.tv_holder, "field 'tvHolder'", TextView.class);
    target.tvCVV = Utils.findRequiredViewAsType(source, R.id.tv_cvv, "field 'tvCVV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MasterCardView target = this.target;
    // Unbinding twice throws; after the first call the binding no longer holds the card view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMasterCardBg = null;
    target.tvCardNo = null;
    target.tvExpire = null;
    target.tvHolder = null;
    target.tvCVV = null;
  }
}
