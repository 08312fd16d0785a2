/*
 * Event value pairing a QuickBlox WebRTC session, handed to the base class as payload, with the id
 * of the user who disconnected.
 */
package com.teltalin.gtdollar.core.event.qbwebrtc;

import com.teltalin.util.event.base.BaseEvent;
import com.quickblox.videochat.webrtc.QBRTCSession;

public class EventOnRTCConnDisconnectedFromUser extends BaseEvent<QBRTCSession> {

    private final Integer userId;

    public EventOnRTCConnDisconnectedFromUser(final QBRTCSession payLoad, final Integer userId) {
        super(payLoad);
        this.userId = userId;
    }

}
