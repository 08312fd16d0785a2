package com.rennetec.library;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An iBeacon (uuid, major, minor). Its type is its range from the last signal: 1 near (at or
 * above the near threshold, -70 dBm), 2 far (at or above the far threshold, -90 dBm), 3 out of
 * range; 0 until first seen.
 */
public class Beacon extends TimedTransition implements Serializable {

    private int id;
    private String uuid;
    private int major;
    private int minor;
    private int type;
    private int rssi;
    private ArrayList<Event> events = new ArrayList<>();

    public Beacon(int id, String uuid, int major, int minor) {
        this.id = id;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.name = "";
        setDuration(30000L);
    }

    /** Reads a beacon as the server sends it: {"id","uuid","major","minor","events":[...]}. */
    public static Beacon fromJson(JSONObject json) {
        Beacon beacon = new Beacon(json.optInt("id"), json.optString("uuid", ""), json.optInt("major"), json.optInt("minor"));
        JSONArray list = json.optJSONArray("events");
        for (int i = 0; list != null && i < list.length(); i++) {
            beacon.events.add(Event.fromJson(list.optJSONObject(i)));
        }
        return beacon;
    }

    /** Keeps the range measured on the device for a beacon loaded again from the server. */
    void keepRange(Beacon known) {
        if (known == null) return;
        type = known.type;
        rssi = known.rssi;
    }

    /** Takes a new signal strength and returns the resulting type. */
    public int range(int rssi) {
        Config cfg = Config.getInstance();
        this.rssi = rssi;
        resetTimeout();
        if (rssi >= cfg.getNearThreshold()) type = 1;
        else if (rssi >= cfg.getFarThreshold()) type = 2;
        else type = 3;
        return type;
    }

    public Event getEvent(Context context, EventType type) {
        return selectEvent(context, type, events);
    }

    @Override
    public String getDescription() {
        return "Beacon " + id + " " + uuid + " " + major + "/" + minor;
    }

    @Override
    public String getKey() {
        return "b" + id;
    }

    @Override
    protected void handleRegion(EventType type) {
        if (type == EventType.EXIT_EVENT) this.type = 3;
    }

    @Override
    protected void handleEvent(EventType type, Event event) {
        handleRegion(type);
        if (event != null) events.add(event);
    }

    @Override
    public int getTriggerType() {
        return 2;
    }

    public int getId() { return id; }
    public String getUuid() { return uuid; }
    public int getMajor() { return major; }
    public int getMinor() { return minor; }
    public int getType() { return type; }
    public int getRssi() { return rssi; }
}
