package com.teltalin.util.ui.activity.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.GTUtilSharedPreferences;
import com.teltalin.util.controller.SwitchRunningTaskController;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.uihelper.IUIClassName;
import com.teltalin.util.util.MemoryCheckUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * Base of every activity. It keeps a weak reference to the activity in front, tells the
 * application and SwitchRunningTaskController about resume and pause, and passes permission
 * answers to RequestPermissionsObserver. Lifecycle binding comes from RxAppCompatActivity
 * (bindToLifecycle, bindUntilEvent).
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IUIClassName {

    private static final int REQUEST_CODE_PLAY_SERVICES = 0x7200;

    private static WeakReference<BaseActivity> instance = new WeakReference<>(null);

    /**
     * The activity most recently resumed; the reference is cleared when that activity is
     * destroyed, so get() may return null.
     */
    public static WeakReference<BaseActivity> getInstance() {
        return instance;
    }

    /**
     * True until the first onResume and again after each onPause. Dialogs are not shown while it
     * is set.
     */
    public boolean paused = true;

    private Dialog errorDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryCheckUtil.track(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        paused = false;
        instance = new WeakReference<>(this);
        SwitchRunningTaskController.getInstance().onActivityResumed(this);
        if (ApplicationBase.getInstance() != null) {
            ApplicationBase.getInstance().initActivity(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        // The app counts as in the background only if no other activity resumes within the delay.
        SwitchRunningTaskController.getInstance().scheduleSwitchToBackground(this);
        if (ApplicationBase.getInstance() != null) {
            ApplicationBase.getInstance().releaseActivity(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (errorDialog != null && errorDialog.isShowing()) {
            errorDialog.dismiss();
        }
        errorDialog = null;
        if (instance.get() == this) {
            instance.clear();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RequestPermissionsObserver.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True while the Google Play services error dialog of checkPlayServices is on screen.
     */
    public boolean isErrorDialogShowing() {
        return errorDialog != null && errorDialog.isShowing();
    }

    /**
     * Shows Google's dialog for fixing Google Play services (install, update, enable) when they
     * are not usable and the user can fix that, and returns true when it did. Once the user has
     * cancelled that dialog it is not offered again, unless askAgain is true. The cancel listener,
     * if any, is called when the dialog is cancelled.
     */
    public boolean checkPlayServices(final DialogInterface.OnCancelListener cancelListener, boolean askAgain) {
        final GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        final int result = availability.isGooglePlayServicesAvailable(this);
        if (result == ConnectionResult.SUCCESS) {
            return false;
        }
        if (!askAgain && !GTUtilSharedPreferences.isNeedResolveGooglePlayService()) {
            return false;
        }
        if (!availability.isUserResolvableError(result)) {
            return false;
        }

        errorDialog = availability.getErrorDialog(this, result, REQUEST_CODE_PLAY_SERVICES, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                GTUtilSharedPreferences.setNeedResolveGooglePlayService(false);
                if (cancelListener != null) {
                    cancelListener.onCancel(dialog);
                }
            }
        });
        if (errorDialog == null) {
            return false;
        }
        errorDialog.show();
        return true;
    }

    @Override
    public String getUiClassName() {
        // Class name plus identity hash in hex, as for fragments, so two instances differ.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }
}
