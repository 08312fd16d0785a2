/*
 * Lets a business owner edit one existing service listing: it shows the service's fields and
 * media, saves text changes to the server, and uploads or deletes photos and videos straight away.
 * The service arrives as an Intent extra and is then reloaded from the API. It is held twice:
 * businessService is the last known server state and serviceBuilder is the working copy that every
 * field reads from and writes back to. Media uploads and deletes change both copies at once and
 * post EventServiceUpdate, while text fields reach the server only through submitService. Spinner
 * listeners call updateServiceFromInputs before refreshForm, so text the user has typed survives
 * each re-render of the form.
 */
package com.teltalin.gtdollar.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.GTBuildConfig;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.event.EventServiceUpdate;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessServiceManager;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.model.PhotoModel;
import com.teltalin.gtdollar.core.model.business.BusinessAddress;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.model.business.SupportedDelivery;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.BusinessServiceDetailResponse;
import com.teltalin.gtdollar.core.net.response.BusinessServiceUpdateResponse;
import com.teltalin.gtdollar.core.net.response.FileDeleteResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.observer.MediaUploadObserver;
import com.teltalin.gtdollar.model.SubType;
import com.teltalin.gtdollar.ui.GTSaripaar.GTDecimalRange;
import com.teltalin.gtdollar.ui.GTSaripaar.GTUrl;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.adapter.PhotosAdapter;
import com.teltalin.gtdollar.ui.adapter.VideosAdapter;
import com.teltalin.gtdollar.ui.uihelper.SubTypeHelper;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.gtdollar.ui.widget.GTButton;
import com.teltalin.gtdollar.ui.widget.GTSpinner;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.dialogfragment.GenericAlertDialog;
import com.teltalin.util.ui.uihelper.DateSelectHelper;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.ui.view.GTRecycleView;
import com.teltalin.util.util.DensityUtil;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.TimeFormatterUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import de.greenrobot.event.EventBus;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

/**
 * Acts as the DateSelectHelper listener, so it receives picked date ranges and supplies default
 * range ends two years apart. It is also the Saripaar listener that turns a passed validation into
 * a save.
 */
public class ServiceEditActivity extends TaskBaseActivity implements DateSelectHelper.OnDateSelectFactoryListener, Validator.ValidationListener {

    /** Logger tag for this class */
    private static final String logTag = LogUtil.getTag(ServiceEditActivity.class);
    @BindView(R.id.recycler_view_pictures)
    GTRecycleView recyclerViewPictures;
    @BindView(R.id.recycler_view_videos)
    GTRecycleView recyclerViewVideos;
    /**
     * Strip of description photos for shopping listings; refreshForm shows it only when both the
     * business and the service are in the shopping category.
     */
    @BindView(R.id.recycler_view_descrption_photos)
    GTRecycleView recyclerViewDescrptionPhotos;
    /**
     * The position in this spinner, plus one, is stored as the delivery type of the
     * non-self-collection SupportedDelivery entry.
     */
    @BindView(R.id.spin_delivery_method)
    GTSpinner spinDeliveryMethod;
    /**
     * Shows the profile image URI from DisplayHelper, or a bundled placeholder drawable when there
     * is none; tapping it starts a profile photo pick.
     */
    @BindView(R.id.iv_service_image)
    SimpleDraweeView ivServiceImage;
    /**
     * Play overlay on the profile image, made visible by refreshForm whenever the service has a
     * profile video.
     */
    @BindView(R.id.ivPlay)
    ImageView ivPlay;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(value = 1)
    @BindView(R.id.et_service_name)
    EditText etServiceName;
    /**
     * Checked against the custom GTUrl rule. The field is visible only for insurance services, and
     * its text is sent as "website" only when non-empty.
     */
    @Order(value = 2)
    @GTUrl(messageResId = R.string.common_zvalidations_invalid_url)
    @BindView(R.id.et_external_link)
    EditText etExternalLink;
    /**
     * The sequence values make Saripaar check for emptiness first and then the 0 to 100000000
     * range. An empty field therefore reports only the empty-field message.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @GTDecimalRange(maxValue = 100000000, minValue = 0d, sequence = 2)
    @Order(value = 3)
    @BindView(R.id.et_price)
    EditText etPrice;
    /**
     * Holds the discount as whole percent text such as "15%". Its listeners always keep a trailing
     * "%" and mirror the value into the seek bar.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(value = 4)
    @BindView(R.id.et_product_discount)
    EditText etProductDiscount;
    /**
     * Delivery fee, parsed only when the delivery checkbox is ticked. It gets the same
     * empty-then-range checks as the price.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty, sequence = 1)
    @GTDecimalRange(maxValue = 100000000, minValue = 0d, sequence = 2)
    @Order(value = 5)
    @BindView(R.id.et_delivery_fee)
    EditText etDeliveryFee;
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(value = 6)
    @BindView(R.id.et_quantity)
    EditText etQuantity;
    /**
     * Start date text. It is filled from the DateSelectHelper range, and the form shows it only
     * for categories whose isDateRequired is true.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(value = 7)
    @BindView(R.id.et_effective_date)
    EditText etEffectiveDate;
    /**
     * End date text, filled and shown together with the effective date.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(value = 8)
    @BindView(R.id.et_expiry_date)
    EditText etExpiryDate;
    /**
     * Shopping fee. It has no validation, refreshForm always hides it, and updateServiceFromInputs
     * still copies it into the builder whenever it is non-empty.
     */
    @BindView(R.id.et_shopping_fee)
    EditText etShoppingFee;
    /**
     * Summary text; it is sent to the server as "summary" on every save.
     */
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(value = 9)
    @BindView(R.id.et_summary)
    EditText etSummary;
    /**
     * Discount seek bar. Its progress is the whole percent that updateServiceFromInputs divides by
     * 100 to get the discount rate.
     */
    @BindView(R.id.seek_bar_product_discount)
    SeekBar seekBarProductDiscount;
    /**
     * Hotel rating spinner, visible only for hotel services.
     */
    @BindView(R.id.spinHotelStar)
    GTSpinner spinHotelStar;
    /**
     * Category picker shown for services outside the shopping-in-shopping case; its positions
     * index the filtered category list.
     */
    @BindView(R.id.spinServiceType)
    GTSpinner spinServiceType;
    /**
     * First-level shopping sub-type picker; its positions index subTypes.
     */
    @BindView(R.id.spinShoppingType)
    GTSpinner spinShoppingType;
    /**
     * Second-level shopping sub-type picker. Its entries are rebuilt whenever sub-type 1 changes.
     */
    @BindView(R.id.spinShoppingSubtype)
    GTSpinner spinShoppingSubtype;
    @BindView(R.id.tv_photo)
    TextView tvPhoto;
    @BindView(R.id.tv_videos)
    TextView tvVideos;
    /**
     * Container for the self-collect and delivery checkboxes, shown only for shopping services in
     * a shopping business.
     */
    @BindView(R.id.ll_collection_method)
    LinearLayout llCollectionMethod;
    @BindView(R.id.cb_self_collect)
    CheckBox cbSelfCollect;
    @BindView(R.id.cb_delivery)
    CheckBox cbDelivery;
    @BindView(R.id.ll_delivery_content)
    LinearLayout llDeliveryContent;
    /**
     * Row that opens the self-collection address picker; it is visible while cbSelfCollect is
     * checked.
     */
    @BindView(R.id.rl_self_collection_address)
    RelativeLayout rlSelfCollectionAddress;
    @BindView(R.id.rl_description_photos)
    RelativeLayout rlDescriptionPhotos;
    /**
     * Delivery option row. It is hidden unless the business supports delivery and its payment type
     * is not 1.
     */
    @BindView(R.id.ll_delivery)
    LinearLayout llDelivery;
    /**
     * Toggles the listing on or off shelf; its label reflects the current inactive flag.
     */
    @BindView(R.id.btn_shelf_product)
    GTButton btnShelfProduct;
    /**
     * Wrapper around the external link field; its visibility is what hides or shows the link for a
     * category.
     */
    @BindView(R.id.ll_external_link)
    TextInputLayout llExternalLink;

