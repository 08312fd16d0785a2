/*
 * Carries an Integer count as the payload; a null value is accepted.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventCircleMineAllCountUpdate extends BaseEvent<Integer> {

    public EventCircleMineAllCountUpdate(Integer value) {
        super(value);
    }

}
