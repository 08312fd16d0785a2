/*
 * Carries a Boolean needLoading flag; the no-argument constructor sets it to false.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventRefreshBalance extends BaseEvent<Boolean> {

    public EventRefreshBalance() {
        super(false);
    }
    public EventRefreshBalance(boolean needLoading) {
        super(needLoading);
    }

}
