/*
 * Bound service that downloads one update APK at a time and mirrors each state change of the
 * current task in a status-bar notification. A caller hands a task to startTask, which marks it
 * waiting and starts the download. The progress, failure and completion callbacks from
 * DownloadObserver then update the task and re-post its notification. For force-update tasks every
 * notification update also broadcasts the task. The downloading flag, downloadTask and
 * downloadDisposable together describe the single active download and are cleared by cancelTask,
 * by the failure callback and by onDestroy.
 */
package com.teltalin.gtdollar.intentservice;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.teltalin.gtdollar.GTDApplication;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.GTCheckVersionDownloadTask;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.observable.DownloadObserver;
import com.teltalin.util.util.LogUtil;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.io.File;

public class GTCheckVersionDownloadService extends Service {
    // Logger
    private static final String logTag = LogUtil.getTag(GTCheckVersionDownloadService.class);

    // Downloading
    private NotificationManager notificationManager;
    private GTCheckVersionDownloadTask downloadTask = null;
    private ServiceBinder binder = null;
    /**
     * True from the moment a download subscription starts until it fails, completes or is
     * cancelled; it stops a second startDownload from running concurrently.
     */
    private boolean downloading = false;
    /**
     * Handle of the running download subscription, kept so cancelTask and onDestroy can stop it.
     */
    private Disposable downloadDisposable = null;

    private void startDownload() {
        // A download starts only when none is running and the current task is waiting; startTask
        // sets that state, so any other status is silently ignored.
        if (downloading) return;
        if (downloadTask == null) return;
        if (downloadTask.getStatus() != GTCheckVersionDownloadTask.TDownloadStatus.EDownloadWaiting)
            return;

        downloading = true;
        downloadTask.setStatus(GTCheckVersionDownloadTask.TDownloadStatus.EDownloadRunning);
        updateNotification(downloadTask);

        downloadDisposable = DownloadObserver.downloadFile(
                downloadTask.getChecksum(),
                downloadTask.getTargetFile(), downloadTask.getVersionName()
        ).subscribe(new Consumer<Integer>() {
            @Override
            public void accept(Integer progress) throws Exception {
                // Each emitted progress value is stored on the task and rebuilds the notification,
                // whose progress bar has a maximum of 100.
                downloadTask.setProgress(progress);
                updateNotification(downloadTask);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                downloadTask.setStatus(GTCheckVersionDownloadTask.TDownloadStatus.EDownloadFailed);
                updateNotification(downloadTask);

                downloading = false;
                // The failed task is dropped, so getDownloadTask returns null and a new startTask
                // call is needed to retry.
                downloadTask = null;
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                downloadTask.setStatus(GTCheckVersionDownloadTask.TDownloadStatus.EDownloadComplete);
                updateNotification(downloadTask);

                // Unlike the failure path, the completed task stays in downloadTask, so
                // getDownloadTask still returns it.
                downloading = false;
            }
        });
    }

