/*
 * Form for creating a circle from a required name, an optional description, an optional photo and
 * the location read at setup. Save runs Saripaar validation. On success,
 * CircleManager.createCircle receives the photo path, the texts and latitude and longitude
 * strings. The single emitted value may be a FileUploadResponse or a CircleCreateResponse; the
 * activity finishes only when that response is ok and otherwise shows its error. Photo picking
 * goes through the base class's takePhoto, and onPhotoResult swaps the add placeholder for the
 * picked image.
 */
package com.teltalin.gtdollar.ui.activity;

import android.graphics.Point;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.net.response.CircleCreateResponse;
import com.teltalin.gtdollar.core.net.response.FileUploadResponse;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CircleCreateActivity extends TaskBaseActivity implements Validator.ValidationListener {

    private static final String logTag = LogUtil.getTag(CircleCreateActivity.class);

    /**
     * The validator rejects an empty name. Order(1) fixes this field's position among validated
     * fields.
     */
    @BindView(R.id.et_circle_name)
    @NotEmpty(messageResId = R.string.common_zvalidations_empty)
    @Order(1)
    EditText etCircleName;

    @BindView(R.id.et_description)
    EditText etDescription;


    @BindView(R.id.iv_image)
    ImageView ivImage;

    @BindView(R.id.iv_circle_image)
    SimpleDraweeView ivCircleImage;

    private Location location;
    private Validator validator;
    /**
     * Stays null until a photo result succeeds, and is passed on unchanged, so creating without a
     * photo sends null.
     */
    private String photoPath = null;


    /**
     * Sets the image height to three fifths of the screen width; for example, a width of 1080
     * gives a height of 648. Runs from onServicesReady.
     */
    private void configureImageSize() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int height = (int) (size.x * 3.0 / 5);
        ivImage.getLayoutParams().height = height;

    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        setContentView(R.layout.activity_circle_create);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // IMMEDIATE mode stops validation at the first failing rule.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_add_circle_btn_add_circle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }

        // The location is read once here. Later movement does not affect the coordinates sent on
        // save.
        location = GTLocationController.getInstance().getLocation();
    }

    @OnClick(R.id.btn_touch)
    public void choosePhoto() {
        // - Picks a photo only once a photo is set and the placeholder is GONE. While the
        // placeholder shows, its own tap (takePhoto) opens the picker.
        if (ivCircleImage.getVisibility() == View.GONE)
            takePhoto(GTTaskHelper.TPhotoType.POST_PROFILE);
    }

    @Override
    protected void onPhotoResult(boolean success, String filePath, String fileName, Long width, Long height, GTTaskHelper.TPhotoType photoType) {
        // A failed result changes nothing and keeps the placeholder. On success the path becomes a
        // file Uri for the preview, and hiding the placeholder lets later taps on btn_touch reopen
        // the picker.
        super.onPhotoResult(success, filePath, fileName, width, height, photoType);

        if (success) {
            photoPath = filePath;
            Uri uri = new Uri.Builder()
                    .scheme(UriUtil.LOCAL_FILE_SCHEME)
                    .path(String.valueOf(photoPath))
                    .build();
            ivImage.setImageURI(uri);

            ivCircleImage.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.btn_save)
    public void createCircle(View view) {
        validator.validate();
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();

        configureImageSize();

        // The placeholder is loaded from a drawable resource through a resource Uri built from its
        // id.
        Uri uriCircle = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(R.drawable.btn_add))
                .build();
        ivCircleImage.setImageURI(uriCircle);
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

    @Override
    public void onValidationSucceeded() {
        Utils.hideKeyboard(this, etCircleName);
        Utils.hideKeyboard(this, etDescription);

        // Empty strings are sent when no location was known at setup.
        String lat = "";
        String lon = "";
        if (location != null) {
            lat = String.valueOf(location.getLatitude());
            lon = String.valueOf(location.getLongitude());
        }

        Single<Object> creatCircle = CircleManager.getInstance().createCircle(
                photoPath
                , etCircleName.getText().toString()
                , etDescription.getText().toString()
                , ""
                , lat
                , lon
                , 0
                , null);

        creatCircle.observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object response) throws Exception {
                        // An ok response of either type finishes the activity, and a failed one
                        // shows its error and keeps the form open. Any other value returns without
                        // finishing or showing a message.
                        if (response instanceof FileUploadResponse) {
                            FileUploadResponse fileUploadResponse = (FileUploadResponse) response;
                            if (!fileUploadResponse.isOk()) {
                                Utils.showSnackbarText(CircleCreateActivity.this, fileUploadResponse.getErrorMessage());
                                return;
                            }
                        } else if (response instanceof CircleCreateResponse) {
                            CircleCreateResponse circleCreateResponse = (CircleCreateResponse) response;

                            if (!circleCreateResponse.isOk()) {
                                Utils.showSnackbarText(CircleCreateActivity.this, circleCreateResponse.getErrorMessage());
                                return;
                            }
                        } else {
                            return;
                        }
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors thrown by the request are shown as a message, and the form stays
                        // open for another try.
                        Utils.showSnackbarText(CircleCreateActivity.this, throwable.getMessage());
                    }
                });
    }

    /**
     * Opens the picker with the POST_PROFILE type, the same one choosePhoto uses, so onPhotoResult
     * handles both paths alike.
     */
    @OnClick(2131296728)
    public void takePhoto() {
        takePhoto(GTTaskHelper.TPhotoType.POST_PROFILE);
    }
}
