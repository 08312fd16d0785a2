package com.teltalin.util.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * This event carries the running state of a switch
 */
public class EventSwitchRunning extends BaseEvent<Boolean> {
    /**
     * A null value is accepted and getValue returns it unchanged.
     */
    public EventSwitchRunning(Boolean value) {
        super(value);
    }

    /**
     * True when the app switched to running in the foreground; false for the background or a null
     * value.
     */
    public boolean isRunning() {
        return Boolean.TRUE.equals(getValue());
    }
}
