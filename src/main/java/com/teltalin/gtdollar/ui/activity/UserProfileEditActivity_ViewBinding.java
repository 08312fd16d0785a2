/*
 * Binds UserProfileEditActivity's views: the constructor finds each required view under source,
 * casts it into the activity's field, and attaches debounced click listeners that call the
 * activity's photo, email, location, phone and update methods. The five clickable views are also
 * kept here so that unbind can detach their listeners. unbind nulls every bound field and can
 * succeed only once per binding.
 */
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

public class UserProfileEditActivity_ViewBinding
  implements Unbinder
{
  /**
   * Set to null by unbind, so a second unbind call finds it null and throws.
   */
  private UserProfileEditActivity target;
  /**
   * The clickable views are kept only so that unbind can remove their listeners.
   */
  private View profileImageView;
  private View emailView;
  private View locationView;
  private View phoneView;
  private View updateProfileView;
  
  /**
   * findRequiredView throws when an id is missing from source, so the layout must contain every
   * bound id. DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not
   * start two photo requests or two updates.
   */
  @UiThread
  public UserProfileEditActivity_ViewBinding(final UserProfileEditActivity activity, View source)
  {
    target = activity;
    View view = Utils.findRequiredView(source, R.id.iv_profile_image, "field 'ivProfileImage' and method 'takePhoto'");
    activity.ivProfileImage = Utils.castView(view, R.id.iv_profile_image, "field 'ivProfileImage'", SimpleDraweeView.class);
    profileImageView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail' and method 'onClickEmail'");
    activity.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    emailView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.onClickEmail(clickedView);
      }
    });
    activity.ivEmailVerified = Utils.findRequiredViewAsType(source, R.id.iv_email_verified, "field 'ivEmailVerified'", ImageView.class);
    activity.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    activity.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    activity.etAddress = Utils.findRequiredViewAsType(source, R.id.et_address, "field 'etAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.ib_location, "field 'ibLocation' and method 'getAddress'");
    activity.ibLocation = Utils.castView(view, R.id.ib_location, "field 'ibLocation'", ImageView.class);
    locationView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.getAddress();
      }
    });
    activity.etPostalCode = Utils.findRequiredViewAsType(source, R.id.et_postal_code, "field 'etPostalCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_phone_number, "field 'etPhoneNumber' and method 'onClickPhone'");
    activity.etPhoneNumber = Utils.castView(view, R.id.et_phone_number, "field 'etPhoneNumber'", EditText.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.onClickPhone(clickedView);
      }
    });
    activity.ivPhoneVerified = Utils.findRequiredViewAsType(source, R.id.iv_phone_verified, "field 'ivPhoneVerified'", ImageView.class);
    activity.etCountry = Utils.findRequiredViewAsType(source, R.id.et_country, "field 'etCountry'", EditText.class);
    activity.etCity = Utils.findRequiredViewAsType(source, R.id.et_city, "field 'etCity'", EditText.class);
    activity.etWebsite = Utils.findRequiredViewAsType(source, R.id.et_website, "field 'etWebsite'", EditText.class);
    activity.etIntroduction = Utils.findRequiredViewAsType(source, R.id.et_introduction, "field 'etIntroduction'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_update_profile, "field 'btnUpdateProfile' and method 'updateProfile'");
    activity.btnUpdateProfile = Utils.castView(view, R.id.btn_update_profile, "field 'btnUpdateProfile'", GTButton.class);
    updateProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public void doClick(View clickedView)
      {
        activity.updateProfile(clickedView);
      }
    });
  }
  
  /**
   * target is cleared first, so a repeated call fails at the null check. The field nulling and
   * listener removal that follow leave the views without references back to the activity.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    UserProfileEditActivity activity = target;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    target = null;
    activity.ivProfileImage = null;
    activity.etEmail = null;
    activity.ivEmailVerified = null;
    activity.etFirstName = null;
    activity.etLastName = null;
    activity.etAddress = null;
    activity.ibLocation = null;
    activity.etPostalCode = null;
    activity.etPhoneNumber = null;
    activity.ivPhoneVerified = null;
    activity.etCountry = null;
    activity.etCity = null;
    activity.etWebsite = null;
    activity.etIntroduction = null;
    activity.btnUpdateProfile = null;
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
