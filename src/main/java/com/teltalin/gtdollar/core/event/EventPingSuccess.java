/*
 * Marker event with no payload; it extends the raw BaseEvent type.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventPingSuccess extends BaseEvent {

}