    /**
     * Created in onServicesReady. It is null before then, so refreshForm and the upload callbacks
     * must not run earlier.
     */
    private VideosAdapter videosAdapter = null;
    private PhotosAdapter picturesAdapter = null;
    private PhotosAdapter descriptionPhotosAdapter = null;
    /**
     * Chooses where the next picked media goes. onClickServiceImage sets it true, and the gallery
     * add buttons set it false. onPhotoResult and onTaskResult read it to choose a profile upload
     * over a gallery upload.
     */
    private boolean uploadingProfile = false;
    /**
     * Two-level shopping category tree loaded in onServicesReady; setupSpinners,
     * updateShoppingSubtypeSpinner and refreshForm all walk it.
     */
    private List<SubType> subTypes;
    /**
     * Saripaar validator over the annotated fields; a successful run leads to submitService(true).
     */
    private Validator validator;
    /**
     * Working copy that the form reads and writes. When the detail request succeeds it is replaced
     * by a fresh builder, and any edits made before the response are dropped.
     */
    private BusinessService.Builder serviceBuilder;
    /**
     * Last service state received from the Intent or the server. confirmExit compares the builder
     * against it, and shelfProduct reads its inactive flag to pick the dialog text.
     */
    private BusinessService businessService;
    /**
     * Handles the gallery video strip: add opens the video chooser, a tap plays the video, and
     * delete removes it on the server first.
     */
    private final VideosAdapter.OnVideosAdapterListener videosListener = new VideosAdapter.OnVideosAdapterListener() {
        @Override
        public void onAddMoreClick() {
            // Clears the profile flag so the chosen video lands in the gallery list rather than
            // replacing the profile media.
            showVideoDialog();
            uploadingProfile = false;
        }

        @Override
        public void onVideoClick(String videoUrl) {
            // Any URL containing "youtube" or "youtu.be" opens in the YouTube player; every other
            // URL is treated as a playable file.
            if (videoUrl.contains("youtube") || videoUrl.contains("youtu.be")) {
                Navigator.openYoutubePlayer(ServiceEditActivity.this, videoUrl);
            } else {
                Navigator.openVideoFile(ServiceEditActivity.this, videoUrl);
            }
        }

        @Override
        public void onVideoDelete(String url) {
            // Deletes the video on the server as a GT_TYPE_SERVICE file of this service's mid. The
            // result is handled on the main thread, tied to the activity lifecycle and shown with
            // a progress indicator.
            MediaUploadObserver.deleteVideo(
                    MediaUploadObserver.TObjectType.GT_TYPE_SERVICE, serviceBuilder.getMid(), url)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(ServiceEditActivity.this))
                    .subscribe(new SingleObserver<FileDeleteResponse>() {
                        @Override
                        public void onSuccess(FileDeleteResponse response) {
                            // Local lists change only after the server confirms the deletion; on a
                            // failed response both lists stay as they were and the error text is
                            // shown.
                            if (response.isOk()) {
                                Utils.showSnackbarText(ServiceEditActivity.this, getString(R.string.me_edit_service_file_deleted));
                                // The URL is removed from both copies because the deletion is
                                // already done on the server. The adapter is then refilled from
                                // the builder's list.
                                businessService.getVideos().remove(url);
                                serviceBuilder.getVideos().remove(url);
                                videosAdapter.setItems(serviceBuilder.getVideos(), true);
                                // Announces the changed service on the default EventBus.
                                EventBus.getDefault().post(new EventServiceUpdate());
                            } else {
                                Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                            }

                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(ServiceEditActivity.this, e.getMessage());
                        }
                    });
        }

    };
    /**
     * Handles the shopping description photo strip, whose items are PhotoModel objects and not
     * plain URLs.
     */
    private final PhotosAdapter.OnPhotosAdapterListener descriptionPhotosListener = new PhotosAdapter.OnPhotosAdapterListener() {
        @Override
        public void onAddPhotoClick() {
            // This photo type tells onPhotoResult to upload the picture as a description photo
            // together with its measured size.
            takePhoto(GTTaskHelper.TPhotoType.SHOPPING_DES_PHOTO);
            uploadingProfile = false;
        }

        // Opens the image viewer with a one-item list that holds only the tapped photo.
        @Override
        public void onPhotoClick(String photoUrl) {
            List<String> pictureList = new ArrayList<>();
            pictureList.add(photoUrl);
            Navigator.openImageViewer(ServiceEditActivity.this, pictureList);
        }

        @Override
        public void onPhotoDelete(String photoUrl) {
            // Deletes the photo on the server as a GT_TYPE_SERVICE_DESCRIPTION file.
            MediaUploadObserver
                    .deletePhoto(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_DESCRIPTION, serviceBuilder.getMid(), photoUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(ServiceEditActivity.this))
                    .subscribe(new SingleObserver<FileDeleteResponse>() {
                        @Override
                        public void onSuccess(FileDeleteResponse response) {
                            if (response.isOk()) {
                                Utils.showSnackbarText(ServiceEditActivity.this, getString(R.string.me_edit_service_file_deleted));
                                // Description photos are matched on PhotoModel id, which holds the
                                // uploaded URL. Only the first match is removed, and the break
                                // ends the for-each loop before it could continue over the list it
                                // has just changed.
                                for (PhotoModel p : businessService.getDescriptionPhotos()) {
                                    if (Utils.objectsEqual(p.getId(), photoUrl)) {
                                        businessService.getDescriptionPhotos().remove(p);
                                        break;
                                    }
                                }
                                for (PhotoModel p : serviceBuilder.getDescriptionPhotos()) {
                                    if (Utils.objectsEqual(p.getId(), photoUrl)) {
                                        serviceBuilder.getDescriptionPhotos().remove(p);
                                        break;
                                    }
                                }
                                //fit model with adapter
                                List<String> stringList = new ArrayList<>();
                                // The adapter takes strings, so each remaining PhotoModel is
                                // reduced to its id before the strip is redrawn.
                                for (PhotoModel p : serviceBuilder.getDescriptionPhotos()) {
                                    stringList.add(p.getId());
                                }
                                descriptionPhotosAdapter.setPhotos(stringList, true);
                                EventBus.getDefault().post(new EventServiceUpdate());
                            } else {
                                Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                            }

                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(ServiceEditActivity.this, e.getMessage());
                        }
                    });
        }

    };
    /**
     * Handles the main service picture strip, whose items are plain URL strings.
     */
    private final PhotosAdapter.OnPhotosAdapterListener picturesListener = new PhotosAdapter.OnPhotosAdapterListener() {

        @Override
        public void onAddPhotoClick() {
            // A shopping service in a shopping business takes square portrait photos; every other
            // combination uses the service profile photo type.
            TGTCategoryType categoryType = serviceBuilder.build().getCategoryType();
            TGTCategoryType businessCategoryType = BusinessManager.getInstance().getMyBusiness().getCategoryType();
            if (categoryType == TGTCategoryType.EShopping && businessCategoryType == TGTCategoryType.EShopping) {
                takePhoto(GTTaskHelper.TPhotoType.SQUARE_PORTRAIT);
            } else {
                takePhoto(GTTaskHelper.TPhotoType.SERVICE_PROFILE);
            }
            // Cleared so that onPhotoResult adds the new picture to the gallery instead of the
            // profile image.
            uploadingProfile = false;
        }

        @Override
        public void onPhotoClick(String photoUrl) {
            List<String> pictureList = new ArrayList<>();
            pictureList.add(photoUrl);
            Navigator.openImageViewer(ServiceEditActivity.this, pictureList);
        }

        @Override
        public void onPhotoDelete(String photoUrl) {
            // Deletes the picture on the server as a GT_TYPE_SERVICE file of this service.
            MediaUploadObserver.deletePhoto(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE, serviceBuilder.getMid(), photoUrl)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(bindToLifecycle())
                    .compose(Utils.singleWithProgress(ServiceEditActivity.this))
                    .subscribe(new SingleObserver<FileDeleteResponse>() {
                        @Override
                        public void onSuccess(FileDeleteResponse response) {
                            if (response.isOk()) {
                                Utils.showSnackbarText(ServiceEditActivity.this, getString(R.string.me_edit_service_file_deleted));
                                // Photos are plain URL strings, so they are removed by value from
                                // both copies and the strip is redrawn from the builder.
                                businessService.getPhotos().remove(photoUrl);
                                serviceBuilder.getPhotos().remove(photoUrl);
                                picturesAdapter.setPhotos(serviceBuilder.getPhotos(), true);
                                EventBus.getDefault().post(new EventServiceUpdate());
                            } else {
                                Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                            }
                        }

                        @Override
                        public void onSubscribe(Disposable disposable) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            Utils.showSnackbarText(ServiceEditActivity.this, e.getMessage());
                        }
                    });
        }

    };

    /**
     * Asks for a YouTube link after a media task finishes. A non-empty link is handed, with the
     * current service, to the YouTube upload screen under request code 17, and onActivityResult
     * adds the returned URL to the video list.
     */
    private void showYoutubeUrlDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View youtubeView = inflater.inflate(R.layout.dialog_upload_youtube, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(youtubeView);
        final EditText userInput = (EditText) youtubeView.findViewById(R.id.et_url);
        alertDialogBuilder.setPositiveButton(getString(R.string.common_button_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                String inputContent = userInput.getText().toString();
                // With an empty entry the screen is not opened and only a snackbar hint is shown;
                // the dialog still closes, because that is what an AlertDialog button does by
                // default.
                if (!TextUtils.isEmpty(inputContent)) {
                    Navigator.startYoutubeUploadForResult(ServiceEditActivity.this, inputContent, businessService, 17);
                } else {
                    Utils.showSnackbarText(ServiceEditActivity.this, getString(R.string.common_alert_input_youtube_url));
                }
            }
        }).setNegativeButton(getString(R.string.common_button_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel just dismisses the dialog without starting anything.
                dialog.cancel();
            }
        });
        AlertDialog alert = alertDialogBuilder.create();
        alert.show();
    }

    /**
     * Fills the category spinner and the two shopping sub-type spinners. Each spinner's entries
     * are built in the same order as its backing list, so a selected position indexes that list
     * directly.
     */
    private void setupSpinners() {

        List<String> serviceTypeData = new ArrayList<>();
        // The localized names are added in category order, so position i in the spinner is
        // categories.get(i) in the listener.
        final List<DBGTCategoryType> categories = GTCategoryTypeManager.getInstance().getFilteredCategories();
        for (DBGTCategoryType category : categories) {
            serviceTypeData.add(category.getLocalizedName(this));
        }
        String[] serviceTypes = new String[serviceTypeData.size()];
        serviceTypeData.toArray(serviceTypes);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, serviceTypes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinServiceType.setAdapter(dataAdapter);
        spinServiceType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The current text is saved into the builder first, because refreshForm rewrites
                // every field from the builder; without this step, anything typed would be lost on
                // a category change.
                updateServiceFromInputs();
                serviceBuilder.setType(categories.get(position).getType());
                refreshForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Sub-type 1 labels, in the same order as subTypes.
        List<String> shopTypeData = new ArrayList<>();
        for (SubType subType : this.subTypes) {
            shopTypeData.add(subType.getName());
        }
        ArrayAdapter<String> shopTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shopTypeData);
        shopTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinShoppingType.setAdapter(shopTypeAdapter);
        spinShoppingType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                SubType subType = subTypes.get(position);
                // The sub-type spinner is rebuilt only when sub-type 1 actually changes. A
                // repeated selection, such as the setSelection done in refreshForm, keeps the
                // current sub-type 2.
                if (!Utils.objectsEqual(serviceBuilder.getSubType1(), subType.getTypeCode())) {
                    serviceBuilder.setSubType1(subType.getTypeCode());
                    updateShoppingSubtypeSpinner();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Builds the sub-type 2 list for the builder's current sub-type 1 before any selection
        // happens.
        updateShoppingSubtypeSpinner();
    }

    /**
     * Fills the sub-type 2 spinner with the children of the entry in subTypes whose code equals
     * the builder's sub-type 1. With no match, the spinner is left empty and its listener does
     * nothing.
     */
    private void updateShoppingSubtypeSpinner() {
        List<String> shopSubTypeData = new ArrayList<>();
        List<SubType> children = null;
        for (SubType subType : this.subTypes) {
            if (Utils.objectsEqual(serviceBuilder.getSubType1(), subType.getTypeCode())) {
                children = subType.getSubItems();
                break;
            }
        }
        if (children != null) {
            for (SubType subType : children) {
                shopSubTypeData.add(subType.getName());
            }

        }
        ArrayAdapter<String> shopSubTypeAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, shopSubTypeData);
        shopSubTypeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinShoppingSubtype.setAdapter(shopSubTypeAdapter);
        // Copied to a final local so the anonymous listener captures the list that belongs to this
        // adapter.
        final List<SubType> categories = children;
        spinShoppingSubtype.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A null list means no parent matched, so the builder's sub-type 2 is left
                // unchanged.
                if (categories != null) {
                    SubType subType2 = categories.get(position);
                    serviceBuilder.setSubType2(subType2.getTypeCode());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Offers five fixed entries, "1 " to "5 " followed by the localized star label.
     */
    private void setupHotelStarSpinner() {
        List<String> hotelStarData = new ArrayList<>();
        hotelStarData.add("1 " + getString(R.string.me_add_service_hotel_star));
        hotelStarData.add("2 " + getString(R.string.me_add_service_hotel_star));
        hotelStarData.add("3 " + getString(R.string.me_add_service_hotel_star));
        hotelStarData.add("4 " + getString(R.string.me_add_service_hotel_star));
        hotelStarData.add("5 " + getString(R.string.me_add_service_hotel_star));
        String[] hotelStars = new String[hotelStarData.size()];
        hotelStarData.toArray(hotelStars);
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, hotelStars);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // On selection the typed text is saved into the builder before the rating changes and the
        // form redraws, as with the category spinner.
        spinHotelStar.setAdapter(dataAdapter);
        spinHotelStar.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Spinner positions 0..4 map to ratings 1..5; refreshForm selects rating - 1.
                updateServiceFromInputs();
                serviceBuilder.setRating(position + 1);
                refreshForm();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Links each collection checkbox to its detail panel and loads the delivery method names.
     * setChecked calls made in refreshForm also fire these listeners when the state changes, so
     * the panels follow programmatic changes as well.
     */
    private void setupDeliveryViews() {
        cbDelivery.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                llDeliveryContent.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        cbSelfCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                rlSelfCollectionAddress.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        // Entries come from R.array.delivery_method; their order sets the delivery type numbers
        // that are saved.
        ArrayAdapter<CharSequence> adapterDeliveryMethod = ArrayAdapter.createFromResource(this,
                R.array.delivery_method, android.R.layout.simple_spinner_item);

        adapterDeliveryMethod.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinDeliveryMethod.setAdapter(adapterDeliveryMethod);
    }

    /**
     * Hides both date fields and also clears the helper's selected range. refreshForm calls this,
     * so dateSelectHelper must already exist, which initViews ensures.
     */
    private void hideDateFields() {
        etEffectiveDate.setVisibility(View.GONE);
        etExpiryDate.setVisibility(View.GONE);
        dateSelectHelper.setSelectedDates((Date) null, (Date) null);
    }

    /**
     * Only makes the fields visible again; it leaves the helper's range and the field text as they
     * are.
     */
    private void showDateFields() {
        etEffectiveDate.setVisibility(View.VISIBLE);
        etExpiryDate.setVisibility(View.VISIBLE);

    }

    private void hideHotelStar() {
        spinHotelStar.setVisibility(View.GONE);
    }

    private void showHotelStar() {
        spinHotelStar.setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the screen, asking first only when GTBuildConfig.isEnabled() and the builder differs
     * from businessService. updateServiceFromInputs runs first so the comparison includes text
     * that has not yet been synced.
     */
    private void confirmExit() {
        updateServiceFromInputs();
        if (GTBuildConfig.isEnabled() && serviceBuilder.differsFrom(businessService)) {
            GenericAlertDialog.showDialog(this, getString(R.string.common_alert_title_warning),
                    getString(R.string.common_alert_title_dismiss_changes),
                    getString(android.R.string.yes),
                    getString(android.R.string.no),
                    android.R.drawable.ic_dialog_alert,
                    new GenericAlertDialog.AlertButtonClickListener() {

                        @Override
                        public void onDialogCancelled(DialogInterface dialog) {
                            // Dismissing the dialog counts as answering no, so the screen stays
                            // open.
                            onButtonClick(dialog, false);
                        }

                        @Override
                        public void onButtonClick(DialogInterface dialog, boolean confirmed) {
                            if (confirmed) {
                                finish();
                            }
                        }
                    });
        } else {
            finish();
        }
    }

    /**
     * Copies every editable field into serviceBuilder. Media lists, dates, category, rating and
     * sub-types are not touched here, because their own callbacks set them directly.
     */
    private void updateServiceFromInputs() {
        serviceBuilder.setName(etServiceName.getText().toString());
        // An empty or non-numeric quantity becomes 0; for example "" makes parseInt throw and 0 is
        // stored.
        int qty = 0;
        try {
            qty = Integer.parseInt(etQuantity.getText().toString());
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }
        serviceBuilder.setQuantity(qty);
        // The price falls back to 0 the same way, and "12.5" is stored as 12.5.
        double price = 0;
        try {
            price = Double.parseDouble(etPrice.getText().toString());
        } catch (NumberFormatException n) {
            n.printStackTrace();
        }
        serviceBuilder.setPrice(price);
        // The discount comes from the seek bar, not the text; a progress of 15 gives a rate of
        // 0.15.
        double discount = getSeekBarProgress() / 100d;
        serviceBuilder.setDiscountRate(discount);
        // An empty shopping fee leaves the builder's previous fee in place and does not reset it.
        if (!TextUtils.isEmpty(etShoppingFee.getText().toString())) {
            serviceBuilder.setShoppingFee(Double.parseDouble(etShoppingFee.getText().toString()));
        }
        serviceBuilder.setSummary(etSummary.getText().toString());
        serviceBuilder.setWebsite(etExternalLink.getText().toString());
        // The delivery list is rebuilt from the checkboxes on every call, so unchecking a box
        // removes its entry and checking both gives two entries.
        List<SupportedDelivery> supportedDeliveries = new ArrayList<>();
        if (cbSelfCollect.isChecked()) {
            // Self collection is stored as type 0 with price 0; refreshForm reads type 0 back as
            // the self-collect checkbox.
            SupportedDelivery selfCollectionDelivery = new SupportedDelivery(0, 0);
            supportedDeliveries.add(selfCollectionDelivery);
        }
        if (cbDelivery.isChecked()) {
            // An empty delivery fee is sent as 0.
            double deliveryPrice = 0d;
            if (!TextUtils.isEmpty(etDeliveryFee.getText().toString())) {
                deliveryPrice = Double.valueOf(etDeliveryFee.getText().toString());
            }
            // Delivery methods are stored as the spinner position plus one, so the first entry of
            // R.array.delivery_method is type 1 and the second is type 2. refreshForm reverses
            // this with type - 1.
            SupportedDelivery delivery = new SupportedDelivery(spinDeliveryMethod.getSelectedItemPosition() + 1, deliveryPrice);
            supportedDeliveries.add(delivery);
        }
        serviceBuilder.setSupportedDeliveries(supportedDeliveries);
    }

    /**
     * Builds the update request and sends it. isServiceOn true saves the listing in its current
     * shelf state; false saves it and flips the shelf state.
     */
    private void submitService(boolean isServiceOn) {
        // Closes the soft keyboard for each text field before the progress indicator and any
        // dialogs appear.
        Utils.hideKeyboard(this, etServiceName);
        Utils.hideKeyboard(this, etQuantity);
        Utils.hideKeyboard(this, etPrice);
        Utils.hideKeyboard(this, etProductDiscount);
        Utils.hideKeyboard(this, etShoppingFee);
        Utils.hideKeyboard(this, etEffectiveDate);
        Utils.hideKeyboard(this, etExpiryDate);
        Utils.hideKeyboard(this, etSummary);
        // Syncs the fields into the builder first; the request is built from the built service and
        // not from the views.
        updateServiceFromInputs();
        BusinessService service = serviceBuilder.build();

        TGTCategoryType categoryType = service.getCategoryType();
        TGTCategoryType businessCategoryType = BusinessManager.getInstance().getMyBusiness().getCategoryType();
        // Every value is sent as a string, and optional keys are added only when they apply.
        Map<String, Object> data = new HashMap<>();
        data.put("businessId", service.getBusinessId());
        data.put("serviceId", service.getMid());
        data.put("name", service.getName());
        data.put("type", String.valueOf(service.getCategoryType().getCode()));
        data.put("quantity", String.valueOf(service.getQuantity()));
        data.put("summary", service.getSummary());
        data.put("price", String.valueOf(service.getPrice()));
        data.put("discountRate", String.valueOf(service.getDiscountRate()));
        // "website" is left out when the link is empty.
        if (!TextUtils.isEmpty(service.getWebsite())) {
            data.put("website", service.getWebsite());
        }
        // "deliverySettings" is the JSON of the SupportedDelivery list and is sent only when at
        // least one method is chosen.
        if (service.getSupportedDeliveries().size() > 0) {
            String jsonDeliveries = GsonUtil.toJson(service.getSupportedDeliveries());
            data.put("deliverySettings", jsonDeliveries);
        }
        String inactive;
        // Off-shelving an active service (inactive false, isServiceOn false) sends "true", and
        // re-shelving an inactive one sends "false". A normal save (isServiceOn true) sends the
        // current flag unchanged.
        if (!isServiceOn) {
            inactive = service.isInactive() ? String.valueOf(false) : String.valueOf(true);
        } else {
            inactive = String.valueOf(service.isInactive());
        }
        data.put("inactive", inactive);

        // "rating" is sent only for hotel services.
        switch (categoryType) {
            case EHotel:
                data.put("rating", String.valueOf(service.getRating()));
                break;
        }

        // For shopping services the fee is sent when set. Both sub-type codes are sent only when
        // the business itself is also a shopping business.
        switch (categoryType) {
            case EShopping:
                if (service.getShoppingFee() != null) {
                    data.put("shoppingFee", String.valueOf(service.getShoppingFee()));
                }
                if (businessCategoryType == TGTCategoryType.EShopping) {
                    data.put("subType1", String.valueOf(service.getSubType1()));
                    data.put("subType2", String.valueOf(service.getSubType2()));
                }
                break;
        }


        // The start and end dates are sent as "yyyy-MM-dd HH:mm" only for categories that require
        // dates; otherwise the date fields are hidden and their range cleared.
        if (categoryType.isDateRequired()) {
            data.put("startDate", TimeFormatterUtil.formatDateTime(service.getStartDateTimestamp(), "yyyy-MM-dd HH:mm"));
            data.put("endDate", TimeFormatterUtil.formatDateTime(service.getEndDateTimestamp(), "yyyy-MM-dd HH:mm"));
        } else {
            hideDateFields();
        }
        // A shopping listing must have at least one collection method whenever the request would
        // leave it active. That is a save (isServiceOn true) or a re-shelve (inactive currently
        // true). Off-shelving an active listing skips the check.
        if (businessCategoryType == TGTCategoryType.EShopping && categoryType == TGTCategoryType.EShopping && !cbSelfCollect.isChecked() && !cbDelivery.isChecked() && (isServiceOn || service.isInactive())) {
            GenericAlertDialog.showInfo(ServiceEditActivity.this, getString(R.string.me_my_order_select_collection_method));
            return;
        }
        //Business Address from shopping service
        List<String> addressId = new ArrayList<>();
        // When self collection is ticked, at least one selected business address is needed, and
        // the selected ids go with the request as a separate list.
        if (businessCategoryType == TGTCategoryType.EShopping && categoryType == TGTCategoryType.EShopping && cbSelfCollect.isChecked()) {
            for (BusinessAddress businessAddress : service.getAddressList()) {
                if (businessAddress.isSelected()) {
                    addressId.add(businessAddress.getAddressId());
                }
            }
            if (addressId.size() == 0) {
                GenericAlertDialog.showInfo(ServiceEditActivity.this, getString(R.string.common_alert_select_self_collection_address));
                return;
            }
        }
        // Sends the field map and address ids. The response is handled on the main thread, bound
        // to the lifecycle and shown with a progress indicator.
        BusinessServiceManager.getInstance().updateBusinessService(data, addressId)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new io.reactivex.functions.Consumer<BusinessServiceUpdateResponse>() {
                    @Override
                    public void accept(BusinessServiceUpdateResponse response) throws Exception {
                        // On success the screen closes without setting a result.
                        if (response.isOk()) {
                            finish();
                        } else if (response.hasCreditLimitLow()) {
                            GenericAlertDialog.showDialogWithDefaultIcon(
                                    ServiceEditActivity.this,
                                    getString(R.string.common_alert_title_info),
                                    response.getErrorMessage(),
                                    getString(R.string.common_button_ok),
                                    getString(R.string.common_button_cancel),
                                    new GenericAlertDialog.AlertButtonClickListener() {
                                        @Override
                                        public void onDialogCancelled(DialogInterface dialog) {
                                            onButtonClick(dialog, false);
                                        }

                                        @Override
                                        public void onButtonClick(DialogInterface dialog, boolean confirmed) {
                                            if (confirmed) {
                                                Navigator.openWalletCreditApply(ServiceEditActivity.this);
                                            }
                                        }
                                    });
                        } else {
                            Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                        }

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network or parsing errors are shown as the throwable's message.
                        Utils.showSnackbarText(ServiceEditActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Wires up the spinners, the discount sync, the date picker and the delivery views. It reads
     * subTypes and serviceBuilder, so it must run after both are set in onServicesReady and before
     * the first refreshForm.
     */
    private void initViews() {
        setupSpinners();
        setupHotelStarSpinner();
        setupListeners();
        setupDateSelector();
        setupDeliveryViews();
    }

    /**
     * Created in setupDateSelector; hideDateFields uses it, so it must exist before refreshForm or
     * submitService runs.
     */
    private DateSelectHelper dateSelectHelper;

    /**
     * Connects the two date fields to a DateSelectHelper that reports back through onRangeChanged.
     * It passes the start of today as the minimum date and preselects the builder's range when one
     * exists.
     */
    private void setupDateSelector() {
        dateSelectHelper = new DateSelectHelper(this, etEffectiveDate, etExpiryDate, false, this);
        Calendar c = Calendar.getInstance();
        // The calendar is reset to the current instant, then the hour, minute and second are
        // zeroed to get midnight local time today.
        c.clear();
        c.setTimeInMillis(System.currentTimeMillis());
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        Date minDate = c.getTime();
        // A range is preselected only when both timestamps are present and positive; otherwise the
        // helper starts empty.
        if (serviceBuilder.getStartDateTimestamp() != null && serviceBuilder.getEndDateTimestamp() != null
                && serviceBuilder.getStartDateTimestamp() > 0L && serviceBuilder.getEndDateTimestamp() > 0L) {
            dateSelectHelper.setSelectedDates(new Date(serviceBuilder.getStartDateTimestamp()),
                    new Date(serviceBuilder.getEndDateTimestamp()));
        } else {
            dateSelectHelper.setSelectedDates((Date) null, null);
        }
        // Any exception from setMinDate is printed and ignored, so the picker still opens without
        // a minimum.
        try {
            dateSelectHelper.setMinDate(minDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        dateSelectHelper.setTitles(getString(R.string.nearby_order_checkout_start_date),
                getString(R.string.nearby_order_checkout_end_date));
    }

    /**
     * Keeps the discount seek bar and the percent text matching in both directions. Each side
     * writes to the other only when their values differ, so the updates stop after one round.
     */
    private void setupListeners() {
        seekBarProductDiscount.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for user drags and for setProgress calls alike; applyDiscountFromSeekBar
                // ends the loop when both sides already match.
                applyDiscountFromSeekBar();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        etProductDiscount.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On losing focus the text is rewritten from the seek bar, so unparseable input
                // such as "abc%" becomes the bar's value, for example "0%".
                if (!hasFocus) {
                    applyDiscountFromSeekBar();
                }
            }
        });
        etProductDiscount.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                // Forces exactly one "%" at the very end, so "15" becomes "15%" and "1%5" becomes
                // "15%", and the cursor is placed just before the "%". The setText here re-enters
                // this watcher, but the second pass finds "%" at the end and does not rewrite
                // again.
                String raw = text.toString();
                int indexOfPercent = raw.indexOf("%");
                if (indexOfPercent == -1 || indexOfPercent != raw.length() - 1) {
                    raw = raw.replace("%", "");
                    raw += "%";
                    etProductDiscount.setText(raw);
                    etProductDiscount.setSelection(raw.length() - 1);
                }

                syncSeekBarFromDiscount();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * Writes the seek bar value into the text only when the parsed text differs from it. For
     * example, progress 20 with text "5%" gives "20%".
     */
    private void applyDiscountFromSeekBar() {
        int sbProgress = getSeekBarProgress();
        int svProgress = parseDiscountRate();
        if (svProgress != sbProgress) {
            String discount = String.valueOf(sbProgress) + "%";
            etProductDiscount.setText(discount);
            etProductDiscount.setSelection(etProductDiscount.length() - 1);
            syncSeekBarFromDiscount();
        }
    }

    /**
     * Moves the seek bar to the parsed text value. The -1 that parseDiscountRate returns for empty
     * or bad text is clamped by the SeekBar to its lowest value, and values above its maximum are
     * clamped to the maximum.
     */
    private void syncSeekBarFromDiscount() {
        int svProgress = parseDiscountRate();
        int sbProgress = getSeekBarProgress();
        if (sbProgress != svProgress) {
            seekBarProductDiscount.setProgress(svProgress);
        }
    }

    private int getSeekBarProgress() {
        return seekBarProductDiscount.getProgress();
    }

    /**
     * Removes every "%" and parses what is left as a whole number. An empty string or a
     * non-integer such as "12.5" gives -1.
     */
    private int parseDiscountRate() {
        String raw = etProductDiscount.getText().toString().replace("%", "");
        if (!TextUtils.isEmpty(raw)) {
            try {
                return Integer.parseInt(raw);
            } catch (NumberFormatException n) {
                n.printStackTrace();
                return -1;
            }
        }
        return -1;
    }

    /**
     * Update the UI with the current state of {@link #serviceBuilder}.
     */
    @SuppressLint("SetTextI18n")
    private void refreshForm() {
        // Business category, payment type and delivery support are read fresh on each refresh from
        // the current business.
        TGTCategoryType businessCategory = BusinessManager.getInstance().getMyBusiness().getCategoryType();
        TGTCategoryType categoryType = serviceBuilder.getType();
        BusinessService service = serviceBuilder.build();
        int businessMode = BusinessManager.getInstance().getMyBusiness().getPaymentType();
        boolean deliverable = BusinessManager.getInstance().getMyBusiness().isDeliverySupported();
        // Locale.US keeps '.' as the decimal point whatever the device locale, so 12.5 shows as
        // "12.50" and parses back with parseDouble in updateServiceFromInputs.
        DecimalFormat decimalFormat = new DecimalFormat("##0.00", new DecimalFormatSymbols(Locale.US));
        //show play icon when the service has a profile video
        if (!TextUtils.isEmpty(service.getProfileVideo())) {
            ivPlay.setVisibility(View.VISIBLE);
        } else {
            ivPlay.setVisibility(View.GONE);
        }

        // When DisplayHelper gives no URI, a res: URI pointing to the bundled add-avatar drawable
        // is built for the image view.
        Uri uri = DisplayHelper.getServiceImageUri(service, false, false, false);
        if (uri == null) {
            uri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.btn_addavatar))
                    .build();
        }
        ivServiceImage.setImageURI(uri);

        //service type
        if (businessCategory == TGTCategoryType.EShopping && categoryType == TGTCategoryType.EShopping) {
            spinShoppingType.setVisibility(View.VISIBLE);
            spinShoppingSubtype.setVisibility(View.VISIBLE);
            spinServiceType.setVisibility(View.GONE);
        } else {
            spinShoppingType.setVisibility(View.GONE);
            spinShoppingSubtype.setVisibility(View.GONE);
            spinServiceType.setVisibility(View.VISIBLE);
        }
        // Selects the spinner entry whose category equals the service's category; with no match
        // the current selection is kept.
        List<DBGTCategoryType> typeList = GTCategoryTypeManager.getInstance().getFilteredCategories();
        for (int i = 0; i < typeList.size(); i++) {
            DBGTCategoryType type = typeList.get(i);
            if (type.getType() == service.getCategoryType()) {
                spinServiceType.setSelection(i);
                break;
            }
        }
        List<SubType> children = null;
        // Selects the matching sub-type 1 and keeps its children so sub-type 2 can be matched
        // next. If sub-type 1 has no match, sub-type 2 is not selected.
        for (int i = 0; i < subTypes.size(); i++) {
            SubType subType = subTypes.get(i);
            if (Utils.objectsEqual(subType.getTypeCode(), serviceBuilder.getSubType1())) {
                spinShoppingType.setSelection(i);
                children = subType.getSubItems();
                break;
            }
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                SubType child = children.get(i);
                if (Utils.objectsEqual(child.getTypeCode(), serviceBuilder.getSubType2())) {
                    spinShoppingSubtype.setSelection(i);
                    break;
                }
            }
        }
        //service name
        etServiceName.setText(service.getName());

        //show website
        if (categoryType == TGTCategoryType.EInsurance) {
            llExternalLink.setVisibility(View.VISIBLE);
        } else {
            llExternalLink.setVisibility(View.GONE);
        }
        etExternalLink.setText(service.getWebsite());
        // Only hotel services show the rating spinner; it is hidden for every other category.
        switch (categoryType) {
            case EHotel:
                showHotelStar();
                break;
            default:
                hideHotelStar();
                break;
        }
        // The rating maps back to a spinner position, so a rating of 3 selects position 2; a null
        // or 0 rating keeps the current position.
        if (service.getRating() != null && service.getRating() > 0) {
            spinHotelStar.setSelection(service.getRating() - 1);
        }


        //price
        etPrice.setText(service.getPrice() != null ? decimalFormat.format(service.getPrice()) : "");
        //discount
        etProductDiscount.setText(service.getDiscountRate() != null ? String.valueOf((int) Math.round(service.getDiscountRate() * 100)) + "%" : String.valueOf(0) + "%");
        // The discount text set just above is a rounded percent, for example 0.155 becomes "16%"
        // and null becomes "0%". The seek bar is then moved to match it.
        syncSeekBarFromDiscount();
        //shopping
        if (businessCategory == TGTCategoryType.EShopping && categoryType == TGTCategoryType.EShopping) {
            llCollectionMethod.setVisibility(View.VISIBLE);
            // Delivery is offered only for a deliverable business whose payment type is
            // not 1.
            if (deliverable && businessMode != 1) {
                llDelivery.setVisibility(View.VISIBLE);
            } else {
                llDelivery.setVisibility(View.GONE);
            }
        } else {
            llCollectionMethod.setVisibility(View.GONE);
        }
        // Type 0 ticks self collection; any other type ticks delivery and shows that entry's fee,
        // and its method at position type - 1. In this branch the checkboxes are only ever
        // checked, never cleared.
        if (service.getSupportedDeliveries() != null && service.getSupportedDeliveries().size() > 0) {
            // The delivery panel is hidden first and reopened only if a delivery entry is found.
            llDeliveryContent.setVisibility(View.GONE);
            for (SupportedDelivery delivery : service.getSupportedDeliveries()) {
                if (delivery.getType() == 0) { //selfCollection
                    cbSelfCollect.setChecked(true);
                    rlSelfCollectionAddress.setVisibility(View.VISIBLE);
                } else {
                    cbDelivery.setChecked(true);
                    llDeliveryContent.setVisibility(View.VISIBLE);
                    double price = delivery.getPrice();
                    int type = delivery.getType();
                    etDeliveryFee.setText(decimalFormat.format(price));
                    spinDeliveryMethod.setSelection(type - 1);
                }
            }
        } else {
            // With no delivery list, both checkboxes and both detail panels are reset.
            cbSelfCollect.setChecked(false);
            cbDelivery.setChecked(false);
            rlSelfCollectionAddress.setVisibility(View.GONE);
            llDeliveryContent.setVisibility(View.GONE);
        }


        //quantity
        etQuantity.setText(service.getQuantity() != null ? String.valueOf(service.getQuantity()) : "");
        // Date field visibility follows the category. Hiding the fields also clears the helper's
        // range through hideDateFields.
        if (categoryType.isDateRequired()) {
            showDateFields();
        } else {
            hideDateFields();
        }
        //Effective date
        if (service.getStartDateTimestamp() != null && service.getStartDateTimestamp() > 0L) {
            etEffectiveDate.setText(TimeFormatterUtil.formatDate(service.getStartDateTimestamp()));
        }
        //Expiry date
        if (service.getEndDateTimestamp() != null && service.getEndDateTimestamp() > 0L) {
            etExpiryDate.setText(TimeFormatterUtil.formatDate(service.getEndDateTimestamp()));
        }
        // Shopping Fee
        etShoppingFee.setVisibility(View.GONE);
        // The fee text is filled even though the field stays hidden, so updateServiceFromInputs
        // reads the stored value back.
        if (service.getShoppingFee() != null) {
            etShoppingFee.setText(String.valueOf(service.getShoppingFee()));
        }
        //summary
        etSummary.setText(service.getSummary());
        //Update picturesAdapter
        picturesAdapter.setPhotos(service.getPhotos(), true);
        //Update videoAdapter
        videosAdapter.setItems(service.getVideos(), true);
        //Update descriptionAdapter
        if (businessCategory == TGTCategoryType.EShopping && categoryType == TGTCategoryType.EShopping) {
            recyclerViewDescrptionPhotos.setVisibility(View.VISIBLE);
            rlDescriptionPhotos.setVisibility(View.VISIBLE);
        } else {
            recyclerViewDescrptionPhotos.setVisibility(View.GONE);
            rlDescriptionPhotos.setVisibility(View.GONE);
        }
        // The description adapter takes URL strings, so each PhotoModel id is extracted from the
        // builder's list.
        List<String> stringList = new ArrayList<>();
        for (PhotoModel p : serviceBuilder.getDescriptionPhotos()) {
            stringList.add(p.getId());
        }
        descriptionPhotosAdapter.setPhotos(stringList, true);
        // An inactive listing offers the shelve label, and an active one the off-shelve label.
        btnShelfProduct.setText(service.isInactive() ? getString(R.string.me_add_service_shelve_button) : getString(R.string.me_add_service_off_shelve_button));
    }

    /**
     * Get service detail
     */
    private void loadServiceDetail() {
        // Requests the service by its mid, with the API's login retry wrapper. On success both
        // businessService and serviceBuilder are replaced and the form is redrawn, and edits made
        // before the response arrives are discarded.
        APITranslate.withLoginRetry(ApiManager.getApiService()
                .businessServiceDetail(serviceBuilder.getMid()))
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new SingleObserver<BusinessServiceDetailResponse>() {
                    @Override
                    public void onSuccess(BusinessServiceDetailResponse response) {
                        if (response.isOk()) {
                            businessService = response.getService();
                            serviceBuilder = new BusinessService.Builder(businessService);
                            refreshForm();
                        } else {
                            Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnackbarText(ServiceEditActivity.this, e.getMessage());
                    }
                });

    }

    @Override
    public Calendar startDateFromEnd(Calendar calendar) {
        // Gives the default start of a range two years before the given end; the passed calendar
        // is changed in place and returned.
        calendar.add(Calendar.YEAR, -2);
        return calendar;
    }

    /**
     * Reads the service passed as "extra_service" and starts the working builder from it, then
     * sets the action bar title and up button.
     */
    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        businessService = getIntent().getParcelableExtra("extra_service");
        serviceBuilder = new BusinessService.Builder(businessService);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_edit_service_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    /**
     * Receives the range chosen in the date picker. If either end is null, both fields and both
     * builder timestamps are cleared; otherwise the two millisecond values are shown as dates and
     * stored in the builder.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onRangeChanged(Long minRange, int minYear, int minMonth, int minDay,
                               int minHour, int minMinute, int minSecond,
                               Long maxRange, int maxYear, int maxMonth, int maxDay,
                               int maxHour, int maxMinute, int maxSecond) {
        if (minRange == null || maxRange == null) {
            etEffectiveDate.setText("");
            etExpiryDate.setText("");
            serviceBuilder.setStartDateTimestamp(null);
            serviceBuilder.setEndDateTimestamp(null);
            return;
        }
        etEffectiveDate.setText(TimeFormatterUtil.formatDate(minRange));
        etExpiryDate.setText(TimeFormatterUtil.formatDate(maxRange));
        serviceBuilder.setStartDateTimestamp(minRange);
        serviceBuilder.setEndDateTimestamp(maxRange);
    }

    /**
     * Handles a finished video pick. For the profile it uploads the video as the profile media
     * and, when a profile photo exists, deletes that photo on the server alongside it. Otherwise
     * it appends the video to the gallery list.
     */
    @Override
    protected void onTaskResult(boolean success, String fullPath, String thumbnailPath, Long fileSize, Long thumbnailSize) {
        super.onTaskResult(success, fullPath, thumbnailPath, fileSize, thumbnailSize);
        if (success) {
            //Upload video
            if (uploadingProfile) {
                Flowable<FileUploadResponse> uploadProflie = MediaUploadObserver.uploadVideo(
                        MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE, serviceBuilder.getMid(), fullPath, thumbnailPath).toFlowable();
                Flowable<?> flowable;
                if (!TextUtils.isEmpty(serviceBuilder.getProfilePhoto())) {
                    // Merging runs the upload and the photo deletion at the same time. Both
                    // responses arrive in onNext and are told apart by their runtime type.
                    flowable = Flowable.merge(
                            uploadProflie,
                            MediaUploadObserver.deletePhoto(
                                    MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE,
                                    serviceBuilder.getMid(),
                                    serviceBuilder.getProfilePhoto()).toFlowable());
                } else {
                    flowable = uploadProflie;
                }
                flowable
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.flowableWithProgress(ServiceEditActivity.this))
                        .subscribe(new FlowableSubscriber() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                // Requests every item up front, so the merged upload and deletion
                                // results are all delivered.
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(Object o) {
                                BaseResponse response = (BaseResponse) o;
                                if (response.isOk()) {
                                    if (response instanceof FileUploadResponse) {
                                        FileUploadResponse r = (FileUploadResponse) response;
                                        // A successful upload stores the new profile video URL in
                                        // both copies.
                                        businessService.setProfileVideo(r.getFileUrl());
                                        serviceBuilder.setProfileVideo(r.getFileUrl());
                                    } else if (response instanceof FileDeleteResponse) {
                                        // A successful deletion clears the profile photo in both
                                        // copies, so the video becomes the only profile media.
                                        businessService.setProfilePhoto(null);
                                        serviceBuilder.setProfilePhoto(null);
                                    }
                                } else {
                                    Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Utils.showSnackbarText(ServiceEditActivity.this, t.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                // Saves typed text before redrawing, because refreshForm rewrites
                                // every field from the builder.
                                updateServiceFromInputs();
                                refreshForm();
                                EventBus.getDefault().post(new EventServiceUpdate());
                            }
                        });
            } else {
                // Gallery videos are uploaded as GT_TYPE_SERVICE files and appended to both copies
                // on success.
                MediaUploadObserver.uploadVideo(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE,
                        serviceBuilder.getMid(), fullPath, thumbnailPath)
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.singleWithProgress(this))
                        .subscribe(new Consumer<FileUploadResponse>() {

                            @Override
                            public void accept(FileUploadResponse response) throws Exception {
                                if (response.isOk()) {
                                    businessService.getVideos().add(response.getFileUrl());
                                    serviceBuilder.getVideos().add(response.getFileUrl());
                                    videosAdapter.setItems(serviceBuilder.getVideos(), true);
                                    EventBus.getDefault().post(new EventServiceUpdate());
                                } else {
                                    Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Utils.showSnackbarText(ServiceEditActivity.this, throwable.getMessage());
                            }
                        });
            }
        }
    }

    /**
     * Handles a picked or taken photo. A profile photo replaces the profile video. A
     * SHOPPING_DES_PHOTO becomes a description photo with its size, and any other photo joins the
     * gallery list.
     */
    @Override
    protected void onPhotoResult(boolean success, String fullPath, String thumbnailPath, Long fileSize, Long thumbnailSize, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(success, fullPath, thumbnailPath, fileSize, thumbnailSize, photoType);
        if (success) {
            if (uploadingProfile) {
                Flowable<FileUploadResponse> uploadProflie = MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE, serviceBuilder.getMid(), fullPath).toFlowable();
                Flowable<?> flowable;
                if (!TextUtils.isEmpty(serviceBuilder.getProfileVideo())) {
                    // Runs the profile photo upload and the profile video deletion together; their
                    // results are handled by type in onNext as in onTaskResult.
                    flowable = Flowable.mergeArray(new Publisher[]{
                            uploadProflie,
                            MediaUploadObserver.deleteVideo(
                                    MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_PROFILE,
                                    serviceBuilder.getMid(),
                                    serviceBuilder.getProfileVideo()).toFlowable()});
                } else {
                    flowable = uploadProflie;
                }
                flowable
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(bindToLifecycle())
                        .compose(Utils.flowableWithProgress(ServiceEditActivity.this))
                        .subscribe(new FlowableSubscriber() {
                            @Override
                            public void onSubscribe(Subscription s) {
                                s.request(Long.MAX_VALUE);
                            }

                            @Override
                            public void onNext(Object o) {
                                BaseResponse response = (BaseResponse) o;
                                if (response.isOk()) {
                                    if (response instanceof FileUploadResponse) {
                                        FileUploadResponse r = (FileUploadResponse) response;
                                        // A successful upload stores the new profile photo URL in
                                        // both copies.
                                        businessService.setProfilePhoto(r.getFileUrl());
                                        serviceBuilder.setProfilePhoto(r.getFileUrl());
                                    } else if (response instanceof FileDeleteResponse) {
                                        // A successful video deletion clears the profile video,
                                        // which also hides the play icon on the next refresh.
                                        businessService.setProfileVideo(null);
                                        serviceBuilder.setProfileVideo(null);
                                    }
                                } else {
                                    Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Utils.showSnackbarText(ServiceEditActivity.this, t.getMessage());
                            }

                            @Override
                            public void onComplete() {
                                updateServiceFromInputs();
                                refreshForm();
                                EventBus.getDefault().post(new EventServiceUpdate());
                            }

                        });
            } else {
                if (photoType == GTTaskHelper.TPhotoType.SHOPPING_DES_PHOTO) {
                    MediaUploadObserver.TObjectType objectType = MediaUploadObserver.TObjectType.GT_TYPE_SERVICE_DESCRIPTION;
                    final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                    // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight
                    // and does not load the pixels, so the size is measured cheaply before the
                    // upload.
                    bitmapOptions.inJustDecodeBounds = true;
                    //Get origin width and height
                    Uri uri = Uri.fromFile(new File(fullPath));
                    BitmapFactory.decodeFile(new File(uri.getPath()).getPath(), bitmapOptions);
                    final int height = bitmapOptions.outHeight;
                    final int width = bitmapOptions.outWidth;

                    // The height and width are sent as strings next to the file for
                    // GT_TYPE_SERVICE_DESCRIPTION uploads.
                    MediaUploadObserver.uploadImageWithDescription(objectType, serviceBuilder.getMid(), fullPath, String.valueOf(height), String.valueOf(width))
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .compose(Utils.singleWithProgress(this))
                            .subscribe(new Consumer<FileUploadResponse>() {

                                @Override
                                public void accept(FileUploadResponse response) throws Exception {
                                    if (response.isOk()) {
                                        // Separate PhotoModel instances holding the returned URL
                                        // and the measured width and height are added to each
                                        // copy.
                                        businessService.getDescriptionPhotos().add(new PhotoModel(response.getFileUrl(), width, height));
                                        serviceBuilder.getDescriptionPhotos().add(new PhotoModel(response.getFileUrl(), width, height));
                                        //Fit model with adapter
                                        List<String> stringList = new ArrayList<>();
                                        for (PhotoModel p : serviceBuilder.getDescriptionPhotos()) {
                                            stringList.add(p.getId());
                                        }
                                        descriptionPhotosAdapter.setPhotos(stringList, true);
                                        EventBus.getDefault().post(new EventServiceUpdate());
                                    } else {
                                        Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(ServiceEditActivity.this, throwable.getMessage());
                                }
                            });

                } else {

                    // Gallery pictures are uploaded as GT_TYPE_SERVICE files.
                    MediaUploadObserver.uploadImage(MediaUploadObserver.TObjectType.GT_TYPE_SERVICE,
                            serviceBuilder.getMid(), fullPath)
                            .observeOn(AndroidSchedulers.mainThread())
                            .compose(bindToLifecycle())
                            .compose(Utils.singleWithProgress(this))
                            .subscribe(new Consumer<FileUploadResponse>() {

                                @Override
                                public void accept(FileUploadResponse response) throws Exception {
                                    if (response.isOk()) {
                                        businessService.getPhotos().add(response.getFileUrl());
                                        serviceBuilder.getPhotos().add(response.getFileUrl());
                                        // Here the strip is refilled from businessService's list,
                                        // which after the two adds holds the same new URL as the
                                        // builder's list.
                                        picturesAdapter.setPhotos(businessService.getPhotos(), true);
                                        EventBus.getDefault().post(new EventServiceUpdate());
                                    } else {
                                        Utils.showSnackbarText(ServiceEditActivity.this, response.getErrorMessage());
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    Utils.showSnackbarText(ServiceEditActivity.this, throwable.getMessage());
                                }
                            });
                }
            }
        }
    }

    @Override
    public Calendar endDateFromStart(Calendar calendar) {
        // Gives the default end of a range two years after the given start, changing the passed
        // calendar in place.
        calendar.add(Calendar.YEAR, 2);
        return calendar;
    }

    /**
     * Runs validation only once the builder has a business id; a pass calls onValidationSucceeded
     * and so submitService(true).
     */
    @OnClick(R.id.btn_edit_service)
    public void editService(View view) {
        if (serviceBuilder.getBusinessId() != null) {
            validator.validate();
        }
    }

    /**
     * Builds the screen in a fixed order: bind views, load sub-types, set up the validator, create
     * the three media strips, request the detail, then initViews and the first refreshForm.
     */
    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_service_edit);
        ButterKnife.bind(this);
        // Sub-types must be loaded before initViews, because setupSpinners and refreshForm
        // iterate them.
        subTypes = SubTypeHelper.getShoppingTypes(this, false);
        //Init validator
        validator = new Validator(this);
        // IMMEDIATE mode makes Saripaar stop at the first failing field in @Order order.
        validator.setValidationListener(this);
        validator.setValidationMode(Validator.Mode.IMMEDIATE);
        //Setup pictures RecyclerView and its adapter
        recyclerViewPictures.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Each strip is horizontal with a 10 dp gap before every item except the first.
        recyclerViewPictures.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 10)));
        picturesAdapter = new PhotosAdapter(this, picturesListener, true);
        recyclerViewPictures.setAdapter(picturesAdapter);
        //Setup description photos RecyclerView and its adapter
        recyclerViewDescrptionPhotos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewDescrptionPhotos.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 10)));
        descriptionPhotosAdapter = new PhotosAdapter(this, descriptionPhotosListener, true);
        recyclerViewDescrptionPhotos.setAdapter(descriptionPhotosAdapter);
        //Setup video RecyclerVIew and its adapter
        recyclerViewVideos.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewVideos.addItemDecoration(new SpaceItemDecoration(DensityUtil.dpToPx(this, 10)));
        videosAdapter = new VideosAdapter(this, videosListener);
        recyclerViewVideos.setAdapter(videosAdapter);
        //Load service detail
        if (businessService != null) {
            loadServiceDetail();
        }
        // Adapters and spinners must exist before refreshForm, which fills them.
        initViews();
        refreshForm();
    }

    @Override
    public boolean canShowPicker() {
        // Always allows the base activity to show its picker.
        return true;
    }

    @Override
    protected void onTaskDone() {
        super.onTaskDone();
        // Every finished media task from the base activity is followed by the YouTube link dialog.
        showYoutubeUrlDialog();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 16 comes from onClickSelectAddress; the returned selection replaces the
        // builder's address list, and submitService later reads it.
        if (requestCode == 16 && resultCode == Activity.RESULT_OK) {
            ArrayList<BusinessAddress> addressList = data.getParcelableArrayListExtra("INTENT_EXTRA_SELECTED_ADDRESS_LIST");
            serviceBuilder.setAddressList(addressList);
        } else if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            String videoUrl = data.getStringExtra("INTENT_EXTRA_VIDEO_URL");
            businessService.getVideos().add(videoUrl);
            serviceBuilder.getVideos().add(videoUrl);
            videosAdapter.setItems(serviceBuilder.getVideos(), true);
            EventBus.getDefault().post(new EventServiceUpdate());
        }
    }

    @Override
    public void onBackPressed() {

        // Back goes through confirmExit instead of the default handling, so leaving is confirmed
        // when there are unsaved changes.
        confirmExit();
    }

    @OnClick(R.id.rl_self_collection_address)
    public void onClickSelectAddress(View view) {
        // Opens the address picker with the business's full address list and the current
        // selection, under request code 16.
        Navigator.startSelfCollectionAddressForResult(this,
                BusinessManager.getInstance().getMyBusiness().getAddressList(),
                serviceBuilder.getAddressList(),
                16);
    }

    @OnClick(R.id.iv_service_image)
    public void onClickServiceImage(View view) {
        // Shopping services in a shopping business use the square portrait photo type for the
        // profile image; all others use the service profile type.
        TGTCategoryType categoryType = serviceBuilder.build().getCategoryType();
        TGTCategoryType businessCategoryType = BusinessManager.getInstance().getMyBusiness().getCategoryType();
        GTTaskHelper.TPhotoType type = GTTaskHelper.TPhotoType.SERVICE_PROFILE;
        if (categoryType == TGTCategoryType.EShopping && businessCategoryType == TGTCategoryType.EShopping) {
            type = GTTaskHelper.TPhotoType.SQUARE_PORTRAIT;
        }
        pickPhoto(type);
        // The flag sends the result to the profile branch of onPhotoResult.
        uploadingProfile = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar up button exits through the same confirmation as back.
        if (item.getItemId() == android.R.id.home) {
            confirmExit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Shows the errors that Saripaar collected; in IMMEDIATE mode that is the first failing
        // field.
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        submitService(true);
    }

    /**
     * Asks before toggling the shelf state. The dialog text follows businessService's inactive
     * flag, and confirming calls submitService(false), which sends the opposite flag.
     */
    @OnClick(R.id.btn_shelf_product)
    public void shelfProduct() {
        GenericAlertDialog.AlertButtonClickListener alertButtonClickListener =
                new GenericAlertDialog.AlertButtonClickListener() {
                    @Override
                    public void onDialogCancelled(DialogInterface dialog) {
                        onButtonClick(dialog, false);
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialog, boolean confirmed) {
                        if (confirmed) {
                            submitService(false);
                        } else {
                            // Declining, or dismissing the dialog, only closes it and leaves the
                            // listing as it is.
                            dialog.dismiss();
                        }

                    }
                };

        if (!businessService.isInactive()) {
            GenericAlertDialog.showDialogWithDefaultIcon(
                    this,
                    getString(R.string.me_add_service_off_shelve_title),
                    getString(R.string.me_add_service_off_shelve_content),
                    getString(R.string.common_button_ok),
                    getString(R.string.common_button_cancel),
                    alertButtonClickListener);
        } else {
            GenericAlertDialog.showDialogWithDefaultIcon(
                    this,
                    getString(R.string.me_add_service_shelve_title),
                    getString(R.string.me_add_service_shelve_content),
                    getString(R.string.common_button_ok),
                    getString(R.string.common_button_cancel),
                    alertButtonClickListener);
        }

    }

    /**
     * Adds a fixed left gap of spacing pixels between items of the horizontal media lists. Items
     * for which parent.getChildAdapterPosition(view) returns 0 get no offset.
     */
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Gap in pixels; callers convert it from dp with DensityUtil.
         */
        private final int spacing;

        SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item except position 0 gets the gap on its left, so there is none before the
            // first item.
            if (parent.getChildAdapterPosition(view) != 0)
                outRect.left = spacing;
        }
    }
}
