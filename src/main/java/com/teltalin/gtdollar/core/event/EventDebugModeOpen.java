package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * Notice debug mode has opened
 */
public class EventDebugModeOpen extends BaseEvent {
}