    private void updateNotification(GTCheckVersionDownloadTask task) {
        // Force-update tasks are broadcast on every status and progress change, with the task
        // itself carried as an intent extra.
        if (task.isForceUpdate()) {
            Intent intent = new Intent("com.teltalin.gtdollar.ACTION_DOWNLOAD_TASK_REFRESH");
            intent.putExtra("INTENT_EXTRA_DOWNLOAD_TASK", task);
            sendBroadcast(intent);
        }

        NotificationCompat.Builder builder;
        PendingIntent pendingIntent;
        RemoteViews remoteViews;

        // Each status gets its own notification style; any status not listed returns without
        // posting anything.
        switch (task.getStatus()) {
            // Waiting uses the custom remote_view_layout showing the URL and the current progress
            // percentage.
            case EDownloadWaiting:
                remoteViews = new RemoteViews(getPackageName(), R.layout.remote_view_layout);
                remoteViews.setImageViewResource(R.id.ivIcon, R.mipmap.ic_launcher);
                remoteViews.setTextViewText(R.id.tvName, task.getUrl());
                remoteViews.setProgressBar(R.id.pbProgress, 100, task.getProgress(), false);
                remoteViews.setTextViewText(R.id.tvProgress, task.getProgress() + "%");

                builder = new NotificationCompat.Builder(GTDApplication.getGTDApplication())
                        .setTicker(getString(R.string.common_download_wait_for_downloading))
                        .setSmallIcon(R.mipmap.ic_launcher).setShowWhen(true)
                        .setWhen(System.currentTimeMillis())
                        .setContent(remoteViews);

                break;
            // Running uses the standard progress bar, also capped at 100, with the percentage as
            // content info; it is rebuilt on every progress tick.
            case EDownloadRunning:
                builder = new NotificationCompat.Builder(GTDApplication.getGTDApplication())
                        .setTicker(getString(R.string.common_download_start_downloading))
                        .setSmallIcon(R.mipmap.ic_launcher).setShowWhen(true)
                        .setWhen(System.currentTimeMillis())
                        .setContentTitle(task.getUrl())
                        .setProgress(100, task.getProgress(), false)
                        .setContentInfo(task.getProgress() + "%");

                break;
            case EDownloadFailed:
                // Tapping a failure notification opens the main screen.
                pendingIntent = PendingIntent.getActivity(this, 0, Navigator.createMainIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(GTDApplication.getGTDApplication())
                        .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("GTDolloar")
                        .setContentText(getString(R.string.common_download_failed))
                        .setContentIntent(pendingIntent).setShowWhen(true).setWhen(System.currentTimeMillis())
                        .setContent(null);

                break;
            case EDownloadComplete:
                // The APK path is the task's target directory plus its version name, the same pair
                // passed to DownloadObserver.downloadFile.
                File apkFile = new File(task.getTargetFile(), task.getVersionName());
                String apkPath = apkFile.getAbsolutePath();

                Intent openIntent = new Intent(Intent.ACTION_VIEW);
                openIntent.setDataAndType(Uri.fromFile(new File(apkPath)),
                        "application/vnd.android.package-archive");
                openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Tapping the completion notification opens the APK with the package-archive MIME
                // type; setAutoCancel removes the notification on tap.
                pendingIntent = PendingIntent.getActivity(this, 0, openIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(GTDApplication.getGTDApplication())
                        .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("GTDolloar")
                        .setContentText(getString(R.string.common_download_completed))
                        .setContentIntent(pendingIntent).setShowWhen(true).setWhen(System.currentTimeMillis())
                        .setContent(null).setAutoCancel(true);

                break;
            case EDownloadCanceled:
                pendingIntent = PendingIntent.getActivity(this, 0, Navigator.createMainIntent(this), PendingIntent.FLAG_UPDATE_CURRENT);

                builder = new NotificationCompat.Builder(GTDApplication.getGTDApplication())
                        .setSmallIcon(R.mipmap.ic_launcher).setContentTitle("GTDolloar")
                        .setContentText(getString(R.string.common_download_cancel_download))
                        .setContentIntent(pendingIntent).setShowWhen(true).setWhen(System.currentTimeMillis())
                        .setContent(null).setAutoCancel(true);

                break;
            default:
                return;
        }

        Notification notification = builder.build();
        // Notification ids are task id plus 65554, so each task gets its own notification; task 3
        // uses id 65557, and cancelTask uses the same formula.
        notificationManager.notify(65554 + task.getTaskId(), notification);
    }

    public GTCheckVersionDownloadTask getDownloadTask() {
        return downloadTask;
    }

    /**
     * Replaces the current task reference without stopping an ongoing download; if one is already
     * running, the new task stays in the waiting state and startDownload is not called.
     */
    public void startTask(GTCheckVersionDownloadTask task) {
        if (null == task) return;

        downloadTask = task;
        downloadTask.setStatus(GTCheckVersionDownloadTask.TDownloadStatus.EDownloadWaiting);
        updateNotification(downloadTask);

        if (!downloading) {
            startDownload();
        }
    }

    public void cancelTask(GTCheckVersionDownloadTask task) {
        // Always removes the given task's notification, but stops the download only when that task
        // has the same id as the current one.
        notificationManager.cancel(65554 + task.getTaskId());

        if (downloadTask != null && downloadTask.getTaskId() == task.getTaskId()) {
            if (downloadDisposable != null) {
                downloadDisposable.dispose();
                downloadDisposable = null;
            }
            downloading = false;
            downloadTask = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Clients reach the service instance through ServiceBinder.getService.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        binder = new ServiceBinder();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service if it is killed; the start intent
        // itself is ignored.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing first stops the download callbacks, so none of them runs against the fields
        // nulled below.
        if (downloadDisposable != null) {
            downloadDisposable.dispose();
            downloadDisposable = null;
        }
        binder = null;
        downloadTask = null;
        notificationManager = null;
    }

    public class ServiceBinder extends Binder {
        public GTCheckVersionDownloadService getService() {
            return GTCheckVersionDownloadService.this;
        }
    }
}
