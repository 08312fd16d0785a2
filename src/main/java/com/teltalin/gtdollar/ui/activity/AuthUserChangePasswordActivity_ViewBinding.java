/*
 * Connects the change-password layout to its activity. The constructor looks up the three password
 * fields and the change button, failing if any of them is missing, and routes button clicks to
 * changePassword. unbind reverses this by clearing the fields and the click listener. A second
 * call to unbind throws.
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

public class AuthUserChangePasswordActivity_ViewBinding implements Unbinder {
  private AuthUserChangePasswordActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View changePasswordButton;

  @UiThread
  public AuthUserChangePasswordActivity_ViewBinding(AuthUserChangePasswordActivity target,
      View view) {
    this.target = target;

    target.etPassword = Utils.findRequiredViewAsType(view, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(view, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(view, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    view = Utils.findRequiredView(view, R.id.btn_change_password, "method 'changePassword'");
    changePasswordButton = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a double tap starts only one
    // validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthUserChangePasswordActivity target = this.target;
    // target is set to null on the first unbind, so this check rejects any later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etPassword = null;
    target.etNewPassword = null;
    target.etConfirmPassword = null;

    changePasswordButton.setOnClickListener(null);
    changePasswordButton = null;
  }
}
