package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

import java.util.List;

/**
 * Some circles are deleted, in a List<String>
 */
public class EventCircleDelete extends BaseEvent<List<String>> {
    /**
     * Passes circleIds straight to BaseEvent as the payload.
     */
    public EventCircleDelete(List<String> circleIds) {
        super(circleIds);
    }
}
