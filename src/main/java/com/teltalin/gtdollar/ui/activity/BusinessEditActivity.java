/*
 * Shows the owner's business profile in an editable form, saves the edited fields back to the
 * server, and uploads or deletes the business media as soon as the user picks or removes them. The
 * cached business from BusinessManager is shown first. loadMyBusiness then replaces it with the
 * server copy, and both times the form is filled by refreshForm from a Business.Builder. Each
 * media change is applied to both the business field and the builder, and then an
 * EventBusinessUpdate is posted. The direct-pay discount is kept in step between a "NN%" text
 * field and a SeekBar, and is stored in the builder as a fraction. Saving copies the form into the
 * builder, runs the Saripaar validator and, on success, sends a parameter map through
 * BusinessManager.updateBusiness; the map can be enriched first with a country resolved from the
 * chosen location.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.db.stable.DBGTCurrency;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessListResponse;
import com.teltalin.gtdollar.core.net.response.BusinessUpdateResponse;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PhotosAdapter;
import com.teltalin.gtdollar.ui.adapter.VideosAdapter;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.observable.GetLocationAddressObserver;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The business and businessBuilder fields are set in setupContent and replaced in loadMyBusiness.
 * refreshForm, collectFormIntoBuilder, the media callbacks and the save path all read
 * businessBuilder, so it has to exist before onServicesReady fills the views.
 */
