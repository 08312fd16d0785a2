/*
 * Event value pairing a QuickBlox WebRTC session, handed to the base class as payload, with the id
 * of the rejecting user and a string-to-string parameter map.
 */
package com.teltalin.gtdollar.core.event.qbwebrtc;

import com.teltalin.util.event.base.BaseEvent;
import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.Map;

public class EventOnRTCSessionCallRejectByUser extends BaseEvent<QBRTCSession> {

    private final Integer                   userId;
    /**
     * Holds the map reference exactly as passed in; it is not copied.
     */
    private final Map<String, String> params;

    public EventOnRTCSessionCallRejectByUser(final QBRTCSession payLoad,
        final Integer userId,
        final Map<String, String> params) {
        super(payLoad);
        this.userId = userId;
        this.params = params;
    }

}
