/*
 * Declares what every transition type must supply: creating and matching events for an event type,
 * handling region and event changes, identifying itself by name, description, key and trigger
 * type, and managing its timeout and duration.
 */
package com.rennetec.library;

import android.content.Context;

abstract class Transition
{
    protected abstract Event createEvent(Context context, EventType type);
    abstract String getName();
    public abstract String getDescription();
    public abstract String getKey();
    protected abstract void handleRegion(EventType type);
    protected abstract void handleEvent(EventType type,Event event);
    abstract long getTimeout();
    abstract void resetTimeout();
    protected abstract boolean matchesEvent(EventType type,Event event);
    public abstract int getTriggerType();
    abstract void setDuration(long duration);
}
