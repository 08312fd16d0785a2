/*
 * Application subclass that initialises crash reporting, attribution, social and analytics SDKs,
 * but only in the main process. Startup then runs in stages: stable data loads, the anonymous
 * database opens, a concatenated chain of base-data and push setup runs, and a saved login's
 * account is restored before notifySystemReady. A system-ready emission registers a
 * download-refresh receiver and starts the update download service. Activity release binds to that
 * service. The downloadService and progressDialog fields are shared by the receiver and binding
 * paths, which drive an update progress dialog and hand the finished APK to the installer.
 */
package com.teltalin.gtdollar;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.sharesdk.framework.ShareSDK;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.stable.GTStableManager;
import com.teltalin.gtdollar.core.model.GTCheckVersionDownloadTask;
import com.teltalin.gtdollar.core.model.GoogleAnalyticsData;
import com.teltalin.gtdollar.intentservice.GTCheckVersionDownloadService;
import com.teltalin.gtdollar.logic.GCMPushManager;
import com.teltalin.gtdollar.logic.GTCheckVersionManager;
import com.teltalin.gtdollar.logic.GTXGPushManager;
import com.teltalin.gtdollar.logic.PushManager;
import com.teltalin.gtdollar.ui.GTSaripaar.GTSaripaarManager;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.gtdollar.ui.activity.SplashActivity;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.GTUtilManager;
import com.teltalin.util.observable.SystemReadyObserver;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;
import com.teltalin.util.util.Utils;
import com.squareup.leakcanary.LeakCanary;
import com.tune.Tune;
import com.tune.ma.application.TuneActivityLifecycleCallbacks;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class GTDApplication extends ApplicationBase {
	public static GTDApplication getGTDApplication() {
		return ((GTDApplication) ApplicationBase.instance);
	}

	/**
	 * Returns the name of the running process whose pid matches. It returns null when the process
	 * list is null or empty, or when no entry matches. onCreate compares the result with the
	 * package name, so any other name, or null, stops initialisation.
	 */
	@Nullable
	private static String getProcessName(Context context, int pid) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> runningApps = activityManager.getRunningAppProcesses();
		if (runningApps == null || runningApps.isEmpty()) {
			return null;
		}
		for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
			if (procInfo.pid == pid) {
				return procInfo.processName;
			}
		}
		return null;
	}

	/**
	 * Non-null only while the download service is bound: it is null before the first connection
	 * and again after a disconnect.
	 */
	private GTCheckVersionDownloadService downloadService = null;
	/**
	 * The single update progress dialog. It is created on the first waiting or running status,
	 * then dismissed and nulled on failure, cancel or completion, so the next download starts a
	 * fresh one.
	 */
	private ProgressDialog progressDialog = null;
	private final ServiceConnection downloadServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// If the service already holds a task, that task's state is replayed into the UI.
			// Otherwise the service is handed to the version manager's attachPendingTask.
			downloadService = ((GTCheckVersionDownloadService.ServiceBinder) service).getService();
			if (downloadService.getDownloadTask() != null)
				handlePendingDownload();
			else
				GTCheckVersionManager.getInstance().attachPendingTask(downloadService);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			downloadService = null;
		}
	};
	private final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the refresh action registered in onCreate is handled. The task arrives as a
			// Serializable extra under INTENT_EXTRA_DOWNLOAD_TASK.
			if (intent.getAction().equals("com.teltalin.gtdollar.ACTION_DOWNLOAD_TASK_REFRESH")) {
				GTCheckVersionDownloadTask downloadTask = (GTCheckVersionDownloadTask)
						intent.getSerializableExtra("INTENT_EXTRA_DOWNLOAD_TASK");
				handleDownloadTask(downloadTask);
			}
		}
	};

	/**
	 * Maps a task status onto the progress dialog. Waiting or running creates the dialog or
	 * updates its progress, while failed, canceled and complete all dismiss it first. Failure and
	 * completion then also need a current, non-paused BaseActivity, held through a WeakReference,
	 * before showing a snackbar or launching the installer.
	 */
	private void handleDownloadTask(GTCheckVersionDownloadTask downloadTask) {
		switch (downloadTask.getStatus()) {
			case EDownloadFailed:
			{
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				WeakReference<BaseActivity> currentActivity = BaseActivity.getInstance();
				if (currentActivity != null) {
					BaseActivity activity = currentActivity.get();
					if (activity != null && !activity.paused)
						Utils.showSnackbarText(activity, "Failed to download apk!");
				}
			}
				break;
			case EDownloadCanceled:
			{
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
			break;
			case EDownloadWaiting:
			case EDownloadRunning:
			{
				if (progressDialog == null)
					progressDialog = GTCheckVersionManager.getInstance().showProgressDialog(downloadTask.getProgress());
				else
					progressDialog.setProgress(downloadTask.getProgress());
			}
			break;
			case EDownloadComplete:
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				WeakReference<BaseActivity> currentActivity = BaseActivity.getInstance();
				if (currentActivity != null) {
					BaseActivity activity = currentActivity.get();
					if (activity != null && !activity.paused) {
						// Hand the downloaded APK to the package installer
						GTCheckVersionDownloadTask installTask = downloadService.getDownloadTask();
						// installTask is read from the service before cancelTask is called on the
						// notified task. The APK path is the getTargetFile() directory joined with
						// a file named by getVersionName().
						downloadService.cancelTask(downloadTask);
						if (installTask != null) {
							String fileName = new File(installTask.getTargetFile(), installTask.getVersionName()).getAbsolutePath();
							Intent openFile = new Intent(Intent.ACTION_VIEW);
							openFile.setDataAndType(Uri.fromFile(new File(fileName)), "application/vnd.android.package-archive");
							// FLAG_ACTIVITY_NEW_TASK is required because startActivity is called
							// on the Application context, not on an Activity.
							openFile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(openFile);
						}
					}
				}
				break;
		}
	}

	/**
	 * Static so getTracker() works without an instance. Both stay null until initAnalytics runs,
	 * and onCreate returns before that call in the analyzer and non-main processes.
	 */
	private static GoogleAnalytics analytics;
	private static Tracker tracker;

	public static Tracker getTracker() {
		return tracker;
	}

	/**
	 * concatArray subscribes to each source only after the previous one completes. Base data
	 * therefore loads before the saved-version, push-callback, GCM readiness and registration
	 * steps. An error in any source ends the chain and skips the rest.
	 */
	private Flowable<Boolean> buildInitFlowable() {
		return Flowable.concatArray(new Publisher[]{GTDollarCoreManager.getInstance().loadBaseData(),
				GTCheckVersionManager.getInstance().loadSavedVersion().toFlowable(),
				GTXGPushManager.getInstance().enableNotifyCallback().toFlowable(),
				GCMPushManager.getInstance().observeReady().toFlowable(),
				PushManager.getInstance().initRegistration().toFlowable()});
	}

	/**
	 * onError calls onComplete, so a failing init step still moves on to account restore. Tracing
	 * both subscribers, every completion or error path ends in notifySystemReady; emitted values
	 * are ignored.
	 */
	private void subscribeInit() {
		buildInitFlowable().subscribe(new FlowableSubscriber() {
			public void handleResult(Boolean aBoolean) {

			}

			@Override
			public void onSubscribe(Subscription subscription) {
				// Requests unbounded demand, so every emission is accepted without backpressure.
				subscription.request(Long.MAX_VALUE);
			}

			@Override
			public void onError(Throwable t) {
				onComplete();
			}

			@Override
			public void onComplete() {
				if (GTDollarSharedPreferences.isLogin()) {
					loadAccountFlowable().subscribe(new FlowableSubscriber<Object>() {
						@Override
						public void onSubscribe(Subscription subscription) {
							subscription.request(Long.MAX_VALUE);
						}

						@Override
						public void onError(Throwable t) {
							notifySystemReady();
						}

						@Override
						public void onNext(Object o) {
						}

						@Override
						public void onComplete() {
							// EventLoginSuccess is posted only when the account restore completes,
							// and always before notifySystemReady.
							EventBus.getDefault().post(new EventLoginSuccess());
							notifySystemReady();
						}
					});
				} else {
					notifySystemReady();
				}
			}

			@Override
			public void onNext(Object object) {
				handleResult((Boolean) object);
			}
		});
	}

	private void initAnalytics() {
		analytics = GoogleAnalytics.getInstance(this);
		tracker = analytics.newTracker(getString(R.string.ga_tracker_id));
		tracker.enableExceptionReporting(true);
		tracker.enableAutoActivityTracking(true);
		tracker.enableAdvertisingIdCollection(true);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// LeakCanary's analyzer runs in its own process. Returning here keeps app initialisation
		// out of that process.
		if (LeakCanary.isInAnalyzerProcess(this))
			return;
		LeakCanary.install(this);
		// Only initialise in the main application process
		String processName = getProcessName(getApplicationContext(), android.os.Process.myPid());
		if (!Utils.objectsEqual(processName, getApplicationContext().getPackageName()))
			return;
		ShareSDK.initSDK(this);
		Fabric.with(this, new Crashlytics());
		Tune.init(this, getString(R.string.tune_advertiser_id), getString(R.string.tune_conversion_key));
		registerActivityLifecycleCallbacks(new TuneActivityLifecycleCallbacks());
		FacebookSdk.sdkInitialize(getApplicationContext());
		AppEventsLogger.activateApp(this);
		GTSaripaarManager.init();
		GTDollarCoreManager.getInstance().init(new GTDollarCoreListener());
		GTUtilManager.getInstance().init(new GTUtilListener());
		initAnalytics();
		// Each system-ready emission registers the download receiver and starts the download
		// service. Errors reach an empty consumer and are dropped.
		SystemReadyObserver.whenSystemReady().subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean event) throws Exception {
				IntentFilter downloadIntentFilter = new IntentFilter();
				downloadIntentFilter.addAction("com.teltalin.gtdollar.ACTION_DOWNLOAD_TASK_REFRESH");
				registerReceiver(downloadReceiver, downloadIntentFilter);
				Intent downloadServiceIntent = new Intent(getApplicationContext(), GTCheckVersionDownloadService.class);
				startService(downloadServiceIntent);
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
			}
		});
		// The anonymous database opens, and subscribeInit starts, only after stable data loads. On
		// failure only the stack trace is printed, and this path never reaches notifySystemReady.
		GTStableManager.getInstance().loadStableData().subscribe(new Consumer<Boolean>() {
			@Override
			public void accept(Boolean aBoolean) throws Exception {
				GTDollarCoreManager.getInstance().openAnonymousDatabase();
				subscribeInit();
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				throwable.printStackTrace();
			}
		});
	}

	@Override
	public void initActivity(BaseActivity activity) {
		// Umeng tracking runs only for the production China flavor. onResume here is paired with
		// onPause in releaseActivity under the same condition.
		if (GTBuildConfig.isProductionEnv() && GTBuildConfig.isChinaEnv()) {
			MobclickAgent.onResume(activity);
		}
	}

	@Override
	public void initFragment(BaseFragment fragment) {
		getTracker().setScreenName(fragment.getClass().getSimpleName());
		getTracker().send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void releaseActivity(BaseActivity activity) {
		AppEventsLogger.activateApp(this);
		// A logged-out user flagged as kicked out is sent back to splash, and screen tracking and
		// service binding are skipped. The SplashActivity check stops splash from reopening
		// itself.
		if (!GTDollarSharedPreferences.isLogin() && !(activity instanceof SplashActivity) && GTDollarSharedPreferences.isKickout()) {
			Navigator.openSplashWithFlags(getApplicationContext(), true);
			return;
		}
		getTracker().setScreenName(activity.getClass().getSimpleName());
		getTracker().send(new HitBuilders.ScreenViewBuilder().build());

		if (GTBuildConfig.isProductionEnv() && GTBuildConfig.isChinaEnv()) {
			MobclickAgent.onPause(this);
		}
		// bindService runs on every activity release, and BIND_AUTO_CREATE creates the service if
		// needed. If a connection already exists, any pending task is replayed right away instead
		// of waiting for onServiceConnected.
		bindService(new Intent(this, GTCheckVersionDownloadService.class), downloadServiceConnection, Context.BIND_AUTO_CREATE);
		if (downloadService != null)
			handlePendingDownload();
	}

	/**
	 * Callers reach this only with downloadService set. A null task means there is nothing to
	 * show.
	 */
	private void handlePendingDownload() {
		if (downloadService.getDownloadTask() != null)
			handleDownloadTask(downloadService.getDownloadTask());
	}

	private String getDataApiBase() {
		return getString(R.string.data_api_base);
	}

	/**
	 * Restores the saved user, opens that user's database, then switches to the core manager's
	 * loadManagerData stream. The Boolean from loadUserFromPreferences is not inspected.
	 */
	public Flowable<Object> loadAccountFlowable() {
		return GTAccountManager.getInstance().loadUserFromPreferences().toFlowable().flatMap(new Function<Boolean, Flowable<?>>() {
			@Override
			public Flowable<?> apply(Boolean aBoolean) throws Exception {
				GTDollarCoreManager.getInstance().openUserDatabase(GTAccountManager.getInstance().getCurrentUser());
				return GTDollarCoreManager.getInstance().loadManagerData();
			}
		});
	}

	public boolean isQuickBloxProduction() {
		return getResources().getBoolean(R.bool.quick_blox_is_production);
	}

	public String getLocaleString() {
		return getResources().getConfiguration().locale.toString();
	}

	/**
	 * The path is appended directly to the data_api_base resource, so that resource must not end
	 * with a slash, or the URL gets a double slash.
	 */
	public String getPostListUrl() {
		return getDataApiBase() + "/web/open/postlist";
	}

	/**
	 * Foreground and background send the same GA category and action, told apart only by value: 1
	 * here, 0 in notifyAppBackground.
	 */
	@Override
	public void notifyAppForeground() {
		getTracker().send(new HitBuilders.EventBuilder()
				.setCategory(GoogleAnalyticsData.TActionCommon.getCategoryLabel())
				.setAction(GoogleAnalyticsData.TActionCommon.ESwitchRunning.getLabel())
				.setValue(1L)
				.build());
	}

	@Override
	public void notifyAppBackground() {
		getTracker().send(new HitBuilders.EventBuilder()
				.setCategory(GoogleAnalyticsData.TActionCommon.getCategoryLabel())
				.setAction(GoogleAnalyticsData.TActionCommon.ESwitchRunning.getLabel())
				.setValue(0L)
				.build());
	}

	public GTCheckVersionDownloadService getDownloadService() {
		return downloadService;
	}
}
