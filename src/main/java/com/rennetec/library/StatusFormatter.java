package com.rennetec.library;

import com.google.android.gms.location.GeofenceStatusCodes;

/** Turns a Google Play services status code from a geofencing call into a log message. */
public class StatusFormatter {

    public static String getStatusMessage(int statusCode) {
        return "Geofencing failed: " + GeofenceStatusCodes.getStatusCodeString(statusCode) + " (" + statusCode + ")";
    }
}
