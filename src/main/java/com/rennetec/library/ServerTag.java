/*
 * A server-assigned tag treated as a transition: it is keyed "t" plus its id, described by its id
 * and name, and has trigger type 4.
 */
package com.rennetec.library;

import java.io.Serializable;

/** A tag the server assigned to a region; notified through ProximityNotifier.notifyServerTag. */
public class ServerTag extends TimedTransition implements Serializable {

    private int id;
    private boolean inside;

    public ServerTag(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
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
        // Any event type other than EXIT_EVENT counts as inside.
        inside = type != EventType.EXIT_EVENT;
    }

    @Override
    protected void handleEvent(EventType type, Event event) {
        // The event itself is ignored; only its type updates the inside flag.
        handleRegion(type);
    }

    @Override
    public int getTriggerType() {
        return 4;
    }
}
