/*
 * Connects the card application screen's layout to its activity. The constructor looks up each
 * view by id in the given root, casts it to the type of the matching activity field and stores it
 * there, and attaches click handlers to four views. unbind reverses this: it nulls every field the
 * constructor set and detaches the four listeners, and it can run only once per instance. The four
 * private view fields exist only so those listeners can be removed later. The target reference is
 * the shared state that tells unbind whether the bindings are still live.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.view.GTRecycleView;

/**
 * Holds the activity and the four clickable views between construction and unbind. Once unbound,
 * an instance cannot be used again.
 */
public class MasterCardApplyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and uses that null to detect a
   * second call.
   */
  private MasterCardApplyActivity target;

  /**
   * Kept only so unbind can remove the continue button's click listener.
   */
  private View viewBtnContinue;

  /**
   * Kept only so unbind can remove the listener on ll_agree_clause, which has no field on the
   * activity.
   */
  private View viewLlAgreeClause;

  /**
   * The same view as target.tvAgreeClaude, held here so its listener can be cleared after that
   * field is nulled.
   */
  private View viewTvAgreeClaude;

  /**
   * Kept only so unbind can remove the listener on iv_address_alert, which has no field on the
   * activity.
   */
  private View viewIvAddressAlert;

  /**
   * Must run on the UI thread with a source that contains every id below. A missing id makes the
   * lookup fail with a message naming the field, and a view of another class fails the cast, so
   * the layout and the field types must stay in step.
   */
  @UiThread
  public MasterCardApplyActivity_ViewBinding(final MasterCardApplyActivity target, View source) {
    this.target = target;

    View view;
    // Looked up without a type check, since the field only needs a plain View.
    target.emptyFocusView = Utils.findRequiredView(source, R.id.empty_focus_view, "field 'emptyFocusView'");
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", EditText.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etPreferName = Utils.findRequiredViewAsType(source, R.id.et_prefer_name, "field 'etPreferName'", EditText.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    target.etNationality = Utils.findRequiredViewAsType(source, R.id.et_nationality, "field 'etNationality'", EditText.class);
    target.spinnerTitle = Utils.findRequiredViewAsType(source, R.id.spinner_title, "field 'spinnerTitle'", GTSpinner.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", GTSpinner.class);
    target.etCountryPhoneCode = Utils.findRequiredViewAsType(source, R.id.et_country_phone_code, "field 'etCountryPhoneCode'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.spinnerIDType = Utils.findRequiredViewAsType(source, R.id.spinner_id_type, "field 'spinnerIDType'", GTSpinner.class);
    target.etAddress1 = Utils.findRequiredViewAsType(source, R.id.et_address1, "field 'etAddress1'", EditText.class);
    target.etAddress2 = Utils.findRequiredViewAsType(source, R.id.et_address2, "field 'etAddress2'", EditText.class);
    target.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    target.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    target.etState = Utils.findRequiredViewAsType(source, R.id.et_state, "field 'etState'", EditText.class);
    target.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_postal_code, "field 'etPostalCode'", EditText.class);
    target.etIdCountryIssue = Utils.findRequiredViewAsType(source, R.id.et_id_country_issue, "field 'etIdCountryIssue'", EditText.class);
    target.etIdNumber = Utils.findRequiredViewAsType(source, R.id.et_id_number, "field 'etIdNumber'", EditText.class);
    target.etIdExpiredate = Utils.findRequiredViewAsType(source, R.id.et_id_expiredate, "field 'etIdExpiredate'", EditText.class);
    target.recyclerViewPictures = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures, "field 'recyclerViewPictures'", GTRecycleView.class);
    target.cbAgreeClause = Utils.findRequiredViewAsType(source, R.id.cb_agree_clause, "field 'cbAgreeClause'", CheckBox.class);
    // This view is both a field and a click target, so it is found once untyped, cast for the
    // field, and the raw view is kept for unbind.
    view = Utils.findRequiredView(source, R.id.tv_agree_claude, "field 'tvAgreeClaude' and method 'goToAgreeClaude'");
    target.tvAgreeClaude = Utils.castView(view, R.id.tv_agree_claude, "field 'tvAgreeClaude'", TextView.class);
    viewTvAgreeClaude = view;
    // The debouncing listener drops a click that arrives before the previous one has been handled,
    // so a double tap does not call goToAgreeClaude twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAgreeClaude();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'applyMasterCard'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", GTButton.class);
    viewBtnContinue = view;
    // Unlike the other three handlers, this one passes the clicked view on to the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.applyMasterCard(p0);
      }
    });
    target.textInputExpireDate = Utils.findRequiredViewAsType(source, R.id.text_input_expire_date, "field 'textInputExpireDate'", TextInputLayout.class);
    // The *Res fields bound next form a second address set beside the first. They are bound
    // whether or not cbMailingAddress is checked, so each of their ids must exist in the layout.
    target.cbMailingAddress = Utils.findRequiredViewAsType(source, R.id.cbMailingAddress, "field 'cbMailingAddress'", CheckBox.class);
    target.etAddress1Res = Utils.findRequiredViewAsType(source, R.id.et_address1_res, "field 'etAddress1Res'", EditText.class);
    target.etAddress2Res = Utils.findRequiredViewAsType(source, R.id.et_address2_res, "field 'etAddress2Res'", EditText.class);
    target.etCountryRes = Utils.findRequiredViewAsType(source, R.id.et_country_res, "field 'etCountryRes'", EditText.class);
    target.etCityRes = Utils.findRequiredViewAsType(source, R.id.et_city_res, "field 'etCityRes'", EditText.class);
    target.etStateRes = Utils.findRequiredViewAsType(source, R.id.et_state_res, "field 'etStateRes'", EditText.class);
    target.etPostalCodeRes = Utils.findRequiredViewAsType(source, R.id.et_postal_code_res, "field 'etPostalCodeRes'", EditText.class);
    target.tvIcPhotos = Utils.findRequiredViewAsType(source, R.id.tv_ic_photos, "field 'tvIcPhotos'", TextView.class);
    target.tvApplyTip = Utils.findRequiredViewAsType(source, R.id.tv_apply_tip, "field 'tvApplyTip'", TextView.class);
    // iv_address_alert and ll_agree_clause are bound for clicks only. No activity field refers to
    // them, so only the references kept here let unbind reach them.
    view = Utils.findRequiredView(source, R.id.iv_address_alert, "method 'ivAddressAlert'");
    viewIvAddressAlert = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ivAddressAlert();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agree_clause, "method 'agreeClause'");
    viewLlAgreeClause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.agreeClause();
      }
    });
  }

  /**
   * Reads target and clears it before touching any field, so a second call throws instead of
   * clearing twice. Afterwards every field the constructor set on the activity is null, and any
   * later code that uses those fields will fail.
   */
  @Override
  @CallSuper
  public void unbind() {
    MasterCardApplyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyFocusView = null;
    target.etEmail = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etPreferName = null;
    target.etBirthday = null;
    target.etNationality = null;
    target.spinnerTitle = null;
    target.spinnerGender = null;
    target.etCountryPhoneCode = null;
    target.etPhoneNumber = null;
    target.spinnerIDType = null;
    target.etAddress1 = null;
    target.etAddress2 = null;
    target.etCountry = null;
    target.etCity = null;
    target.etState = null;
    target.etPostalCode = null;
    target.etIdCountryIssue = null;
    target.etIdNumber = null;
    target.etIdExpiredate = null;
    target.recyclerViewPictures = null;
    target.cbAgreeClause = null;
    target.tvAgreeClaude = null;
    target.btnContinue = null;
    target.textInputExpireDate = null;
    target.cbMailingAddress = null;
    target.etAddress1Res = null;
    target.etAddress2Res = null;
    target.etCountryRes = null;
    target.etCityRes = null;
    target.etStateRes = null;
    target.etPostalCodeRes = null;
    target.tvIcPhotos = null;
    target.tvApplyTip = null;

    // Removing each listener stops the view from holding a handler that refers to the activity;
    // each reference is dropped right after its removal.
    viewTvAgreeClaude.setOnClickListener(null);
    viewTvAgreeClaude = null;
    viewBtnContinue.setOnClickListener(null);
    viewBtnContinue = null;
    viewIvAddressAlert.setOnClickListener(null);
    viewIvAddressAlert = null;
    viewLlAgreeClause.setOnClickListener(null);
    viewLlAgreeClause = null;
  }
}
