/*
 * Drives a form for applying for a payment card. It prefills fields from the signed-in user, a
 * saved application or the device location, then validates them and requires at least two uploaded
 * document photos. It then either submits a new application or updates one whose documents were
 * rejected. Edits collect in cardBuilder while masterCard holds the application as last loaded,
 * and populateForm copies the builder into the views and locks or unlocks them by masterCard's
 * status and document status. initData sets up spinners and date pickers before the first
 * populateForm, then loadApplication refreshes from the server and populates again. A successful
 * application leads to a payment dialog that either pays the fee behind a wallet password or sends
 * the user to top up when the balance is short.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.TGTGender;
import com.teltalin.gtdollar.core.model.TGTIDType;
import com.teltalin.gtdollar.core.model.TGTTitle;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCard;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCardInfo;
import com.teltalin.gtdollar.core.net.response.FileDeleteResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.MasterCardGetResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForMasterApplyBaseResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PhotosAdapter;
import com.teltalin.gtdollar.ui.dialogfragment.CitySelectDialog;
import com.teltalin.gtdollar.ui.dialogfragment.CountrySelectDialog;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own Saripaar ValidationListener: validator.validate(), called from the continue
 * button, reports back through onValidationSucceeded or onValidationFailed.
 */
public class MasterCardApplyActivity extends TaskBaseActivity implements Validator.ValidationListener {

  /**
   * Bundle key for the application snapshot held in masterCard.
   */
  private final static String EXTRA_SAVE_PAYMENT_MASTER_CARD_BASE = "EXTRA_SAVE_PAYMENT_MASTER_CARD_BASE";
  /**
   * Bundle key for the builder's state, which is saved as a built PaymentMasterCard and wrapped in
   * a new Builder on restore.
   */
  private final static String EXTRA_SAVE_PAYMENT_MASTER_CARD_BUILDER = "EXTRA_SAVE_PAYMENT_MASTER_CARD_BUILDER";
  /**
   * Bundle key for agreedToTerms, so the checkbox state survives recreation.
   */
  private final static String EXTRA_SAVE_IS_AGREE_TERMS = "EXTRA_SAVE_IS_AGREE_TERMS";

  @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
  @Email(messageResId = R.string.common_zvalidations_not_email, sequence = 2)
  @Order(1)
  @BindView(R.id.et_email)
  EditText etEmail;

  /**
   * Prefilled from the user's first name in initData when no saved application exists; sent as
   * typed.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(2)
  @BindView(R.id.et_first_name)
  EditText etFirstName;

  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(3)
  @BindView(R.id.et_last_name)
  EditText etLastName;

  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(4)
  @BindView(R.id.et_prefer_name)
  EditText etPreferName;

  /**
   * Filled by birthdayListener when a date is picked; submission sends this text as the birth
   * date.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(5)
  @BindView(R.id.et_birthday)
  EditText etBirthday;

  /**
   * Shows a country's localized name after showNationalitySelect, while the country code goes to
   * cardBuilder; submission reads the code from the builder, not this text.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(6)
  @BindView(R.id.et_nationality)
  EditText etNationality;

  /**
   * Prefilled from the user's mobile code when no saved application exists.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(7)
  @BindView(R.id.et_country_phone_code)
  EditText etCountryPhoneCode;

  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(8)
  @BindView(R.id.et_phone_number)
  EditText etPhoneNumber;

  /**
   * Billing address fields; the text watchers in bindAddressWatchers copy each edit into the
   * matching residential field below.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(9)
  @BindView(R.id.et_address1)
  EditText etAddress1;

  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(10)
  @BindView(R.id.et_address2)
  EditText etAddress2;

  /**
   * Opens the country picker on click or when it gains focus (see bindCountryClicks); the picker
   * sets the displayed name and the code in cardBuilder together.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(11)
  @BindView(R.id.et_country)
  EditText etCountry;

  /**
   * Opens the city picker; submission sends this displayed text as the city, not the city code
   * kept in cardBuilder.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(12)
  @BindView(R.id.et_city)
  EditText etCity;

  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(13)
  @BindView(R.id.et_state)
  EditText etState;

  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(14)
  @BindView(R.id.et_postal_code)
  EditText etPostalCode;

  /**
   * Residential address fields have no validation annotations, so they may be empty at submit;
   * they mirror the billing fields through the watchers and the mailing-address checkbox.
   */
  @BindView(R.id.et_address1_res)
  EditText etAddress1Res;

  @BindView(R.id.et_address2_res)
  EditText etAddress2Res;

  @BindView(R.id.et_country_res)
  EditText etCountryRes;

  @BindView(R.id.et_city_res)
  EditText etCityRes;

  @BindView(R.id.et_state_res)
  EditText etStateRes;

  @BindView(R.id.et_postal_code_res)
  EditText etPostalCodeRes;

  /**
   * Picked through showIdCountrySelect, which stores the chosen code with
   * cardBuilder.setCountryOfIssue and puts the localized name in this field.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(15)
  @BindView(R.id.et_id_country_issue)
  EditText etIdCountryIssue;

  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(16)
  @BindView(R.id.et_id_number)
  EditText etIdNumber;

  /**
   * Filled by expireDateListener; its wrapping layout is shown only for ID types at spinner
   * positions 1 to 3.
   */
  @NotEmpty(messageResId = R.string.common_zvalidations_empty)
  @Order(17)
  @BindView(R.id.et_id_expiredate)
  EditText etIdExpiredate;

  @Checked(messageResId = R.string.me_my_wallet_union_card_agree_clause_warning)
  @Order(18)
  @BindView(R.id.cb_agree_clause)
  CheckBox cbAgreeClause;

  /**
   * When checked, copies the billing address into the residential fields and locks them (see
   * bindAddressWatchers).
   */
  @BindView(R.id.cbMailingAddress)
  CheckBox cbMailingAddress;

  @BindView(R.id.spinner_title)
  GTSpinner spinnerTitle;

  /**
   * Click target that opens the terms page; its styled text is built by setAgreeClauseText.
   */
  @BindView(R.id.tv_agree_claude)
  TextView tvAgreeClaude;

  /**
   * Wraps etIdExpiredate; hidden for ID type position 0 and shown for positions 1 to 3.
   */
  @BindView(R.id.text_input_expire_date)
  TextInputLayout textInputExpireDate;

  @BindView(R.id.spinner_gender)
  GTSpinner spinnerGender;

  @BindView(R.id.spinner_id_type)
  GTSpinner spinnerIDType;

  /**
   * Label above the photo list; its text changes with the chosen ID type.
   */
  @BindView(R.id.tv_ic_photos)
  TextView tvIcPhotos;

  /**
   * Replaced with a change-photo hint when the documents were rejected.
   */
  @BindView(R.id.tv_apply_tip)
  TextView tvApplyTip;

  /**
   * Takes focus in populateForm's locked states, so focus moves off the disabled form fields.
   */
  @BindView(R.id.empty_focus_view)
  View emptyFocusView;

  /**
   * Hidden once an application is sent or is waiting for preview; shown again when the documents
   * were rejected.
   */
  @BindView(R.id.btn_continue)
  GTButton btnContinue;

  @BindView(R.id.recycler_view_pictures)
  GTRecycleView recyclerViewPictures;

  private Validator validator;

  /**
   * Created in setupContent with photosListener; shows the uploaded photo URLs kept in
   * cardBuilder.
   */
  private PhotosAdapter photosAdapter = null;

  /**
   * The application as last loaded, restored or built in initData. Its status and document status
   * decide how populateForm locks the form and which request onValidationSucceeded sends. Edits on
   * the form never change it, since it is only reassigned from the manager, a build or a restored
   * bundle.
   */
  private PaymentMasterCard masterCard;
  /**
   * Collects the user's choices, including codes for title, gender, ID type, country, city and
   * nationality, and the photo URLs. It is replaced by a new Builder from masterCard whenever a
   * fresh application arrives, which drops unsent edits.
   */
  private PaymentMasterCard.Builder cardBuilder;

