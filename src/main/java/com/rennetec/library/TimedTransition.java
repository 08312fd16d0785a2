package com.rennetec.library;

import android.content.Context;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * What fences, Wi-Fi networks, beacons and server tags share: a name, a timeout duration ms after
 * the transition was last seen, and an event belongs to it when the event's type is its type.
 */
abstract class TimedTransition extends Transition implements Serializable {

    /** From the server for fences, Wi-Fi networks and tags; a beacon's stays empty. */
    String name;
    private long lastSeen;
    private long duration;

    /** The configured event (Config.selectEvent) among those of the given type. */
    protected Event selectEvent(Context context, EventType type, List<Event> events) {
        ArrayList<Event> matching = new ArrayList<>();
        for (Event event : events) {
            if (matchesEvent(type, event)) matching.add(event);
        }
        return Config.getInstance().selectEvent(context, matching);
    }

    @Override
    String getName() {
        return name;
    }

    @Override
    protected Event createEvent(Context context, EventType type) {
        return new Event(0, type, 0, 0, 0, new Event.Content(0, getName(), getDescription(), null));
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
    void setDuration(long duration) {
        this.duration = duration;
    }
}
