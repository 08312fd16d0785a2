/*
 * Singleton holding the most recent location passed to setLocation, tagged with its source,
 * EGoogle or EAMap. Readers can get the raw Location, a new GTLocation wrapper, or a LatLng that
 * is computed lazily and cached until the next setLocation. prepare returns a Single that only
 * emits true when subscribed.
 */
package com.teltalin.util.controller;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.teltalin.util.model.GTLocation;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class GTLocationController {

    private volatile static GTLocationController instance = null;

    private static String logTag = LogUtil.getTag(GTLocationController.class);

    private GTLocationController() {

        MemoryCheckUtil.track(this);
    }

    public static synchronized GTLocationController getInstance() {

        if (null == instance) {

            instance = new GTLocationController();
        }

        return instance;
    }

    public enum TCurrentLocationFrom {

        EGoogle, EAMap
    }

    private Location location;

    private TCurrentLocationFrom locationFrom;

    private LatLng latLng;

    public void setLocation(final TCurrentLocationFrom locationFrom, final Location location) {

        this.locationFrom = locationFrom;
        this.location = location;
        // Clearing the cached LatLng makes the next getLatLng rebuild it from the new location.
        this.latLng = null;
    }

    public Single<Boolean> prepare() {

        return Single.create(new SingleOnSubscribe<Boolean>() {

            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {


                emitter.onSuccess(true);
            }
        });
    }

    public Location getLocation() {

        return location;
    }

    public GTLocation getGTLocation() {

        // Builds a new GTLocation on each call; returns null while no location has been set.
        return location != null ? new GTLocation(location) : null;
    }

    public TCurrentLocationFrom getLocationFrom() {

        return locationFrom;
    }

    public LatLng getLatLng() {

        // Computed at most once per location; stays null while no location has been set.
        if (latLng == null && location != null)
            latLng = new LatLng(location.getLatitude(), location.getLongitude());

        return latLng;
    }
}