  /**
   * Guide dialog shown by showApplyGuide when the card status is ENone.
   */
  private AlertDialog guideDialog;
  /**
   * Date pickers attached to the birthday and expiry fields in initDateSelectors; populateForm
   * calls setSelectedDates on both, so they must exist first.
   */
  private DateSelectHelper birthdayHelper;
  private DateSelectHelper expireDateHelper;
  /**
   * Terms checkbox state, kept across recreation and reapplied to cbAgreeClause by populateForm.
   */
  private boolean agreedToTerms = false;

  /**
   * Set by all three country pickers, and by fillAddress and populateForm. pickCity lists cities
   * of this country, so picking a nationality or an issuing country also changes which cities the
   * address city picker offers.
   */
  private DBCountry selectedCountry;

  /**
   * Only the start date is used because isSingleDate returns true. The null min and max leave the
   * limits to setMaxDate and setMinDate in initDateSelectors.
   */
  private DateSelectHelper.OnDateSelectFactoryListener birthdayListener = new DateSelectHelper.OnDateSelectFactoryListener() {

    @Override
    public boolean canShowPicker() {
      // Always allows the picker to open.
      return true;
    }

    @Override
    public Calendar startDateFromEnd(Calendar endCalendar) {
      return null;
    }

    @Override
    public Calendar endDateFromStart(Calendar startCalendar) {
      return null;
    }

    @Override
    public void onRangeChanged(Long selectedDateStartMillis, int selectedYearStart, int selectedMonthStart, int selectedDayOfMonthStart, int selectedHourStart, int selectedMinuteStart, int selectedSecondStart, Long selectedDateEndMillis, int selectedYearEnd, int selectedMonthEnd, int selectedDayOfMonthEnd, int selectedHourEnd, int selectedMinuteEnd, int selectedSecondEnd) {
      // A null start date leaves the field's current text.
      if (selectedDateStartMillis != null) {
        etBirthday.setText(TimeFormatterUtil.formatDate(selectedDateStartMillis));
      }
    }
  };

  /**
   * Works like birthdayListener but writes the picked date into the ID expiry field; its lower
   * limit comes from setMinDate in initDateSelectors.
   */
  private DateSelectHelper.OnDateSelectFactoryListener expireDateListener = new DateSelectHelper.OnDateSelectFactoryListener() {

    @Override
    public boolean canShowPicker() {
      return true;
    }

    @Override
    public Calendar startDateFromEnd(Calendar endCalendar) {
      return null;
    }

    @Override
    public Calendar endDateFromStart(Calendar startCalendar) {
      return null;
    }

    @Override
    public void onRangeChanged(Long selectedDateStartMillis, int selectedYearStart, int selectedMonthStart, int selectedDayOfMonthStart, int selectedHourStart, int selectedMinuteStart, int selectedSecondStart, Long selectedDateEndMillis, int selectedYearEnd, int selectedMonthEnd, int selectedDayOfMonthEnd, int selectedHourEnd, int selectedMinuteEnd, int selectedSecondEnd) {
      if (selectedDateStartMillis != null) {
        // The date is written through TimeFormatterUtil.formatDate, the same helper the birthday
        // uses.
        etIdExpiredate.setText(TimeFormatterUtil.formatDate(selectedDateStartMillis));
      }
    }
  };

