/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.QBRTCTypes): call types.
 */
package com.quickblox.videochat.webrtc;

public final class QBRTCTypes {

    private QBRTCTypes() {
    }

    public enum QBConferenceType {
        QB_CONFERENCE_TYPE_VIDEO,
        QB_CONFERENCE_TYPE_AUDIO
    }
}
