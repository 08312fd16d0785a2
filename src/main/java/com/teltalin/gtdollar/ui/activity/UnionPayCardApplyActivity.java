/*
 * Runs a card application form that is either prefilled from the current user's profile or loaded
 * from the card already held by UnionCardManager. Two pieces of state are shared across the whole
 * flow. The unionCard field is the last known card, and its status decides which inputs are
 * locked. The cardBuilder field is the editable copy: uploaded photo URLs, form values and the
 * change check on exit all go through it. onServicesReady must set both before the spinner, date
 * picker and populateForm run. Continue either validates and submits (a new application or a
 * photo-only update) or goes straight to a fee dialog, which leads to a wallet top-up or a
 * password-checked payment.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.TGTGender;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCardInfo;
import com.teltalin.gtdollar.core.net.response.FileDeleteResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.PaymentPayForUnionPayCardResponse;
import com.teltalin.gtdollar.core.net.response.UnionCardApplyResponse;
import com.teltalin.gtdollar.core.net.response.UnionCardGetResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.gtdollar.model.operation.OperationWalletTopUp;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PhotosAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.uihelper.WebCommonHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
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
 * Of the two date-select callbacks, only the start date is used, as the birthday; the validation
 * callbacks receive the result of validator.validate() from applyUnionCard.
 */
public class UnionPayCardApplyActivity extends TaskBaseActivity implements DateSelectHelper.OnDateSelectFactoryListener, Validator.ValidationListener {

