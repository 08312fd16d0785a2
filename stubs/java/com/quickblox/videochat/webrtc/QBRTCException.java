/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.QBRTCException): a call failure.
 */
package com.quickblox.videochat.webrtc;

public class QBRTCException extends Exception {

    public QBRTCException(String message) {
        super(message);
    }
}
