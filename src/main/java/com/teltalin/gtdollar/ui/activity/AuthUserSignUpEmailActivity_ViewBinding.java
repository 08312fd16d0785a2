/*
 * Binds the sign-up activity's four view fields by id. Both the sign-up button and the phone link
 * forward to the activity's onClick through debouncing listeners. unbind reverses this, clearing
 * the fields and the listeners, and can run only once.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTSpinner;

/**
 * Keeps the target and both clickable views so that unbind can detach their listeners later.
 */
public class AuthUserSignUpEmailActivity_ViewBinding implements Unbinder {
  private AuthUserSignUpEmailActivity target;

  private View signUpButtonView;

  private View signUpPhoneView;

  @UiThread
  public AuthUserSignUpEmailActivity_ViewBinding(final AuthUserSignUpEmailActivity target,
      View source) {
    this.target = target;

    View view;
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.spinCurrency = Utils.findRequiredViewAsType(source, R.id.spinCurrency, "field 'spinCurrency'", GTSpinner.class);
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    // Every lookup is required, so a missing id fails here rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "method 'onClick'");
    signUpButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up_phone, "method 'onClick'");
    signUpPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthUserSignUpEmailActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etEmail = null;
    target.etPassword = null;
    target.spinCurrency = null;
    target.tvTerms = null;

    signUpButtonView.setOnClickListener(null);
    signUpButtonView = null;
    signUpPhoneView.setOnClickListener(null);
    signUpPhoneView = null;
  }
}
