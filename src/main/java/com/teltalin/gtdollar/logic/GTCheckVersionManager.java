/*
 * Singleton that asks the server for the latest app version, shows an update dialog in the current
 * activity and downloads the APK through GTCheckVersionDownloadService. checkVersion posts every
 * result on the EventBus, then shows a mandatory dialog, an optional one gated by the last version
 * already offered, or nothing. downloadApk asks for storage permission, builds a download task and
 * hands it to the download service. If no service is available, the task waits in pendingTask
 * until attachPendingTask receives one. Until loadSavedVersion is subscribed, the saved version
 * fields stay empty and zero, so the optional-dialog gate never skips a version.
 */
package com.teltalin.gtdollar.logic;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventVersionCheckResult;
import com.teltalin.gtdollar.core.model.GTCheckVersionDownloadTask;
import com.teltalin.gtdollar.core.net.response.VersionResponse;
import com.teltalin.gtdollar.intentservice.GTCheckVersionDownloadService;
import com.teltalin.gtdollar.observer.CheckVersionObserver;
import com.teltalin.util.event.EventSwitchRunning;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.RegularExpUtil;
import com.teltalin.util.util.Utils;
import com.trello.rxlifecycle2.android.ActivityEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class GTCheckVersionManager {

    // Instance
    private static GTCheckVersionManager instance;

    // Logger
    private static final String logTag = LogUtil.getTag(GTCheckVersionManager.class);

    // Logic members
    private String savedVersionName = "";
    /**
     * Together with savedVersionName, holds the last version offered in an optional dialog;
     * loadSavedVersion reads both from preferences, and showing that dialog overwrites them.
     */
    private int savedVersionCode = 0;
    /**
     * Non-null once a check has returned a response; hasCheckResult reads it.
     */
    private VersionResponse latestResponse = null;
    /**
     * Task built while no download service was available; attachPendingTask starts it later.
     */
    private GTCheckVersionDownloadTask pendingTask = null;

    private GTCheckVersionManager() {
        MemoryCheckUtil.track(this);
        // Registering here means this instance starts receiving EventSwitchRunning events as soon
        // as getInstance first creates it.
        EventBus.getDefault().register(this);
    }

    public synchronized static GTCheckVersionManager getInstance() {
        if (instance == null) {
            instance = new GTCheckVersionManager();
        }
        return instance;
    }

    private void downloadApk(final String apkUrl) {
        // A live activity is needed for the permission prompt and again after the grant for string
        // resources; if it is gone at either point nothing is downloaded.
        final BaseActivity activity = BaseActivity.getInstance().get();
        if (activity == null) return;

        // bindUntilEvent stops the permission result from being handled once the activity is
        // destroyed.
        RequestPermissionsObserver.requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                activity.getString(R.string.common_download_upgrade_storage_alert)
        ).compose(activity.<Boolean>bindUntilEvent(ActivityEvent.DESTROY)).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean ok) throws Exception {
                if (ok) {
                    final BaseActivity _activity = BaseActivity.getInstance().get();
                    if (_activity == null) return;

                    File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);

                    // The file is saved in the public Downloads directory and named the app name
                    // plus the task id plus .apk, so task 4 ends in 4.apk.
                    int taskId = GTCheckVersionDownloadTask.nextTaskId();
                    pendingTask = new GTCheckVersionDownloadTask(
                            taskId,
                            _activity.getString(R.string.common_download_downloading),
                            apkUrl, directory,
                            _activity.getString(R.string.common_app_name) + taskId + ".apk",
                            true
                    );

                    GTCheckVersionDownloadService service = GTDApplication.getGTDApplication().getDownloadService();
                    // Without a service the task stays in pendingTask for a later
                    // attachPendingTask call.
                    if (null != service) {
                        service.startTask(pendingTask);
                        pendingTask = null;
                    }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Returns null when no activity is current. The dialog cannot be cancelled by the user, so the
     * caller must keep it and dismiss it.
     */
    public ProgressDialog showProgressDialog(int progress) {
        BaseActivity activity = BaseActivity.getInstance().get();
        if (null == activity) return null;

        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(activity.getText(R.string.common_downloading_file));
        dialog.setIndeterminate(false);
        dialog.setMax(100);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setProgress(progress);
        dialog.show();
        return dialog;
    }

    public void attachPendingTask(GTCheckVersionDownloadService service) {
        if (null == service) return;
        if (pendingTask == null) return;

        service.startTask(pendingTask);
        pendingTask = null;
    }

    public void checkVersion(final boolean needsResult) {
        final BaseActivity activity = BaseActivity.getInstance().get();
        Single<VersionResponse> single = CheckVersionObserver.checkVersion();
        // Only user-requested checks with an activity get lifecycle binding and a progress
        // indicator; background checks run unbound.
        if (needsResult && activity != null) {
            single = single.compose(activity.bindToLifecycle()).compose(Utils.<VersionResponse>singleWithProgress(activity));
        }

        single.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<VersionResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(final VersionResponse response) {
                        // The response is stored and posted before any activity checks, so
                        // EventBus listeners get the result even when no dialog can be shown.
                        latestResponse = response;
                        EventBus.getDefault().post(new EventVersionCheckResult(latestResponse));

                        final BaseActivity _activity = BaseActivity.getInstance().get();
                        if (_activity == null || _activity.paused) return;

                        // hasCheckResult is true right after the assignment above unless the
                        // response was null, so this snackbar appears only for a null response on
                        // a user-requested check.
                        if (needsResult && !hasCheckResult()) {
                            Utils.showSnackbarText(_activity, _activity.getString(R.string.common_download_alert));
                        }

                        // A null response or an empty url means no update is offered.
                        if (response == null || response.url.isEmpty()) return;
                        AlertDialog.Builder builder;
                        // A mandatory update cannot be put off: declining kills the app's process.
                        if (response.mandatory) {
                            builder = new AlertDialog.Builder(_activity)
                                    .setTitle(R.string.common_download_title)
                                    .setMessage(R.string.common_download_required)
                                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            downloadApk(response.url);
                                        }
                                    })
                                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    });
                        } else {
                            // Background checks skip the optional dialog when showUpdateDialog is
                            // false, or when a saved name exists, compareVersions does not return
                            // 1 and the saved code is at least the offered one. Example: with
                            // saved code 12 and compareVersions not returning 1, an offered code
                            // 12 is skipped and code 13 is shown. User-requested checks always
                            // reach the dialog.
                            if (!needsResult && (!response.showUpdateDialog ||
                                    !TextUtils.isEmpty(savedVersionName) &&
                                            RegularExpUtil.compareVersions(response.version, savedVersionName) != 1 &&
                                            savedVersionCode >= response.versionCode)) {
                                return;
                            }

                            // The offer is recorded before the dialog appears, so choosing later
                            // still keeps background checks from offering this version again.
                            GTDollarSharedPreferences.setLastCheckVersion(response.version);
                            GTDollarSharedPreferences.setLastCheckVersionCode(response.versionCode);

                            savedVersionName = response.version;
                            savedVersionCode = response.versionCode;

                            builder = new AlertDialog.Builder(_activity)
                                    .setTitle(R.string.common_download_title)
                                    .setMessage(R.string.common_download_required)
                                    .setPositiveButton(android.R.string.yes,
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    downloadApk(response.url);
                                                }
                                            }).setNegativeButton(_activity.getString(R.string.common_download_later),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    // do nothing
                                                }
                                            });
                        }
                        // Both dialog kinds are non-cancelable, so the back key cannot dismiss
                        // them.
                        builder.setCancelable(false).setIcon(android.R.drawable.ic_dialog_info).show();
                    }

                    @Override
                    public void onError(Throwable error) {
                        final BaseActivity _activity = BaseActivity.getInstance().get();
                        // With no current, unpaused activity the error is neither shown nor
                        // logged.
                        if (_activity == null || _activity.paused) return;

                        if (needsResult) {
                            Utils.showSnackbarText(_activity, error.getMessage());
                        } else {
                            LogUtil.error(logTag, error.getMessage());
                        }
                    }
                });
    }

    /**
     * Reads preferences when subscribed, on the subscribing thread unless a scheduler is added,
     * and always succeeds with true.
     */
    public Single<Boolean> loadSavedVersion() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                savedVersionName = GTDollarSharedPreferences.getLastCheckVersion();
                savedVersionCode = GTDollarSharedPreferences.getLastCheckVersionCode();
                e.onSuccess(true);
            }
        });
    }

    public boolean hasCheckResult() {
        return latestResponse != null;
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventSwitchRunning event) {
        // Each event that reports running starts a background check, delivered on the main thread.
        if (event.isRunning()) {
            GTCheckVersionManager.getInstance().checkVersion(false);
        }
    }
}
