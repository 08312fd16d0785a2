/*
 * Carries a list of DBGTARoomType rows from the anonymous db package as its BaseEvent payload.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.db.anonymous.DBGTARoomType;
import com.teltalin.util.event.base.BaseEvent;

import java.util.List;

public class EventGTARoomTypeUpdate extends BaseEvent<List<DBGTARoomType>> {
    public EventGTARoomTypeUpdate(List<DBGTARoomType> data) {
        super(data);
    }
}
