package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.circle.Circle;
import com.teltalin.util.event.base.BaseEvent;

/**
 * Circle data updated, in a Circle
 */
public class EventCircleUpdate extends BaseEvent<Circle> {
    /**
     * Passes the updated Circle straight to BaseEvent as the payload.
     */
    public EventCircleUpdate(Circle circle) {
        super(circle);
    }
}
