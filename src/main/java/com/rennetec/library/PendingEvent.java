/*
 * A serializable record of a delayed event and the transition that caused it. The location is
 * transient, so it is null in any deserialized copy.
 */
package com.rennetec.library;

import android.location.Location;

import java.io.Serializable;

/** A delayed event waiting in the EventQueue: due at the transition's time plus the event's delay. */
public class PendingEvent implements Serializable {

    private final long time;
    private final Event event;
    private final transient Location location;
    private final int transition;
    private final Transition transitionObject;

    public PendingEvent(long time, Event event, Location location, int transition, Transition transitionObject) {
        this.time = time;
        this.event = event;
        this.location = location;
        this.transition = transition;
        this.transitionObject = transitionObject;
    }

    public long getDueTime() {
        // Adds the event's delay on each call. For example, a transition at 1000 ms with a delay
        // of 500 is due at 1500 ms.
        return time + event.getDelay();
    }

    public Event getEvent() { return event; }
    public Location getLocation() { return location; }
    public int getTransition() { return transition; }
    public Transition getTransitionObject() { return transitionObject; }
}
