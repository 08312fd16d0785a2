package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * User has just created a Service
 */
public class EventServiceCreate extends BaseEvent {
}
