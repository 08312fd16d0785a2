/*
 * Connects the phone sign-in activity to its layout. The constructor fills the activity's four
 * inputs and two text views. It attaches listeners to the country, phone-code, SMS-login and
 * other-login views and to the login button, each forwarding to the activity's onClick, which
 * branches on the view id. unbind clears the fields, detaches every listener and throws if called
 * twice.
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

public class AuthUserSignInPhoneActivity_ViewBinding implements Unbinder {
  private AuthUserSignInPhoneActivity activity;

  private View countryView;

  private View countryPhoneCodeView;

  private View smsLoginView;

  private View otherLoginView;

  private View loginButton;

  @UiThread
  public AuthUserSignInPhoneActivity_ViewBinding(final AuthUserSignInPhoneActivity activity,
      View source) {
    this.activity = activity;

    View view;
    // Views that are both fields and click targets are looked up once. Each is cast to its widget
    // type for the field and kept as a plain View, so unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.et_country, "field 'etCountry' and method 'onClick'");
    activity.etCountry = Utils.castView(view, R.id.et_country, "field 'etCountry'", EditText.class);
    countryView = view;
    // Tapping the country field opens the country dialog through onClick rather than editing text.
    // The debouncing listener lets a rapid double tap through only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_country_phone_code, "field 'etCountryPhoneCode' and method 'onClick'");
    activity.etCountryPhoneCode = Utils.castView(view, R.id.et_country_phone_code, "field 'etCountryPhoneCode'", EditText.class);
    countryPhoneCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The phone and password inputs only need fields, so they get no listener and no stored View.
    activity.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    activity.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login_sms, "field 'tvLoginSms' and method 'onClick'");
    activity.tvLoginSms = Utils.castView(view, R.id.tv_login_sms, "field 'tvLoginSms'", TextView.class);
    smsLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login_other, "field 'tvLoginOther' and method 'onClick'");
    activity.tvLoginOther = Utils.castView(view, R.id.tv_login_other, "field 'tvLoginOther'", TextView.class);
    otherLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        activity.onClick(clickedView);
      }
    });
    // The login button has no field in the activity, so only its View is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    loginButton = view;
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
    AuthUserSignInPhoneActivity activity = this.activity;
    // The null check makes a second unbind fail loudly instead of touching views already released.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    // The activity's fields are cleared first, so no view is reachable through the activity after
    // unbinding.
    activity.etCountry = null;
    activity.etCountryPhoneCode = null;
    activity.etPhoneNumber = null;
    activity.etPassword = null;
    activity.tvLoginSms = null;
    activity.tvLoginOther = null;

    // Each stored view loses its listener, breaking the link from view back to activity before the
    // references are dropped.
    countryView.setOnClickListener(null);
    countryView = null;
    countryPhoneCodeView.setOnClickListener(null);
    countryPhoneCodeView = null;
    smsLoginView.setOnClickListener(null);
    smsLoginView = null;
    otherLoginView.setOnClickListener(null);
    otherLoginView = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
