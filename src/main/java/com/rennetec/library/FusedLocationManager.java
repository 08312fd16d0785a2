/*
 * Registers one app-wide fused location listener through a Google API client that must first be
 * supplied with setApiClient and be connected. All state is static, so every caller shares one
 * client, one listener and one active request. requestUpdates does nothing without a context,
 * fine-location permission or a connected client. removeUpdates unregisters the shared listener
 * and forgets the active request, so the same request can be registered again.
 */
package com.rennetec.library;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.support.v4.app.ActivityCompat;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class FusedLocationManager {

    private static GoogleApiClient apiClient;
    private static LocationRequest locationRequest;
    private static LocationListener locationListener;
    private static LocationCallback locationCallback;

    public static void requestUpdates(final Context context, LocationRequest request, final LocationCallback callback) {
        if (context == null) return;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        // The check compares references, so an equal but separate LocationRequest object is
        // registered again rather than rejected.
        if (request == locationRequest) {
            if (Config.debug)
                Logger.error(context, "ProximitySDK", "SWFusedLocationManager: requestLocationUpdates: Already updating location with this request.");
            return;
        }
        if (apiClient != null && apiClient.isConnected()) {
            // The listener is built once and reused. It delivers to the callback of the latest call.
            locationCallback = callback;
            if (locationListener == null) {
                locationListener = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        locationCallback.onLocationUpdate(location);
                    }
                };
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, request, locationListener);
            // This is recorded only when the client is connected, so a later call with the same
            // request registers once connected.
            locationRequest = request;
        }
    }

    public static void removeUpdates(Context context, LocationCallback callback) {
        if (context == null) return;
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        // The listener is removed only while the client is connected, but the remembered request
        // is cleared either way.
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, locationListener);
        }
        locationRequest = null;
    }

    /**
     * Must be given a connected client before requestUpdates has any effect; passing null makes
     * both requestUpdates and removeUpdates skip the location API.
     */
    public static void setApiClient(GoogleApiClient apiClient) {
        FusedLocationManager.apiClient = apiClient;
    }
}
