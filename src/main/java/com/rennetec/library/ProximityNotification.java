/*
 * Serializable, so it can travel as an intent extra. The title and text are fixed at construction,
 * while the event, transition object, uuid and transition are set afterwards and stay null or 0
 * until then.
 */
package com.rennetec.library;

import java.io.Serializable;
import java.util.UUID;

/** What ProximityActivity or the host's notification service is handed for one transition. */
public class ProximityNotification implements Serializable {

    private final String title;
    private final String text;
    private Event event;
    private Transition transitionObject;
    /**
     * ProximityActivity turns a null uuid into an empty string.
     */
    private UUID uuid;
    private int transition;

    public ProximityNotification(String title, String text) {
        this.title = title;
        this.text = text;
    }

    public String getTitle() { return title; }
    public String getText() { return text; }
    public Event getEvent() { return event; }
    public void setEvent(Event event) { this.event = event; }
    public Transition getTransitionObject() { return transitionObject; }
    public void setTransitionObject(Transition transitionObject) { this.transitionObject = transitionObject; }
    public UUID getUuid() { return uuid; }
    public void setUuid(UUID uuid) { this.uuid = uuid; }
    public int getTransition() { return transition; }
    public void setTransition(int transition) { this.transition = transition; }
}
