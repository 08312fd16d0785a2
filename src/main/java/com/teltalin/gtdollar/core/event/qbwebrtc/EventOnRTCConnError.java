/*
 * Event value pairing a QuickBlox WebRTC session, handed to the base class as payload, with the
 * exception reported for its connection.
 */
package com.teltalin.gtdollar.core.event.qbwebrtc;

import com.teltalin.util.event.base.BaseEvent;
import com.quickblox.videochat.webrtc.QBRTCException;
import com.quickblox.videochat.webrtc.QBRTCSession;

public class EventOnRTCConnError extends BaseEvent<QBRTCSession> {

    private final QBRTCException exception;

    public EventOnRTCConnError(final QBRTCSession payLoad, final QBRTCException exception) {
        super(payLoad);
        this.exception = exception;
    }

    /**
     * Returns the exception exactly as given to the constructor; no null check is made.
     */
    public QBRTCException getException() {
        return exception;
    }
}
