package com.teltalin.util.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;

/**
 * General UI and comparison helpers.
 */
public class Utils {

    private Utils() {

    }

    /**
     * Null-safe equals: two nulls are equal, a null and a non-null are not.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * The phone's IMEI/MEID when the app may read it (READ_PHONE_STATE, and only up to Android 9),
     * otherwise the ANDROID_ID of this app on this device.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Context context) {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            deviceId = null;
        }
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Null-safe equalsIgnoreCase: two nulls are equal.
     */
    public static boolean stringsEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Shows the text in a long Snackbar at the bottom of the activity's content view. Does nothing
     * when the activity is gone (null or finishing) or the text is empty.
     */
    public static void showSnackbarText(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        Snackbar.make(content, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Same as showSnackbarText with the text of a string resource.
     */
    public static void showSnackbar(Activity activity, int stringResId) {
        if (activity == null) {
            return;
        }
        showSnackbarText(activity, activity.getString(stringResId));
    }
}
