/*
 * Connects the SMS sign-in activity to its layout. The constructor fills the country, phone-code
 * and phone-number fields and attaches listeners to the two country views and the login button.
 * All three listeners forward to the activity's onClick, which branches on the view id. unbind
 * clears the fields, detaches the listeners and throws if called a second time.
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

public class AuthUserSignInSMSActivity_ViewBinding implements Unbinder {
  private AuthUserSignInSMSActivity activity;

  private View countryView;

  private View countryPhoneCodeView;

  private View loginButton;

  @UiThread
  public AuthUserSignInSMSActivity_ViewBinding(final AuthUserSignInSMSActivity activity,
      View source) {
    this.activity = activity;

    View view;
    // The country and phone-code views are both fields and click targets, so each is found once,
    // cast for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.et_country, "field 'etCountry' and method 'onClick'");
    activity.etCountry = Utils.castView(view, R.id.et_country, "field 'etCountry'", EditText.class);
    countryView = view;
    // The debouncing listener collapses a rapid double tap into one onClick call.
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
    // The phone-number input is a field only, so it gets no listener.
    activity.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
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
    AuthUserSignInSMSActivity activity = this.activity;
    // The null check turns a second unbind into an exception rather than a repeat release.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.etCountry = null;
    activity.etCountryPhoneCode = null;
    activity.etPhoneNumber = null;

    // Removing the listeners drops the views' hold on the anonymous classes that capture the
    // activity.
    countryView.setOnClickListener(null);
    countryView = null;
    countryPhoneCodeView.setOnClickListener(null);
    countryPhoneCodeView = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
  }
}
