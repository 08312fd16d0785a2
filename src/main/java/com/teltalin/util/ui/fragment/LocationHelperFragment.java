/*
 * Each onStart asks for fine and coarse location permission; on a grant, startUpdates registers
 * either the fused client or the platform listener on the main looper, and onStop removes
 * whichever was registered by clearing both handles. The fields fusedClient, locationManager and
 * updating are shared between those two methods and keep a second registration from being made
 * while one is live. Every fix, including the newest last-known one on the platform path, goes
 * through deliver, which records non-null fixes and then notifies the host activity; a refusal or
 * SecurityException sends null instead.
 */
package com.teltalin.util.ui.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.teltalin.util.R;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.ui.fragment.base.BaseFragment;

import io.reactivex.functions.Consumer;

/**
 * Headless fragment that follows the device's location while its activity is started. Each fix
 * is stored in GTLocationController and passed to the activity, which implements
 * LocationChangeListener. Outside China the fused provider of Google Play services is used; in
 * China (or without Play services) the platform's network and GPS providers.
 */
public class LocationHelperFragment extends BaseFragment {

    private static final String ARG_IS_CHINA = "ARG_IS_CHINA";

    /**
     * Fixes are asked for every 10 s on both paths (the platform path with no minimum distance);
     * the fused client may also hand over fixes as often as every 5 s, but no faster.
     */
    private static final long UPDATE_INTERVAL_MS = 10000L;
    private static final long FASTEST_INTERVAL_MS = 5000L;

    public interface LocationChangeListener {
        /**
         * A new fix; null when none could be had (no permission).
         */
        void onLocationChanged(@Nullable Location location);
    }

    private FusedLocationProviderClient fusedClient = null;
    private LocationManager locationManager = null;
    /**
     * Set once any request is registered; startUpdates returns early while it is true, so a
     * repeated grant does not register twice. Only stopUpdates resets it.
     */
    private boolean updating = false;

    private final LocationCallback fusedCallback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            if (result != null) {
                // getLastLocation is the newest fix of the batch, so a result holding several
                // fixes delivers only that one.
                deliver(result.getLastLocation(), GTLocationController.TCurrentLocationFrom.EGoogle);
            }
        }
    };

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location, GTLocationController.TCurrentLocationFrom.EAMap);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /**
     * Adds the helper to the activity under the tag, unless one is already there, and returns it.
     * The activity should implement LocationChangeListener.
     */
    public static LocationHelperFragment newInstance(FragmentActivity activity, String tag, boolean isChina) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment existing = fragmentManager.findFragmentByTag(tag);
        // A fragment already under the tag is reused with its stored isChina argument, even when
        // the value passed now differs.
        if (existing instanceof LocationHelperFragment) {
            return (LocationHelperFragment) existing;
        }
        LocationHelperFragment fragment = new LocationHelperFragment();
        Bundle args = new Bundle();
        args.putBoolean(ARG_IS_CHINA, isChina);
        fragment.setArguments(args);
        // commitAllowingStateLoss lets this run after the activity saved its state; the commit is
        // scheduled, so the returned fragment is not yet attached when this returns.
        fragmentManager.beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        return fragment;
    }

    private boolean isChina() {
        return getArguments() != null && getArguments().getBoolean(ARG_IS_CHINA, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        RequestPermissionsObserver
                .requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        getString(R.string.common_permission_access_location))
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            // The permission answer can arrive later, so this checks again that
                            // the fragment is attached and its activity is not finishing or
                            // removing it.
                            if (isAdded() && isStartedNow()) {
                                startUpdates();
                            }
                        } else {
                            // A refusal still reaches the activity as null, so it can stop waiting
                            // for a position; nothing is stored in the controller.
                            deliver(null, null);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onStop() {
        // Pairs with the request made in onStart: the next onStart asks for permission and
        // registers again.
        stopUpdates();
        super.onStop();
    }

    private boolean isStartedNow() {
        return getActivity() != null && !getActivity().isFinishing() && !isRemoving();
    }

    private boolean usesPlayServices(Context context) {
        // isChina is checked first, so in China Play services is not queried; any availability
        // result other than SUCCESS falls back to the platform providers.
        return !isChina() && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
    }

    @SuppressLint("MissingPermission")
    private void startUpdates() {
        // Without an activity there is no context to get the fused client or the system service
        // from.
        if (updating || getActivity() == null) {
            return;
        }
        Context context = getActivity();
        try {
            if (usesPlayServices(context)) {
                fusedClient = LocationServices.getFusedLocationProviderClient(context);
                LocationRequest request = LocationRequest.create()
                        .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)
                        .setInterval(UPDATE_INTERVAL_MS)
                        .setFastestInterval(FASTEST_INTERVAL_MS);
                // Callbacks run on the main looper, so deliver calls the activity on the UI
                // thread.
                fusedClient.requestLocationUpdates(request, fusedCallback, Looper.getMainLooper());
                updating = true;
                return;
            }
            locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return;
            }
            Location last = null;
            // Network first, then GPS; every provider the device has is registered, so both may
            // feed the listener, and updating is set as soon as one registers.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (locationManager.getAllProviders().contains(provider)) {
                    locationManager.requestLocationUpdates(provider, UPDATE_INTERVAL_MS, 0f, platformListener, Looper.getMainLooper());
                    updating = true;
                    Location known = locationManager.getLastKnownLocation(provider);
                    // Keeps the newer last-known fix by time, e.g. a network fix with time 5000 ms
                    // beats a GPS fix with time 3000 ms.
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                }
            }
            // The fused path sends no initial fix; here the newest last-known one is delivered at
            // once, before any update arrives.
            if (last != null) {
                deliver(last, GTLocationController.TCurrentLocationFrom.EAMap);
            }
        } catch (SecurityException e) {
            // Reported as null, the same as a refusal.
            deliver(null, null);
        }
    }

    private void stopUpdates() {
        if (fusedClient != null) {
            fusedClient.removeLocationUpdates(fusedCallback);
            fusedClient = null;
        }
        if (locationManager != null) {
            locationManager.removeUpdates(platformListener);
            locationManager = null;
        }
        // Both handles were nulled, so the next startUpdates gets fresh ones and chooses its
        // provider again.
        updating = false;
    }

    private void deliver(@Nullable Location location, GTLocationController.TCurrentLocationFrom from) {
        if (location != null) {
            // Only real fixes update the shared controller, so a null leaves its last location in
            // place; from is null only in that case.
            GTLocationController.getInstance().setLocation(from, location);
        }
        if (getActivity() instanceof LocationChangeListener) {
            ((LocationChangeListener) getActivity()).onLocationChanged(location);
        }
    }
}
