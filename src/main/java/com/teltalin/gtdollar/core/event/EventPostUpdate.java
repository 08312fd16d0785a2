package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * Post data updated
 */
public class EventPostUpdate extends BaseEvent {
}
