/*
 * Binds CancelRefundActivity's reason field and continue button from the source view and routes
 * clicks on the button to the activity's onClick. The clicked view is kept in clickedView so that
 * unbind can detach the listener, which would otherwise still reference the activity after the
 * fields are cleared.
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
import com.teltalin.gtdollar.ui.widget.GTButton;

public class CancelRefundActivity_ViewBinding implements Unbinder {
  private CancelRefundActivity target;
  private View clickedView;

  @UiThread
  public CancelRefundActivity_ViewBinding(CancelRefundActivity target, View source) {
    this.target = target;

    target.etReason = Utils.findRequiredViewAsType(source, R.id.et_reason, "field 'etReason'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'onClick'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", GTButton.class);
    clickedView = view;
    // The debouncing listener ignores a click that arrives while an earlier one is still being
    // handled, so a quick double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CancelRefundActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etReason = null;
    target.btnContinue = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
