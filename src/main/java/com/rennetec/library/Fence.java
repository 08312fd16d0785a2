/*
 * Models a circular geofence from the server. fromJson reads it and toGeofence hands it to Play
 * services geofencing, while isInside and isOutside test a location directly, leaving a margin
 * between them. The state moves through updateState, rangeOut and markEntered. The event for each
 * transition is chosen by selectEvent and replaced by setEvent. lastUpdated stamps when the events
 * were last loaded, and needsUpdate compares it with the configured expiry.
 */
package com.rennetec.library;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.location.Geofence;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A circular geofence from the server. States: 0 not loaded yet, 1 entered, 2 exit scheduled,
 * 3 exited, 4 dwelled, 5 ranged out (exit scheduled by ranging).
 */
public class Fence extends TimedTransition implements Serializable {

    private int id;
    private double latitude;
    private double longitude;
    private float radius;
    /**
     * All three transition kinds by default; the server's transitionTypes bitmask replaces this
     * value.
     */
    private int transitionTypes = Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT
            | Geofence.GEOFENCE_TRANSITION_DWELL;
    /**
     * Dwell is reported after 60000 ms (one minute) inside unless the server sends another delay.
     */
    private int loiteringDelay = 60000;
    private long expirationDuration = Geofence.NEVER_EXPIRE;
    private boolean rangeable;
    private long dwellSeconds = 60L;
    private ArrayList<Event> events = new ArrayList<>();

    private int state;
    /**
     * Set by rangeIn; cleared on entry by markEntered and on exit by updateState(3).
     */
    private boolean ranging;
    private long enterTime;
    /**
     * Counts the entries made through markEntered; every tracking record of this fence carries it.
     */
    private int visit;
    private int lastTransition;
    /**
     * 0 for a fence read without events, so needsUpdate is true for it right away.
     */
    private long lastUpdated;

    public Fence(int id) {
        this.id = id;
    }

