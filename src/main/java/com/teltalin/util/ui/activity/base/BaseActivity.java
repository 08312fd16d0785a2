package com.teltalin.util.ui.activity.base;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.GTUtilSharedPreferences;
import com.teltalin.util.controller.SwitchRunningTaskController;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.observable.SystemReadyObserver;
import com.teltalin.util.ui.uihelper.IUIClassName;
import com.teltalin.util.util.MemoryCheckUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.lang.ref.WeakReference;

import de.greenrobot.event.EventBus;
import io.reactivex.functions.Consumer;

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
     * True from each onPause to the next onResume (false while being created, so a screen whose
     * services are ready at once, as the splash after a logout, can act on them). Dialogs are not
     * shown while it is set.
     */
    public boolean paused = false;

    private Dialog errorDialog = null;

    /**
     * Set once onServicesReady has run; EventBus registration waits for it.
     */
    private boolean servicesReady = false;

    private boolean started = false;

    private BroadcastReceiver networkReceiver = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemoryCheckUtil.track(this);
        setupContent(savedInstanceState);

        // As in BaseFragment: at once when the application's services are ready, otherwise when
        // SystemReadyObserver reports them, bound to the lifecycle so the wait ends with the
        // activity.
        if (ApplicationBase.getInstance() == null || ApplicationBase.getInstance().isSystemReady()) {
            dispatchServicesReady();
        } else {
            SystemReadyObserver.whenSystemReady()
                    .compose(this.<Boolean>bindToLifecycle())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean ok) throws Exception {
                            dispatchServicesReady();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    private void dispatchServicesReady() {
        if (servicesReady || isFinishing()) {
            return;
        }
        servicesReady = true;
        onServicesReady();
        initData();
        // Started before the services were ready: register now rather than at the next onStart.
        if (started) {
            registerEventBus();
        }
    }

    /**
     * First step of onCreate, before the services are ready: window, action bar and anything that
     * needs no service. Overrides call super first.
     */
    protected void setupContent(Bundle savedInstanceState) {
    }

    /**
     * Called once, on the main thread, after setupContent as soon as the application reports its
     * services ready (at once if they already are). Activities set their content view and bind
     * their views here. Overrides call super first.
     */
    protected void onServicesReady() {
    }

    /**
     * Called right after onServicesReady, to load the screen's data. Overrides call super first.
     */
    protected void initData() {
    }

    /**
     * Subclasses that return true are registered on the default EventBus while started (from
     * onStart, or from onServicesReady if that comes later, to onStop).
     */
    protected boolean usesEventBus() {
        return false;
    }

    /**
     * Subclasses that return true get onNetworkChanged for every connectivity change while
     * started.
     */
    protected boolean usesNetworkReceiver() {
        return false;
    }

    /**
     * A connectivity change, with whether a network is now connected. Only called when
     * usesNetworkReceiver returns true.
     */
    protected void onNetworkChanged(boolean isConnected) {
    }

    /**
     * Registers the connectivity receiver that calls onNetworkChanged. onStart calls it when
     * usesNetworkReceiver is true; a second call does nothing until onStop unregisters it.
     */
    private void registerNetworkReceiver() {
        if (networkReceiver != null) {
            return;
        }
        networkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                    onNetworkChanged(isNetworkConnected());
                }
            }
        };
        registerReceiver(networkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
            networkReceiver = null;
        }
    }

    private boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    private void registerEventBus() {
        if (usesEventBus() && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
        if (servicesReady) {
            registerEventBus();
        }
        if (usesNetworkReceiver()) {
            registerNetworkReceiver();
        }
    }

    @Override
    protected void onStop() {
        started = false;
        if (usesEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        unregisterNetworkReceiver();
        super.onStop();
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
