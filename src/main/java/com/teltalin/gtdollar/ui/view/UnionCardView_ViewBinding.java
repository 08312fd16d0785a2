/*
 * Fills the card view's background image, number and expiry fields by id, failing at once if any
 * of them is missing or has the wrong type. On unbind it nulls all three fields, and a second
 * unbind throws because the target was cleared by the first.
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

public class UnionCardView_ViewBinding implements Unbinder {
  private UnionCardView target;

  @UiThread
  public UnionCardView_ViewBinding(UnionCardView target, View source) {
    this.target = target;

    // Each lookup puts the field name in its error, so a layout mismatch points to the field it
    // breaks.
    target.ivUnionCardBg = Utils.findRequiredViewAsType(source, R.id.iv_union_card_bg, "field 'ivUnionCardBg'", ImageView.class);
    target.tvCardNo = Utils.findRequiredViewAsType(source, R.id.tv_card_no, "field 'tvCardNo'", TextView.class);
    target.tvExpire = Utils.findRequiredViewAsType(source, R.id.tv_expire, "field 'tvExpire'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionCardView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the check above catches any repeat call.
    this.target = null;

    target.ivUnionCardBg = null;
    target.tvCardNo = null;
    target.tvExpire = null;
  }
}
