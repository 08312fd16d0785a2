/*
 * Marker event with no payload or constructor of its own.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventNeedRefreshNewsFeed extends BaseEvent {
}
