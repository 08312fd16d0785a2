/*
 * Connects the forgot-password layout to its activity. The constructor fills etEmail from the
 * et_last_name view and btnForgotPassword from btn_forgot_password. The same button view is also
 * the click source, and clicks on it go to forgotPWD. unbind clears both fields and the listener,
 * and it throws if called twice.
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

public class AuthUserForgotPasswordActivity_ViewBinding implements Unbinder {
  private AuthUserForgotPasswordActivity target;

  private View forgotPasswordButton;

  @UiThread
  public AuthUserForgotPasswordActivity_ViewBinding(AuthUserForgotPasswordActivity target,
      View view) {
    this.target = target;

    target.etEmail = Utils.findRequiredViewAsType(view, R.id.et_last_name, "field 'etEmail'", EditText.class);
    view = Utils.findRequiredView(view, R.id.btn_forgot_password, "field 'btnForgotPassword' and method 'forgotPWD'");
    // castView checks that the found view is a GTButton before assigning it to the field.
    target.btnForgotPassword = Utils.castView(view, R.id.btn_forgot_password, "field 'btnForgotPassword'", GTButton.class);
    forgotPasswordButton = view;
    // Debouncing ignores rapid repeat taps, so validation and the reset request start once per
    // burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgotPWD(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthUserForgotPasswordActivity target = this.target;
    // target is set to null on the first unbind, so this check rejects a repeated call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.btnForgotPassword = null;

    forgotPasswordButton.setOnClickListener(null);
    forgotPasswordButton = null;
  }
}
