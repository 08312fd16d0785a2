package com.rennetec.library;

import android.location.Location;

/** Receives the fused location updates requested through FusedLocationManager. */
public interface LocationCallback {
    void onLocationUpdate(Location location);
}
