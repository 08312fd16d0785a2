/*
 * Wraps an Integer count as the BaseEvent payload; the constructor passes null through too.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventCircleMineNearbyCountUpdate extends BaseEvent<Integer> {

    public EventCircleMineNearbyCountUpdate(Integer value) {
        super(value);
    }

}
