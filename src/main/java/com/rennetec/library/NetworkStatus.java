/*
 * Each getter reads current state anew, with nothing cached: the connection from the given
 * ConnectivityManager, the battery from the sticky battery broadcast, and the version from Config.
 */
package com.rennetec.library;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

/**
 * Connection and battery state as SWInfo reports them: connection type "2" Wi-Fi, "1" mobile,
 * "0" none or other; charging "1" or "0"; battery level in percent, "-1" when unknown.
 */
public class NetworkStatus {

    private final Context context;
    private final ConnectivityManager connectivityManager;

    public NetworkStatus(Context context, ConnectivityManager connectivityManager) {
        this.context = context;
        this.connectivityManager = connectivityManager;
    }

    public String getConnectionType() {
        NetworkInfo info = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        // A null manager, no active network, or one that is not yet connected all report "0".
        if (info == null || !info.isConnected()) return "0";
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return "2";
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) return "1";
        return "0";
    }

    private Intent batteryStatus() {
        // Registering a null receiver for this sticky broadcast registers nothing. It just returns
        // the last battery intent, or null if none has been sent.
        return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public String getBatteryLevel() {
        Intent battery = batteryStatus();
        int level = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        // Guards against a missing intent and a zero scale before dividing. For example, level 45
        // on scale 50 gives 45*100/50 = 90, and integer division rounds down.
        if (level < 0 || scale <= 0) return "-1";
        return String.valueOf(level * 100 / scale);
    }

    public String getChargingState() {
        Intent battery = batteryStatus();
        int status = battery == null ? -1 : battery.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        // A full battery counts as charging. A missing intent gives -1 and so "0".
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL ? "1" : "0";
    }

    public String getSdkVersion() {
        return Config.getInstance().getReleaseName();
    }
}