    /** Reads a fence as the server sends it; a fence that comes with its events is up to date. */
    public static Fence fromJson(JSONObject json) {
        Fence fence = new Fence(json.optInt("id"));
        fence.name = json.optString("name", "");
        // A missing latitude or longitude reads as NaN (optDouble's default), and a missing radius
        // as 0.
        fence.latitude = json.optDouble("latitude");
        fence.longitude = json.optDouble("longitude");
        fence.radius = (float) json.optDouble("radius", 0);
        // Each optional field keeps its default when its key is absent.
        fence.transitionTypes = json.optInt("transitionTypes", fence.transitionTypes);
        fence.loiteringDelay = json.optInt("loiteringDelay", fence.loiteringDelay);
        fence.expirationDuration = json.optLong("expirationDuration", fence.expirationDuration);
        fence.rangeable = json.optBoolean("rangeable", false);
        fence.dwellSeconds = json.optLong("dwellSeconds", fence.dwellSeconds);
        JSONArray list = json.optJSONArray("events");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                fence.events.add(Event.fromJson(list.optJSONObject(i)));
            }
            // Only a fence sent with an events array counts as up to date; without one lastUpdated
            // stays 0.
            fence.lastUpdated = System.currentTimeMillis();
        }
        return fence;
    }

    public Geofence toGeofence() {
        // The request id is the fence id as text, so geofence callbacks can be matched back to
        // this fence.
        return new Geofence.Builder()
                .setRequestId(String.valueOf(id))
                .setCircularRegion(latitude, longitude, radius)
                .setTransitionTypes(transitionTypes)
                .setLoiteringDelay(loiteringDelay)
                .setExpirationDuration(expirationDuration)
                .build();
    }

    /** Details older than the configured fence expiry (7 days) are reloaded before they are used. */
    public boolean needsUpdate(long time) {
        // Example: an expiry of 10080 minutes gives a limit of 604800000 ms, so details loaded
        // 700000000 ms before time need an update.
        return time - lastUpdated > Config.getInstance().getFenceExpiryMinutes() * 60000L;
    }

    /** Takes over the events of a freshly loaded copy of this fence. */
    public void updateDetails(Fence loaded) {
        // Takes over the list reference itself, so both fences share one list; the loaded copy's
        // position and radius are not taken.
        events = loaded.events;
        lastUpdated = System.currentTimeMillis();
    }

    private boolean usable(Location location) {
        // A fix without an accuracy value is accepted; one less accurate than the configured
        // threshold is rejected, and isInside and isOutside both return false for it.
        return location != null
                && (!location.hasAccuracy() || location.getAccuracy() <= Config.getInstance().getAccuracyThreshold());
    }

    private float distanceTo(Location location) {
        float[] result = new float[1];
        // distanceBetween writes the distance in metres from the fence centre into result[0].
        Location.distanceBetween(latitude, longitude, location.getLatitude(), location.getLongitude(), result);
        return result[0];
    }

    public boolean isInside(Context context, Location location) {
        // A point exactly on the radius counts as inside.
        return usable(location) && distanceTo(location) <= radius;
    }

    /**
     * Outside only beyond a margin of radius * radiusFactor (at most maxRadius metres), so a fix
     * near the edge neither enters nor leaves.
     */
    public boolean isOutside(Context context, Location location) {
        Config cfg = Config.getInstance();
        // Example: radius 200, factor 0.5, maxRadius 150 gives margin min(100, 150) = 100, so
        // outside only beyond 300 m; with radius 400 the margin caps at 150, outside beyond 550 m.
        double margin = Math.min(radius * cfg.getRadiusFactor(), cfg.getMaxRadius());
        // Between radius and radius + margin neither isInside nor isOutside is true.
        return usable(location) && distanceTo(location) > radius + margin;
    }

    public void rangeIn() {
        ranging = true;
    }

    public void rangeOut() {
        // Only the state changes; ranging stays set until updateState(3) or markEntered clears it.
        state = 5;
    }

    public boolean isRanging() {
        return ranging;
    }

    /** Moves to a new state; leaving (3) ends ranging and the visit's enter time. */
    public void updateState(int newState) {
        state = newState;
        // Only the exited state clears ranging and enterTime; entering or dwelling keeps them.
        if (newState == 3) {
            ranging = false;
            enterTime = 0;
        }
    }

    public void markEntered() {
        // Each entry counts as a new visit and ends any ranging.
        visit++;
        ranging = false;
    }

    public Event getEvent(Context context, EventType type) {
        return selectEvent(context, type, events);
    }

    public void setEvent(EventType type, Event event) {
        for (int i = 0; i < events.size(); i++) {
            // An entry is replaced only when both its id and its type match, as matchesEvent
            // decides; otherwise the event is appended, so the same id under another type stays a
            // separate entry.
            if (events.get(i).getId() == event.getId() && matchesEvent(type, events.get(i))) {
                events.set(i, event);
                return;
            }
        }
        events.add(event);
    }

    @Override
    public String getDescription() {
        return "Fence " + id + " " + name;
    }

    @Override
    public String getKey() {
        return "g" + id;
    }

    @Override
    protected void handleRegion(EventType type) {
        // ENTER maps to 1, DWELL to 4, and anything else (EXIT) to 3, which also ends ranging and
        // clears the enter time.
        updateState(type == EventType.ENTER_EVENT ? 1 : type == EventType.DWELL_EVENT ? 4 : 3);
    }

    @Override
    protected void handleEvent(EventType type, Event event) {
        handleRegion(type);
        // A null event changes only the state.
        if (event != null) setEvent(type, event);
    }

    @Override
    public int getTriggerType() {
        // Trigger type 1 marks fence records in tracking; beacons report 2.
        return 1;
    }

    public int getId() { return id; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public boolean isRangeable() { return rangeable; }
    public long getEnterTime() { return enterTime; }
    public void setEnterTime(long enterTime) { this.enterTime = enterTime; }
    public long getDwellSeconds() { return dwellSeconds; }
    public int getVisit() { return visit; }
    public void setLastTransition(int lastTransition) { this.lastTransition = lastTransition; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public void setName(String name) { this.name = name; }
    public int getTransitionTypes() { return transitionTypes; }
    public void setTransitionTypes(int transitionTypes) { this.transitionTypes = transitionTypes; }
    public int getLoiteringDelay() { return loiteringDelay; }
    public void setLoiteringDelay(int loiteringDelay) { this.loiteringDelay = loiteringDelay; }
    public long getExpirationDuration() { return expirationDuration; }
    public void setExpirationDuration(long expirationDuration) { this.expirationDuration = expirationDuration; }
}
