/*
 * Event whose only payload is a String handed to BaseEvent.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventApiForbidden extends BaseEvent<String> {
    public EventApiForbidden(String data) {
        super(data);
    }
}
