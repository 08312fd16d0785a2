package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * After a CircleNews data updated
 */
public class EventCircleNewsUpdate extends BaseEvent {
}
