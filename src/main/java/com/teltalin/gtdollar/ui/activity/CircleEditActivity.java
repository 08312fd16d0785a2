/*
 * Edits an existing circle that arrives in the intent: its name, summary, private or public
 * access, and image. setupContent reads the circle and sets up the action bar. onServicesReady
 * inflates the layout, binds the views, builds the validator and fills the form from the circle.
 * Photo picks come back through onPhotoResult, which keeps the file path and shows a preview. The
 * edit button runs validation, and a pass sends the form values and any new image path through
 * CircleManager.updateCircle. The returned circle goes back to the caller as a RESULT_OK extra,
 * and the screen finishes.
 */
package com.teltalin.gtdollar.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.DisplayHelper;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.gtdollar.ui.uihelper.UIDialogHelper;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.Utils;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Order;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class CircleEditActivity extends TaskBaseActivity implements Validator.ValidationListener {

    private static final String TAG = LogUtil.getTag(CircleEditActivity.class);
    private Validator validator;
    /**
     * Read from the "extra_circle" intent extra. bindCircleData and onValidationSucceeded use it
     * without a null check, so the caller must supply it.
     */
    private Circle circle;

    @Order(1)
    @NotEmpty(messageResId= R.string.common_zvalidations_empty)
    @BindView(R.id.et_circle_name)
    EditText etCircleName;

    @BindView(R.id.et_summary)
    EditText etSummary;

    @BindView(R.id.cbPrivate)
    RadioButton cbPrivate;

    @BindView(R.id.cbPublic)
    RadioButton cbPublic;

    @BindView(R.id.iv_image)
    SimpleDraweeView ivImage;

    @BindView(R.id.iv_circle_image)
    SimpleDraweeView ivCircleImage;

    /**
     * Stays null until a photo result succeeds, and is passed to updateCircle exactly as it
     * stands.
     */
    private String imagePath;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);

        circle = getIntent().getParcelableExtra("extra_circle");

        if(getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.me_add_circle_edit_title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        }
    }

    @Override
    protected void onPhotoResult(boolean success, String path, String thumbPath, Long fileSize, Long thumbnailSize, GTTaskHelper.TPhotoType photoType) {
        super.onPhotoResult(success, path, thumbPath, fileSize, thumbnailSize, photoType);

        // A failed pick leaves both imagePath and the current preview unchanged.
        if (success) {
            imagePath = path;

            Uri uri = new Uri.Builder()
                    .scheme("file")
                    .path(String.valueOf(imagePath))
                    .build();

            // Hiding the add-image overlay also makes later taps on ivImage start a new photo
            // pick, through choosePhoto.
            ivCircleImage.setVisibility(View.GONE);
            ivImage.setImageURI(uri);
        }
    }

    @Override
    protected void onServicesReady() {
        super.onServicesReady();
        setContentView(R.layout.activity_circle_edit);
        ButterKnife.bind(this);

        validator = new Validator(this);
        validator.setValidationListener(this);
        // In IMMEDIATE mode validation stops at the first failing rule, so onValidationFailed
        // receives only that one error.
        validator.setValidationMode(Validator.Mode.IMMEDIATE);

        adjustImageHeight();
        bindCircleData();
    }

    private void adjustImageHeight() {
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The height is three fifths of the screen width, with the fraction cut off. For example,
        // a width of 1080 gives 648 and a width of 1081 gives 648.6, stored as 648.
        int imageHeight = (int)((double)size.x*3/5);
        ViewGroup.LayoutParams layoutParams = ivImage.getLayoutParams();
        layoutParams.height = imageHeight;
    }

    private void bindCircleData() {
        etCircleName.setText(circle.getName());

        // Access 0 checks the private button, and any other value checks the public one.
        if (circle.getAccess() == 0) {
            cbPrivate.setChecked(true);
        } else {
            cbPublic.setChecked(true);
        }

        if (!TextUtils.isEmpty(circle.getSummary())) {
            etSummary.setText(circle.getSummary());
        }

        Uri circleImageUri = DisplayHelper.getCircleImageUri(circle, true, false, false);
        // With no stored image, the add button is shown over a placeholder, using res URIs built
        // from drawable ids.
        if(circleImageUri == null) {
            Uri addImageUri = new Uri.Builder()
            .scheme("res")
            .path(String.valueOf(R.drawable.btn_add))
            .build();
            ivCircleImage.setImageURI(addImageUri);

            Uri defaultImageUri = new Uri.Builder()
                    .scheme("res")
                    .path(String.valueOf(R.drawable.circle_default_image))
                    .build();
            ivImage.setImageURI(defaultImageUri);
        } else {
            ivImage.setImageURI(circleImageUri);
            // With an image already present, the overlay is hidden, so ivImage itself takes taps
            // for replacing the picture.
            ivCircleImage.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_circle_image)
    public void takePhoto() {
        // The picked file arrives later through onPhotoResult.
        takePhoto(GTTaskHelper.TPhotoType.POST_PROFILE);
    }

    @OnClick(R.id.iv_image)
    public void choosePhoto() {
        // While the overlay is still visible, the overlay handles picking through takePhoto, so a
        // tap on the image does nothing here.
        if(ivCircleImage.getVisibility() == View.GONE) {
            takePhoto(GTTaskHelper.TPhotoType.POST_PROFILE);
        }
    }

    @OnClick(R.id.btn_edit_circle)
    public void editCircle() {
        // This call leads to exactly one of onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    //Validation
    @Override
    public void onValidationSucceeded() {

        Utils.hideKeyboard(this, etCircleName);
        Utils.hideKeyboard(this, etSummary);


        // If neither radio button is checked, access stays 0, the same value as private.
        int access = 0;

        if(cbPublic.isChecked()){
            access = 1;
        } else if(cbPrivate.isChecked()){
            access = 0;
        }



        // observeOn moves the result and the error onto the main thread before setResult, finish
        // or the snackbar touch the UI. The progress transformer wraps the request, and
        // bindToLifecycle ties the subscription to this activity.
        CircleManager.getInstance()
                .updateCircle(circle, etCircleName.getText().toString(),
                        etSummary.getText().toString(),
                        access,
                        imagePath)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .compose(Utils.singleWithProgress(this))
                .subscribe(new Consumer<Circle>() {
                    @Override
                    public void accept(Circle circle) throws Exception {

                        Intent mIntent = new Intent();
                        // The caller reads the updated circle from the result under the
                        // "INTENT_EXTRA_CIRCLE_RESULT" key.
                        mIntent.putExtra("INTENT_EXTRA_CIRCLE_RESULT",circle);
                        setResult(Activity.RESULT_OK,mIntent);

                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The form stays open with its values, so the user can submit again.
                        Utils.showSnackbarText(CircleEditActivity.this, throwable.getMessage());
                    }
                });
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        UIDialogHelper.showValidationErrors(errors, this);
    }

}
