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
}
