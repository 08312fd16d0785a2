package com.rennetec.library;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** The id this device reports: SdkSettings.deviceId when the app set one, else a stored random id. */
public class DeviceId {

    public static synchronized String get(Context context) {
        if (SdkSettings.deviceId != null && !SdkSettings.deviceId.equals("")) return SdkSettings.deviceId;
        SharedPreferences preferences = context.getSharedPreferences("sw_device", Context.MODE_PRIVATE);
        String id = preferences.getString("id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("id", id).apply();
        }
        return id;
    }
}