public class BusinessEditActivity extends TaskBaseActivity implements Validator.ValidationListener {
    private static final String logTag = LogUtil.getTag(BusinessEditActivity.class);
    @BindView(R.id.iv_business_photo)
    SimpleDraweeView ivBusinessPhoto;
    @BindView(R.id.et_name)
    EditText etName;
    @Order(3)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @BindView(R.id.et_PostalCode)
    EditText etPostalCode;
    @Order(1)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @BindView(R.id.etContactnumber)
    EditText etContactnumber;
    @BindView(R.id.etWebsite)
    EditText etWebsite;
    @BindView(R.id.et_currency)
    EditText etCurrency;
    @BindView(R.id.btn_edit_business)
    GTButton btnEditBusiness;
    @Order(2)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.etDescription)
    EditText etDescription;
    @BindView(R.id.spinBusinessType)
    GTSpinner spinBusinessType;
    @BindView(R.id.paymentType)
    GTSpinner paymentType;
    @BindView(R.id.recycler_view_pictures)
    GTRecycleView recyclerViewPictures;
    @BindView(R.id.recycler_view_videos)
    GTRecycleView recyclerViewVideos;
    @BindView(R.id.lblPhoto)
    TextView lblPhoto;
    @BindView(R.id.lblAddVideo)
    TextView lblAddVideo;
    @BindView(R.id.view_et_name_cover)
    View viewEtNameCover;
    @BindView(R.id.ib_info)
    ImageView ibInfo;
    @BindView(R.id.ib_location)
    ImageView ibLocation;
    @BindView(R.id.ib_info_directly_pay)
    ImageView ibInfoDirectlyPay;
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @BindView(R.id.et_directly_pay)
    EditText etDirectlyPay;
    @BindView(R.id.seek_bar_directly_pay)
    SeekBar seekBarDirectlyPay;
    @BindView(R.id.layout_et_name)
    TextInputLayout layoutEtName;
    @BindView(R.id.ll_edit_address)
    LinearLayout llEditAddress;
    /**
     * True only after the avatar is tapped, and false after the add-photo or add-video tiles are
     * used. onPhotoResult and onTaskResult read it to decide between replacing the profile media
     * and appending to the gallery.
     */
    private boolean replacingMedia = false;
    /**
     * Set when the user agrees to apply for credit from the payment-type dialog. onResume then
     * reloads the business from the server once and clears the flag.
     */
    private boolean reloadOnResume = false;
    private VideosAdapter videosAdapter = null;
    /**
     * Handles the video strip: adding goes through the video dialog in gallery mode, tapping plays
     * the file, and deleting removes it on the server before touching local state.
     */
    private final VideosAdapter.OnVideosAdapterListener videosListener = new VideosAdapter.OnVideosAdapterListener() {
        @Override
        public void onAddMoreClick() {
            // The flag is cleared here so that a video chosen from this dialog is appended by
            // onTaskResult rather than replacing the profile media.
            showVideoDialog();
            replacingMedia = false;
        }

        @Override
        public void onVideoClick(final String videoUrl) {
            Navigator.openVideoFile(BusinessEditActivity.this, videoUrl);
        }

        @Override
        public void onVideoDelete(final String videoUrl) {
            // The second argument is true for a video, matching the false passed by the photo
            // delete below. Progress UI and lifecycle binding wrap the request, and results are
            // handled on the main thread.
            BusinessManager.getInstance()
                    .deleteBusinessMedia(businessBuilder.build(), true, videoUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(BusinessEditActivity.this))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String newEntityId) throws Exception {
                            Utils.showSnackbarText(BusinessEditActivity.this, getString(R.string.me_edit_service_file_deleted));
                            // The URL is removed from both the saved business and the builder, so
                            // the two lists stay equal for this item and the event carries the
                            // reduced list.
                            business.getVideos().remove(videoUrl);
                            businessBuilder.getVideos().remove(videoUrl);
                            // The adapter is refilled from the builder's list. The flag passed
                            // with it is true unless BusinessManager reports that a business is
                            // being created.
                            videosAdapter.setItems(businessBuilder.getVideos(), !BusinessManager.getInstance().isCreating());
                            EventBus.getDefault().post(new EventBusinessUpdate(business));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                        }
                    });
        }
    };
    /**
     * Holds the last saved or server-loaded business. Its media lists and profile media are
     * updated directly after successful uploads and deletes, and confirmExit compares it with
     * businessBuilder.
     */
    private Business business;
    /**
     * Holds the edits in progress. refreshForm builds from it, so the form always shows the
     * builder's state, including changes that are not yet saved.
     */
    private Business.Builder businessBuilder;
    /**
     * Created in onServicesReady with this activity as listener, so validate() calls back into
     * onValidationFailed or onValidationSucceeded.
     */
    private Validator validator;
    private PhotosAdapter photosAdapter = null;
    /**
     * Handles the photo strip in the same way as videosListener, but with the photo list and the
     * photo crop types.
     */
    private final PhotosAdapter.OnPhotosAdapterListener photosListener = new PhotosAdapter.OnPhotosAdapterListener() {
        @Override
        public void onAddPhotoClick() {
            // EShopping businesses take square portrait photos; every other category uses the
            // service-profile photo type.
            if (businessBuilder.getCategoryType() == TGTCategoryType.EShopping) {
                takePhoto(GTTaskHelper.TPhotoType.SQUARE_PORTRAIT);
            } else {
                takePhoto(GTTaskHelper.TPhotoType.SERVICE_PROFILE);
            }
            replacingMedia = false;
        }

        @Override
        public void onPhotoClick(String photoUrl) {
            // The viewer takes a list, so the single tapped URL is wrapped in a one-element list.
            ArrayList<String> photoUrls = new ArrayList<>();
            photoUrls.add(photoUrl);
            Navigator.openImageViewer(BusinessEditActivity.this, photoUrls);
        }

        @Override
        public void onPhotoDelete(final String photoUrl) {
            // The false argument marks a photo, where the video delete passes true.
            BusinessManager.getInstance()
                    .deleteBusinessMedia(businessBuilder.build(), false, photoUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(BusinessEditActivity.this))
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String newEntityId) throws Exception {
                            Utils.showSnackbarText(BusinessEditActivity.this, getString(R.string.me_edit_service_file_deleted));
                            business.getPhotos().remove(photoUrl);
                            businessBuilder.getPhotos().remove(photoUrl);
                            photosAdapter.setPhotos(businessBuilder.getPhotos(), !BusinessManager.getInstance().isCreating());
                            EventBus.getDefault().post(new EventBusinessUpdate(business));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                        }
                    });
        }
    };

    /**
     * Fills the category spinner with the localized names of the non-red-packet categories. The
     * spinner position therefore equals the index into that list, and collectFormIntoBuilder
     * relies on this when it maps the selection back to a category.
     */
    private void setupBusinessTypeSpinner(TGTCategoryType categoryType) {
        List<DBGTCategoryType> categories = GTCategoryTypeManager.getInstance().getNonRedPacketCategories();
        List<String> items = new ArrayList<String>();
        for (DBGTCategoryType item : categories) {
            items.add(item.getLocalizedName(this));
        }
        String[] list = new String[items.size()];
        items.toArray(list);

        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinBusinessType.setAdapter(aa);
        // Selects the first category whose type matches. If none matches, the spinner keeps its
        // default position 0, and a later collectFormIntoBuilder would store that first category.
        for (int i = 0; i < categories.size(); i++) {
            DBGTCategoryType item = categories.get(i);
            if (item.getCategoryType() == categoryType) {
                spinBusinessType.setSelection(i);
                break;
            }
        }
        spinBusinessType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                spinBusinessType.setSelection(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    /**
     * Sets up the payment-type spinner from the payment_type string array. Selection 0 makes the
     * direct-pay discount editable; any other selection fixes it at 100%.
     */
    private void setupPaymentTypeSpinner(Integer paymentTypeSelection, TGTCategoryType categoryType) {
        String[] list = getResources().getStringArray(R.array.payment_type);
        ArrayAdapter<String> aa = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, list);
        aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        paymentType.setAdapter(aa);
        paymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            @SuppressLint("SetTextI18n")
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 1 needs credit-only permission on the builder. Without it the spinner
                // snaps back to 0, and the dialog offers to open the credit application screen.
                if (i == 1) {
                    if (!businessBuilder.getCreditOnlyAllowed()) {
                        paymentType.setSelection(0);
                        GenericAlertDialog.showDialogWithDefaultIcon(BusinessEditActivity.this,
                                getString(R.string.common_alert_title_info),
                                getString(R.string.common_alert_title_choose_credit_only),
                                getString(R.string.common_button_ok),
                                getString(R.string.common_button_cancel),
                                new GenericAlertDialog.AlertButtonClickListener() {
                                    @Override
                                    public void onDialogCancelled(DialogInterface dialog) {
                                        onButtonClick(dialog, false);
                                    }

                                    @Override
                                    public void onButtonClick(DialogInterface dialog, boolean yes) {
                                        if (yes) {
                                            // After returning from the credit application,
                                            // onResume reloads the business so that a changed
                                            // permission from the server reaches the builder.
                                            reloadOnResume = true;
                                            Navigator.openWalletCreditApply(BusinessEditActivity.this);
                                        }
                                    }
                                });
                        // Returning here keeps the rejected position 1 out of the builder. The
                        // setSelection(0) above triggers this listener again with position 0.
                        return;
                    }
                }
                // For payment type 0 the stored fraction becomes a whole percent. For example,
                // 0.15 is moved two places to 15 and shown as "15%".
                businessBuilder.setPaymentType(i);
                if (businessBuilder.getPaymentType() == 0) {
                    //set directlyPay
                    etDirectlyPay.setText(String.valueOf(BigDecimal.valueOf(businessBuilder.getDirectPayDiscount()).movePointRight(2).intValue()) + "%");
                    syncSeekBarFromText();

                    etDirectlyPay.setEnabled(true);
                    seekBarDirectlyPay.setEnabled(true);
                } else {
                    // Any non-zero payment type shows a fixed 100%. syncSeekBarFromText then moves
                    // the bar and writes 100 / 100.0 = 1.0 into the builder's discount.
                    etDirectlyPay.setText(String.valueOf(100) + "%");
                    syncSeekBarFromText();

                    etDirectlyPay.setEnabled(false);
                    seekBarDirectlyPay.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        // The selection is applied after the listener is attached, so the discount field is set up
        // through the same code as a user choice. A null payment type leaves the spinner at its
        // default.
        if (paymentTypeSelection != null) {
            paymentType.setSelection(paymentTypeSelection);
            // An EShopping business on payment type 0 cannot change it here. setEditMode, however,
            // sets the spinner's enabled state again when it runs afterwards.
            if (TGTCategoryType.EShopping == categoryType) {
                if (paymentTypeSelection == 0) {
                    paymentType.setEnabled(false);
                }
            }
        }
    }

    /**
     * Toggles every editable field, the save button and the location picker between read-only and
     * editable, with matching enabled or gray icons. The name field is not touched here because it
     * is covered by viewEtNameCover.
     */
    private void setEditMode(boolean enable) {
        invalidateOptionsMenu();
        if (!enable) {
            btnEditBusiness.setVisibility(View.GONE);
            etContactnumber.setEnabled(false);
            etAddress.setEnabled(false);
            etWebsite.setEnabled(false);
            etPostalCode.setEnabled(false);
            paymentType.setEnabled(false);
            etDescription.setEnabled(false);
            ibLocation.setEnabled(false);
            ibLocation.setImageResource(R.drawable.nav_nearby_disable);
            ibInfo.setImageResource(R.drawable.ic_icon_info_gray);
        } else {
            btnEditBusiness.setVisibility(View.VISIBLE);
            etContactnumber.setEnabled(true);
            etContactnumber.requestFocus();
            etAddress.setEnabled(true);
            etWebsite.setEnabled(true);
            etPostalCode.setEnabled(true);
            paymentType.setEnabled(true);
            etDescription.setEnabled(true);
            ibLocation.setEnabled(true);
            ibLocation.setImageResource(R.drawable.nav_nearby);
            ibInfo.setImageResource(R.drawable.ic_icon_info);
        }
        // The direct-pay info icon follows the same enabled or gray choice in both branches.
        ibInfoDirectlyPay.setImageResource(enable ? R.drawable.ic_icon_info : R.drawable.ic_icon_info_gray);
    }

    /**
     * Wires the three listeners that keep the discount text and the SeekBar equal. Every change
     * ends in syncSeekBarFromText or syncTextFromSeekBar, and both of those write the builder's
     * discount only when the two values differ.
     */
    private void setupDirectlyPayListeners() {
        seekBarDirectlyPay.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                syncTextFromSeekBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        etDirectlyPay.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // When focus leaves, the text is rewritten from the bar. An empty or non-numeric
                // entry parses to -1, differs from the progress, and is replaced by the bar's
                // value.
                if (!hasFocus) {
                    syncTextFromSeekBar();
                }
            }
        });
        etDirectlyPay.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String value = s.toString();
                int index = value.indexOf("%");
                // Keeps exactly one "%" and keeps it last. For "15%3", the index 2 is not length-1
                // = 3, so the text becomes "153%". The setText below calls this watcher again, and
                // on that pass the check succeeds, which ends the loop.
                if ((index == -1) || (index != (value.length() - 1))) {
                    value = value.replace("%", "");
                    value += "%";
                    // The cursor goes just before the "%" so that further typing lands in the
                    // number.
                    etDirectlyPay.setText(value);
                    etDirectlyPay.setSelection(value.length() - 1);
                }
                // Typing "153%" sends 153 to the bar. SeekBar clamps it to its maximum, and the
                // resulting progress change rewrites the text to that clamped value.
                syncSeekBarFromText();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Copies the bar's progress into the text as "N%" and stores N / 100.0 as the discount. For
     * example, progress 25 becomes "25%" and 0.25. Nothing happens when the text already holds the
     * same number.
     */
    private void syncTextFromSeekBar() {
        int progress = getSeekBarProgress();
        if (getDirectlyPayTextValue() != progress) {
            String newValue = String.valueOf(progress) + "%";
            etDirectlyPay.setText(newValue);
            etDirectlyPay.setSelection(etDirectlyPay.length() - 1);
            // The setText above has already run the watcher. This extra sync finds text and bar
            // equal, so the line that follows is what writes the discount.
            syncSeekBarFromText();
            businessBuilder.setDirectPayDiscount(getSeekBarProgress() / 100.0);
        }
    }

    /**
     * Moves the bar to the number in the text and stores the bar's resulting progress divided by
     * 100. Using the bar's value means a clamped value is stored, never the raw typed number.
     */
    private void syncSeekBarFromText() {
        int textValue = getDirectlyPayTextValue();
        if (getSeekBarProgress() != textValue) {
            // A parse failure gives -1, which SeekBar clamps to its minimum.
            seekBarDirectlyPay.setProgress(textValue);
            businessBuilder.setDirectPayDiscount(getSeekBarProgress() / 100.0);
        }
    }

    private int getSeekBarProgress() {
        return seekBarDirectlyPay.getProgress();
    }

    /**
     * Strips every "%" and parses what remains as an int. It returns -1 when the text is empty or
     * not an integer; for example, "abc%" logs a NumberFormatException and gives -1.
     */
    private int getDirectlyPayTextValue() {
        String textValueRaw = etDirectlyPay.getText().toString().replace("%", "");
        int textValue = -1;
        if (!TextUtils.isEmpty(textValueRaw)) {
            try {
                textValue = Integer.parseInt(textValueRaw);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return textValue;
    }

    //region private
    private void collectFormIntoBuilder() {
        // Maps the spinner position back to a category through the same list that filled the
        // spinner, so both calls have to return the categories in the same order.
        List<DBGTCategoryType> categories = GTCategoryTypeManager.getInstance().getNonRedPacketCategories();
        DBGTCategoryType selectedCategory = categories.get(spinBusinessType.getSelectedItemPosition());
        businessBuilder.setCategoryType(selectedCategory.getCategoryType());
        businessBuilder.setName(etName.getText().toString());
        businessBuilder.setPhone(etContactnumber.getText().toString());
        businessBuilder.setAddress(etAddress.getText().toString());
        businessBuilder.setWebsite(etWebsite.getText().toString());
        businessBuilder.setPostalCode(etPostalCode.getText().toString());
        // The currency always comes from the current user's account, not from the form. If no
        // currency matches that code, a snackbar is shown and the method returns before copying
        // the description, but the callers still go on.
        DBGTCurrency account = GTCurrencyTypeManager.getInstance().findCurrencyByCode(GTAccountManager.getInstance().getCurrentUser().getCurrency());
        if (account != null) {
            businessBuilder.setCurrency(account.getCode());
        } else {
            Utils.showSnackbarText(this, getString(R.string.me_edit_business_empty_currency));
            return;
        }
        businessBuilder.setIntroduction(etDescription.getText().toString());
    }

    /**
     * Fetches the owner's business from the server, retrying after a login when needed. On success
     * it sets edit mode, replaces both the business field and the builder, and refills the form,
     * so any unsaved edits in the builder are discarded.
     */
    private void loadMyBusiness() {

        APITranslate.withLoginRetry(ApiManager.getApiService().businessList())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BusinessListResponse>() {
                    @Override
                    public void accept(BusinessListResponse response) throws Exception {
                        if (response.getBusiness() != null) {
                            // The review flag is compared as the string "true". Any other value,
                            // including null, leaves the form editable.
                            setEditMode(!((response.getBusiness().getUnderReview() != null) && response.getBusiness().getUnderReview().equals("true")));
                            business = response.getBusiness();
                            businessBuilder = new Business.Builder(response.getBusiness());
                            refreshForm();
                            if ((response.getBusiness().getUnderReview() != null) && response.getBusiness().getUnderReview().equals("true")) {
                                Utils.showSnackbarText(BusinessEditActivity.this, "You business is reviewing.");
                            }
                        } else {
                            Utils.showSnackbarText(BusinessEditActivity.this, "Can not find business!");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                    }
                });

    }

    /**
     * Pushes the builder's current state into every view and refills both media adapters. The
     * local business shadows the field, so this method shows the edits in progress rather than the
     * last saved copy.
     */
    @SuppressLint("SetTextI18n")
    private void refreshForm() {
        // photosAdapter and videosAdapter have to exist before this runs, which onServicesReady
        // arranges.
        Business business = businessBuilder.build();
        if (business == null) {
            return;
        }
        etName.setText(business.getName());
        etAddress.setText(business.getAddress());
        etPostalCode.setText(business.getPostalCode());
        etDescription.setText(business.getIntroduction());
        etContactnumber.setText(business.getPhone());
        etWebsite.setText(business.getWebsite());
        if (!TextUtils.isEmpty(business.getProfileVideo())) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }
        Uri avatarUrl = DisplayHelper.getBusinessImageUri(business, false, false, false);
        // Without a business image the avatar falls back to the add-avatar drawable, addressed as
        // a "res" URI whose path is the resource id.
        if (avatarUrl == null) {
            avatarUrl = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.btn_addavatar))
                    .build();
        }
        ivBusinessPhoto.setImageURI(avatarUrl);
        setupBusinessTypeSpinner(business.getCategoryType());
        // The spinners are rebuilt on every refresh, so their listeners and selection are reset
        // each time the form is refilled.
        setupPaymentTypeSpinner(business.getPaymentType(), business.getCategoryType());

        DBGTCurrency account = GTCurrencyTypeManager.getInstance().findCurrencyByCode(GTAccountManager.getInstance().getCurrentUser().getCurrency());
        if (account != null) {
            etCurrency.setFocusable(false);
            etCurrency.setClickable(false);
            etCurrency.setText(account.getLocalizedName(this));
        }
        photosAdapter.setPhotos(business.getPhotos(), !BusinessManager.getInstance().isCreating());
        videosAdapter.setItems(business.getVideos(), !BusinessManager.getInstance().isCreating());

        // A negative stored discount is shown as 0%. For example, -0.1 is shown as "0%", while 0.3
        // is shown as "30%".
        if (business.getPaymentType() == 0) {
            double directPayDiscount = business.getDirectPayDiscount() < 0 ? 0 : business.getDirectPayDiscount();
            etDirectlyPay.setText(String.valueOf(BigDecimal.valueOf(directPayDiscount).movePointRight(2).intValue()) + "%");
            syncSeekBarFromText();

            etDirectlyPay.setEnabled(true);
            seekBarDirectlyPay.setEnabled(true);
        } else {
            etDirectlyPay.setText(String.valueOf(100) + "%");
            syncSeekBarFromText();

            etDirectlyPay.setEnabled(false);
            seekBarDirectlyPay.setEnabled(false);
        }
        // The address-list editor is only shown for EShopping businesses.
        if (business.getCategoryType() == TGTCategoryType.EShopping) {
            llEditAddress.setVisibility(View.VISIBLE);
        } else {
            llEditAddress.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the form into the builder first so that unsaved field edits count as changes. When
     * the build config check passes and the builder differs from the saved business, it asks
     * before closing; otherwise it closes at once.
     */
    private void confirmExit() {
        collectFormIntoBuilder();
        if (GTBuildConfig.isEnabled() &&
                (businessBuilder != null) &&
                (business != null) &&
                businessBuilder.isChangedFrom(business)) {
            GenericAlertDialog.showDialog(this, getString(R.string.common_alert_title_warning),
                    getString(R.string.common_alert_title_dismiss_changes),
                    getString(android.R.string.yes),
                    getString(android.R.string.no),
                    android.R.drawable.ic_dialog_alert,
                    new GenericAlertDialog.AlertButtonClickListener() {
                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            onButtonClick(dialog, false); // cancelling counts as no
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean yes) {
                            if (yes) {
                                finish();
                            }
                        }
                    });
        } else {
            finish();
        }
    }
    //endregion

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        // Starts from the cached business. The builder is only created when one is cached, and the
        // views are filled later in onServicesReady.
        business = BusinessManager.getInstance().getMyBusiness();
        if (business != null) {
            businessBuilder = new Business.Builder(business);
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setTitle(R.string.me_edit_business_title);
        }
    }

    @Override
    protected void onLocationSelected(GTLocation location, GTAddress address) {
        super.onLocationSelected(location, address);
        if (address != null) {
            etAddress.setText(address.getAddressText());
            etPostalCode.setText(address.getPostalCode());
        }
        businessBuilder.setLocation(location);
    }

    @Override
    protected void onTaskResult(boolean isVideo, String resultMediaId, String mediaKind, Long width, Long height) {
        super.onTaskResult(isVideo, resultMediaId, mediaKind, width, height);

        final Single<String> single;
        final Consumer<String> onSuccess;
        final Consumer<Throwable> onError;
        // The same mode flag as for photos. In avatar mode a video replaces the profile media, so
        // the profile photo is cleared on success.
        if (replacingMedia) {
            single = BusinessManager.getInstance()
                    .updateBusinessProfileImage(businessBuilder.build(), true, resultMediaId, mediaKind)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this));
            onSuccess = new Consumer<String>() {
                @Override
                public void accept(String newEntityId) throws Exception {
                    // The profile photo and profile video exclude each other: setting the video id
                    // empties the photo, on both the business and the builder.
                    business.setProfilePhoto("");
                    businessBuilder.setProfilePhoto("");
                    business.setProfileVideo(newEntityId);
                    businessBuilder.setProfileVideo(newEntityId);
                    refreshForm();
                    EventBus.getDefault().post(new EventBusinessUpdate(business));
                }
            };
            onError = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                }
            };
        } else {
            single = BusinessManager.getInstance()
                    .uploadBusinessMedia(businessBuilder.build(), true, resultMediaId, mediaKind)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(this));
            onSuccess = new Consumer<String>() {
                @Override
                public void accept(String newEntityId) throws Exception {
                    // A gallery upload only adds the new id to the builder's list. The business
                    // field keeps its old video list, unlike the delete path, which updates both.
                    businessBuilder.getVideos().add(newEntityId);
                    videosAdapter.setItems(businessBuilder.getVideos(), !BusinessManager.getInstance().isCreating());
                    EventBus.getDefault().post(new EventBusinessUpdate(business));
                }
            };
            onError = new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                }
            };
        }
        single.subscribe(onSuccess, onError);
    }

    @Override
    protected void onPhotoResult(boolean resultOk, String realUrl, String thumbUrl, Long width, Long height, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(resultOk, realUrl, thumbUrl, width, height, photoType);
        if (resultOk) {
            final Single<String> single;
            final Consumer<String> onSuccess;
            final Consumer<Throwable> onError;
            if (replacingMedia) {
                single = BusinessManager.getInstance()
                        .updateBusinessProfileImage(businessBuilder.build(), false, realUrl, thumbUrl)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(this));
                onSuccess = new Consumer<String>() {
                    @Override
                    public void accept(String newEntityId) throws Exception {
                        // A new profile photo clears the profile video, the reverse of the video
                        // case above.
                        business.setProfilePhoto(newEntityId);
                        businessBuilder.setProfilePhoto(newEntityId);
                        business.setProfileVideo("");
                        businessBuilder.setProfileVideo("");
                        refreshForm();
                        EventBus.getDefault().post(new EventBusinessUpdate(business));
                    }
                };
                onError = new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                    }
                };
            } else {
                single = BusinessManager.getInstance()
                        .uploadBusinessMedia(businessBuilder.build(), false, realUrl, thumbUrl)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(this));
                onSuccess = new Consumer<String>() {
                    @Override
                    public void accept(String newEntityId) throws Exception {
                        // As with videos, only the builder's photo list grows here.
                        businessBuilder.getPhotos().add(newEntityId);
                        photosAdapter.setPhotos(businessBuilder.getPhotos(), !BusinessManager.getInstance().isCreating());
                        EventBus.getDefault().post(new EventBusinessUpdate(business));
                    }
                };
                onError = new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                    }
                };
            }
            single
                    .subscribe(onSuccess, onError);
        }
    }

    @OnClick(R.id.btn_edit_business)
    public void editBusiness(View btn) {
        collectFormIntoBuilder();
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        setContentView(R.layout.activity_business_edit);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops at the first failing field, following the @Order values on the
        // bound fields.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        recyclerViewPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Spacing of 10dp is converted to pixels and placed between the horizontal items.
        recyclerViewPictures.addItemDecoration(new SpaceItemDecoration((DensityUtil.dpToPx(this, 10.0F))));
        // Both adapters are created before refreshForm, because that method fills them.
        photosAdapter = new PhotosAdapter(this, photosListener, true);
        recyclerViewPictures.setAdapter(photosAdapter);

        recyclerViewVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewVideos.addItemDecoration(new SpaceItemDecoration((DensityUtil.dpToPx(this, 10.0F))));
        videosAdapter = new VideosAdapter(this, videosListener);
        recyclerViewVideos.setAdapter(videosAdapter);

        // Fills the form from the cached business first, then loadMyBusiness replaces it with the
        // server copy when that arrives.
        refreshForm();
        // The category cannot be changed on this screen; it is still read from the spinner when
        // the form is collected.
        spinBusinessType.setEnabled(false);
        loadMyBusiness();
        setupDirectlyPayListeners();
        // Runs after refreshForm and again sets the enabled state of the payment-type spinner.
        // loadMyBusiness later sets the edit mode once more from the server's review flag.
        setEditMode(!BusinessManager.getInstance().isCreating());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 16 matches the one passed by onClickEditAddress. The edited address list
        // only replaces the builder's list when the result is OK.
        if (requestCode == 16) {
            if (resultCode == RESULT_OK) {
                ArrayList<BusinessAddress> addressList = intent.getParcelableArrayListExtra("INTENT_EXTRA_ADDRESS_LIST");
                businessBuilder.setAddressList(addressList);
            }
        }
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @OnClick(R.id.iv_business_photo)
    public void onClickAvatar(View view) {
        pickPhoto(GTTaskHelper.TPhotoType.BUSINESS_PROFILE);
        replacingMedia = true;
    }

    @OnClick(R.id.ll_edit_address)
    public void onClickEditAddress(View view) {
        // Passes the builder's current address list. The edited list comes back through
        // onActivityResult with request code 16.
        Navigator.openBusinessAddressList(this, businessBuilder.getAddressList(), 16);
    }

    @OnClick(R.id.view_et_name_cover)
    public void onClickName(View view) {
        GenericAlertDialog.showDialogWithDefaultIcon(BusinessEditActivity.this,
                getString(R.string.common_alert_title_info),
                getString(R.string.nearby_business_change_name_tip),
                getString(R.string.common_button_ok),
                getString(R.string.common_button_cancel),
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean yes) {
                        if (yes) {
                            // open the private chat session with the contact business
                            ContactBusiness profile = ContactBusinessManager.getInstance().getRobotContact();
                            if (profile != null) {
                                NewsFeedChatSessionPrivate session = NewsFeedChatSessionManager
                                        .getInstance()
                                        .getPrivateSessionForContact(profile);
                                if (session != null) {
                                    Navigator.openChatSession(BusinessEditActivity.this, session);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar home button gets the same unsaved-changes check as the back button.
        switch (id) {
            case android.R.id.home:
                confirmExit();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the reload, so a single return triggers a single fetch.
        if (reloadOnResume) {
            reloadOnResume = false;
            loadMyBusiness();
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this, findViewById(android.R.id.content));
        Business business = businessBuilder.build();

        final String type = String.valueOf(business.getCategoryType().getCode());
        final String name = business.getName();
        final String phone = business.getPhone();
        final String address = business.getAddress();
        final String website = business.getWebsite();
        final String postcode = business.getPostalCode();
        final String currency = business.getCurrency();
        final String introduction = business.getIntroduction();
        final Integer paymentTypeValue = business.getPaymentType();
        // The discount is read from the bar, not from the builder. For example, progress 30 is
        // sent as "0.3".
        final double directPayDiscountValue = getSeekBarProgress() / 100.0;

        final Map<String, String> params = new HashMap<>();
        // The id comes from BusinessManager's cached business, not from the builder.
        params.put("businessId", BusinessManager.getInstance().getMyBusiness().getMid());
        params.put("type", type);
        params.put("name", name);
        params.put("address", address);
        params.put("phone", phone);
        params.put("website", website);
        params.put("postalCode", postcode);
        params.put("currency", currency);
        params.put("paymentType", String.valueOf(paymentTypeValue));
        params.put("introduction", introduction);
        params.put("directPayDiscount", String.valueOf(directPayDiscountValue));
        if ((business.getAddressList() != null) && (business.getAddressList().size() > 0)) {
            // Each address has its selected flag set to null before the list is serialized to
            // JSON. This changes the builder's own address objects.
            for (BusinessAddress address1 : business.getAddressList()) {
                address1.setSelected(null);
            }
            params.put("addressListStr", GsonUtil.toJson(business.getAddressList()));
        }

        // The request is created here with the same map object; the lat, lng and country keys
        // below are added to that map after this call.
        final Single<?> updateRequest = BusinessManager.getInstance()
                .updateBusiness(params);

        Single<?> single = updateRequest;
        GTLocation location = business.getLocation();
        if (location != null) {
            params.put("lat", String.valueOf(location.getLatitude()));
            params.put("lng", String.valueOf(location.getLongitude()));

            // A failed lookup gives an address with every field null, so the update still runs. A
            // country is only added when its name matches a known country.
            single = GetLocationAddressObserver.getAddress(location.getLatitude(), location.getLongitude())
                    .onErrorReturnItem(new GTAddress(null, null, null, null))
                    .flatMap(new Function<GTAddress, SingleSource<?>>() {
                        @Override
                        public SingleSource<?> apply(GTAddress gtAddress) throws Exception {
                            if (gtAddress != null) {
                                DBCountry country = GTCountryManager.getInstance().findCountryByName(gtAddress.getCountryName());
                                if (country != null) {
                                    params.put("country", country.getLocalizedName());
                                    params.put("countryCode", country.getCode());
                                }
                            }
                            return updateRequest;
                        }
                    });
        }

        single.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<Object>() {
                       @Override
                       public void accept(Object o) throws Exception {
                           // Only a BusinessUpdateResponse that reports success closes the screen.
                           // A failed response shows its message, and any other result type shows
                           // a format error.
                           if (o instanceof BusinessUpdateResponse) {
                               BusinessUpdateResponse response = (BusinessUpdateResponse) o;
                               if (response.isOk()) {
                                   finish();
                               } else {
                                   Utils.showSnackbarText(BusinessEditActivity.this, response.getErrorMessage());
                               }
                           } else {
                               Utils.showSnackbarText(BusinessEditActivity.this, "Invalid data format!");
                           }
                       }
                   }, new Consumer<Throwable>() {
                       @Override
                       public void accept(Throwable throwable) throws Exception {
                           Utils.showSnackbarText(BusinessEditActivity.this, throwable.getMessage());
                       }
                   }
                );
    }

    @OnClick(R.id.ib_location)
    public void pickLocation() {
        showAlert(getString(R.string.common_title_select_location));
    }

    @OnClick(R.id.ib_info_directly_pay)
    public void showDirectlyPayInfo() {
        GenericAlertDialog.showDialogWithDefaultIcon(
                this,
                getString(R.string.common_alert_title_info),
                getString(R.string.me_edit_business_directly_pay_discount_hint),
                getString(R.string.common_button_ok),
                null,
                null
        );
    }

    @OnClick(R.id.ib_info)
    public void showPaymentTypeInfo() {
        GenericAlertDialog.showDialogWithDefaultIcon(
                this,
                getString(R.string.common_alert_title_info),
                getString(R.string.me_add_business_info_message),
                getString(R.string.common_button_ok),
                null,
                null
        );
    }

    /**
     * Adds the given spacing to the left edge of every item except the first. With three items,
     * the left offsets are 0, spacing and spacing, so gaps only appear between items.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private final int spacing;

        SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {

            // Items at adapter position 0 get no offset, and no item gets any right, top or bottom
            // offset.
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }
}
