/*
 * Singleton that tracks connectivity, Wi-Fi signal level and GSM signal level in one shared
 * NetworkStateObject, and a local IP address in a separate field. The work of startMonitoring runs
 * when its returned Single is subscribed. That subscription takes an initial reading, then
 * registers a connectivity receiver, an RSSI receiver and a telephony signal-strength listener.
 * Each callback refreshes state and posts a matching EventBus event only when the value it tracks
 * has changed. The controller also subscribes itself on the bus and logs those events on the main
 * thread.
 */
package com.teltalin.util.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.event.EventNetworkMobileSignalLevelChange;
import com.teltalin.util.event.EventNetworkStateChange;
import com.teltalin.util.event.EventNetworkWifiSignalLevelChange;
import com.teltalin.util.model.NetworkStateObject;
import com.teltalin.util.model.TMoGSMSignalStrength;
import com.teltalin.util.model.TMoWifiSignalLevel;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

public class NetworkStateController {

	private static final String logTag = LogUtil.getTag(NetworkStateController.class);

	private volatile static NetworkStateController instance;

	public static synchronized NetworkStateController getInstance() {
		if (instance == null) {
			instance = new NetworkStateController();
		}
		return instance;
	}

	/**
	 * One mutable state object shared by all callbacks; events are built from state.copy() rather
	 * than from state itself.
	 */
	private final NetworkStateObject state = new NetworkStateObject();

