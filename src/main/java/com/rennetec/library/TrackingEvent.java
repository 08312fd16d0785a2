package com.rennetec.library;

/** Tracking record triggers, each with the code posted to the server. */
public enum TrackingEvent {
    swGeoFenceEnter(1),
    swGeoFenceDwell(2),
    swGeoFenceExit(3);

    private final int trigger;

    TrackingEvent(int trigger) {
        this.trigger = trigger;
    }

    public int getTrigger() {
        return trigger;
    }
}
