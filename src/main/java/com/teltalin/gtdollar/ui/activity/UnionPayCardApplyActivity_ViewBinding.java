/*
 * Wires UnionPayCardApplyActivity to its layout. The constructor looks up each form view by id in
 * the source view and stores it in a field of the activity. It also attaches debounced click
 * listeners that forward to the activity's getAddress, goToAgreeClaude, agreeClause and
 * applyUnionCard methods. The four clickable views are also kept in fields of this object so that
 * unbind can detach their listeners. unbind clears the activity's view fields and those listeners,
 * and it works only once because the first call clears the target.
 */
package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.view.GTRecycleView;

public class UnionPayCardApplyActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so a null here means the bindings have already
   * been released.
   */
  private UnionPayCardApplyActivity target;

  /**
   * This field and the next three each hold a view whose listener unbind must remove. Without
   * them, unbind would have no handle on those views once the activity's fields are nulled.
   */
  private View viewLocation;

  private View viewAgreeClaude;

  private View viewAgreeClause;

  private View viewContinue;

  /**
   * findRequiredView and findRequiredViewAsType throw when an id is absent from source or has the
   * wrong type, and the quoted description names the field or method in the message. A layout
   * missing any of these ids therefore fails here, not later with a null field.
   */
  @UiThread
  public UnionPayCardApplyActivity_ViewBinding(UnionPayCardApplyActivity target, View source) {
    this.target = target;

    // Reused for each clickable view: the view is found once, cast into the activity field,
    // remembered for unbind, then given its listener.
    View view;
    target.emptyFocusView = Utils.findRequiredView(source, R.id.empty_focus_view, "field 'emptyFocusView'");
    target.tvApplyTip = Utils.findRequiredViewAsType(source, R.id.tv_apply_tip, "field 'tvApplyTip'", TextView.class);
    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    target.etCountryCode = Utils.findRequiredViewAsType(source, R.id.et_country_phone_code, "field 'etCountryCode'", EditText.class);
    target.etPhoneNumber = Utils.findRequiredViewAsType(source, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    target.spinnerGender = Utils.findRequiredViewAsType(source, R.id.spinner_gender, "field 'spinnerGender'", GTSpinner.class);
    target.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_location, "field 'ibLocation' and method 'getAddress'");
    target.ibLocation = Utils.castView(view, R.id.ib_location, "field 'ibLocation'", ImageView.class);
    viewLocation = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has finished with the
    // current one, so a quick double tap calls getAddress once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.getAddress();
      }
    });
    target.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_postal_code, "field 'etPostalCode'", EditText.class);
    target.etMailingAddress = Utils.findRequiredViewAsType(source, R.id.et_mailing_address, "field 'etMailingAddress'", EditText.class);
    target.etMailingPostCode = Utils.findRequiredViewAsType(source, R.id.et_mailing_post_code, "field 'etMailingPostCode'", EditText.class);
    target.etIcNumber = Utils.findRequiredViewAsType(source, R.id.et_ic_number, "field 'etIcNumber'", EditText.class);
    target.tvIcPhotos = Utils.findRequiredViewAsType(source, R.id.tv_ic_photos, "field 'tvIcPhotos'", TextView.class);
    target.recyclerViewPictures = Utils.findRequiredViewAsType(source, R.id.recycler_view_pictures, "field 'recyclerViewPictures'", GTRecycleView.class);
    target.cbAgreeClause = Utils.findRequiredViewAsType(source, R.id.cb_agree_clause, "field 'cbAgreeClause'", CheckBox.class);
    // tv_agree_claude and ll_agree_clause are separate views with separate handlers: the first
    // calls goToAgreeClaude and the second calls agreeClause.
    view = Utils.findRequiredView(source, R.id.tv_agree_claude, "field 'tvAgreeClaude' and method 'goToAgreeClaude'");
    target.tvAgreeClaude = Utils.castView(view, R.id.tv_agree_claude, "field 'tvAgreeClaude'", TextView.class);
    viewAgreeClaude = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goToAgreeClaude();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_agree_clause, "field 'llAgreeClause' and method 'agreeClause'");
    target.llAgreeClause = Utils.castView(view, R.id.ll_agree_clause, "field 'llAgreeClause'", LinearLayout.class);
    viewAgreeClause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.agreeClause();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_continue, "field 'btnContinue' and method 'applyUnionCard'");
    target.btnContinue = Utils.castView(view, R.id.btn_continue, "field 'btnContinue'", GTButton.class);
    viewContinue = view;
    // Only this handler passes the clicked view through, matching the View parameter of
    // applyUnionCard.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.applyUnionCard(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UnionPayCardApplyActivity target = this.target;
    // A second unbind call fails fast here instead of reaching the listener views below, which the
    // first call already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emptyFocusView = null;
    target.tvApplyTip = null;
    target.etFirstName = null;
    target.etLastName = null;
    target.etBirthday = null;
    target.etCountryCode = null;
    target.etPhoneNumber = null;
    target.spinnerGender = null;
    target.etAddress = null;
    target.ibLocation = null;
    target.etPostalCode = null;
    target.etMailingAddress = null;
    target.etMailingPostCode = null;
    target.etIcNumber = null;
    target.tvIcPhotos = null;
    target.recyclerViewPictures = null;
    target.cbAgreeClause = null;
    target.tvAgreeClaude = null;
    target.llAgreeClause = null;
    target.btnContinue = null;

    // Removing the listeners means these views no longer hold anonymous classes that reference the
    // activity.
    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewAgreeClaude.setOnClickListener(null);
    viewAgreeClaude = null;
    viewAgreeClause.setOnClickListener(null);
    viewAgreeClause = null;
    viewContinue.setOnClickListener(null);
    viewContinue = null;
  }
}
