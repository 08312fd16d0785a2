/*
 * Wraps a Business, which getBusiness reads back through getValue, plus a flag that only the
 * two-argument constructor can set.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.util.event.base.BaseEvent;

public class EventBusinessUpdate extends BaseEvent<Business> {

    /**
     * Stays false when the one-argument constructor is used, so isUpdateOnly then returns false.
     */
    private boolean updateOnly = false;

    public EventBusinessUpdate(Business data) {
        super(data);
    }

    public EventBusinessUpdate(boolean updateOnly, Business data) {
        super(data);
        this.updateOnly = updateOnly;
    }

    public Business getBusiness() {
        return getValue();
    }

    public boolean isUpdateOnly() {
        return updateOnly;
    }
}
