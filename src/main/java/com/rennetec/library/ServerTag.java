package com.rennetec.library;

import android.content.Context;

import java.io.Serializable;

/** A tag the server assigned to a region; notified through ProximityNotifier.notifyServerTag. */
public class ServerTag extends Transition implements Serializable {

    private int id;
    private String name;
    private long lastSeen;
    private long duration;
    private boolean inside;

    public ServerTag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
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
        return "Tag " + id + " " + name;
    }

    @Override
    public String getKey() {
        return "t" + id;
    }

    @Override
    protected void handleRegion(EventType type) {
        inside = type != EventType.EXIT_EVENT;
    }

    @Override
    protected void handleEvent(EventType type, Event event) {
        handleRegion(type);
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
        return 4;
    }

    @Override
    void setDuration(long duration) {
        this.duration = duration;
    }
}
