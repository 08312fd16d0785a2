package com.rennetec.library;

/** The kinds of transition an event can be attached to. */
public enum EventType {
    ENTER_EVENT,
    DWELL_EVENT,
    EXIT_EVENT
}
