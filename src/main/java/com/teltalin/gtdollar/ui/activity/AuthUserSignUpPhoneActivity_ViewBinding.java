/*
 * Butter Knife binding for AuthUserSignUpPhoneActivity. The constructor looks up each annotated
 * view in the source view, assigns it to the activity's field, and routes clicks on the country,
 * dialing-code, sign-up and email views to the activity's onClick. It keeps those four clickable
 * views so that unbind can detach their listeners. unbind then clears all fields and may be called
 * only once.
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
import com.teltalin.gtdollar.ui.widget.GTButton;

public class AuthUserSignUpPhoneActivity_ViewBinding implements Unbinder {
  private AuthUserSignUpPhoneActivity target;

  private View viewEtCountry;

  private View viewEtCountryPhoneCode;

  private View viewBtnSignUp;

  private View viewTvSignUpEmail;

  /**
   * findRequiredView and castView throw if a view id is missing from the layout or has the wrong
   * type, so the layout must hold all six ids. DebouncingOnClickListener drops repeat clicks that
   * arrive before the previous click has been handled.
   */
  @UiThread
  public AuthUserSignUpPhoneActivity_ViewBinding(final AuthUserSignUpPhoneActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.et_country, "field 'etCountry' and method 'onClick'");
    target.etCountry = Utils.castView(view, R.id.et_country, "field 'etCountry'", EditText.class);
    viewEtCountry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_country_phone_code, "field 'etCountryPhoneCode' and method 'onClick'");
    target.etCountryPhoneCode = Utils.castView(view, R.id.et_country_phone_code, "field 'etCountryPhoneCode'", EditText.class);
    viewEtCountryPhoneCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The phone-number field has no click handler, so it is assigned directly and no reference to
    // it is kept for unbind.
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_sign_up, "field 'btnSignUp' and method 'onClick'");
    target.btnSignUp = Utils.castView(view, R.id.btn_sign_up, "field 'btnSignUp'", GTButton.class);
    viewBtnSignUp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvTerms = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTerms'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sign_up_email, "field 'tvSignUpEmail' and method 'onClick'");
    target.tvSignUpEmail = Utils.castView(view, R.id.tv_sign_up_email, "field 'tvSignUpEmail'", TextView.class);
    viewTvSignUpEmail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * The first call nulls target, so a second call throws IllegalStateException. Listeners are
   * removed so that the views no longer hold a reference back to the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    AuthUserSignUpPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCountry = null;
    target.etCountryPhoneCode = null;
    target.etPhoneNumber = null;
    target.btnSignUp = null;
    target.tvTerms = null;
    target.tvSignUpEmail = null;

    viewEtCountry.setOnClickListener(null);
    viewEtCountry = null;
    viewEtCountryPhoneCode.setOnClickListener(null);
    viewEtCountryPhoneCode = null;
    viewBtnSignUp.setOnClickListener(null);
    viewBtnSignUp = null;
    viewTvSignUpEmail.setOnClickListener(null);
    viewTvSignUpEmail = null;
  }
}
