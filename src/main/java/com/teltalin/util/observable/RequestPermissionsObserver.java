package com.teltalin.util.observable;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.SparseArray;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.R;
import com.teltalin.util.ui.activity.base.BaseActivity;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;

/**
 * Runtime permission requests through the activity in front (BaseActivity.getInstance()). The
 * answer comes back through BaseActivity.onRequestPermissionsResult.
 */
public abstract class RequestPermissionsObserver {

    /**
     * Request codes used here run from 0x7100 to 0x71ff, inside the 16 bits that FragmentActivity
     * accepts for ActivityCompat.requestPermissions.
     */
    private static final int REQUEST_CODE_BASE = 0x7100;

    private static int requestCounter = 0;

    private static final SparseArray<SingleEmitter<Boolean>> pendingRequests = new SparseArray<>();

    /**
     * Emits true when every permission is granted. When some are missing, the rationale is shown
     * first if the system says the user should see it (OK asks, Cancel answers false), then the
     * system dialog asks for them. With no activity in front nothing can be asked, so it emits
     * false. Runs on the main thread.
     */
    public static Single<Boolean> requestPermissions(final String[] permissions, final String rationale) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                final BaseActivity activity = BaseActivity.getInstance().get();
                final Context context = activity != null ? activity : ApplicationBase.getInstance();
                if (context == null) {
                    emitter.onSuccess(false);
                    return;
                }

                if (allGranted(context, permissions)) {
                    emitter.onSuccess(true);
                    return;
                }

                if (activity == null || activity.isFinishing()) {
                    emitter.onSuccess(false);
                    return;
                }

                if (!TextUtils.isEmpty(rationale) && shouldShowRationale(activity, permissions)) {
                    new AlertDialog.Builder(activity)
                            .setMessage(rationale)
                            .setPositiveButton(R.string.common_button_ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ask(activity, permissions, emitter);
                                }
                            })
                            .setNegativeButton(R.string.common_button_cancel, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    emitter.onSuccess(false);
                                }
                            })
                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    emitter.onSuccess(false);
                                }
                            })
                            .show();
                } else {
                    ask(activity, permissions, emitter);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Called by BaseActivity with the system's answer. The request is granted only when every
     * result is PERMISSION_GRANTED; an empty result (the dialog was interrupted) counts as denied.
     * Codes this class did not hand out are ignored.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        final SingleEmitter<Boolean> emitter;
        synchronized (pendingRequests) {
            emitter = pendingRequests.get(requestCode);
            pendingRequests.remove(requestCode);
        }
        if (emitter == null) {
            return;
        }

        boolean granted = grantResults != null && grantResults.length > 0;
        if (granted) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        emitter.onSuccess(granted);
    }

    private static void ask(BaseActivity activity, String[] permissions, SingleEmitter<Boolean> emitter) {
        final int requestCode;
        synchronized (pendingRequests) {
            requestCode = REQUEST_CODE_BASE + (requestCounter++ & 0xff);
            pendingRequests.put(requestCode, emitter);
        }
        // A subscriber that goes away (disposed) no longer waits for its answer.
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                synchronized (pendingRequests) {
                    if (pendingRequests.get(requestCode) == emitter) {
                        pendingRequests.remove(requestCode);
                    }
                }
            }
        });
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    private static boolean allGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(BaseActivity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
