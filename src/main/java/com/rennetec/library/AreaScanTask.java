package com.rennetec.library;

import android.content.Context;
import android.location.Location;

/**
 * Records a transition together with the device's position, off the caller's thread. Without a
 * location of its own it takes the last known fix.
 */
public class AreaScanTask implements Runnable {

    private final Context context;
    private final Location location;
    private final boolean sendNow;
    private final TrackingEvent event;
    private final Transition transition;

    public AreaScanTask(Context context, Location location, boolean sendNow, TrackingEvent event, Transition transition) {
        this.context = context;
        this.location = location;
        this.sendNow = sendNow;
        this.event = event;
        this.transition = transition;
    }

    @Override
    public void run() {
        Location where = location != null ? location : new LocationProvider(context).getLastLocation();
        new FenceLoader(context).process(where, sendNow, event, transition);
    }
}
