/*
 * Base fragment that hands photo, crop, location and media tasks to a GTTaskHelper and turns the
 * helper's callbacks into overridable hooks. The helper is created in onCreate with a listener
 * that lets it start activities from this fragment, reach the activity and bind Rx streams to the
 * fragment lifecycle. Every activity result is passed straight to the helper. The helper's state
 * is saved with the fragment and restored in onCreate right after it is built, so methods that use
 * taskHelper must only be called after onCreate.
 */
package com.teltalin.util.ui.fragment.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.teltalin.util.model.GTAddress;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.ui.activity.base.TaskBaseActivity;
import com.teltalin.util.ui.uihelper.GTTaskHelper;
import com.teltalin.util.util.LogUtil;
import com.soundcloud.android.crop.Crop;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

public abstract class TaskBaseFragment extends BaseFragment {

    private static final String TAG = LogUtil.getTag(TaskBaseActivity.class);

    /**
     * Null until onCreate; takePhoto, processPhoto and onActivityResult dereference it.
     */
    private GTTaskHelper taskHelper;

    protected void takePhoto(GTTaskHelper.TPhotoType photoType) {
        taskHelper.showPhotoDialog(photoType);
    }

    protected void onLocationPicked(GTLocation location, GTAddress address) {

    }

    /**
     * Receives media results without a photo type; results that carry one go to
     * onPhotoTaskCompleted.
     */
    protected void onTaskCompleted(boolean success, String path, String thumb, Long oldImageId,
                                   Long oldVideoId) {

    }

    protected void onPhotoTaskCompleted(boolean success, String path, String thumb, Long oldImageId,
                                        Long oldVideoId, GTTaskHelper.TPhotoType type) {

    }

    protected void processPhoto(GTTaskHelper.TPhotoType photoType) {
        taskHelper.capturePhoto(photoType);
    }

    protected void onTaskStarted() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super is not called, so every result for this fragment goes to the helper alone.
        taskHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskHelper = new GTTaskHelper(getContext(), new GTTaskHelper.OnGTTaskHelperListener() {
            @Override
            public void onYoutubeSelected() {
                // Choosing YouTube is reported as the task starting.
                TaskBaseFragment.this.onTaskStarted();
            }

            @Override
            public void startActivityForResult(Intent data, int requestCode) {
                TaskBaseFragment.this.startActivityForResult(data, requestCode);
            }

            @Override
            public void onLocationSelected(GTLocation location, GTAddress address) {
                TaskBaseFragment.this.onLocationPicked(location, address);
            }

            @Override
            public void onCropStarted(Crop crop) {
                // Started with this fragment as the target, so the crop result comes back through
                // onActivityResult to the helper.
                crop.start(TaskBaseFragment.this.getContext(), TaskBaseFragment.this);
            }

            @Override
            public void onMediaReady(boolean success, String path, String thumb, Long oldImageId, Long oldVideoId) {
                TaskBaseFragment.this.onTaskCompleted(success, path, thumb, oldImageId, oldVideoId);
            }

            @Override
            public Activity getActivity() {
                // Returns null while the fragment is not attached.
                return TaskBaseFragment.this.getActivity();
            }

            // The helper's three lifetime bindings map to fragment events: bindUntilPause ends at
            // STOP, bindUntilStop and bindUntilDestroy end at DESTROY.
            @Override
            public <T> LifecycleTransformer<T> bindUntilPause() {
                return TaskBaseFragment.this.bindUntilEvent(FragmentEvent.STOP);
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilStop() {
                return TaskBaseFragment.this.bindUntilEvent(FragmentEvent.DESTROY);
            }

            @Override
            public <T> LifecycleTransformer<T> bindUntilDestroy() {
                return TaskBaseFragment.this.bindUntilEvent(FragmentEvent.DESTROY);
            }

            @Override
            public void onMediaReady(boolean success, String path, String thumbNail, Long imageId, Long videoId, GTTaskHelper.TPhotoType photoType) {
                TaskBaseFragment.this.onPhotoTaskCompleted(success, path, thumbNail, imageId, videoId, photoType);
            }
        });

        if (savedInstanceState != null) {
            // Restored only after the helper exists, so the saved state lands in the new instance.
            taskHelper.onRestoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        taskHelper.onSaveInstanceState(outState);
    }

}
