/*
 * Wraps a single GTUser as the payload, passed unchanged to BaseEvent.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.event.base.BaseEvent;

public class EventQBSubscriptionNew extends BaseEvent<GTUser> {

    public EventQBSubscriptionNew(GTUser value) {
        super(value);
    }

}
