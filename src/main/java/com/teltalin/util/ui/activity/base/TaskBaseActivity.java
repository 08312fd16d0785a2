package com.teltalin.util.ui.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.soundcloud.android.crop.Crop;
import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;

/**
 * Activity counterpart of TaskBaseFragment: hands photo, video, crop and location tasks to a
 * GTTaskHelper and passes its results to overridable hooks.
 */
public abstract class TaskBaseActivity extends BaseActivity {

    protected GTTaskHelper taskHelper;

    /**
     * Media result without a photo type (videos).
     */
    protected void onTaskResult(boolean success, String path, String thumbPath, Long fileSize, Long thumbnailSize) {

    }

    /**
     * Photo result, with the type the photo was taken for.
     */
    protected void onPhotoResult(boolean success, String path, String thumbPath, Long fileSize, Long thumbnailSize,
                                 GTTaskHelper.TPhotoType photoType) {

    }

    protected void onLocationSelected(GTLocation location, GTAddress address) {

    }

    /**
     * Hook called when the user picks the YouTube item of the video dialog (showVideoDialog).
     */
    protected void onTaskDone() {

    }

    /**
     * Offers take photo and choose photo; the result comes to onPhotoResult with the type.
     */
    protected void takePhoto(GTTaskHelper.TPhotoType photoType) {
        taskHelper.showPhotoDialog(photoType);
    }

    /**
     * Opens the gallery picker directly; the result comes to onPhotoResult with the type.
     */
    protected void pickPhoto(GTTaskHelper.TPhotoType photoType) {
        taskHelper.pickPhoto(photoType);
    }

    /**
     * Opens the camera directly; the result comes to onPhotoResult with the type.
     */
    protected void uploadPhoto(GTTaskHelper.TPhotoType photoType) {
        taskHelper.capturePhoto(photoType);
    }

    /**
     * Offers take video, choose video and YouTube; a video comes to onTaskResult, YouTube calls
     * onTaskDone.
     */
    protected void showVideoDialog() {
        taskHelper.showVideoDialog();
    }

    /**
     * Opens the location picker with the given title; the choice comes to onLocationSelected.
     */
    protected void showAlert(String title) {
        taskHelper.startLocationSelect(title);
    }

    /**
     * Restores the task state saved by onSaveInstanceState; onCreate calls it with its bundle
     * (null on a fresh start) before setupContent.
     */
    protected void initWithBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            taskHelper.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The helper is made before BaseActivity.onCreate, which runs setupContent and possibly
        // onServicesReady, so both may already use it.
        taskHelper = new GTTaskHelper(this, new GTTaskHelper.OnGTTaskHelperListener() {
            @Override
            public void startActivityForResult(Intent intent, int code) {
                TaskBaseActivity.this.startActivityForResult(intent, code);
            }

            @Override
            public void onCropStarted(Crop crop) {
                crop.start(TaskBaseActivity.this);
            }

            @Override
            public void onMediaReady(boolean isSuccess, String path, String thumbPath, Long fileSize, Long thumbnailSize) {
                TaskBaseActivity.this.onTaskResult(isSuccess, path, thumbPath, fileSize, thumbnailSize);
            }

            @Override
            public void onMediaReady(boolean isSuccess, String path, String thumbPath, Long fileSize, Long thumbnailSize,
                                     GTTaskHelper.TPhotoType photoType) {
                TaskBaseActivity.this.onPhotoResult(isSuccess, path, thumbPath, fileSize, thumbnailSize, photoType);
            }

            @Override
            public void onLocationSelected(GTLocation location, GTAddress address) {
                TaskBaseActivity.this.onLocationSelected(location, address);
            }

            @Override
            public void onYoutubeSelected() {
                TaskBaseActivity.this.onTaskDone();
            }

            @Override
            public Activity getActivity() {
                return TaskBaseActivity.this;
            }

            // Same mapping as TaskBaseFragment: a permission or camera screen pauses this activity,
            // so "until pause" lasts until STOP and "until stop" until DESTROY.
            @Override
            public <T> LifecycleTransformer<T> bindUntilPause() {
                return TaskBaseActivity.this.bindUntilEvent(ActivityEvent.STOP);
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilStop() {
                return TaskBaseActivity.this.bindUntilEvent(ActivityEvent.DESTROY);
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilDestroy() {
                return TaskBaseActivity.this.bindUntilEvent(ActivityEvent.DESTROY);
            }
        });
        initWithBundle(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        taskHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        taskHelper.onSaveInstanceState(outState);
    }
}
