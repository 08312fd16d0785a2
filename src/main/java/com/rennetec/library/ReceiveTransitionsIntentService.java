/*
 * Turns a Google Play geofencing intent into one "geofence-transition" intent per triggering
 * fence. Each of these intents goes straight to the same GeofenceTransitionHandler, which is built
 * once per event. An event that is missing, carries an error or lists no fences is logged when
 * debugging is on, then dropped.
 */
package com.rennetec.library;

import android.app.IntentService;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

/**
 * Receives Google Play geofence transitions (the PendingIntent GeofenceServerRunner registers)
 * and hands each triggering fence to GeofenceTransitionHandler as a "geofence-transition" intent.
 */
public class ReceiveTransitionsIntentService extends IntentService {

    public ReceiveTransitionsIntentService() {
        // IntentService uses this name for its worker thread.
        super("ReceiveTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) return;
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // An error event would otherwise be read as a transition; the status code is only
        // formatted when the event exists.
        if (geofencingEvent == null || geofencingEvent.hasError() || geofencingEvent.getTriggeringGeofences() == null) {
            if (Config.debugEnabled) Logger.warn(this, "ProximitySDK", "ReceiveTransitionsIntentService: no geofence transition "
                    + (geofencingEvent == null ? "" : StatusFormatter.getStatusMessage(geofencingEvent.getErrorCode())));
            return;
        }
        GeofenceTransitionHandler handler = new GeofenceTransitionHandler(this, Config.getInstance());
        for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
            Intent transition = new Intent("geofence-transition");
            // Every fence in the event gets the same transition code; only the id differs.
            transition.putExtra("transition", geofencingEvent.getGeofenceTransition());
            transition.putExtra("id", geofence.getRequestId());
            handler.handleTransitionIntent(transition);
        }
    }
}
