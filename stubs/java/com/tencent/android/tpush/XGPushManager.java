// Stand-in for Tencent XG push (com.tencent.android.tpush), which no registry serves: registration with the push service.
// There is no XG server here and nothing is sent out: registering reports success, on the main
// thread, with a device token made on this device (random, kept in the app's preferences so it
// stays the same until unregistered). Notifications reach the callback only from inside the process.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class XGPushManager {

    static final String PREFS = "xg_push_standin";
    static final String KEY_TOKEN = "device_token";

    private static Context appContext;
    private static XGPushNotifactionCallback notifactionCallback;

    private XGPushManager() {
    }

    public static void registerPush(Context context, final XGIOperateCallback callback) {
        remember(context);
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        final String deviceToken = token;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(deviceToken, 0);
                }
            });
        }
    }

    public static void unregisterPush(Context context) {
        remember(context);
        appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_TOKEN).apply();
    }

    public static void setNotifactionCallback(XGPushNotifactionCallback callback) {
        notifactionCallback = callback;
    }

    /** The application context given to the last register or unregister call (null before). */
    public static Context getContext() {
        return appContext;
    }

    private static void remember(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }
}
