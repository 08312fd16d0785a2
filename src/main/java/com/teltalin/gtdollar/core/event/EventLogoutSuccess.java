/*
 * Carries a Boolean success flag; the no-argument constructor sets it to true.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventLogoutSuccess extends BaseEvent<Boolean> {
    public EventLogoutSuccess() {
        super(true);
    }
    public EventLogoutSuccess(Boolean isSuccess) {
        super(isSuccess);
    }
}
