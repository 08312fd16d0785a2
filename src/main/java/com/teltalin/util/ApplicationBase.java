/*
 * Base Application that enables multidex, initializes Fresco, caches the app's version name and
 * code in static fields and exposes itself through a static getInstance. It keeps a list of
 * system-ready listeners that is emptied each time a subclass calls notifySystemReady. It also
 * declares the hooks subclasses must implement for activity and fragment setup and for foreground
 * and background changes.
 */
package com.teltalin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.teltalin.util.ui.activity.base.BaseActivity;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class ApplicationBase extends MultiDexApplication {

	public static int versionCode;
	public static String versionName;

	protected static ApplicationBase instance = null;

	public static ApplicationBase getInstance() {
		return ApplicationBase.instance;
	}

	public static interface OnSystemReadyListener {
		void onSystemReady();
	}

	/**
	 * Wrapped with Collections.synchronizedList; notifySystemReady locks the same list, so an add
	 * cannot interleave with its snapshot-and-clear.
	 */
	private final List<OnSystemReadyListener> systemReadyListeners = Collections
			.synchronizedList(new ArrayList<OnSystemReadyListener>());
	
	public void addOnSystemReadyListener(
			OnSystemReadyListener listener) {
		systemReadyListeners.add(listener);
	}

	private boolean systemReady = false;
	
	/**
	 * Copies and clears the list under its lock, then calls the listeners outside the lock, so
	 * each registered listener runs once per call. A listener added during or after the loop waits
	 * for the next call.
	 */
	protected void notifySystemReady() {
		systemReady = true;
		List<OnSystemReadyListener> listeners;
		synchronized (systemReadyListeners) {
			listeners = new ArrayList<OnSystemReadyListener>(systemReadyListeners);
			systemReadyListeners.clear();
		}
		for (OnSystemReadyListener listener : listeners) {
			if (listener != null)
				listener.onSystemReady();
		}
	}

	public boolean isSystemReady() {
		return systemReady;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();

		Fresco.initialize(this);

		// On NameNotFoundException neither field is assigned, so they keep their defaults of 0 and
		// null.
		try {
			ApplicationBase.versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
			ApplicationBase.versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Assigned only after Fresco and version setup, so getInstance returns null until this
		// point of onCreate.
		ApplicationBase.instance = this;
	}

	public abstract void initActivity(BaseActivity activity);

	public abstract void initFragment(BaseFragment fragment);

	public abstract void releaseActivity(BaseActivity activity);

	public abstract void notifyAppForeground();

	public abstract void notifyAppBackground();

	@Override
	protected void attachBaseContext(final Context base) {
		super.attachBaseContext(base);
		// Installs the secondary dex files before onCreate runs, so classes in them are loadable
		// from onCreate on.
		MultiDex.install(this);
	}
}
