/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.QBRTCSession): one call as seen
 * by one device (the caller's or a callee's). Offer, accept, reject and hang-up travel as signals to the
 * other users' devices; each side's client callbacks are called for what happens (new session, no
 * answer within QBRTCConfig's interval, rejected, hung up, connected, closed). Audio and video are
 * device stand-ins: switches only change flags.
 */
package com.quickblox.videochat.webrtc;

import com.quickblox.videochat.webrtc.callbacks.QBRTCClientConnectionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.webrtc.VideoCapturerAndroid;

import standin.chat.ChatServer;

/**
 * One call on this device, driven by signals sent through the client's channels and by tasks
 * posted through ChatServer. The pending set holds the other users still in the call, and the
 * connected set holds those whose link is up; a call ends when pending empties. Close acts only
 * once, guarded by state: it cancels the answer timer, removes the session from client.sessions,
 * and then fires the close callbacks.
 */
public class QBRTCSession {

    public enum QBRTCSessionState {
        QB_RTC_SESSION_NEW,
        QB_RTC_SESSION_ACTIVE,
        QB_RTC_SESSION_CLOSED
    }

    static final String SIGNAL_CALL = "call";
    static final String SIGNAL_ACCEPT = "accept";
    static final String SIGNAL_REJECT = "reject";
    static final String SIGNAL_HANG_UP = "hangUp";
    static final String SIGNAL_GONE = "gone";

    /** How long a dropped peer may stay away before the call gives up on it. */
    private static final long DISCONNECT_TIMEOUT_MILLIS = 10000;

    private final QBRTCClient client;
    final String sessionId;
    private final Integer callerId;
    private final List<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private Map<String, String> userInfo;
    private final boolean outgoing;
    private volatile QBRTCSessionState state = QBRTCSessionState.QB_RTC_SESSION_NEW;
    private boolean started;
    /** The other users still in the call (not rejected, hung up or timed out). */
    private final Set<Integer> pending = new LinkedHashSet<>();
    private final Set<Integer> connected = new LinkedHashSet<>();
    private boolean audioEnabled = true;
    private boolean videoEnabled = true;
    private boolean speakerphone;
    private VideoCapturerAndroid camera;
    private QBRTCVideoTrack localTrack;
    private final Runnable answerTimeout = new Runnable() {
        @Override
        public void run() {
            onAnswerTimeout();
        }
    };

    QBRTCSession(QBRTCClient client, String sessionId, Integer callerId, List<Integer> opponents,
                 QBRTCTypes.QBConferenceType conferenceType, Map<String, String> userInfo, boolean outgoing) {
        this.client = client;
        this.sessionId = sessionId;
        this.callerId = callerId;
        this.opponents = opponents == null ? new ArrayList<Integer>() : opponents;
        this.conferenceType = conferenceType == null ? QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO : conferenceType;
        this.userInfo = userInfo;
        this.outgoing = outgoing;
        int me = client.device.getChatUserId();
        if (outgoing) {
            pending.addAll(this.opponents);
        } else {
            pending.add(callerId);
            for (Integer opponent : this.opponents) {
                if (opponent != null && opponent != me) {
                    pending.add(opponent);
                }
            }
        }
        pending.remove(me);
    }

    public Integer getCallerID() {
        return callerId;
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    /** The caller's extra data (for an incoming call), or what startCall sent (for an outgoing one). */
    public Map<String, String> getUserInfo() {
        return userInfo;
    }

    public QBRTCSessionState getState() {
        return state;
    }

    public void startCall(Map<String, String> userInfo) {
        if (!outgoing || started || state != QBRTCSessionState.QB_RTC_SESSION_NEW) {
            return;
        }
        started = true;
        this.userInfo = userInfo;
        Map<String, Object> payload = new HashMap<>();
        payload.put("opponents", new ArrayList<>(opponents));
        payload.put("conferenceType", conferenceType);
        payload.put("userInfo", userInfo == null ? null : new HashMap<>(userInfo));
        boolean sent = true;
        for (Integer opponent : opponents) {
            sent &= client.channel(opponent).sendSignal(SIGNAL_CALL, sessionId, payload);
        }
        if (!sent) {
            fail("Chat is not connected: the call could not be offered");
            return;
        }
        startLocalVideo();
        ChatServer.postDelayed(answerTimeout, QBRTCConfig.getAnswerTimeInterval() * 1000);
    }

    public void acceptCall(Map<String, String> userInfo) {
        if (outgoing || state != QBRTCSessionState.QB_RTC_SESSION_NEW) {
            return;
        }
        state = QBRTCSessionState.QB_RTC_SESSION_ACTIVE;
        Map<String, Object> payload = new HashMap<>();
        payload.put("userInfo", userInfo == null ? null : new HashMap<>(userInfo));
        startLocalVideo();
        // Acceptance fails at once when the signal can't be sent or the caller has no online
        // device in ChatServer, whereas the SDK only reports a failed connection after it has
        // tried to reach the peer.
        if (!client.channel(callerId).sendSignal(SIGNAL_ACCEPT, sessionId, payload)
                || ChatServer.online(callerId).isEmpty()) {
            final Integer caller = callerId;
            ChatServer.post(new Runnable() {
                @Override
                public void run() {
                    for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                        callbacks.onConnectionFailedWithUser(QBRTCSession.this, caller);
                    }
                    close();
                }
            });
            return;
        }
        connect(callerId);
    }

    public void rejectCall(Map<String, String> userInfo) {
        if (outgoing || state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("userInfo", userInfo == null ? null : new HashMap<>(userInfo));
        client.channel(callerId).sendSignal(SIGNAL_REJECT, sessionId, payload);
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    public void hangUp(Map<String, String> userInfo) {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return;
        }
        Map<String, Object> payload = new HashMap<>();
        payload.put("userInfo", userInfo == null ? null : new HashMap<>(userInfo));
        final List<Integer> peers = new ArrayList<>(pending);
        if (!outgoing || started) {
            for (Integer peer : peers) {
                client.channel(peer).sendSignal(SIGNAL_HANG_UP, sessionId, payload);
            }
        }
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                for (Integer peer : peers) {
                    if (connected.remove(peer)) {
                        for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                            callbacks.onConnectionClosedForUser(QBRTCSession.this, peer);
                        }
                    }
                }
                close();
            }
        });
    }

    /** Speakerphone on or off; false when the call is over. */
    public boolean switchAudioOutput() {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return false;
        }
        speakerphone = !speakerphone;
        return true;
    }

    public void setAudioEnabled(boolean enabled) {
        audioEnabled = enabled;
    }

    public void setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        if (localTrack != null) {
            localTrack.setEnabled(enabled);
        }
    }

    public void switchCapturePosition(final Runnable switched) {
        if (camera == null) {
            if (client.cameraErrorHandler != null) {
                new VideoCapturerAndroid(client.cameraErrorHandler).fail("No camera is capturing in this call");
            }
            return;
        }
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                camera.switchCamera(switched);
            }
        });
    }

    // ---- stand-in internals ----

    private void startLocalVideo() {
        if (conferenceType != QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO || localTrack != null) {
            return;
        }
        camera = new VideoCapturerAndroid(client.cameraErrorHandler);
        localTrack = new QBRTCVideoTrack(client.device.getChatUserId());
        localTrack.setEnabled(videoEnabled);
        final QBRTCVideoTrack track = localTrack;
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientVideoTracksCallbacks callbacks : client.videoTracksCallbacks) {
                    callbacks.onLocalVideoTrackReceive(QBRTCSession.this, track);
                }
            }
        });
    }

    /**
     * No media is negotiated here, unlike the SDK, where these callbacks follow a WebRTC peer
     * connection as it comes up. Instead, onStartConnectToUser and onConnectedToUser fire back to
     * back in one posted task, and for a video call a remote track that carries no frames follows.
     */
    private void connect(final Integer peer) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED || !connected.add(peer)) {
                    return;
                }
                for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                    callbacks.onStartConnectToUser(QBRTCSession.this, peer);
                }
                for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                    callbacks.onConnectedToUser(QBRTCSession.this, peer);
                }
                if (conferenceType == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
                    QBRTCVideoTrack remote = new QBRTCVideoTrack(peer);
                    for (QBRTCClientVideoTracksCallbacks callbacks : client.videoTracksCallbacks) {
                        callbacks.onRemoteVideoTrackReceive(QBRTCSession.this, remote, peer);
                    }
                }
            }
        });
    }

    /** A signal from another user about this call (runs on the main thread). */
    void onSignal(final Integer from, String type, Map<String, String> info) {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return;
        }
        switch (type) {
            case SIGNAL_ACCEPT:
                if (outgoing && pending.contains(from)) {
                    state = QBRTCSessionState.QB_RTC_SESSION_ACTIVE;
                    ChatServer.cancel(answerTimeout);
                    connect(from);
                }
                break;
            case SIGNAL_REJECT:
                if (pending.remove(from)) {
                    for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks) {
                        callbacks.onCallRejectByUser(this, from, info);
                    }
                    closeIfAlone();
                }
                break;
            case SIGNAL_HANG_UP:
                if (pending.remove(from)) {
                    for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks) {
                        callbacks.onReceiveHangUpFromUser(this, from);
                    }
                    if (connected.remove(from)) {
                        for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                            callbacks.onConnectionClosedForUser(this, from);
                        }
                    }
                    closeIfAlone();
                }
                break;
            case SIGNAL_GONE:
                if (connected.contains(from)) {
                    for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                        callbacks.onDisconnectedFromUser(this, from);
                    }
                    ChatServer.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (state != QBRTCSessionState.QB_RTC_SESSION_CLOSED && connected.remove(from)) {
                                pending.remove(from);
                                for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                                    callbacks.onDisconnectedTimeoutFromUser(QBRTCSession.this, from);
                                }
                                closeIfAlone();
                            }
                        }
                    }, DISCONNECT_TIMEOUT_MILLIS);
                } else if (pending.remove(from)) {
                    closeIfAlone();
                }
                break;
            default:
                break;
        }
    }

    private void onAnswerTimeout() {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return;
        }
        for (Integer opponent : new ArrayList<>(pending)) {
            if (!connected.contains(opponent)) {
                pending.remove(opponent);
                client.channel(opponent).sendSignal(SIGNAL_HANG_UP, sessionId, new HashMap<String, Object>());
                for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks) {
                    callbacks.onUserNotAnswer(this, opponent);
                }
            }
        }
        closeIfAlone();
    }

    /** This device leaves chat during the call: the others see it drop, and the call ends here. */
    void leave() {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return;
        }
        for (Integer peer : new ArrayList<>(pending)) {
            client.channel(peer).sendSignal(SIGNAL_GONE, sessionId, new HashMap<String, Object>());
        }
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                close();
            }
        });
    }

    private void fail(final String message) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                QBRTCException error = new QBRTCException(message);
                for (QBRTCClientConnectionCallbacks callbacks : client.connectionCallbacks) {
                    callbacks.onError(QBRTCSession.this, error);
                }
                close();
            }
        });
    }

    private void closeIfAlone() {
        if (pending.isEmpty()) {
            close();
        }
    }

    private void close() {
        if (state == QBRTCSessionState.QB_RTC_SESSION_CLOSED) {
            return;
        }
        ChatServer.cancel(answerTimeout);
        state = QBRTCSessionState.QB_RTC_SESSION_CLOSED;
        client.sessions.remove(sessionId);
        for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks) {
            callbacks.onSessionStartClose(this);
        }
        for (QBRTCClientSessionCallbacks callbacks : client.sessionCallbacks) {
            callbacks.onSessionClosed(this);
        }
    }

    @Override
    public String toString() {
        return "QBRTCSession{id='" + sessionId + "', caller=" + callerId + ", opponents=" + opponents
                + ", type=" + conferenceType + ", state=" + state + (audioEnabled ? "" : ", muted")
                + (speakerphone ? ", speaker" : "") + "}";
    }
}
