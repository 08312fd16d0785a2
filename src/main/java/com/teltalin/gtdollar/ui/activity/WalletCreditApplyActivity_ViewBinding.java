/*
 * Wires WalletCreditApplyActivity to its layout. The amount and remark fields are stored in the
 * activity. The apply button and the history text get click listeners that call onApplyClick and
 * onHistoryClick. Only the two fields are assigned on the activity; the two clickable views are
 * kept here so unbind can remove their listeners.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;

/**
 * Binds the amount and remark fields, the apply button and the history link.
 */
public class WalletCreditApplyActivity_ViewBinding implements Unbinder {
  private WalletCreditApplyActivity target;

  private View view_btn_apply;
  private View view_tv_apply_history;

  @UiThread
  public WalletCreditApplyActivity_ViewBinding(final WalletCreditApplyActivity target, View source) {
    this.target = target;

    View view;
    target.etAmount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'etAmount'", EditText.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'etRemark'", EditText.class);
    // The apply button is not stored on the activity, and its description names only the method.
    view = Utils.findRequiredView(source, R.id.btn_apply, "method 'onApplyClick'");
    view_btn_apply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_apply_history, "method 'onHistoryClick'");
    view_tv_apply_history = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHistoryClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletCreditApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAmount = null;
    target.etRemark = null;

    // Both listeners are cleared, so neither view calls into the activity after unbind.
    view_btn_apply.setOnClickListener(null);
    view_btn_apply = null;

    view_tv_apply_history.setOnClickListener(null);
    view_tv_apply_history = null;
  }
}
