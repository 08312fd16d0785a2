package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * Service data updated
 */
public class EventServiceUpdate extends BaseEvent {
}
