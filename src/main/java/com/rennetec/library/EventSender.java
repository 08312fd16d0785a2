/*
 * Sends one event report to the server. run builds a JSON object from the fields given to the
 * constructor and posts it with FenceLoader.postEvent; because that is network I/O, run belongs
 * off the main thread.
 */
package com.rennetec.library;

import android.content.Context;
import android.location.Location;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports one event to the server: which event, for which fence/beacon/network/tag id, with which
 * report code (see ProximityNotifier), the notification's uuid, and whether the user opened it.
 */
public class EventSender implements Runnable {

    private final Context context;
    private final Location location;
    private final int eventId;
    private final boolean opened;
    private final int code;
    private final int objectId;
    private final String uuid;

    public EventSender(Context context, int eventId, boolean opened, int code, int objectId, String uuid) {
        // The short form reports without a position.
        this(context, null, eventId, opened, code, objectId, uuid);
    }

    public EventSender(Context context, Location location, int eventId, boolean opened, int code, int objectId, String uuid) {
        this.context = context;
        this.location = location;
        this.eventId = eventId;
        this.opened = opened;
        this.code = code;
        this.objectId = objectId;
        this.uuid = uuid;
    }

    @Override
    public void run() {
        JSONObject report = new JSONObject();
        try {
            report.put("eventId", eventId);
            report.put("code", code);
            report.put("id", objectId);
            report.put("uuid", uuid);
            report.put("opened", opened);
            // The timestamp is taken when the report is built, not when the event fired.
            report.put("timestamp", System.currentTimeMillis());
            // Latitude and longitude are added only when a location was given.
            if (location != null) {
                report.put("latitude", location.getLatitude());
                report.put("longitude", location.getLongitude());
            }
        } catch (JSONException e) {
            Logger.error(context, "ProximitySDK", "EventSender: can't build report " + e.getMessage());
            // A report that can't be built is logged and dropped, never sent.
            return;
        }
        // A failed post is logged only in debug mode and is not retried.
        boolean sent = new FenceLoader(context).postEvent(report);
        if (Config.debugEnabled) Logger.debug(context, "ProximitySDK", "EventSender: event " + eventId + " code " + code + (sent ? " sent" : " not sent"));
    }
}
