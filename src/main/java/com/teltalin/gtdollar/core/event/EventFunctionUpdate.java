/*
 * Wraps a list of DBFunctionData rows as the payload, passed to BaseEvent as given.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.db.user.DBFunctionData;
import com.teltalin.util.event.base.BaseEvent;

import java.util.List;

public class EventFunctionUpdate extends BaseEvent<List<DBFunctionData>> {
    public EventFunctionUpdate(List<DBFunctionData> data) {
        super(data);
    }
}