    private static String logTag = LogUtil.getTag(UnionPayCardApplyActivity.class);
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    @BindView(R.id.et_first_name)
    EditText etFirstName;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(2)
    @BindView(R.id.et_last_name)
    EditText etLastName;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(3)
    @BindView(R.id.et_birthday)
    EditText etBirthday;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(4)
    @BindView(R.id.et_country_phone_code)
    EditText etCountryCode;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(5)
    @BindView(R.id.et_phone_number)
    EditText etPhoneNumber;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(6)
    @BindView(R.id.et_address)
    EditText etAddress;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(7)
    @BindView(R.id.et_postal_code)
    EditText etPostalCode;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(8)
    @BindView(R.id.et_mailing_address)
    EditText etMailingAddress;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(9)
    @BindView(R.id.et_mailing_post_code)
    EditText etMailingPostCode;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(10)
    @BindView(R.id.et_ic_number)
    EditText etIcNumber;
    /**
     * The agreement box must be ticked to pass validation; onValidationSucceeded checks it again
     * together with the photo count.
     */
    @Checked(messageResId = R.string.me_my_wallet_union_card_agree_clause_warning)
    @Order(11)
    @BindView(R.id.cb_agree_clause)
    CheckBox cbAgreeClause;
    /**
     * Gender has no validation rule; it is read from the selected position, where 1 means female
     * and any other position means male.
     */
    @BindView(R.id.spinner_gender)
    GTSpinner spinnerGender;
    @BindView(R.id.btn_continue)
    GTButton btnContinue;
    @BindView(R.id.tv_apply_tip)
    TextView tvApplyTip;
    @BindView(R.id.tv_ic_photos)
    TextView tvIcPhotos;
    @BindView(R.id.tv_agree_claude)
    TextView tvAgreeClaude;
    @BindView(R.id.ll_agree_clause)
    LinearLayout llAgreeClause;
    @BindView(R.id.ib_location)
    ImageView ibLocation;
    @BindView(R.id.recycler_view_pictures)
    GTRecycleView recyclerViewPictures;
    /**
     * Takes focus once every input is locked, so that no disabled field keeps it.
     */
    @BindView(R.id.empty_focus_view)
    View emptyFocusView;
    private DateSelectHelper birthdayHelper;
    /**
     * Null until onServicesReady or state restore sets it; it is replaced with the manager's copy
     * after every successful fetch, application or payment.
     */
    private PaymentUnionCard unionCard;
    /**
     * Working copy of the form. Photo URLs are added and removed here by the upload and delete
     * callbacks, while text fields are copied in only by collectFormData.
     */
    private PaymentUnionCard.Builder cardBuilder;
    private Validator validator;
    /**
     * Connects the photo strip to the activity: adding starts the camera/gallery flow, tapping
     * opens a one-image viewer, deleting removes the file on the server first.
     */
    private final PhotosAdapter.OnPhotosAdapterListener photosListener = new PhotosAdapter.OnPhotosAdapterListener() {

        @Override
        public void onAddPhotoClick() {
            // The picked photo comes back through onPhotoResult, which uploads it.
            takePhoto(GTTaskHelper.TPhotoType.OTHERS);
        }

        @Override
        public void onPhotoClick(String url) {
            List<String> stringList = new ArrayList<>();
            stringList.add(url);
            Navigator.openImageViewer(UnionPayCardApplyActivity.this, stringList);
        }

        @Override
        public void onPhotoDelete(String url) {
            GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();
            // The URL leaves the local list only after the server confirms the delete; a failed
            // response or error leaves the list and the adapter untouched.
            MediaUploadObserver.deletePhoto(MediaUploadObserver.TObjectType.GT_TYPE_UNION_CARD, gtUser.getUserId(), url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(UnionPayCardApplyActivity.this.bindToLifecycle())
                    .compose(Utils.singleWithProgress(UnionPayCardApplyActivity.this))
                    .subscribe(new SingleObserver<FileDeleteResponse>() {
                        @Override
                        public void onSubscribe(Disposable disposable) {
                            // nothing
                        }

                        @Override
                        public void onSuccess(FileDeleteResponse response) {
                            if (response.isSuccess()) {
                                // List.remove(Object) drops only the first entry equal to this
                                // URL.
                                cardBuilder.getPhotos().remove(url);
                                photosAdapter.setPhotos(cardBuilder.getPhotos(), true);
                            } else {
                                Utils.showSnackbarText(UnionPayCardApplyActivity.this, response.getErrorMessage());
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(UnionPayCardApplyActivity.this, e.getMessage());
                        }
                    });
        }
    };
    private PhotosAdapter photosAdapter = null;
    /**
     * Mirrors the checkbox so its state survives recreation; populateForm writes it back into the
     * checkbox.
     */
    private boolean agreedToTerms = false;

    /**
     * Rounds away from zero to two decimals, so balance and minimum are compared at cent precision
     * under the same rule; for example 10.001 becomes 10.01 and 5.0 stays 5.00.
     */
    private static double roundUp(final double amount) {
        return new BigDecimal(amount).setScale(2, RoundingMode.UP).doubleValue();
    }

    /**
     * Item order in R.array.gender must match the positions used here and in populateForm and
     * collectFormData: 0 is male and 1 is female.
     */
    private void setupGenderSpinner() {
        ArrayAdapter<CharSequence> genderAdapter = ArrayAdapter.createFromResource(this, R.array.gender, android.R.layout.simple_spinner_item);
        genderAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerGender.setAdapter(genderAdapter);
        spinnerGender.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 1:
                        cardBuilder.setGender(TGTGender.EFemale);
                        break;
                    default:
                        cardBuilder.setGender(TGTGender.EMale);
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // EMPTY
            }
        });
    }

    /**
     * Limits the birthday to a date at least 18 years before now. The computed date is passed as
     * the picker's maximum, so later dates cannot be chosen.
     */
    private void setupBirthdayPicker() {
        birthdayHelper = new DateSelectHelper(this, etBirthday, this);

        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.add(Calendar.YEAR, -18);
        Date minDate = calendar.getTime();

        // If setting the limit throws, the stack trace is printed and the picker stays usable
        // without a maximum.
        try {
            birthdayHelper.setMaxDate(minDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        birthdayHelper.setStartTitle(getString(R.string.me_my_wallet_card_apply_birthday));
    }

    /**
     * Copies the builder into the views and then applies the status rules. It runs again after
     * every refresh, so it must stay safe to call repeatedly.
     */
    private void populateForm() {
        etFirstName.setText(cardBuilder.getFirstName());
        etLastName.setText(cardBuilder.getLastName());
        try {
            // The stored birthday uses the yyyy-MM-dd form; text that cannot be parsed clears the
            // picker selection rather than failing.
            birthdayHelper.setSelectedDates(TimeFormatterUtil.parseDateTime(cardBuilder.getDob(),"yyyy-MM-dd"),null);
        } catch (ParseException e) {
            birthdayHelper.setSelectedDates((Date) null, null);
        }
        // Splits at the first space. For example "+65 91234567" puts "+65" in the code field and
        // "91234567" in the number field. A phone without a space goes entirely into the number
        // field, and the code field is left as it was.
        if (cardBuilder.getPhone().contains(" ")) {
            String phoneCode = cardBuilder.getPhone().substring(0, cardBuilder.getPhone().indexOf(" "));
            String phoneNo = cardBuilder.getPhone().substring(cardBuilder.getPhone().indexOf(" ")+1);
            etCountryCode.setText(phoneCode);
            etPhoneNumber.setText(phoneNo);
        } else {
            etPhoneNumber.setText(cardBuilder.getPhone());
        }
        // Gender values other than male or female leave the spinner where it is.
        switch (cardBuilder.getGender()){
            case EMale:
                spinnerGender.setSelection(0);
                break;
            case EFemale:
                spinnerGender.setSelection(1);
                break;
        }
        etAddress.setText(cardBuilder.getAddress());
        etPostalCode.setText(cardBuilder.getPostalCode());
        etMailingAddress.setText(cardBuilder.getMailingAddress());
        etMailingPostCode.setText(cardBuilder.getMailingZip());
        etIcNumber.setText(cardBuilder.getIdNo());
        photosAdapter.setPhotos(cardBuilder.getPhotos(), true);
        cbAgreeClause.setChecked(agreedToTerms);
        // ENone means no application yet, so the guide dialog opens. Both pending states lock
        // every input. Only photo deletion is reopened, and only when the documents were rejected,
        // because that path resubmits just the photos.
        switch (unionCard.getStatus()) {
            case ENone: {
                showApplicationGuide();
            } break;
            case EWaitingForPreview:
            case EPendingNeedPay: {
                cbAgreeClause.setChecked(true);
                etFirstName.setEnabled(false);
                etLastName.setEnabled(false);
                etBirthday.setEnabled(false);
                etPhoneNumber.setEnabled(false);
                etCountryCode.setEnabled(false);
                spinnerGender.setEnabled(false);
                etAddress.setEnabled(false);
                ibLocation.setEnabled(false);
                etPostalCode.setEnabled(false);
                etMailingAddress.setEnabled(false);
                etMailingPostCode.setEnabled(false);
                etIcNumber.setEnabled(false);
                cbAgreeClause.setEnabled(false);
                cbAgreeClause.setEnabled(false);
                if (unionCard.getDocumentStatus() == PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
                    tvApplyTip.setText(getString(R.string.me_my_wallet_card_apply_change_photo));
                    photosAdapter.setDeletable(true);
                } else {
                    photosAdapter.setDeletable(false);
                }
                emptyFocusView.requestFocus();
            } break;
        }

        // While the card waits for review with documents that are not rejected there is nothing to
        // submit, so Continue is hidden. Nothing in this method shows it again.
        if (this.unionCard.getStatus() == PaymentUnionCard.TUnionPayCardStatus.EWaitingForPreview
                && this.unionCard.getDocumentStatus() != PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
            btnContinue.setVisibility(View.GONE);
        }

        // Builds the agreement label from two strings: the lead-in in gray plus a space, and the
        // terms text in the primary color. A tap on the label is handled by goToAgreeClaude.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        String agree = getString(R.string.auth_login_instruction_1) + " ";
        SpannableString spannableAgree = new SpannableString(agree);
        spannableAgree.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.gray_text1)),
                0, agree.length(), 0);
        ssb.append(spannableAgree);
        String agreeTerms = getString(R.string.auth_signup_agree_t_c_2);
        SpannableString spannableAgreeTerms = new SpannableString(agreeTerms);
        spannableAgreeTerms.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.primary)),
                0, agreeTerms.length(), 0);
        ssb.append(spannableAgreeTerms);
        tvAgreeClaude.setText(ssb, TextView.BufferType.SPANNABLE);
    }

    /**
     * Loads the guide page from the API base URL plus the guide path, with the current locale
     * appended as the setLng parameter. Returning true after loadUrl keeps followed links inside
     * this WebView.
     */
    private void showApplicationGuide() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        WebView webView = new WebView(this);
        String language = LanguageSettingController.getInstance().getLocale().toString();
        webView.loadUrl(getString(R.string.data_api_base) + getString(R.string.static_url_union_card_application_guide) + "&setLng=" + language);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        builder.setView(webView);
        builder.setTitle(getString(R.string.me_my_union_card_application));
        builder.setNegativeButton(getString(R.string.me_my_wallet_credit_card_apply_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Cancelling the guide with back or an outside tap closes the whole activity; only the
        // agree button dismisses it and leaves the form open.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                UnionPayCardApplyActivity.this.finish();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setEnabled(true);
    }

    /**
     * A null balance, or a rounded balance below the rounded total minimum, takes the top-up
     * branch; otherwise the pay branch. The message template is split on "%%" into four pieces
     * that surround the total minimum, fee and deposit, each formatted with the currency symbol
     * and "#,##0.00", so 1234.5 appears as "1,234.50".
     */
    private void showFeeConfirmDialog() {
        PaymentAccountBalance accountBalance = GTWalletManager.getInstance().getAccountBalance();
        PaymentUnionCardInfo unionCardInfo = UnionCardManager.getInstance().getUnionCardInfo();
        GTAccountManager accountManager = GTAccountManager.getInstance();
        String currSymbol = accountManager.getCurrentUser().getCurrencySymbol(true);
        DecimalFormat decimalFormat = new DecimalFormat("#,##0.00");
        String message;
        String title = getString(R.string.common_alert_title_info);
        String btnTitle = getString(R.string.common_button_ok);
        String btnCancelTitle = getString(R.string.common_button_cancel);
        GenericAlertDialog.AlertButtonClickListener alertButtonClickListener;
        if (accountBalance == null || roundUp(accountBalance.getBalance()) < roundUp(unionCardInfo.getTotalMinimum())) {
            String[] msg = getString(R.string.me_my_wallet_card_not_enough_fee).split("%%");
            message = msg[0] + currSymbol + decimalFormat.format(unionCardInfo.getTotalMinimum()) + msg[1] + currSymbol + decimalFormat.format(unionCardInfo.getFee())
                    + msg[2] + currSymbol + decimalFormat.format(unionCardInfo.getDeposit()) + msg[3];
            // OK opens the top-up screen; cancelling routes to onButtonClick with false, which
            // does nothing further.
            alertButtonClickListener = new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, boolean okClicked) {
                    if (okClicked) {
                        dialog.dismiss();
                        navigateToTopUp();
                    }
                }
            };
        } else {
            String[] msg = getString(R.string.me_my_wallet_card_enough_fee).split("%%");
            message = msg[0] + currSymbol + decimalFormat.format(unionCardInfo.getTotalMinimum()) + msg[1] + currSymbol + decimalFormat.format(unionCardInfo.getFee())
                    + msg[2] + currSymbol + decimalFormat.format(unionCardInfo.getDeposit()) + msg[3];
            // OK goes on to the payment password prompt; cancelling does nothing further.
            alertButtonClickListener = new GenericAlertDialog.AlertButtonClickListener() {
                @Override
                public void onDialogCancelled(DialogInterface dialog) {
                    onButtonClick(dialog, false);
                }

                @Override
                public void onButtonClick(DialogInterface dialog, boolean okClicked) {
                    if (okClicked) {
                        dialog.dismiss();
                        UnionPayCardApplyActivity.this.payForCard();
                    }
                }
            };
        }
        GenericAlertDialog.showDialogWithDefaultIcon(this, title, message, btnTitle, btnCancelTitle, alertButtonClickListener);
    }

    /**
     * Opens the top-up screen for the total minimum and finishes this screen, so the form is
     * rebuilt from scratch the next time it opens.
     */
    private void navigateToTopUp() {
        PaymentUnionCardInfo unionCardInfo = UnionCardManager.getInstance().getUnionCardInfo();
        OperationWalletTopUp walletTopUp = new OperationWalletTopUp(OperationWalletTopUp.TTopUpType.ETopUpForUnionCardApply, unionCardInfo.getTotalMinimum(), false);
        Navigator.openWalletTopUpChoose(this, walletTopUp);
        this.finish();
    }

    /**
     * Payment needs the wallet password first. On success the card is re-read from the manager and
     * the form repopulated, so the new status decides what stays editable. A wrong password gets
     * its own dialog; other failures show the server message.
     */
    private void payForCard() {
        UIDialogHelper.checkWalletPassword(this, new UIDialogHelper.OnPaymentPasswordListener() {
            @Override
            public void onPasswordEntered(String password) {
                UnionCardManager.getInstance().payForUnionPayCard(unionCard.getId(), password)
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(UnionPayCardApplyActivity.this))
                        .subscribe(new Consumer<PaymentPayForUnionPayCardResponse>() {
                            @Override
                            public void accept(PaymentPayForUnionPayCardResponse response) throws Exception {
                                if (response.isSuccess()) {
                                    unionCard = UnionCardManager.getInstance().getUnionCard();
                                    cardBuilder = new PaymentUnionCard.Builder(unionCard);
                                    populateForm();
                                    GenericAlertDialog.showInfo(UnionPayCardApplyActivity.this, getString(R.string.me_my_wallet_card_apply_success));
                                } else if (response.hasIncorrectPaymentPassword()) {
                                    UIDialogHelper.showWalletPasswordIncorrectDialog(UnionPayCardApplyActivity.this);
                                } else {
                                    Utils.showSnackbarText(UnionPayCardApplyActivity.this, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(UnionPayCardApplyActivity.this, throwable.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Collects the fields first so the builder reflects unsaved edits. The discard prompt appears
     * only when a card exists, GTBuildConfig.isEnabled() is true and the builder differs from the
     * card; otherwise the screen closes at once. Answering no keeps it open.
     */
    private void confirmExit() {
        collectFormData();
        if (unionCard != null && GTBuildConfig.isEnabled() && cardBuilder.hasChanges(unionCard)) {
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.common_alert_title_warning))
                    .setMessage(getString(R.string.common_alert_title_dismiss_changes))
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            UnionPayCardApplyActivity.this.finish();

                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            finish();
        }
    }

    /**
     * Reverse of populateForm for the text fields and gender; photos are not touched because the
     * upload and delete callbacks already keep them in the builder.
     */
    private void collectFormData() {
        cardBuilder.setLastName(etLastName.getText().toString());
        cardBuilder.setFirstName(etFirstName.getText().toString());
        // With no birthday picked, the builder keeps its previous date of birth.
        if (birthdayHelper.getStartDate() != null) {
            cardBuilder.setDob(TimeFormatterUtil.formatDateTime(birthdayHelper.getStartDate().getTime(), "yyyy-MM-dd"));
        }
        String countryCode = etCountryCode.getText().toString();
        // Rejoins the phone with a single space only when a country code is present, matching the
        // split in populateForm.
        cardBuilder.setPhone(TextUtils.isEmpty(countryCode) ? etPhoneNumber.getText().toString()
                : countryCode + " " + etPhoneNumber.getText().toString());
        switch (spinnerGender.getSelectedItemPosition()) {
            case 1:
                cardBuilder.setGender(TGTGender.EFemale);
                break;
            default:
                cardBuilder.setGender(TGTGender.EMale);
                break;
        }
        cardBuilder.setAddress(etAddress.getText().toString());
        cardBuilder.setPostalCode(etPostalCode.getText().toString());
        cardBuilder.setMailingZip(etMailingPostCode.getText().toString());
        cardBuilder.setMailingAddress(etMailingAddress.getText().toString());
        cardBuilder.setIdNo(etIcNumber.getText().toString());
    }

    /**
     * Returns null for both range callbacks, so there is no start-to-end date linkage; only one
     * date is picked.
     */
    @Override
    public Calendar startDateFromEnd(Calendar calendar) {
        return null;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.me_my_union_card_application));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
        setContentView(R.layout.activity_union_pay_card_apply);
        ButterKnife.bind(this);
        validator = new Validator(this);
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        recyclerViewPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Adds a 10dp gap between photos in the horizontal strip.
        recyclerViewPictures.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 10.0F)));
        photosAdapter = new PhotosAdapter(this, photosListener, true);
        recyclerViewPictures.setAdapter(photosAdapter);
    }

    @Override
    protected void onLocationSelected(GTLocation location, GTAddress address) {
        super.onLocationSelected(location, address);
        if (address != null) {
            etAddress.setText(address.getAddressText());
            etPostalCode.setText(address.getPostalCode());
        }
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onRangeChanged(Long startDate, int startYear, int startMonth, int startDay, int startHour, int startMinute, int startSecond, Long endDate, int endYear, int endMonth, int endDay, int endHour, int endMinute, int endSecond) {
        if (startDate != null) {
            etBirthday.setText(TimeFormatterUtil.formatDate(startDate));
        }

    }

    @Override
    protected void onPhotoResult(boolean success, String filePath, String thumbPath, Long fileSize, Long thumbnailSize, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(success, filePath, thumbPath, fileSize, thumbnailSize, photoType);
        if (success) {
            GTUser gtUser = GTAccountManager.getInstance().getCurrentUser();
            MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_UNION_CARD, gtUser.getUserId(), filePath)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(UnionPayCardApplyActivity.this.bindToLifecycle())
                    .compose(Utils.singleWithProgress(UnionPayCardApplyActivity.this))
                    .subscribe(new Consumer<BaseResponse>() {
                        @Override
                        public void accept(BaseResponse response) throws Exception {
                            if (response instanceof FileUploadResponse) {
                                FileUploadResponse fileUploadResponse = (FileUploadResponse) response;
                                cardBuilder.getPhotos().add(fileUploadResponse.getFileUrl());
                            }
                            photosAdapter.setPhotos(cardBuilder.getPhotos(), true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(UnionPayCardApplyActivity.this, throwable.getMessage());
                        }
                    });
        }
    }

    @OnClick(R.id.ll_agree_clause)
    public void agreeClause() {
        cbAgreeClause.setChecked(cbAgreeClause.isChecked() ? false : true);
        agreedToTerms = cbAgreeClause.isChecked();
    }

    @OnClick(R.id.btn_continue)
    public void applyUnionCard(View view) {
        if (unionCard != null) {
            switch (unionCard.getStatus()) {
                case EPendingNeedPay: {
                    if (unionCard.getDocumentStatus() != PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
                        showFeeConfirmDialog();
                        return;
                    }
                } break;
            }
        }
        validator.validate();
    }

    @Override
    public Calendar endDateFromStart(Calendar calendar) {
        return null;
    }

    @OnClick(R.id.et_address)
    public void getAddress() {
        showAlert(getString(R.string.common_title_select_location));
    }

    @OnClick(R.id.tv_agree_claude)
    public void goToAgreeClaude() {
        WebCommonHelper.openTopUpClauseWebView(this, getString(R.string.static_url_apply_unipay_card_term));
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        if (unionCard == null) {
            if (UnionCardManager.getInstance().getUnionCard() != null) {
                unionCard = UnionCardManager.getInstance().getUnionCard();
                cardBuilder = new PaymentUnionCard.Builder(unionCard);
            } else {
                cardBuilder = new PaymentUnionCard.Builder();
                // Try populate card with user profile
                GTAccountManager accountManager = GTAccountManager.getInstance();
                GTUser gtUser = accountManager.getCurrentUser();
                if (!TextUtils.isEmpty(gtUser.getFirstName())) {
                    cardBuilder.setFirstName(gtUser.getFirstName());
                }
                if (!TextUtils.isEmpty(gtUser.getLastName())) {
                    cardBuilder.setLastName(gtUser.getLastName());
                }
                // The profile phone gets the mobile code as a prefix when one exists: code "65"
                // with phone "91234567" becomes "+65 91234567", which populateForm splits back at
                // the space.
                if (!TextUtils.isEmpty(gtUser.getPhone())) {
                    String phone = "";
                    if (!TextUtils.isEmpty(gtUser.getMobileCode())) {
                        phone = "+" + gtUser.getMobileCode() + " ";
                    }
                    phone += gtUser.getPhone();
                    cardBuilder.setPhone(phone);
                }
                if (!TextUtils.isEmpty(gtUser.getAddress())) {
                    cardBuilder.setAddress(gtUser.getAddress());
                }
                if (!TextUtils.isEmpty(gtUser.getPostalCode())) {
                    cardBuilder.setPostalCode(gtUser.getPostalCode());
                }
                // Building a card from the prefilled builder gives the status checks below a card
                // to read.
                unionCard = cardBuilder.build();
            }
        }
        setupGenderSpinner();
        setupBirthdayPicker();
        populateForm();
        // Cards waiting for review are not fetched again. Every other state is refreshed from the
        // server, and the fresh status decides whether the fee dialog or the success notice
        // follows.
        if (unionCard.getStatus() != PaymentUnionCard.TUnionPayCardStatus.EWaitingForPreview) {
            UnionCardManager.getInstance().fetchUnionCard()
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<UnionCardGetResponse>() {
                        @Override
                        public void accept(UnionCardGetResponse unionCardGetResponse) throws Exception {
                            if (unionCardGetResponse.isSuccess()) {
                                unionCard = UnionCardManager.getInstance().getUnionCard();
                                if (unionCard != null) {
                                    cardBuilder = new PaymentUnionCard.Builder(unionCard);
                                    populateForm();
                                    switch (unionCard.getStatus()) {
                                        case ENone: {
                                            // nothing
                                        } break;
                                        case EPendingNeedPay: {
                                            showFeeConfirmDialog();
                                        } break;
                                        case EWaitingForPreview: {
                                            // Reads the document status from the response's own
                                            // card, not from the manager's copy stored above.
                                            if (unionCardGetResponse.getUnionCard().getDocumentStatus() != PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
                                                GenericAlertDialog.showInfo(UnionPayCardApplyActivity.this, getString(R.string.me_my_wallet_card_apply_success));
                                            }
                                        } break;
                                    }
                                }
                            } else {
                                Utils.showSnackbarText(UnionPayCardApplyActivity.this, unionCardGetResponse.getErrorMessage());
                            }
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(UnionPayCardApplyActivity.this, throwable.getMessage());
                        }
                    });
        } else {
            // Without a fetch, the local card decides: the fee dialog only when documents are not
            // rejected, and the success notice while waiting for review with documents not
            // rejected.
            switch (unionCard.getStatus()) {
                case ENone: {
                    // nothing
                } break;
                case EPendingNeedPay: {
                    if (unionCard.getDocumentStatus() != PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
                        showFeeConfirmDialog();
                    }
                } break;
                case EWaitingForPreview: {
                    if (unionCard.getDocumentStatus()!= PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
                        GenericAlertDialog.showInfo(this, getString(R.string.me_my_wallet_card_apply_success));
                    }
                } break;
            }
        }
    }

    @Override
    public boolean canShowPicker() {
        return true;
    }

    @Override
    public void onBackPressed() {
       confirmExit();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        unionCard = savedInstanceState.getParcelable("EXTRA_SAVE_PAYMENT_UNION_CARD_BASE");
        cardBuilder = new PaymentUnionCard.Builder((PaymentUnionCard) savedInstanceState.getParcelable("EXTRA_SAVE_PAYMENT_UNION_CARD_BUILDER"));
        agreedToTerms = savedInstanceState.getBoolean("EXTRA_SAVE_IS_AGREE_TERMS");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable("EXTRA_SAVE_PAYMENT_UNION_CARD_BASE", unionCard);
        // Saves a built snapshot of the builder, including its photo list, so it can be rebuilt in
        // onRestoreInstanceState.
        outState.putParcelable("EXTRA_SAVE_PAYMENT_UNION_CARD_BUILDER", cardBuilder.build());
        outState.putBoolean("EXTRA_SAVE_IS_AGREE_TERMS", agreedToTerms);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        if (cardBuilder.getPhotos().size() == 0 || !cbAgreeClause.isChecked()) {
            GenericAlertDialog.showInfo(this, getString(R.string.me_my_wallet_union_card_upload_photos_warning));
            return;
        }
        Utils.hideKeyboard(this, etFirstName);
        Utils.hideKeyboard(this, etLastName);
        Utils.hideKeyboard(this, etBirthday);
        Utils.hideKeyboard(this, etCountryCode);
        Utils.hideKeyboard(this, etPhoneNumber);
        Utils.hideKeyboard(this, etAddress);
        Utils.hideKeyboard(this, etPostalCode);
        Utils.hideKeyboard(this, etIcNumber);
        String lastName = etLastName.getText().toString();
        String firstName = etFirstName.getText().toString();
        String dob = etBirthday.getText().toString();
        // Always joins code and number with a space; the validator has already required both to be
        // non-empty.
        String phoneNumber = etCountryCode.getText().toString() + " " + etPhoneNumber.getText().toString();
        String address = etAddress.getText().toString();
        String postalCode = etPostalCode.getText().toString();
        String mailingAddress = etMailingAddress.getText().toString();
        String mailingPostalCode = etMailingPostCode.getText().toString();
        String icNumber = etIcNumber.getText().toString();
        // Raw Single and Consumer types let both branches share the single subscribe call at the
        // end.
        Single single;
        Consumer consumer;
        Consumer<Throwable> consumerThrowable;
        // Rejected documents resubmit only the photo list. On success Continue is hidden and the
        // screen closes whether the notice is confirmed or cancelled.
        if (unionCard != null && unionCard.getDocumentStatus() == PaymentUnionCard.TUnionPayCardDocumentStatus.EReject) {
            single = UnionCardManager.getInstance().updateUnionCard(cardBuilder.getPhotos())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this));
            consumer = new Consumer<BaseResponse>() {

                @Override
                public void accept(BaseResponse response) throws Exception {
                    if (response.isSuccess()) {
                        btnContinue.setVisibility(View.GONE);
                        GenericAlertDialog.showInfoWithListener(UnionPayCardApplyActivity.this, getString(R.string.me_my_wallet_card_update_successful), new GenericAlertDialog.AlertButtonClickListener() {
                            @Override
                            public void onDialogCancelled(DialogInterface dialog) {
                                finish();
                            }

                            @Override
                            public void onButtonClick(DialogInterface dialog, boolean okClicked) {
                                finish();
                            }
                        });
                    } else {
                        Utils.showSnackbarText(UnionPayCardApplyActivity.this, response.getErrorMessage());
                    }
                }
            };
            consumerThrowable = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(UnionPayCardApplyActivity.this, throwable.getMessage());
                }
            };
        } else {
            // A full application takes values straight from the fields, gender from the builder's
            // code, and the photos. On success the card is reloaded and the form repopulated,
            // which locks it, and then the fee dialog opens.
            single = UnionCardManager.getInstance().applyUnionCard(lastName, firstName, dob, cardBuilder.getGender().getCode(), phoneNumber, address, postalCode, mailingAddress, mailingPostalCode, icNumber, cardBuilder.getPhotos())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this));
            consumer = new Consumer<UnionCardApplyResponse>() {
                @Override
                public void accept(UnionCardApplyResponse unionCardApplyResponse) throws Exception {
                    if (unionCardApplyResponse.isSuccess()) {
                        unionCard = UnionCardManager.getInstance().getUnionCard();
                        cardBuilder = new PaymentUnionCard.Builder(unionCard);
                        populateForm();
                        showFeeConfirmDialog();
                    } else {
                        Utils.showSnackbarText(UnionPayCardApplyActivity.this, unionCardApplyResponse.getErrorMessage());
                    }
                }
            };

            consumerThrowable = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(UnionPayCardApplyActivity.this, throwable.getMessage());
                }
            };
        }
        single.subscribe(consumer, consumerThrowable);
    }


    /**
     * Puts a left gap before every item except the first, so three photos get two gaps and the
     * strip starts flush.
     */
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int spaceSize;

        SpaceItemDecoration(int space) {
            this.spaceSize = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spaceSize;
            }
        }
    }
}
