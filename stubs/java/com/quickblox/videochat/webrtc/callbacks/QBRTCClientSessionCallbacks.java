/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks):
 * call session events (incoming call, no answer, rejected, hung up, closing, closed).
 */
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.Map;

public interface QBRTCClientSessionCallbacks {

    void onReceiveNewSession(QBRTCSession session);

    void onUserNotAnswer(QBRTCSession session, Integer userId);

    void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    void onReceiveHangUpFromUser(QBRTCSession session, Integer userId);

    void onSessionStartClose(QBRTCSession session);

    void onSessionClosed(QBRTCSession session);
}
