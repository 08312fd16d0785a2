/*
 * Wraps one value of the nested four-state TQBConnectStatus enum as the BaseEvent payload, set
 * once through the single constructor.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventChatQBConnectStatusUpdate extends
        BaseEvent<EventChatQBConnectStatusUpdate.TQBConnectStatus> {

    public enum TQBConnectStatus {
        EOfferLine,
        EQBConnecting,
        EConnected,
        ELostConnect
    }

    public EventChatQBConnectStatusUpdate(TQBConnectStatus data) {
        super(data);
    }
}
