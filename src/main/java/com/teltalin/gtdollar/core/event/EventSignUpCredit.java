/*
 * Wraps a Double amount as the payload; null is passed through.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventSignUpCredit extends BaseEvent<Double> {
    public EventSignUpCredit(Double data) {
        super(data);
    }
}
