package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * A circle news comment was sent
 */
public class EventCircleNewsComment extends BaseEvent {
}
