/*
 * Event value that carries only the closed QuickBlox WebRTC session, handed to the base class as
 * payload.
 */
package com.teltalin.gtdollar.core.event.qbwebrtc;

import com.teltalin.util.event.base.BaseEvent;
import com.quickblox.videochat.webrtc.QBRTCSession;

public class EventOnRTCSessionClosed extends BaseEvent<QBRTCSession> {

    public EventOnRTCSessionClosed(final QBRTCSession payLoad) {
        super(payLoad);
    }

}
