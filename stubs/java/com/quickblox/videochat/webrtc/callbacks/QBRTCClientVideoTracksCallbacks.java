/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks):
 * the video tracks of a video call (this device's camera, and each other user's video).
 */
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

public interface QBRTCClientVideoTracksCallbacks {

    void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack);

    void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack videoTrack, Integer userId);
}
