/*
 * Event value that carries only the QuickBlox WebRTC session that is starting to close, handed to
 * the base class as payload.
 */
package com.teltalin.gtdollar.core.event.qbwebrtc;

import com.teltalin.util.event.base.BaseEvent;
import com.quickblox.videochat.webrtc.QBRTCSession;

public class EventOnRTCSessionStartClose extends BaseEvent<QBRTCSession> {

    public EventOnRTCSessionStartClose(final QBRTCSession payLoad) {
        super(payLoad);
    }

}
