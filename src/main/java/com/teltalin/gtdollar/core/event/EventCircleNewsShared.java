package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * A circle news was shared
 */
public class EventCircleNewsShared extends BaseEvent {
}