	private final BroadcastReceiver wifiRssiReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Posts only when the intent is an RSSI change and updateWifiSignalLevel reports a new
			// level; readings with an unchanged level post nothing.
			if (WifiManager.RSSI_CHANGED_ACTION.equals(intent.getAction()) && updateWifiSignalLevel()) {
				EventBus.getDefault().post(new EventNetworkWifiSignalLevelChange(state.copy()));
			}
		}
	};
	private final PhoneStateListener phoneStateListener = new PhoneStateListener() {
		@Override
		public void onSignalStrengthsChanged(SignalStrength signalStrength) {
			super.onSignalStrengthsChanged(signalStrength);

			// GSM strength follows the same rule: an event is posted only when the mapped level
			// changes.
			if (updateMobileSignalLevel(signalStrength))
				EventBus.getDefault().post(new EventNetworkMobileSignalLevelChange(state.copy()));
		}
	};

	private NetworkStateController() {
		MemoryCheckUtil.track(this);

		// Registering here routes the controller's own three event types to the onEvent loggers
		// below.
		EventBus.getDefault().register(this);
	}


	private boolean updateMobileSignalLevel(SignalStrength signalStrength) {
		// The raw GSM strength is mapped to a level by TMoGSMSignalStrength.fromRawValue. Only a
		// different level updates state and returns true.
		TMoGSMSignalStrength newLevel = TMoGSMSignalStrength.fromRawValue(signalStrength.getGsmSignalStrength());
		if (state.getGsmSignalStrength() != newLevel) {
			state.setGsmSignalStrength(newLevel);
			return true;
		}
		return false;
	}

	private ConnectivityManager getConnectivityManager() {
		return (ConnectivityManager) ApplicationBase.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	}


	private void updateNetworkInfo() {
		ConnectivityManager connectivityManager= getConnectivityManager();

		// Values kept when there is no active network: type and subtype -1, not connected.
		int networkType = -1;
		int networkSubtype = -1;
		boolean connected = false;

		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null) {
			networkType = info.getType();
			networkSubtype = info.getSubtype();
			connected = info.isConnected();
		}

		state.setNetworkType(networkType);
		state.setNetworkSubtype(networkSubtype);
		state.setConnected(connected);
	}

	private boolean updateWifiSignalLevel() {
		WifiManager wifiManager = (WifiManager) ApplicationBase.getInstance().getApplicationContext().getSystemService(
				Context.WIFI_SERVICE);
		WifiInfo wifiInfo;
		try {
			// A NullPointerException from the Wi-Fi service counts as no change, and the stored
			// level is left as it is.
			wifiInfo = wifiManager.getConnectionInfo();
		} catch (NullPointerException e) {
			return false;
		}

		// Without connection info or a BSSID the level is EMoWifiSignalLevel_0; otherwise it comes
		// from the RSSI through TMoWifiSignalLevel.fromRssi.
		TMoWifiSignalLevel newLevel = TMoWifiSignalLevel.EMoWifiSignalLevel_0;
		if (null != wifiInfo && null != wifiInfo.getBSSID()) {
			newLevel = TMoWifiSignalLevel.fromRssi(wifiInfo.getRssi());
		}

		// Returns true only on a change, for example from EMoWifiSignalLevel_0 to another level
		// after joining a network.
		if (state.getWifiSignalLevel() != newLevel) {
			state.setWifiSignalLevel(newLevel);
			return true;
		}
		return false;
	}

	/**
	 * Last result of getLocalIpAddress. It is not part of state, so an address change alone never
	 * causes an event.
	 */
	private String localIp = "";

	private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {

			if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()))
				return;

			// Snapshot taken before the refresh so the equality check below can detect a change;
			// an unchanged state posts nothing.
			NetworkStateObject oldState = state.copy();
			updateNetworkInfo();
			localIp = getLocalIpAddress();
			if (!oldState.equals(state))
				EventBus.getDefault().post(new EventNetworkStateChange(state.copy()));
		}
	};

	/**
	 * Walks every interface in enumeration order and returns the first non-loopback address, which
	 * may be IPv4 or IPv6. Returns an empty string when no such address exists or when enumeration
	 * throws SocketException.
	 */
	private String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> enNiInteger = NetworkInterface.getNetworkInterfaces(); enNiInteger
					.hasMoreElements(); ) {
				NetworkInterface nif = enNiInteger.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = nif.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
					InetAddress mInetAddress = enumIpAddr.nextElement();
					if (!mInetAddress.isLoopbackAddress()) {
						return mInetAddress.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "";
	}

	public Single<Boolean> startMonitoring() {
		return Single.create(new SingleOnSubscribe<Boolean>() {
			@Override
			public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {

				// The initial reading is taken before the receivers are registered, so the first
				// broadcast compares against real values.
				updateNetworkInfo();
				updateWifiSignalLevel();

				NetworkStateController.this.updateWifiSignalLevel();
				NetworkStateController.this.localIp = NetworkStateController.this.getLocalIpAddress();
				IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
				// Both receivers are registered on the application object rather than on an
				// activity.
				ApplicationBase.getInstance().registerReceiver(connectivityReceiver, intentFilter);

				IntentFilter rssiFilter = new IntentFilter(WifiManager.RSSI_CHANGED_ACTION);
				ApplicationBase.getInstance().registerReceiver(wifiRssiReceiver, rssiFilter);

				TelephonyManager telephonyManager = (TelephonyManager) ApplicationBase.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
				// Signal-strength updates go to phoneStateListener, which posts
				// EventNetworkMobileSignalLevelChange when the level changes.
				telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);

				emitter.onSuccess(true);
			}
		});
	}


	public boolean isNetworkConnected() {
		// Returns the value stored by the most recent updateNetworkInfo call.
		return state.isConnected();
	}

	public int getNetworkType() {
		return state.getSocketConnectTimeOut();
	}

	/**
	 * The three handlers only log the posted snapshot at debug level on the main thread.
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(EventNetworkStateChange networkStateChangeEvent) {
		LogUtil.debug(logTag, "EventNetworkStateChange: " + networkStateChangeEvent.getValue().toString());

	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(EventNetworkWifiSignalLevelChange event) {
		LogUtil.debug(logTag, "EventNetworkWifiSignalLevelChange: " + event.getValue().toString());
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	public void onEvent(EventNetworkMobileSignalLevelChange event) {
		LogUtil.debug(logTag, "EventNetworkMobileSignalLevelChange: " + event.getValue().toString());
	}
}
