package com.teltalin.util.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * This event is fired whenever language is changed
 */
public class EventLanguageUpdate extends BaseEvent {
}
