package com.rennetec.library;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An iBeacon (uuid, major, minor). Its type is its range from the last signal: 1 near (at or
 * above the near threshold, -70 dBm), 2 far (at or above the far threshold, -90 dBm), 3 out of
 * range; 0 until first seen.
 */
public class Beacon extends Transition implements Serializable {

    private int id;
    private String uuid;
    private int major;
    private int minor;
    private String name = "";
    private int type;
    private int rssi;
    private ArrayList<Event> events = new ArrayList<>();
    private long lastSeen;
    private long duration = 30000L;

    public Beacon(int id, String uuid, int major, int minor) {
        this.id = id;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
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
        ArrayList<Event> matching = new ArrayList<>();
        for (Event event : events) {
            if (matchesEvent(type, event)) matching.add(event);
        }
        return Config.getInstance().selectEvent(context, matching);
    }

    @Override
    protected Event createEvent(Context context, EventType type) {
        return new Event(0, type, 0, 0, 0, new Event.Content(0, name, getDescription(), null));
    }

    @Override
    String getName() {
        return name;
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
    long getTimeout() {
        return lastSeen + duration;
    }

    @Override
    void resetTimeout() {
        lastSeen = System.currentTimeMillis();
    }

    @Override
    protected boolean matchesEvent(EventType type, Event event) {
        return event != null && event.getType() == type;
    }

    @Override
    public int getTriggerType() {
        return 2;
    }

    @Override
    void setDuration(long duration) {
        this.duration = duration;
    }

    public int getId() { return id; }
    public String getUuid() { return uuid; }
    public int getMajor() { return major; }
    public int getMinor() { return minor; }
    public int getType() { return type; }
    public int getRssi() { return rssi; }
}
