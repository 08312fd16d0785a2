/*
 * Lets the signed-in user edit their profile and save it. onServicesReady binds the views and
 * makes a GTUser.Builder copy of the account's current user. It fills the form from that copy and,
 * when the profile has no country, city or address, may prefill them from the device location. The
 * builder is the shared working state: typed text, the country and city pickers, location results
 * and account update events all write into it, and populateForm reads it back into the views.
 * Tapping update runs the Saripaar validator, and success sends the profile through
 * GTAccountManager.updateProfile. Back and home both go through confirmExit.
 */
package com.teltalin.gtdollar.ui.activity;

import android.content.DialogInterface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.MetaCurrenciesResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.dialogfragment.CitySelectDialog;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class UserProfileEditActivity
  extends TaskBaseActivity
  implements Validator.ValidationListener
{
  private static final String logTag = LogUtil.getTag(UserProfileEditActivity.class);
  @BindView(R.id.btn_update_profile)
  GTButton btnUpdateProfile;
  /**
   * Last known account user. confirmExit compares the builder against it, readPhoneInput uses its
   * mobile code, and the email and phone taps check its verification flags. onEvent replaces it
   * when an update for this user arrives.
   */
  private GTUser currentUser;
  @BindView(R.id.et_address)
  EditText etAddress;
  @BindView(R.id.et_city)
  EditText etCity;
  @BindView(R.id.et_country)
  EditText etCountry;
  @BindView(R.id.et_email)
  EditText etEmail;
  /**
   * Order sets the sequence in which the IMMEDIATE-mode validator checks the two required name
   * fields.
   */
  @NotEmpty(messageResId=R.string.common_zvalidations_empty)
  @Order(1)
  @BindView(R.id.et_first_name)
  EditText etFirstName;
  @BindView(R.id.et_introduction)
  EditText etIntroduction;
  @NotEmpty(messageResId=R.string.common_zvalidations_empty)
  @Order(2)
  @BindView(R.id.et_last_name)
  EditText etLastName;
  @BindView(R.id.et_phone_number)
  EditText etPhoneNumber;
  @BindView(R.id.et_postal_code)
  EditText etPostalCode;
  @BindView(R.id.et_website)
  EditText etWebsite;
  @BindView(R.id.ib_location)
  ImageView ibLocation;
  @BindView(R.id.iv_email_verified)
  ImageView ivEmailVerified;
  @BindView(R.id.iv_phone_verified)
  ImageView ivPhoneVerified;
  @BindView(R.id.iv_profile_image)
  SimpleDraweeView ivProfileImage;
  /**
   * Subscription for the startup location-to-address lookup. getAddress disposes it so a late
   * result cannot replace a location the user picks.
   */
  private Disposable locationDisposable = null;
  /**
   * Stays null until a photo result succeeds, and is passed as-is to updateProfile.
   */
  private String photoPath;
  /**
   * Country whose cities the city picker lists. While it is null, tapping the city field opens the
   * country picker instead.
   */
  private DBCountry selectedCountry;
  /**
   * Working copy of the profile; every edit path writes here before anything is sent.
   */
  private GTUser.Builder userBuilder;
  private Validator validator;
  
  /**
   * Copies a reverse-geocoded address and its coordinates into the form and the builder. The
   * country is matched by name, and the city is matched later, when the city list finishes
   * loading. Address text and postal code are set whenever address is non-null, even if it has no
   * country name. Coordinates are set only when location is non-null.
   */
  private void applyLocationAddress(GTLocation location, final GTAddress address)
  {
    if (address != null)
    {
      if (!TextUtils.isEmpty(address.getCountryName()))
      {
        selectedCountry = GTCountryManager.getInstance().findCountryByName(address.getCountryName());
        // Fall back to the first known country when the address country is not found
        if (selectedCountry == null) {
          selectedCountry = GTCountryManager.getInstance().getCountries().get(0);
        }
        etCountry.setText(selectedCountry.getLocalizedName());
        userBuilder.setCountry(selectedCountry.getCode());
        // The cities load asynchronously, so etCity and the builder's city change only after this
        // method has returned.
        GTCountryManager.getInstance().loadCities(selectedCountry).subscribe(new Consumer<List<DBCity>>()
        {
          @Override
          public void accept(List<DBCity> cities)
            throws Exception
          {
            // Walks the list until a city matches the address's city name. If the iterator runs
            // out, city is set to null and the first city of the list is used instead.
            Iterator<DBCity> cityIterator = cities.iterator();
            DBCity city;
            do
            {
              if (!cityIterator.hasNext())
              {
                city = null;
                break;
              }
              city = cityIterator.next();
            } while (!city.matchesAnyName(address.getCityName()));
            if (city == null) {
              city = cities.get(0);
            }
            etCity.setText(city.getLocalizedName());
            userBuilder.setCity(city.getCode());
          }
        }, new Consumer<Throwable>()
        {
          @Override
          public void accept(Throwable throwable)
            throws Exception
          {
            throwable.printStackTrace();
          }
        });
      }
      etAddress.setText(address.getAddressText());
      etPostalCode.setText(address.getPostalCode());
    }
    if (location != null)
    {
      // These coordinates are what onValidationSucceeded sends as latitude and longitude.
      userBuilder.setLatitude(Double.valueOf(location.getLatitude()));
      userBuilder.setLongitude(Double.valueOf(location.getLongitude()));
    }
  }
  
  /**
   * The country and city fields open their pickers both on a click and when they gain focus. The
   * focus listeners check the field's own hasFocus, so losing focus opens nothing.
   */
  private void bindFieldListeners()
  {
    etCountry.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        showCountryDialog();
      }
    });
    etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (etCountry.hasFocus()) {
          showCountryDialog();
        }
      }
    });
    etCity.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View view)
      {
        showCityDialog();
      }
    });
    etCity.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      @Override
      public void onFocusChange(View view, boolean hasFocus)
      {
        if (etCity.hasFocus()) {
          showCityDialog();
        }
      }
    });
  }
  
  /**
   * Copies the free-text fields into the builder. Email, country, city and coordinates are not
   * read from views here, because their own flows set them on the builder.
   */
  private void collectFormInput()
  {
    userBuilder.setFirstName(etFirstName.getText().toString());
    userBuilder.setLastName(etLastName.getText().toString());
    userBuilder.setAddress(etAddress.getText().toString());
    userBuilder.setPostalCode(etPostalCode.getText().toString());
    userBuilder.setPhone(readPhoneInput());
    userBuilder.setWebsite(etWebsite.getText().toString());
    userBuilder.setIntroduction(etIntroduction.getText().toString());
  }
  
  /**
   * Returns the phone field's text without the "+code " prefix that populateForm adds for display.
   */
  private String readPhoneInput()
  {
    String phoneText = etPhoneNumber.getText().toString();
    // Example: with mobile code 65 and field text "+65 91234567", the prefix is "+65 " and
    // "91234567" is returned. Text without that exact prefix comes back as typed.
    String prefix = "+" + currentUser.getMobileCode() + " ";
    if ((!TextUtils.isEmpty(currentUser.getMobileCode())) && (phoneText.startsWith(prefix))) {
      return phoneText.substring(prefix.length());
    }
    return phoneText;
  }
  
  /**
   * First syncs the typed text into the builder so the comparison sees the current edits. The
   * confirmation is asked only when GTBuildConfig.isEnabled() is true and the builder differs from
   * currentUser; otherwise the activity finishes at once.
   */
  private void confirmExit()
  {
    collectFormInput();
    // Ask before discarding unsaved changes
    if ((GTBuildConfig.isEnabled()) && (userBuilder.isDifferentFrom(currentUser)))
    {
      GenericAlertDialog.showDialog(this, getString(R.string.common_alert_title_warning), getString(R.string.common_alert_title_dismiss_changes), getString(android.R.string.yes), getString(android.R.string.no), android.R.drawable.ic_dialog_alert, new GenericAlertDialog.AlertButtonClickListener()
      {
        @Override
        public void onButtonClick(DialogInterface dialog, boolean isPositiveButton)
        {
          if (isPositiveButton) {
            finish();
          }
        }
        
        @Override
        public void onDialogCancelled(DialogInterface dialog)
        {
          // Cancelling the dialog counts as "no", so the activity stays open.
          onButtonClick(dialog, false);
        }
      });
      return;
    }
    finish();
  }
  
  /**
   * Renders the builder's state into the views; it runs at startup and after each matching
   * user-info event. The built snapshot user is final, so the asynchronous city callback reads the
   * city code as it was when this method ran.
   */
  private void populateForm()
  {
    final GTUser user = userBuilder.build();
    // With no profile photo, the add-avatar drawable is shown through a "res" scheme URI whose
    // path is the drawable's resource id.
    Uri imageUri = !TextUtils.isEmpty(user.getProfilePhoto()) ? DisplayHelper.getUserImageUri(user, false) : new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.btn_addavatar)).build();
    ivProfileImage.setImageURI(imageUri);
    if (TextUtils.isEmpty(user.getEmail())) {
      etEmail.setText("");
    } else {
      etEmail.setText(user.getEmail());
    }
    // The indicator is visible only while the email is unverified, the same state in which
    // onClickEmail opens email binding.
    if (!user.isEmailVerified()) {
      ivEmailVerified.setVisibility(View.VISIBLE);
    } else {
      ivEmailVerified.setVisibility(View.GONE);
    }
    etFirstName.requestFocus();
    etFirstName.setText(user.getFirstName());
    etLastName.setText(user.getLastName());
    // Both inner branches display the number as "+code phone" when a mobile code exists and as the
    // bare number otherwise. They differ only in showing the indicator for an unverified number.
    if (!TextUtils.isEmpty(user.getPhone()))
    {
      if ((!TextUtils.isEmpty(user.getPhone())) && (!user.isMobileVerified()))
      {
        if (!TextUtils.isEmpty(user.getMobileCode())) {
          etPhoneNumber.setText("+" + user.getMobileCode() + " " + user.getPhone());
        } else {
          etPhoneNumber.setText(user.getPhone());
        }
        ivPhoneVerified.setVisibility(View.VISIBLE);
      }
      else
      {
        if (!TextUtils.isEmpty(user.getMobileCode())) {
          etPhoneNumber.setText("+" + user.getMobileCode() + " " + user.getPhone());
        } else {
          etPhoneNumber.setText(user.getPhone());
        }
        ivPhoneVerified.setVisibility(View.GONE);
      }
    }
    else
    {
      ivPhoneVerified.setVisibility(View.GONE);
    }
    etAddress.setText(user.getAddress());
    etPostalCode.setText(user.getPostalCode());
    // The country is looked up by its stored code. If no country matches, selectedCountry becomes
    // null and the country and city fields are left unchanged.
    selectedCountry = GTCountryManager.getInstance().findCountryByCode(user.getCountry());
    if (selectedCountry != null)
    {
      etCountry.setText(selectedCountry.getLocalizedName());
      userBuilder.setCountry(selectedCountry.getCode());
      GTCountryManager.getInstance().loadCities(selectedCountry).subscribe(new Consumer<List<DBCity>>()
      {
        @Override
        public void accept(List<DBCity> cities)
          throws Exception
        {
          // Picks the city whose code matches the saved city. When none matches, the loop leaves
          // city null and the first city of the list is used.
          Iterator<DBCity> cityIterator = cities.iterator();
          DBCity city;
          do
          {
            if (!cityIterator.hasNext())
            {
              city = null;
              break;
            }
            city = cityIterator.next();
          } while (!city.matchesCode(user.getCity()));
          if (city == null) {
            city = cities.get(0);
          }
          etCity.setText(city.getLocalizedName());
          userBuilder.setCity(city.getCode());
        }
      }, new Consumer<Throwable>()
      {
        @Override
        public void accept(Throwable throwable)
          throws Exception
        {
          throwable.printStackTrace();
        }
      });
    }
    etIntroduction.setText(user.getIntroduction());
    etWebsite.setText(user.getWebsite());
  }
  
  /**
   * A city can be chosen only within a country. Without one, this opens the country picker, which
   * comes back here after a selection.
   */
  private void showCityDialog()
  {
    if (selectedCountry == null)
    {
      showCountryDialog();
      return;
    }
    CitySelectDialog.show(this, selectedCountry, new CitySelectDialog.OnCitySelectListener()
    {
      @Override
      public void onCancelled() {}
      
      @Override
      public void onCitySelected(DBCity city)
      {
        etCity.setText(city.getLocalizedName());
        userBuilder.setCity(city.getCode());
      }
    });
  }
  
  /**
   * On selection it stores the country and prefills the city with the first entry of the newly
   * loaded list. It then opens the city picker at once so the user can refine the choice. This
   * city load is bound to the activity lifecycle, unlike the loads in populateForm and
   * applyLocationAddress.
   */
  private void showCountryDialog()
  {
    CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener()
    {
      @Override
      public void onCountrySelected(DBCountry country)
      {
        selectedCountry = country;
        etCountry.setText(country.getLocalizedName());
        userBuilder.setCountry(country.getCode());
        GTCountryManager.getInstance().loadCities(selectedCountry).compose(bindToLifecycle()).subscribe(new Consumer<List<DBCity>>()
        {
          @Override
          public void accept(List<DBCity> cities)
            throws Exception
          {
            if (cities.size() > 0)
            {
              etCity.setText(cities.get(0).getLocalizedName());
              userBuilder.setCity(cities.get(0).getCode());
            }
          }
        }, new Consumer<Throwable>()
        {
          @Override
          public void accept(Throwable throwable)
            throws Exception
          {
            throwable.printStackTrace();
          }
        });
        showCityDialog();
      }
    });
  }
  
  /**
   * Runs only when the sign-up credit is unclaimed and verification is needed. It fetches reward
   * data for the account's currency and shows an info alert. An ok response adds the first
   * reward's symbol and amount to the message; a non-ok response shows the generic completion
   * message. Request errors show a snackbar.
   */
  private void showRewardAlert()
  {
    GTUser user = userBuilder.build();
    if ((!user.isSignUpCreditClaimed()) && (user.isVerificationNeeded())) {
      APITranslate.withLoginRetry(ApiManager.getApiService().metaCurrencies(GTAccountManager.getInstance().getCurrentUser().getCurrency())).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(Utils.singleWithProgress(this)).subscribe(new Consumer<MetaCurrenciesResponse>()
      {
        @Override
        public void accept(MetaCurrenciesResponse response)
          throws Exception
        {
          if (response.isOk())
          {
            // Two decimals with grouping, so a reward of 1234.5 is shown as "1,234.50".
            String rewardAmount = new DecimalFormat("#,##0.00").format(response.getCurrencyRewards().get(0).getRewards());
            String currencySymbol = response.getCurrencyRewards().get(0).getSymbol();
            GenericAlertDialog.showDialog(UserProfileEditActivity.this, getString(R.string.common_alert_title_info), getString(R.string.me_my_profile_complete_profile_alert_without_amount) + " " + currencySymbol + " " + rewardAmount + "!", getString(android.R.string.yes), null, android.R.drawable.ic_dialog_info, new GenericAlertDialog.AlertButtonClickListener()
            {
              @Override
              public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {}
              
              @Override
              public void onDialogCancelled(DialogInterface dialog)
              {
                onButtonClick(dialog, false);
              }
            });
            return;
          }
          GenericAlertDialog.showDialog(UserProfileEditActivity.this, getString(R.string.common_alert_title_info), getString(R.string.me_my_profile_complete_profile_alert), getString(android.R.string.yes), null, android.R.drawable.ic_dialog_info, new GenericAlertDialog.AlertButtonClickListener()
          {
            @Override
            public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {}
            
            @Override
            public void onDialogCancelled(DialogInterface dialog)
            {
              onButtonClick(dialog, false);
            }
          });
        }
      }, new Consumer<Throwable>()
      {
        @Override
        public void accept(Throwable throwable)
          throws Exception
        {
          Utils.showSnackbarText(UserProfileEditActivity.this, throwable.getMessage());
        }
      });
    }
  }
  
  @Override
  protected void initWithBundle(Bundle savedInstanceState)
  {
    super.initWithBundle(savedInstanceState);
  }
  
  /**
   * The base handling runs first, then the chosen location fills the form through the same path as
   * the startup prefill.
   */
  @Override
  protected void onLocationSelected(GTLocation location, GTAddress address)
  {
    super.onLocationSelected(location, address);
    applyLocationAddress(location, address);
  }
  
  /**
   * On success, keeps the photo's path for the next update and previews it through a "file" URI. A
   * failed result leaves the previous image and path unchanged.
   */
  @Override
  protected void onPhotoResult(boolean success, String path, String thumbPath, Long fileSize, Long thumbnailSize, GTTaskHelper.TPhotoType photoType)
  {
    super.onPhotoResult(success, path, thumbPath, fileSize, thumbnailSize, photoType);
    if (success)
    {
      photoPath = path;
      ivProfileImage.setImageURI(new Uri.Builder().scheme("file").path(path).build());
    }
  }
  
  /**
   * Cancels any pending startup address lookup before asking the user to pick a location.
   */
  @OnClick({R.id.ib_location})
  public void getAddress()
  {
    if (locationDisposable != null) {
      locationDisposable.dispose();
    }
    showAlert(getString(R.string.common_title_select_location));
  }
  
  /**
   * The order of setup steps matters. Views must be bound before the validator and the field
   * listeners are attached. The builder must exist before showRewardAlert and populateForm read
   * it.
   */
  @Override
  protected void onServicesReady()
  {
    super.onServicesReady();
    setContentView(R.layout.activity_user_profile_edit);
    ButterKnife.bind(this);
    validator = new Validator(this);
    validator.setValidationListener(this);
    validator.setValidationMode(Validator.Mode.IMMEDIATE);
    if (getSupportActionBar() != null)
    {
      getSupportActionBar().setTitle(R.string.me_my_profile_title);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setHomeButtonEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
    }
    currentUser = GTAccountManager.getInstance().getCurrentUser();
    userBuilder = new GTUser.Builder(currentUser);
    bindFieldListeners();
    showRewardAlert();
    populateForm();
    // Prefill the address from the current location when the profile has none
    if ((TextUtils.isEmpty(userBuilder.getCountry())) && (TextUtils.isEmpty(userBuilder.getCity())) && (TextUtils.isEmpty(userBuilder.getAddress())))
    {
      // The controller's current location is used. When it returns null, no prefill happens.
      final Location location = GTLocationController.getInstance().getLocation();
      if (location != null) {
        // The lookup is tied to the lifecycle, and its errors are ignored, leaving the fields
        // empty.
        locationDisposable = GetLocationAddressObserver.getAddress(location.getLatitude(), location.getLongitude()).compose(bindToLifecycle()).subscribe(new Consumer<GTAddress>()
        {
          @Override
          public void accept(GTAddress address)
            throws Exception
          {
            applyLocationAddress(new GTLocation(location), address);
          }
        }, new Consumer<Throwable>()
        {
          @Override
          public void accept(Throwable throwable)
            throws Exception
          {}
        });
      }
    }
    // Asks for fresh account data. Any EventUserInfoUpdate for this user that reaches onEvent then
    // refreshes the contact fields.
    GTAccountManager.getInstance().refreshUserMe();
  }
  
  /**
   * Opts into the base class's event bus handling, which onEvent depends on.
   */
  @Override
  protected boolean usesEventBus()
  {
    return true;
  }
  
  @Override
  public void onBackPressed()
  {
    confirmExit();
  }
  
  /**
   * Only an unverified email opens the bind-email screen; a tap on a verified email does nothing.
   */
  @OnClick({R.id.et_email})
  public void onClickEmail(View view)
  {
    if (!currentUser.isEmailVerified()) {
      Navigator.openBindEmail(this);
    }
  }
  
  /**
   * Only an unverified phone opens phone binding; a tap on a verified phone does nothing.
   */
  @OnClick({R.id.et_phone_number})
  public void onClickPhone(View view)
  {
    if (!currentUser.isMobileVerified()) {
      Navigator.openBindPhone(this, BindPhoneActivity.TPhoneNumberChangeType.EBindPhone.getValue());
    }
  }
  
  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // The menu is cleared before inflating, so repeated calls do not add the items twice.
    menu.clear();
    getMenuInflater().inflate(R.menu.menu_user_profile_edit, menu);
    return super.onCreateOptionsMenu(menu);
  }
  
  /**
   * If the update includes the signed-in user, the typed text is first saved into the builder so
   * it survives the redraw. Only email, phone, mobile code and the two verification flags are
   * taken from the new user. Other edits in progress are kept.
   */
  @Subscribe(threadMode=ThreadMode.MainThread)
  public void onEvent(EventUserInfoUpdate event)
  {
    HashMap<String, GTUser> usersById = event.getUsersById();
    if (usersById.containsKey(GTAccountManager.getInstance().getCurrentUser().getUserId()))
    {
      collectFormInput();
      currentUser = usersById.get(GTAccountManager.getInstance().getCurrentUser().getUserId());
      userBuilder.setEmail(currentUser.getEmail());
      userBuilder.setPhone(currentUser.getPhone());
      userBuilder.setMobileCode(currentUser.getMobileCode());
      userBuilder.setEmailVerified(Boolean.valueOf(currentUser.isEmailVerified()));
      userBuilder.setMobileVerified(Boolean.valueOf(currentUser.isMobileVerified()));
      populateForm();
    }
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    // Items other than home go to the base class. Home behaves like back, so unsaved changes are
    // confirmed there as well.
    if (item.getItemId() != android.R.id.home) {
      return super.onOptionsItemSelected(item);
    }
    confirmExit();
    return true;
  }
  
  @Override
  public void onValidationFailed(List<ValidationError> errors)
  {
    UIDialogHelper.showValidationErrors(errors, this);
  }
  
  /**
   * Sends the names, address, postal code, website and introduction straight from the views, the
   * phone without its display prefix, and the builder's country, city and coordinates with any
   * photo path. An ok response closes the screen. Otherwise the server error or the exception
   * message appears in a snackbar and the form stays open.
   */
  @Override
  public void onValidationSucceeded()
  {
    collectFormInput();
    GTAccountManager.getInstance().updateProfile(etFirstName.getText().toString(), etLastName.getText().toString(), etAddress.getText().toString(), etPostalCode.getText().toString(), readPhoneInput(), userBuilder.getCountry(), userBuilder.getCity(), etWebsite.getText().toString(), etIntroduction.getText().toString(), userBuilder.getLatitude(), userBuilder.getLongitude(), photoPath).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).compose(Utils.singleWithProgress(this)).subscribe(new Consumer<BaseResponse>()
    {
      @Override
      public void accept(BaseResponse response)
        throws Exception
      {
        if (response.isOk())
        {
          finish();
          return;
        }
        Utils.showSnackbarText(UserProfileEditActivity.this, response.getErrorMessage());
      }
    }, new Consumer<Throwable>()
    {
      @Override
      public void accept(Throwable throwable)
        throws Exception
      {
        Utils.showSnackbarText(UserProfileEditActivity.this, throwable.getMessage());
      }
    });
  }
  
  @OnClick({R.id.iv_profile_image})
  public void takePhoto()
  {
    // Profile photos are requested in the square portrait shape.
    takePhoto(GTTaskHelper.TPhotoType.SQUARE_PORTRAIT);
  }
  
  @OnClick({R.id.btn_update_profile})
  public void updateProfile(View view)
  {
    // The keyboard is hidden before validation. The outcome arrives in onValidationSucceeded or
    // onValidationFailed.
    Utils.hideKeyboard(this, findViewById(android.R.id.content));
    validator.validate();
  }
}
