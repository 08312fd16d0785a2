package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

/**
 * User has just created a post
 */
public class EventPostCreate extends BaseEvent {
}
