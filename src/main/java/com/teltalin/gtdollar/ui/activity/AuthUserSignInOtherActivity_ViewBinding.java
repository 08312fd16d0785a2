/*
 * Connects the sign-in activity to its layout. The constructor stores the email and password
 * inputs in the activity's fields. It attaches click listeners to the login button, the
 * forgotten-password text and the phone-login text, and all three forward to the activity's one
 * onClick, which tells them apart by view id. unbind undoes this and may run only once.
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

public class AuthUserSignInOtherActivity_ViewBinding implements Unbinder {
  private AuthUserSignInOtherActivity activity;

  private View loginButton;

  private View forgetPasswordView;

  private View loginPhoneView;

  @UiThread
  public AuthUserSignInOtherActivity_ViewBinding(final AuthUserSignInOtherActivity activity,
      View source) {
    this.activity = activity;

    View view;
    // A required lookup fails at once if the id is missing or the view has the wrong type, and the
    // quoted text names the field in that error.
    activity.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    activity.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginButton = view;
    // The debouncing listener ignores further clicks until the main thread has run the re-enable
    // step it posts, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "method 'onClick'");
    forgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_phone, "method 'onClick'");
    loginPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthUserSignInOtherActivity activity = this.activity;
    // A second call finds the activity already null and throws, so each binding is released
    // exactly once.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.etEmail = null;
    activity.etPassword = null;

    // Detaching the listeners drops the views' references to the anonymous classes that hold the
    // activity.
    loginButton.setOnClickListener(null);
    loginButton = null;
    forgetPasswordView.setOnClickListener(null);
    forgetPasswordView = null;
    loginPhoneView.setOnClickListener(null);
    loginPhoneView = null;
  }
}
