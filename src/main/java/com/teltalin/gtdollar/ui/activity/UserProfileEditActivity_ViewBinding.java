package com.teltalin.gtdollar.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.ui.widget.GTButton;

/**
 * Binds the activity's views and click handlers. Each clickable view is kept in a field so unbind
 * can detach its listener.
 */
public class UserProfileEditActivity_ViewBinding
  implements Unbinder
{
  private UserProfileEditActivity target;
  private View profileImageView;
  private View emailView;
  private View locationView;
  private View phoneView;
  private View updateProfileView;
  
  @UiThread
  public UserProfileEditActivity_ViewBinding(final UserProfileEditActivity paramUserProfileEditActivity, View paramView)
  {
    target = paramUserProfileEditActivity;
    // findRequiredView throws when the view is missing, and the description string names the field
    // and method in that error.
    View localView = Utils.findRequiredView(paramView, R.id.iv_profile_image, "field 'ivProfileImage' and method 'takePhoto'");
    paramUserProfileEditActivity.ivProfileImage = Utils.castView(localView, R.id.iv_profile_image, "field 'ivProfileImage'", SimpleDraweeView.class);
    profileImageView = localView;
    // The debouncing listener ignores rapid repeat clicks, so the photo picker is not opened
    // twice.
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramUserProfileEditActivity.takePhoto();
      }
    });
    localView = Utils.findRequiredView(paramView, R.id.et_email, "field 'etEmail' and method 'onClickEmail'");
    paramUserProfileEditActivity.etEmail = Utils.castView(localView, R.id.et_email, "field 'etEmail'", EditText.class);
    emailView = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramUserProfileEditActivity.onClickEmail(paramAnonymousView);
      }
    });
    paramUserProfileEditActivity.ivEmailVerified = Utils.findRequiredViewAsType(paramView, R.id.iv_email_verified, "field 'ivEmailVerified'", ImageView.class);
    paramUserProfileEditActivity.etFirstName = Utils.findRequiredViewAsType(paramView, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    paramUserProfileEditActivity.etLastName = Utils.findRequiredViewAsType(paramView, R.id.et_last_name, "field 'etLastName'", EditText.class);
    paramUserProfileEditActivity.etAddress = Utils.findRequiredViewAsType(paramView, R.id.et_address, "field 'etAddress'", EditText.class);
    localView = Utils.findRequiredView(paramView, R.id.ib_location, "field 'ibLocation' and method 'getAddress'");
    paramUserProfileEditActivity.ibLocation = Utils.castView(localView, R.id.ib_location, "field 'ibLocation'", ImageView.class);
    locationView = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramUserProfileEditActivity.getAddress();
      }
    });
    paramUserProfileEditActivity.etPostalCode = Utils.findRequiredViewAsType(paramView, R.id.et_postal_code, "field 'etPostalCode'", EditText.class);
    localView = Utils.findRequiredView(paramView, R.id.et_phone_number, "field 'etPhoneNumber' and method 'onClickPhone'");
    paramUserProfileEditActivity.etPhoneNumber = Utils.castView(localView, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    phoneView = localView;
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramUserProfileEditActivity.onClickPhone(paramAnonymousView);
      }
    });
    paramUserProfileEditActivity.ivPhoneVerified = Utils.findRequiredViewAsType(paramView, R.id.iv_phone_verified, "field 'ivPhoneVerified'", ImageView.class);
    paramUserProfileEditActivity.etCountry = Utils.findRequiredViewAsType(paramView, R.id.et_country, "field 'etCountry'", EditText.class);
    paramUserProfileEditActivity.etCity = Utils.findRequiredViewAsType(paramView, R.id.et_city, "field 'etCity'", EditText.class);
    paramUserProfileEditActivity.etWebsite = Utils.findRequiredViewAsType(paramView, R.id.et_website, "field 'etWebsite'", EditText.class);
    paramUserProfileEditActivity.etIntroduction = Utils.findRequiredViewAsType(paramView, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
    localView = Utils.findRequiredView(paramView, R.id.btn_update_profile, "field 'btnUpdateProfile' and method 'updateProfile'");
    paramUserProfileEditActivity.btnUpdateProfile = Utils.castView(localView, R.id.btn_update_profile, "field 'btnUpdateProfile'", GTButton.class);
    updateProfileView = localView;
    // A debounced click here also keeps validate and the profile update from running twice in a
    // row.
    localView.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View paramAnonymousView)
      {
        paramUserProfileEditActivity.updateProfile(paramAnonymousView);
      }
    });
  }
  
  /**
   * Can only be called once. target is cleared first, so a second call throws.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    UserProfileEditActivity localUserProfileEditActivity = target;
    if (localUserProfileEditActivity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    // Nulling the fields stops the activity from holding views after unbind.
    localUserProfileEditActivity.ivProfileImage = null;
    localUserProfileEditActivity.etEmail = null;
    localUserProfileEditActivity.ivEmailVerified = null;
    localUserProfileEditActivity.etFirstName = null;
    localUserProfileEditActivity.etLastName = null;
    localUserProfileEditActivity.etAddress = null;
    localUserProfileEditActivity.ibLocation = null;
    localUserProfileEditActivity.etPostalCode = null;
    localUserProfileEditActivity.etPhoneNumber = null;
    localUserProfileEditActivity.ivPhoneVerified = null;
    localUserProfileEditActivity.etCountry = null;
    localUserProfileEditActivity.etCity = null;
    localUserProfileEditActivity.etWebsite = null;
    localUserProfileEditActivity.etIntroduction = null;
    localUserProfileEditActivity.btnUpdateProfile = null;
    // Listeners are detached from the saved views because the activity's fields no longer
    // reference them.
    profileImageView.setOnClickListener(null);
    profileImageView = null;
    emailView.setOnClickListener(null);
    emailView = null;
    locationView.setOnClickListener(null);
    locationView = null;
    phoneView.setOnClickListener(null);
    phoneView = null;
    updateProfileView.setOnClickListener(null);
    updateProfileView = null;
  }
}