  /**
   * Shows the application guide page in a WebView inside a dialog. The URL joins the API base, the
   * guide path and '&setLng=' plus the current locale, so a locale of en_US ends the URL with
   * &setLng=en_US. The button only dismisses the dialog and leaves the form open, while cancelling
   * the dialog closes the whole activity.
   */
  private void showApplyGuide() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
    final WebView web = new WebView(this);
    String language = LanguageSettingController.getInstance().getLocale().toString();
    web.loadUrl(getString(R.string.data_api_base) + getString(R.string.static_url_master_card_application_guide) + "&setLng=" + language);
    // Loading every clicked link in the same WebView keeps navigation inside the dialog instead of
    // handing the URL to another app.
    web.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
      }
    });

    builder.setView(web);
    builder.setTitle(getString(R.string.me_my_master_card_application));
    builder.setNegativeButton(getString(R.string.me_my_wallet_credit_card_apply_agree),
            new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            });
    // Cancel covers the back key and, by default, a touch outside; it finishes the activity, so
    // the form is only reached through the dialog's button.
    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialogInterface) {
        MasterCardApplyActivity.this.finish();
      }
    });
    guideDialog = builder.create();
    guideDialog.show();
    // AlertDialog buttons exist only after show(), which is why the button is reached here and not
    // before.
    guideDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
  }

  /**
   * Limits the birthday picker to dates at least 18 years back and the ID expiry picker to dates
   * from tomorrow on. Each limit is the current time moved by Calendar.add, so a check made at
   * noon allows birthdays up to noon on the same calendar day 18 years earlier, and expiry dates
   * from noon the next day. Exceptions from the setters are printed and setup goes on.
   */
  private void initDateSelectors() {
    birthdayHelper = new DateSelectHelper(this, etBirthday, birthdayListener);
    Calendar calendar = Calendar.getInstance();
    // clear() resets every field, and setTimeInMillis then sets them all again from the current
    // time.
    calendar.clear();
    calendar.setTimeInMillis(System.currentTimeMillis());
    // Moving back 18 whole years keeps the month and day.
    calendar.add(Calendar.YEAR, -18);
    Date temp = calendar.getTime();

    try {
      birthdayHelper.setMaxDate(temp.getTime());
    } catch (Exception e) {
      e.printStackTrace();
    }
    birthdayHelper.setStartTitle(getString(R.string.me_my_wallet_card_apply_birthday));

    // Same setup as the birthday picker, but only a lower limit is set for the expiry date.
    expireDateHelper = new DateSelectHelper(this, etIdExpiredate, expireDateListener);
    Calendar calendar1 = Calendar.getInstance();
    calendar1.clear();
    calendar1.setTimeInMillis(System.currentTimeMillis());
    calendar1.add(Calendar.DATE, 1);
    Date temp1 = calendar1.getTime();
    try {
      expireDateHelper.setMinDate(temp1.getTime());
    } catch (Exception e) {
      e.printStackTrace();
    }
    expireDateHelper.setStartTitle(getString(R.string.me_my_master_card_expire_date));
  }

  /**
   * Positions 0 to 4 of the title array map to five TGTTitle values, so the array's order must
   * match this switch. Any other position leaves cardBuilder's title unchanged. Android spinners
   * also report their first selection, so position 0's title reaches the builder without a user
   * choice.
   */
  private void initTitleSpinner() {
    final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.title, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerTitle.setAdapter(adapter);
    spinnerTitle.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
          case 0:
            cardBuilder.setTitle(TGTTitle.EMr.getValue());
            break;
          case 1:
            cardBuilder.setTitle(TGTTitle.EMrs.getValue());
            break;
          case 2:
            cardBuilder.setTitle(TGTTitle.EMiss.getValue());
            break;
          case 3:
            cardBuilder.setTitle(TGTTitle.EDoctor.getValue());
            break;
          case 4:
            cardBuilder.setTitle(TGTTitle.EMadam.getValue());
            break;
          default:
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * Only position 1 maps to female; position 0 and every other position map to male. populateForm
   * maps back male to 0 and female to 1.
   */
  private void initGenderSpinner() {
    final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.gender, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerGender.setAdapter(adapter);
    spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i != 1) {
          cardBuilder.setGender(TGTGender.EMale);
        } else {
          cardBuilder.setGender(TGTGender.EFemale);
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * Position 0 stores ENRIC, labels the photos with the IC text and hides the expiry date input.
   * Positions 1 to 3 store EEP, ESP or EWP, switch to the all-photos label and show the expiry
   * input. populateForm selects the same positions by code, so a saved ID type shows the matching
   * label and visibility through this listener.
   */
  private void initIdTypeSpinner() {
    final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.id_type, android.R.layout.simple_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    spinnerIDType.setAdapter(adapter);
    spinnerIDType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i) {
          case 0:
            cardBuilder.setIdType(TGTIDType.ENRIC.getCode());
            tvIcPhotos.setText(getString(R.string.me_my_master_card_ic_photo));
            textInputExpireDate.setVisibility(View.GONE);
            break;
          case 1:
            cardBuilder.setIdType(TGTIDType.EEP.getCode());
            tvIcPhotos.setText(getString(R.string.me_my_master_card_all_photos));
            textInputExpireDate.setVisibility(View.VISIBLE);
            break;
          case 2:
            cardBuilder.setIdType(TGTIDType.ESP.getCode());
            tvIcPhotos.setText(getString(R.string.me_my_master_card_all_photos));
            textInputExpireDate.setVisibility(View.VISIBLE);
            break;
          case 3:
            cardBuilder.setIdType(TGTIDType.EWP.getCode());
            tvIcPhotos.setText(getString(R.string.me_my_master_card_all_photos));
            textInputExpireDate.setVisibility(View.VISIBLE);
            break;
          default:
        }
      }

      @Override
      public void onNothingSelected(AdapterView<?> adapterView) {

      }
    });
  }

  /**
   * Sets the box to the opposite of the state it reads here, then stores the result in
   * agreedToTerms so it survives recreation and is reapplied by populateForm.
   */
  @OnClick(R.id.cb_agree_clause)
  public void agreeClause() {
    if (cbAgreeClause.isChecked()) {
      cbAgreeClause.setChecked(false);
    } else {
      cbAgreeClause.setChecked(true);
    }
    agreedToTerms = cbAgreeClause.isChecked();
  }

  /**
   * Shows the fee breakdown and, on OK, pays or sends the user to top up. The message resource is
   * split on '%%', and the currency label plus three amounts go between the pieces: total minimum,
   * fee and deposit. Each amount uses the '#,##0.00' pattern, so 1234.5 shows as 1,234.50. Cancel
   * closes the activity.
   */
  private void showPaymentAlert() {
    final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_master_card_payment_alert, null);
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setView(dialogView);
    TextView tvPayment = (TextView) dialogView.findViewById(R.id.tv_master_card_payment);
    // The resource must contain at least three '%%' separators, so that format[0] to format[3]
    // exist for the text below.
    String[] format = getString(R.string.me_my_wallet_card_not_enough_fee).split("%%");
    final PaymentAccountBalance balance = GTWalletManager.getInstance().getAccountBalance();
    final PaymentMasterCardInfo cardInfo = UnionCardManager.getInstance().getMasterCardInfo();
    DecimalFormat df = new DecimalFormat("#,##0.00");
    // The currency label comes from the current user and is put before each of the three amounts.
    String mark = GTAccountManager.getInstance().getCurrentUser().getCurrencyLabel(true);
    tvPayment.setText(format[0] + mark + df.format(cardInfo.getTotalMinimum()) + format[1]
            + mark + df.format(cardInfo.getFee()) + format[2]
            + mark + df.format(cardInfo.getDeposit()) + format[3]);
    builder.setPositiveButton(getString(R.string.common_button_ok), new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // A missing balance counts as too low. Both sides are rounded up to cents before
        // comparing, so a balance of 50.00 against a total minimum of 50.001 gives 50.00 < 50.01,
        // and the user is sent to top up.
        if (balance == null || roundUpTwoDecimals(balance.getBalance()) < roundUpTwoDecimals(cardInfo.getTotalMinimum())) {
          openTopUp();
        } else {
          payMasterCardApply();
        }
      }
    })
            .setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
              // Cancelling the payment also closes the form.
              public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                MasterCardApplyActivity.this.finish();
              }
            });
    AlertDialog dialog = builder.create();
    dialog.show();
  }

  /**
   * Opens the wallet top-up flow preset to the total minimum as its amount and tagged with the
   * master-card-apply top-up type, then closes this screen.
   */
  private void openTopUp() {
    PaymentMasterCardInfo cardInfo = UnionCardManager.getInstance().getMasterCardInfo();
    Navigator.openWalletTopUpChoose(this, new OperationWalletTopUp(OperationWalletTopUp.TTopUpType.ETopUpForMasterCardApply, cardInfo.getTotalMinimum(), false));
    finish();
  }

  /**
   * Asks for the wallet password, then pays the application fee. A wrong password gets its own
   * dialog, and other error responses and failures appear in a snackbar.
   */
  private void payMasterCardApply() {
    UIDialogHelper.checkWalletPassword(MasterCardApplyActivity.this, new UIDialogHelper.OnPaymentPasswordListener() {
      @Override
      public void onPasswordEntered(String password) {
        UnionCardManager.getInstance()
                .payForMasterCardApply(password)
                .compose(MasterCardApplyActivity.this.bindToLifecycle())
                .compose(Utils.singleWithProgress(MasterCardApplyActivity.this))
                .subscribe(new Consumer<PaymentPayForMasterApplyBaseResponse>() {
                      @Override
                      public void accept(PaymentPayForMasterApplyBaseResponse response) {
                        // On success the application is reloaded from UnionCardManager and the new
                        // builder is marked EWaitingForPreview. populateForm's status switch reads
                        // masterCard, not the builder, so the lock state follows the status the
                        // manager reports.
                        if (response.isOk()) {
                          masterCard = UnionCardManager.getInstance().getMasterCard();
                          cardBuilder = new PaymentMasterCard.Builder(masterCard);
                          cardBuilder.setStatus(PaymentMasterCard.TMasterCardStatus.EWaitingForPreview.getValue());
                          populateForm();
                        } else {
                          if (response.hasIncorrectPasswordError()) {
                            UIDialogHelper.showWalletPasswordIncorrectDialog(MasterCardApplyActivity.this);
                          } else {
                            Utils.showSnackbarText(MasterCardApplyActivity.this, response.getErrorMessage());
                          }
                        }
                      }
                    },
                        new Consumer<Throwable>() {
                          @Override
                          public void accept(Throwable throwable) {
                            Utils.showSnackbarText(MasterCardApplyActivity.this, throwable.getMessage());
                          }
                        }
                );
      }
    });
  }

  /**
   * Fills country, city and postal code from a reverse-geocoded address. The country is matched by
   * name, and the first known country is used when none matches. That country's cities are then
   * loaded and matched by any of their names, falling back to the first city. Both the displayed
   * names and the codes in cardBuilder are set. Without a country name only the postal code is
   * filled.
   */
  private void fillAddress(final GTAddress gtAddress) {
    if (gtAddress != null) {
      if (!TextUtils.isEmpty(gtAddress.getCountryName())) {
        selectedCountry = GTCountryManager.getInstance().findCountryByName(gtAddress.getCountryName());
        if (selectedCountry == null) {
          selectedCountry = GTCountryManager.getInstance().getCountries().get(0);
        }
        etCountry.setText(selectedCountry.getLocalizedName());
        cardBuilder.setCountry(selectedCountry.getCode());

        GTCountryManager.getInstance()
                .loadCities(selectedCountry)
                .subscribe(new Consumer<List<DBCity>>() {
                  @Override
                  public void accept(List<DBCity> dbCities) throws Exception {
                    DBCity selectedCity = null;
                    for (DBCity city : dbCities) {
                      // matchesAnyName compares the geocoded city name against each city's names,
                      // so a name in another language can still match.
                      if (city.matchesAnyName(gtAddress.getCityName())) {
                        selectedCity = city;
                        break;
                      }
                    }
                    if (selectedCity == null) {
                      selectedCity = dbCities.get(0);
                    }
                    etCity.setText(selectedCity.getLocalizedName());
                    cardBuilder.setCity(selectedCity.getCode());
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                  }
                });
      }
      // The postal code is applied even when no country name was found.
      etPostalCode.setText(gtAddress.getPostalCode());
    }
  }

  /**
   * Rounds away from zero to two decimals from the double's exact binary value: 12.345 becomes
   * 12.35, -1.231 becomes -1.24, and 50.0 stays 50.0.
   */
  private static double roundUpTwoDecimals(double d) {
    BigDecimal bd = new BigDecimal(d);
    bd = bd.setScale(2, RoundingMode.UP);
    return bd.doubleValue();
  }

  /**
   * Sets up the action bar, binds the views with ButterKnife, then creates the validator and the
   * horizontal photo list.
   */
  @Override
  protected void setupContent(Bundle savedInstanceState) {
    super.setupContent(savedInstanceState);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle(getString(R.string.me_my_master_card_application));
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
    }
    setContentView(R.layout.activity_master_card_apply);
    // Binding must follow setContentView so the annotated fields resolve, and every step below
    // uses bound views.
    ButterKnife.bind(this);
    validator = new Validator(this);
    validator.setValidationListener(this);
    // IMMEDIATE mode stops at the first failing rule in @Order order, so only that field's error
    // is reported.
    validator.setValidationMode(Validator.Mode.IMMEDIATE);
    recyclerViewPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    // A 10 dp gap between photos, converted to pixels for SpaceItemDecoration.
    recyclerViewPictures.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 10.0F)));
    // populateForm later turns adding and deleting on or off through setShowAddMore and
    // setDeletable, according to the application's status.
    photosAdapter = new PhotosAdapter(this, photosListener, true);
    recyclerViewPictures.setAdapter(photosAdapter);
  }

  /**
   * Called when a capture started by takePhoto finishes. A successful capture is uploaded under
   * the current user's ID. Only a FileUploadResponse adds its file URL to cardBuilder's photos,
   * and the adapter then gets the updated list. Upload errors appear in a snackbar, and a failed
   * capture does nothing here beyond the base class.
   */
  @Override
  protected void onPhotoResult(boolean success, String path, String originName, Long size, Long duration, GTTaskHelper.TPhotoType photoType) {
    super.onPhotoResult(success, path, originName, size, duration, photoType);
    if (success) {
      GTUser user = GTAccountManager.getInstance().getCurrentUser();
      MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_MASTER_CARD, user.getUserId(), path)
              .observeOn(AndroidSchedulers.mainThread())
              .compose(bindToLifecycle())
              .compose(Utils.singleWithProgress(this))
              .subscribe(new Consumer<BaseResponse>() {
                    @Override
                    public void accept(BaseResponse response) throws Exception {
                      if (response instanceof FileUploadResponse) {
                        FileUploadResponse resp = (FileUploadResponse) response;
                        cardBuilder.getPhotos().add(resp.getFileUrl());
                        photosAdapter.setPhotos(cardBuilder.getPhotos(), true);
                      }
                    }
                  },
                      new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) throws Exception {
                          Utils.showSnackbarText(MasterCardApplyActivity.this, e.getMessage());
                        }
                      }
              );
    }
  }

  /**
   * When the loaded application awaits payment and its documents were not rejected, the button
   * goes straight to the payment dialog without validating. Every other case, including a rejected
   * document status, validates the form and continues in onValidationSucceeded or
   * onValidationFailed.
   */
  @OnClick(R.id.btn_continue)
  public void applyMasterCard(View v) {
    if (masterCard != null) {
      switch (masterCard.getStatus()) {
        case EPendingNeedPay:
          if (masterCard.getDocumentStatus() != PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
            showPaymentAlert();
            return;
          }
          break;
      }
    }
    validator.validate();
  }

  /**
   * Opens the terms page when the agreement text is tapped.
   */
  @OnClick(R.id.tv_agree_claude)
  public void goToAgreeClaude() {
    WebCommonHelper.openTopUpClauseWebView(this, getString(R.string.static_url_apply_master_card_term));
  }

  /**
   * Connects the photo list to this activity. Adding starts a capture that ends in onPhotoResult,
   * tapping opens a viewer with just that image, and deleting removes the file on the server first
   * and from cardBuilder only afterwards.
   */
  private final PhotosAdapter.OnPhotosAdapterListener photosListener = new PhotosAdapter.OnPhotosAdapterListener() {
    @Override
    public void onAddPhotoClick() {
      takePhoto(GTTaskHelper.TPhotoType.OTHERS);
    }

    @Override
    public void onPhotoClick(String photoUrl) {
      List<String> dataSource = new ArrayList<>();
      dataSource.add(photoUrl);
      Navigator.openImageViewer(MasterCardApplyActivity.this, dataSource);
    }

    @Override
    public void onPhotoDelete(final String photoUrl) {
      GTUser user = GTAccountManager.getInstance().getCurrentUser();
      MediaUploadObserver.deletePhoto(MediaUploadObserver.TObjectType.GT_TYPE_MASTER_CARD, user.getUserId(), photoUrl)
              .observeOn(AndroidSchedulers.mainThread())
              .compose(bindToLifecycle())
              .compose(Utils.singleWithProgress(MasterCardApplyActivity.this))
              .subscribe(new SingleObserver<FileDeleteResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                }

                @Override
                public void onSuccess(FileDeleteResponse response) {
                  // The URL leaves the local list only when the server reports success, so a
                  // failed delete keeps the photo listed.
                  if (response.isOk()) {
                    cardBuilder.getPhotos().remove(photoUrl);
                    photosAdapter.setPhotos(cardBuilder.getPhotos(), true);
                  } else {
                    Utils.showSnackbarText(MasterCardApplyActivity.this, response.getErrorMessage());
                  }
                }

                @Override
                public void onError(Throwable e) {
                  Utils.showSnackbarText(MasterCardApplyActivity.this, e.getMessage());
                }
              });
    }

  };

  /**
   * Shows an address reminder; the button and cancelling both just dismiss it.
   */
  @OnClick(R.id.iv_address_alert)
  public void ivAddressAlert() {
    GenericAlertDialog.showDialogWithDefaultIcon(this, getString(R.string.me_my_wallet_card_friendly_reminder),
            getString(R.string.me_my_wallet_card_address_alert), getString(R.string.common_button_ok), null, new GenericAlertDialog.AlertButtonClickListener() {
              @Override
              public void onDialogCancelled(DialogInterface dialog) {
                dialog.dismiss();
              }

              @Override
              public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                dialog.dismiss();
              }
            });
  }

  /**
   * Builds the starting state, then sets up the views in the order populateForm needs. Spinners
   * and date helpers are created before populateForm, which calls setSelection and
   * setSelectedDates on them. A location-based fill runs only when country, city and first address
   * line are all empty. loadApplication then refreshes the form from the server.
   */
  @Override
  protected void initData() {
    super.initData();
    // A non-null masterCard here keeps the current builder as it is.
    if (masterCard == null) {
      if (UnionCardManager.getInstance().getMasterCard() != null) {
        masterCard = UnionCardManager.getInstance().getMasterCard();
        cardBuilder = new PaymentMasterCard.Builder(masterCard);
      } else {
        // With no saved application, the builder is prefilled from each non-empty profile field of
        // the signed-in user and then built into masterCard, so masterCard is set before
        // populateForm runs.
        cardBuilder = new PaymentMasterCard.Builder();
        final GTUser user = GTAccountManager.getInstance().getCurrentUser();
        if (!TextUtils.isEmpty(user.getEmail())) {
          cardBuilder.setEmail(user.getEmail());
          etEmail.setText(user.getEmail());
        }
        if (!TextUtils.isEmpty(user.getFirstName())) {
          cardBuilder.setFirstName(user.getFirstName());
          etFirstName.setText(user.getFirstName());
        }
        if (!TextUtils.isEmpty(user.getLastName())) {
          cardBuilder.setLastName(user.getLastName());
          etLastName.setText(user.getLastName());
        }
        if (!TextUtils.isEmpty(user.getMobileCode())) {
          cardBuilder.setMobileCountryCode(user.getMobileCode());
          etCountryPhoneCode.setText(user.getMobileCode());
        }
        if (!TextUtils.isEmpty(user.getPhone())) {
          cardBuilder.setMobile(user.getPhone());
          etPhoneNumber.setText(user.getPhone());
        }
        if (!TextUtils.isEmpty(user.getCountry())) {
          cardBuilder.setCountry(user.getCountry());
          etCountry.setText(GTCountryManager.getInstance().getCountryCode(user.getCountry()));
        }
        if (!TextUtils.isEmpty(user.getCity())) {
          cardBuilder.setCity(user.getCity());
          if (!TextUtils.isEmpty(user.getCountry())) {
            // Only the city's display name is resolved here, and the builder keeps the user's
            // stored city value; an unmatched code falls back to the first city.
            GTCountryManager.getInstance()
                    .loadCities(GTCountryManager.getInstance().findCountryByCode(user.getCountry()))
                    .subscribe(new Consumer<List<DBCity>>() {
                      @Override
                      public void accept(List<DBCity> dbCities) throws Exception {
                        DBCity selectedCity = null;
                        for (DBCity city : dbCities) {
                          if (city.matchesCode(user.getCity())) {
                            selectedCity = city;
                            break;
                          }
                        }
                        if (selectedCity == null) {
                          selectedCity = dbCities.get(0);
                        }
                        etCity.setText(selectedCity.getLocalizedName());
                      }
                    }, new Consumer<Throwable>() {
                      @Override
                      public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                      }
                    });
          }
        }
        if (!TextUtils.isEmpty(user.getPostalCode())) {
          cardBuilder.setBillingPostalCode(user.getPostalCode());
          etPostalCode.setText(user.getPostalCode());
        }
        // The issuing-country field starts with what getCountryCode returns for the literal "SG";
        // the builder's country of issue is not set here.
        etIdCountryIssue.setText(GTCountryManager.getInstance().getCountryCode("SG"));
        masterCard = cardBuilder.build();
      }
    }
    initTitleSpinner();
    initGenderSpinner();
    initIdTypeSpinner();

    // initDateSelectors must run before populateForm, which uses both date helpers.
    initDateSelectors();
    bindCountryClicks();
    setAgreeClauseText();
    bindAddressWatchers();
    // The location lookup is skipped when the data already holds a country, a city or a first
    // address line; lookup errors are ignored and leave the fields as they are.
    if (TextUtils.isEmpty(cardBuilder.getCountry()) && TextUtils.isEmpty(cardBuilder.getCity()) && TextUtils.isEmpty(cardBuilder.getBillingAddress1())) {
      Location location = GTLocationController.getInstance().getLocation();
      if (location != null) {
        GetLocationAddressObserver.getAddress(location.getLatitude(), location.getLongitude())
                .compose(bindToLifecycle())
                .subscribe(new Consumer<GTAddress>() {
                  @Override
                  public void accept(GTAddress gtAddress) throws Exception {
                    fillAddress(gtAddress);
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    //Nothing
                  }
                });
      }
    }
    // populateForm shows the local data at once, and loadApplication may replace it when the
    // server answers.
    populateForm();
    loadApplication();
  }

  /**
   * Restores the application snapshot, the builder state and the terms flag written by
   * onSaveInstanceState.
   */
  @Override
  protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    masterCard = savedInstanceState.getParcelable(EXTRA_SAVE_PAYMENT_MASTER_CARD_BASE);
    cardBuilder = new PaymentMasterCard.Builder(savedInstanceState.<PaymentMasterCard>getParcelable(EXTRA_SAVE_PAYMENT_MASTER_CARD_BUILDER));
    agreedToTerms = savedInstanceState.getBoolean(EXTRA_SAVE_IS_AGREE_TERMS);
  }

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelable(EXTRA_SAVE_PAYMENT_MASTER_CARD_BASE, masterCard);
    // The builder cannot be put in a Bundle itself, so its built form is saved and wrapped in a
    // new Builder on restore.
    outState.putParcelable(EXTRA_SAVE_PAYMENT_MASTER_CARD_BUILDER, cardBuilder.build());
    outState.putBoolean(EXTRA_SAVE_IS_AGREE_TERMS, agreedToTerms);
  }

  /**
   * Keeps the residential address in line with the billing address. Checking the box copies all
   * six billing fields and makes the residential ones unfocusable so they cannot be typed in, and
   * unchecking clears and unlocks them. The watchers copy every billing edit into the residential
   * field whether or not the box is checked, so typing in a billing field overwrites the
   * residential text.
   */
  private void bindAddressWatchers() {
    cbMailingAddress.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (isChecked) {
          etAddress1Res.setText(etAddress1.getText());
          etAddress2Res.setText(etAddress2.getText());
          etCountryRes.setText(etCountry.getText());
          etCityRes.setText(etCity.getText());
          etStateRes.setText(etState.getText());
          etPostalCodeRes.setText(etPostalCode.getText());
          // Focus is turned off for both touch and keyboard, so the copied values cannot be edited
          // while the box is checked.
          etAddress1Res.setFocusable(false);
          etAddress1Res.setFocusableInTouchMode(false);
          etAddress2Res.setFocusable(false);
          etAddress2Res.setFocusableInTouchMode(false);
          etCountryRes.setFocusable(false);
          etCountryRes.setFocusableInTouchMode(false);
          etCityRes.setFocusable(false);
          etCityRes.setFocusableInTouchMode(false);
          etStateRes.setFocusable(false);
          etStateRes.setFocusableInTouchMode(false);
          etPostalCodeRes.setFocusable(false);
          etPostalCodeRes.setFocusableInTouchMode(false);
        } else {
          etAddress1Res.setText("");
          etAddress2Res.setText("");
          etCountryRes.setText("");
          etCityRes.setText("");
          etStateRes.setText("");
          etPostalCodeRes.setText("");
          etAddress1Res.setFocusable(true);
          etAddress1Res.setFocusableInTouchMode(true);
          etAddress2Res.setFocusable(true);
          etAddress2Res.setFocusableInTouchMode(true);
          etCountryRes.setFocusable(true);
          etCountryRes.setFocusableInTouchMode(true);
          etCityRes.setFocusable(true);
          etCityRes.setFocusableInTouchMode(true);
          etStateRes.setFocusable(true);
          etStateRes.setFocusableInTouchMode(true);
          etPostalCodeRes.setFocusable(true);
          etPostalCodeRes.setFocusableInTouchMode(true);
        }
      }
    });
    etAddress1.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        // onTextChanged receives the whole new text, so each call replaces the residential value
        // instead of applying just the change.
        etAddress1Res.setText(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    etAddress2.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        etAddress2Res.setText(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    etPostalCode.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        etPostalCodeRes.setText(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    etCountry.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        etCountryRes.setText(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    etCity.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        etCityRes.setText(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
    etState.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        etStateRes.setText(s);
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    });
  }


  /**
   * Builds the terms text from three resources: an instruction in gray followed by a space, the
   * terms label in the primary color followed by a line break, and a tip in gray. Each color span
   * covers its whole segment, and the text is set as spannable so the spans stay.
   */
  private void setAgreeClauseText() {
    SpannableStringBuilder builder = new SpannableStringBuilder();
    String s = getString(R.string.auth_login_instruction_1) + " ";
    SpannableString ss = new SpannableString(s);
    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray_text1)), 0, s.length(), 0);
    builder.append(ss);
    String first = getString(R.string.auth_signup_agree_t_c_2) + "\n";
    ss = new SpannableString(first);
    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)), 0, first.length(), 0);
    builder.append(ss);
    String last = getString(R.string.me_my_wallet_master_card_issue_tip);
    ss = new SpannableString(last);
    ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray_text1)), 0, last.length(), 0);
    builder.append(ss);
    tvAgreeClaude.setText(builder, TextView.BufferType.SPANNABLE);
  }

  /**
   * Fetches the application from the server. On success the manager's copy becomes masterCard, and
   * a fresh builder replaces any local edits before populateForm runs again. When the manager has
   * no card, the local state built in initData stays. Error responses and failures appear in a
   * snackbar.
   */
  private void loadApplication() {
    UnionCardManager.getInstance()
            .fetchMasterCard()
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .compose(Utils.singleWithProgress(this))
            .subscribe(new Consumer<MasterCardGetResponse>() {
              @Override
              public void accept(MasterCardGetResponse masterCardGetResponse) throws Exception {
                if (masterCardGetResponse.isOk()) {
                  masterCard = UnionCardManager.getInstance().getMasterCard();
                  if (masterCard != null) {
                    cardBuilder = new PaymentMasterCard.Builder(masterCard);
                    populateForm();
                  }
                } else {
                  Utils.showSnackbarText(MasterCardApplyActivity.this, masterCardGetResponse.getErrorMessage());
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) throws Exception {
                Utils.showSnackbarText(MasterCardApplyActivity.this, throwable.getMessage());
              }
            });
  }

  /**
   * Country and city open their pickers both on click and when they gain focus, so moving focus
   * into them with the keyboard also opens a picker. Nationality and issuing country respond to
   * clicks only.
   */
  private void bindCountryClicks() {
    etCountry.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pickCountry();
      }
    });
    etCountry.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        // The picker opens only when focus arrives, not when it leaves.
        if (etCountry.hasFocus()) {
          pickCountry();
        }
      }
    });
    etIdCountryIssue.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showIdCountrySelect();
      }
    });
    etNationality.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showNationalitySelect();
      }
    });
    etCity.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        pickCity();
      }
    });
    etCity.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (etCity.hasFocus()) {
          pickCity();
        }
      }
    });
  }

  /**
   * Puts the nationality's display name in the field and its code in cardBuilder; it also replaces
   * selectedCountry.
   */
  private void showNationalitySelect() {
    CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
      @Override
      public void onCountrySelected(DBCountry country) {
        selectedCountry = country;
        etNationality.setText(country.getLocalizedName());
        cardBuilder.setNationality(country.getCode());
      }
    });
  }

  /**
   * Same as nationality, but the code goes to the country of issue; this also replaces
   * selectedCountry.
   */
  private void showIdCountrySelect() {
    CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
      @Override
      public void onCountrySelected(DBCountry country) {
        selectedCountry = country;
        etIdCountryIssue.setText(country.getLocalizedName());
        cardBuilder.setCountryOfIssue(country.getCode());
      }
    });
  }

  /**
   * After a country is picked, its code goes into cardBuilder, its cities load and the first one
   * is preset as the city, and the city picker opens at once for selectedCountry.
   */
  private void pickCountry() {
    CountrySelectDialog.show(this, new CountrySelectDialog.OnCountrySelectListener() {
      @Override
      public void onCountrySelected(DBCountry country) {
        selectedCountry = country;
        etCountry.setText(country.getLocalizedName());
        cardBuilder.setCountry(country.getCode());
        GTCountryManager.getInstance()
                .loadCities(selectedCountry)
                .compose(bindToLifecycle())
                .subscribe(new Consumer<List<DBCity>>() {
                  @Override
                  public void accept(List<DBCity> dbCities) throws Exception {
                    // An empty city list leaves the previous city in both the field and the
                    // builder.
                    if (dbCities.size() > 0) {
                      etCity.setText(dbCities.get(0).getLocalizedName());
                      cardBuilder.setCity(dbCities.get(0).getCode());
                    }
                  }
                }, new Consumer<Throwable>() {
                  @Override
                  public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                  }
                });
        // pickCity finds selectedCountry already set above, so it opens the city list and not the
        // country picker again.
        pickCity();
      }
    });
  }

  /**
   * Without a selected country it opens the country picker instead, which then opens the city
   * picker itself. Cancelling the city picker keeps the previous city.
   */
  private void pickCity() {
    if (selectedCountry == null) {
      pickCountry();
      return;
    }
    CitySelectDialog.show(this, selectedCountry, new CitySelectDialog.OnCitySelectListener() {
      @Override
      public void onCancelled() {
      }

      @Override
      public void onCitySelected(DBCity city) {
        etCity.setText(city.getLocalizedName());
        cardBuilder.setCity(city.getCode());
      }
    });
  }

  /**
   * Copies cardBuilder into the views, then applies masterCard's status and document status; a
   * non-null masterCard is required for the status switch. ENone shows the guide.
   * EWaitingForPreview and EPendingNeedPay lock every field and show the photos read-only, while a
   * rejected document status locks the fields but reopens photo upload. Last, country and city are
   * reset from the current user's profile whenever that country is known.
   */
  private void populateForm() {
    etEmail.setText(cardBuilder.getEmail());
    etFirstName.setText(cardBuilder.getFirstName());
    etLastName.setText(cardBuilder.getLastName());
    etPreferName.setText(cardBuilder.getPreferredName());
    etIdNumber.setText(cardBuilder.getIdNo());
    Date birthday = null;
    try {
      // Dates are stored as yyyy-MM-dd; text that does not parse leaves birthday null, which goes
      // to setSelectedDates as it is.
      birthday = TimeFormatterUtil.parseDateTime(cardBuilder.getDob(), "yyyy-MM-dd");
    } catch (ParseException e) {
    }
    birthdayHelper.setSelectedDates(birthday, null);
    etNationality.setText(cardBuilder.getNationality());
    etCountryPhoneCode.setText(cardBuilder.getMobileCountryCode());
    etPhoneNumber.setText(cardBuilder.getMobile());
    // Only male and female move the spinner; any other gender value leaves its current position.
    switch (cardBuilder.getGender()) {
      case EMale:
        spinnerGender.setSelection(0);
        break;
      case EFemale:
        spinnerGender.setSelection(1);
        break;
    }
    etAddress1.setText(cardBuilder.getBillingAddress1());
    etAddress2.setText(cardBuilder.getBillingAddress2());
    // The country field shows what getCountryCode returns for the builder's country value; it may
    // be replaced by the user's country at the end of this method.
    etCountry.setText(GTCountryManager.getInstance().getCountryCode(cardBuilder.getCountry()));
    if (!TextUtils.isEmpty(cardBuilder.getCountry())) {
      // Resolves the builder's city code to a name for display, falling back to the first city of
      // the country when no code matches.
      GTCountryManager.getInstance()
              .loadCities(GTCountryManager.getInstance().findCountryByCode(cardBuilder.getCountry()))
              .subscribe(new Consumer<List<DBCity>>() {
                @Override
                public void accept(List<DBCity> dbCities) throws Exception {
                  DBCity selectedCity = null;
                  for (DBCity city : dbCities) {
                    if (city.matchesCode(cardBuilder.getCity())) {
                      selectedCity = city;
                      break;
                    }
                  }
                  if (selectedCity == null) {
                    selectedCity = dbCities.get(0);
                  }
                  etCity.setText(selectedCity.getLocalizedName());
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  throwable.printStackTrace();
                }
              });
    }

    etState.setText(cardBuilder.getState());
    etPostalCode.setText(cardBuilder.getBillingPostalCode());
    // Residential fields come from masterCard, not the builder, so they show the loaded values.
    if (masterCard != null) {
      etAddress1Res.setText(masterCard.getBillingAddress1());
      etAddress2Res.setText(masterCard.getBillingAddress2());
      etCountryRes.setText(masterCard.getCountry());
      etCityRes.setText(masterCard.getBillingCity());
      etStateRes.setText(masterCard.getBillingState());
      etPostalCodeRes.setText(masterCard.getBillingPostalCode());
    }
    etIdNumber.setText(cardBuilder.getIdNo());
    etIdExpiredate.setText(cardBuilder.getIdExpiryDate());
    // Positions match initIdTypeSpinner, whose listener then sets the photo label and the expiry
    // field's visibility.
    switch (TGTIDType.fromCode(cardBuilder.getIdType())) {
      case ENRIC:
        spinnerIDType.setSelection(0);
        break;
      case EEP:
        spinnerIDType.setSelection(1);
        break;
      case ESP:
        spinnerIDType.setSelection(2);
        break;
      case EWP:
        spinnerIDType.setSelection(3);
        break;
    }
    Date expiryDate = null;
    try {
      // Same yyyy-MM-dd parsing as the birthday; unparsable text leaves the expiry picker without
      // a selected date.
      expiryDate = TimeFormatterUtil.parseDateTime(cardBuilder.getIdExpiryDate(), "yyyy-MM-dd");
    } catch (ParseException e) {
    }
    expireDateHelper.setSelectedDates(expiryDate, null);
    etIdCountryIssue.setText(GTCountryManager.getInstance().getCountryCode(cardBuilder.getCountryOfIssue()));
    // Reapplies the saved terms state; the locked states below override it to checked.
    cbAgreeClause.setChecked(agreedToTerms);
    switch (masterCard.getStatus()) {
      case ENone:
        showApplyGuide();
        break;
      case EWaitingForPreview:
        cbAgreeClause.setChecked(true);
        etEmail.setEnabled(false);
        etFirstName.setEnabled(false);
        etLastName.setEnabled(false);
        etPreferName.setEnabled(false);
        spinnerGender.setEnabled(false);
        spinnerIDType.setEnabled(false);
        spinnerTitle.setEnabled(false);
        etBirthday.setEnabled(false);
        etNationality.setEnabled(false);
        etCountryPhoneCode.setEnabled(false);
        etPhoneNumber.setEnabled(false);
        spinnerGender.setEnabled(false);
        etAddress1.setEnabled(false);
        etAddress2.setEnabled(false);
        etPostalCode.setEnabled(false);
        etIdNumber.setEnabled(false);
        etIdExpiredate.setEnabled(false);
        etState.setEnabled(false);
        etCountry.setEnabled(false);
        etCity.setEnabled(false);
        cbAgreeClause.setEnabled(false);
        cbMailingAddress.setEnabled(false);
        // Photos can be neither added nor deleted while the application waits for preview.
        photosAdapter.setShowAddMore(false);
        photosAdapter.setDeletable(false);
        // A non-rejected waiting application is read-only with no continue button. The photo list
        // gets a copy of the builder's URLs with editing off, and ID types other than ENRIC show
        // the expiry field and the all-photos label.
        if (masterCard.getDocumentStatus() != PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
          btnContinue.setVisibility(View.GONE);

          GenericAlertDialog.showInfo(this, getString(R.string.me_my_wallet_card_apply_success));
          List<String> dataSource = new ArrayList<>();
          if (cardBuilder.getPhotos() != null) {
            for (String s : cardBuilder.getPhotos()) {
              dataSource.add(s);
            }
          }
          photosAdapter.setPhotos(dataSource, false);
          switch (TGTIDType.fromCode(cardBuilder.getIdType())) {
            case EEP:
            case ESP:
            case EWP:
              tvIcPhotos.setText(getString(R.string.me_my_master_card_all_photos));
              textInputExpireDate.setVisibility(View.VISIBLE);
              break;
          }
        }
        break;
      // A pending application is locked like a waiting one, but it keeps the continue button so
      // applyMasterCard can reopen the payment dialog.
      case EPendingNeedPay:
        cbAgreeClause.setChecked(true);
        etEmail.setEnabled(false);
        etFirstName.setEnabled(false);
        etLastName.setEnabled(false);
        etPreferName.setEnabled(false);
        spinnerGender.setEnabled(false);
        spinnerIDType.setEnabled(false);
        spinnerTitle.setEnabled(false);
        etBirthday.setEnabled(false);
        etIdExpiredate.setEnabled(false);
        etNationality.setEnabled(false);
        etCountryPhoneCode.setEnabled(false);
        etPhoneNumber.setEnabled(false);
        spinnerGender.setEnabled(false);
        etAddress1.setEnabled(false);
        etAddress2.setEnabled(false);
        etPostalCode.setEnabled(false);
        etIdNumber.setEnabled(false);
        etState.setEnabled(false);
        etCountry.setEnabled(false);
        etCity.setEnabled(false);
        cbAgreeClause.setEnabled(false);
        cbMailingAddress.setEnabled(false);
        photosAdapter.setShowAddMore(false);
        photosAdapter.setDeletable(false);
        // Moves focus off the now disabled fields.
        emptyFocusView.requestFocus();
        // The adapter gets a separate list, not the builder's own list.
        List<String> dataSource = new ArrayList<>();
        if (cardBuilder.getPhotos() != null) {
          for (String s : cardBuilder.getPhotos()) {
            dataSource.add(s);
          }
        }
        photosAdapter.setPhotos(dataSource, false);
        switch (TGTIDType.fromCode(cardBuilder.getIdType())) {
          case EEP:
          case ESP:
          case EWP:
            tvIcPhotos.setText(getString(R.string.me_my_master_card_all_photos));
            textInputExpireDate.setVisibility(View.VISIBLE);
            break;
        }
        // A pending application whose documents were not rejected opens the payment dialog right
        // away.
        if (masterCard.getDocumentStatus() != PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
          showPaymentAlert();
        }
        break;
    }
    // Hides the continue button for every waiting status, including a rejected one, before the
    // reject block below can show it again.
    if (masterCard.getStatus() == PaymentMasterCard.TMasterCardStatus.EWaitingForPreview) {
      btnContinue.setVisibility(View.GONE);
    }
    // A rejected document status overrides the status branches: the fields stay locked, photos can
    // be added and deleted again, and the continue button returns so onValidationSucceeded can
    // send an update.
    if (masterCard.getDocumentStatus() == PaymentMasterCard.TMasterCardDocumentStatus.EReject) {
      tvApplyTip.setText(getString(R.string.me_my_wallet_card_apply_change_photo));
      cbAgreeClause.setChecked(true);
      etEmail.setEnabled(false);
      etFirstName.setEnabled(false);
      etLastName.setEnabled(false);
      etPreferName.setEnabled(false);
      spinnerGender.setEnabled(false);
      spinnerIDType.setEnabled(false);
      spinnerTitle.setEnabled(false);
      etBirthday.setEnabled(false);
      etIdExpiredate.setEnabled(false);
      etNationality.setEnabled(false);
      etCountryPhoneCode.setEnabled(false);
      etPhoneNumber.setEnabled(false);
      spinnerGender.setEnabled(false);
      etAddress1.setEnabled(false);
      etAddress2.setEnabled(false);
      etPostalCode.setEnabled(false);
      etIdNumber.setEnabled(false);
      etState.setEnabled(false);
      etCountry.setEnabled(false);
      etCity.setEnabled(false);
      cbAgreeClause.setEnabled(false);
      cbMailingAddress.setEnabled(false);
      photosAdapter.setShowAddMore(true);
      photosAdapter.setDeletable(true);
      switch (TGTIDType.fromCode(cardBuilder.getIdType())) {
        case EEP:
        case ESP:
        case EWP:
          tvIcPhotos.setText(getString(R.string.me_my_master_card_all_photos));
          break;
      }
      // Emptying the builder's list means the two-photo minimum in onValidationSucceeded counts
      // only photos uploaded after the rejection.
      cardBuilder.getPhotos().clear();
      emptyFocusView.requestFocus();
      btnContinue.setVisibility(View.VISIBLE);
    }

    // When the user's country code resolves, country and city are reset from the user's profile,
    // in both the fields and cardBuilder, replacing values from the saved application.
    final GTUser user = GTAccountManager.getInstance().getCurrentUser();
    selectedCountry = GTCountryManager.getInstance().findCountryByCode(user.getCountry());
    if (selectedCountry != null) {
      etCountry.setText(selectedCountry.getLocalizedName());
      cardBuilder.setCountry(selectedCountry.getCode());

      GTCountryManager.getInstance()
              .loadCities(selectedCountry)
              .subscribe(new Consumer<List<DBCity>>() {
                @Override
                public void accept(List<DBCity> dbCities) throws Exception {
                  DBCity selectedCity = null;
                  for (DBCity city : dbCities) {
                    // The city is matched against the user's stored city code; when none matches,
                    // the first city of the country is used.
                    if (city.matchesCode(user.getCity())) {
                      selectedCity = city;
                      break;
                    }
                  }
                  if (selectedCity == null) {
                    selectedCity = dbCities.get(0);
                  }
                  etCity.setText(selectedCity.getLocalizedName());
                  cardBuilder.setCity(selectedCity.getCode());
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                  throwable.printStackTrace();
                }
              });
    }

  }

  /**
   * Runs after every annotated field passes. At least two uploaded photos are required, so a
   * single photo shows the upload warning and stops here. Values are then read from the fields or,
   * for title, gender, ID type, nationality and country, from the codes in cardBuilder. An
   * existing application whose document status is null or rejected is sent as a document update;
   * otherwise a full application is sent, and its success opens the payment dialog.
   */
  @Override
  public void onValidationSucceeded() {
    if (cardBuilder.getPhotos().size() == 0 || cardBuilder.getPhotos().size() < 2) {
      GenericAlertDialog.showInfo(this, getString(R.string.me_my_wallet_union_card_upload_photos_warning));
    } else {
      Utils.hideKeyboard(this, etEmail);
      Utils.hideKeyboard(this, etFirstName);
      Utils.hideKeyboard(this, etLastName);
      Utils.hideKeyboard(this, etPreferName);
      Utils.hideKeyboard(this, etPreferName);
      Utils.hideKeyboard(this, etBirthday);
      Utils.hideKeyboard(this, etNationality);
      Utils.hideKeyboard(this, etCountryPhoneCode);
      Utils.hideKeyboard(this, etPhoneNumber);
      Utils.hideKeyboard(this, etAddress1);
      Utils.hideKeyboard(this, etAddress2);
      Utils.hideKeyboard(this, etCountry);
      Utils.hideKeyboard(this, etCity);
      Utils.hideKeyboard(this, etState);
      Utils.hideKeyboard(this, etIdCountryIssue);
      Utils.hideKeyboard(this, etPostalCode);
      Utils.hideKeyboard(this, etIdNumber);
      String mobileCode = etCountryPhoneCode.getText().toString();
      String mobile = etPhoneNumber.getText().toString();
      String lastName = etLastName.getText().toString();
      String firstName = etFirstName.getText().toString();
      String preferName = etPreferName.getText().toString();
      String title = cardBuilder.getTitle();
      String birthDate = etBirthday.getText().toString();
      // Gender is sent as the code of the enum the gender spinner stored.
      String gender = cardBuilder.getGender().getCode();
      String idType = cardBuilder.getIdType();
      String idNo = etIdNumber.getText().toString();
      String expiryDate = etIdExpiredate.getText().toString();
      String nationality = cardBuilder.getNationality();
      String country = cardBuilder.getCountry();
      // City is sent as the name shown in etCity, not as the code kept in cardBuilder.
      String city = etCity.getText().toString();
      String state = etState.getText().toString();
      // Address lines are trimmed, and the other text values are sent as typed.
      String building = etAddress1.getText().toString().trim();
      String lane = etAddress2.getText().toString().trim();
      String postalCode = etPostalCode.getText().toString();
      String countryRes = etCountryRes.getText().toString();
      String cityRes = etCityRes.getText().toString();
      String stateRes = etStateRes.getText().toString();
      String buildingRes = etAddress1Res.getText().toString().trim();
      String laneRes = etAddress2Res.getText().toString().trim();
      String postalCodeRers = etPostalCodeRes.getText().toString();
      // The document list holds the photo URLs, then the builder's extra country and extra postal
      // code when these are non-empty, so two photos and an extra postal code give a list of
      // three.
      List<String> docs = new ArrayList<>();
      docs.addAll(cardBuilder.getPhotos());
      if (!TextUtils.isEmpty(cardBuilder.getExtraCountry())) {
        docs.add(cardBuilder.getExtraCountry());
      }
      if (!TextUtils.isEmpty(cardBuilder.getExtraPostalCode())) {
        docs.add(cardBuilder.getExtraPostalCode());
      }
      Single<? extends BaseResponse> single;
      Consumer<BaseResponse> success;
      Consumer<Throwable> error;
      // The update path sends only the document list, and none of the field values read above.
      if (masterCard != null && (masterCard.getDocumentStatus() == null || masterCard.getDocumentStatus() == PaymentMasterCard.TMasterCardDocumentStatus.EReject)) {
        single = UnionCardManager.getInstance()
                .updateMasterCard(docs)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this));
        success = new Consumer<BaseResponse>() {
          @Override
          public void accept(BaseResponse response) throws Exception {
            if (response.isOk()) {
              btnContinue.setVisibility(View.GONE);
              // Either button or cancelling finishes the activity after a successful update.
              GenericAlertDialog.showInfoWithListener(MasterCardApplyActivity.this,
                      getString(R.string.me_my_wallet_card_update_successful), new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                          finish();
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean isPositiveButton) {
                          finish();
                        }
                      });
            } else {
              Utils.showSnackbarText(MasterCardApplyActivity.this, response.getErrorMessage());
            }
          }
        };
        error = new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showSnackbarText(MasterCardApplyActivity.this, throwable.getMessage());
          }
        };
      } else {
        // The arguments are all plain strings, so their order must match applyMasterCard's
        // parameters exactly; the compiler would not catch a swap.
        single = UnionCardManager.getInstance()
                .applyMasterCard(mobileCode,
                        mobile,
                        lastName,
                        firstName,
                        preferName,
                        title,
                        birthDate,
                        gender,
                        idType,
                        idNo,
                        expiryDate,
                        "SG",
                        nationality,
                        building,
                        lane,
                        city,
                        state,
                        country,
                        postalCode,
                        buildingRes,
                        laneRes,
                        cityRes,
                        stateRes,
                        countryRes,
                        postalCodeRers,
                        docs)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this));
        // A successful application hides the continue button and opens the payment dialog, which
        // pays or sends the user to top up.
        success = new Consumer<BaseResponse>() {
          @Override
          public void accept(BaseResponse response) throws Exception {
            if (response.isOk()) {
              btnContinue.setVisibility(View.GONE);
              showPaymentAlert();
            } else {
              Utils.showSnackbarText(MasterCardApplyActivity.this, response.getErrorMessage());
            }
          }
        };
        error = new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            Utils.showSnackbarText(MasterCardApplyActivity.this, throwable.getMessage());
          }
        };
      }
      // Subscribes with whichever request and handlers were chosen above.
      single.subscribe(success, error);
    }
  }

  /**
   * Saripaar passes the failures here, and the helper shows them.
   */
  @Override
  public void onValidationFailed(List<ValidationError> errors) {
    UIDialogHelper.showValidationErrors(errors, this);
  }

  /**
   * Adds a left gap before every item except the first, giving even spacing between photos without
   * a leading margin; three photos get two gaps.
   */
  private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int spacing;

    SpaceItemDecoration(int spacing) {
      this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
      // getChildAdapterPosition returns NO_POSITION (-1) for a view that is being removed, and
      // that view also gets the gap.
      if (parent.getChildAdapterPosition(view) != 0) {
        outRect.left = spacing;
      }
    }
  }
}
