package com.rennetec.library;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last position: the newest fused update the service received, otherwise the newest
 * last-known fix of the platform providers. Null when there is none or no location permission.
 */
public class LocationProvider {

    private static Location lastUpdate;
    private final Context context;

    public LocationProvider(Context context) {
        this.context = context;
    }

    static void setLastLocation(Location location) {
        lastUpdate = location;
    }

    public Location getLastLocation() {
        Location best = lastUpdate;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) return best;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) best = fix;
            } catch (SecurityException | IllegalArgumentException e) {
                if (Config.debugEnabled) Logger.debug(context, "ProximitySDK", "LocationProvider: " + provider + " " + e.getMessage());
            }
        }
        return best;
    }
}
