package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * User has just created a circle
 */
public class EventCircleCreate extends BaseEvent {
}
