/*
 * Connects the password-change activity to its layout. It finds the three password fields by id
 * and attaches a click listener to the change button that calls changePassword. The required
 * lookups throw if a view is missing or has the wrong type. unbind nulls the fields, detaches the
 * listener and drops the button reference, and it may run only once.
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

public class WalletPasswordChangeActivity_ViewBinding implements Unbinder {
  private WalletPasswordChangeActivity target;

  /**
   * Kept so that unbind can remove the click listener installed here.
   */
  private View changePasswordView;

  @UiThread
  public WalletPasswordChangeActivity_ViewBinding(final WalletPasswordChangeActivity target,
      View source) {
    this.target = target;

    View view;
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_change_password, "method 'changePassword'");
    changePasswordView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap normally calls
    // changePassword only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changePassword(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletPasswordChangeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call fail at the check above.
    this.target = null;

    target.etPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
