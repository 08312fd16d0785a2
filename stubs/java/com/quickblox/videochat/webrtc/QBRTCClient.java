/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.videochat.webrtc.QBRTCClient): the call client of
 * the current device connection. Calls are signalled through the in-memory chat server between devices
 * of this process (offer, accept, reject, hang up); the media (camera, audio, video) are plain device
 * stand-ins. Incoming offers become sessions only after prepareToProcessCalls and only on signalling
 * channels handed over with addSignaling. All callbacks run on the main thread.
 */
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientConnectionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.webrtc.VideoCapturerAndroid;

public class QBRTCClient {

    /**
     * This stub keeps one client per device connection, held weakly by that connection, and
     * getInstance picks the client of whichever connection QBChatService.getInstance() returns,
     * whereas the SDK's getInstance hands out a single process-wide client.
     */
    private static final Map<QBChatService, QBRTCClient> CLIENTS = new WeakHashMap<>();

    final QBChatService device;
    private volatile boolean prepared;
    volatile VideoCapturerAndroid.CameraErrorHandler cameraErrorHandler;
    final List<QBRTCClientSessionCallbacks> sessionCallbacks = new CopyOnWriteArrayList<>();
    final List<QBRTCClientConnectionCallbacks> connectionCallbacks = new CopyOnWriteArrayList<>();
    final List<QBRTCClientVideoTracksCallbacks> videoTracksCallbacks = new CopyOnWriteArrayList<>();
    final Map<String, QBRTCSession> sessions = new ConcurrentHashMap<>();

    final QBWebRTCSignaling.SignalProcessor processor = new QBWebRTCSignaling.SignalProcessor() {
        @Override
        public void processSignal(QBWebRTCSignaling signaling, String type, String sessionId, Map<String, Object> payload) {
            onSignal(signaling, type, sessionId, payload);
        }
    };

    private QBRTCClient(QBChatService device) {
        this.device = device;
    }

    public static QBRTCClient getInstance() {
        return of(QBChatService.getInstance());
    }

    /** The call client of a device connection. */
    static QBRTCClient of(QBChatService device) {
        synchronized (CLIENTS) {
            QBRTCClient client = CLIENTS.get(device);
            if (client == null) {
                client = new QBRTCClient(device);
                CLIENTS.put(device, client);
            }
            return client;
        }
    }

    public void prepareToProcessCalls(Context context) {
        prepared = true;
    }

    public void addSignaling(QBWebRTCSignaling signaling) {
        if (signaling != null) {
            // A channel is served by the client of the device it belongs to.
            signaling.addSignalProcessor(of(signaling.getDevice()).processor);
        }
    }

    public void setCameraErrorHendler(VideoCapturerAndroid.CameraErrorHandler handler) {
        cameraErrorHandler = handler;
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        if (callbacks != null && !sessionCallbacks.contains(callbacks)) {
            sessionCallbacks.add(callbacks);
        }
    }

    public void removeSessionsCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        sessionCallbacks.remove(callbacks);
    }

    public void addConnectionCallbacksListener(QBRTCClientConnectionCallbacks callbacks) {
        if (callbacks != null && !connectionCallbacks.contains(callbacks)) {
            connectionCallbacks.add(callbacks);
        }
    }

    public void removeConnectionCallbacksListener(QBRTCClientConnectionCallbacks callbacks) {
        connectionCallbacks.remove(callbacks);
    }

    public void addVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks callbacks) {
        if (callbacks != null && !videoTracksCallbacks.contains(callbacks)) {
            videoTracksCallbacks.add(callbacks);
        }
    }

    public void removeVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks callbacks) {
        videoTracksCallbacks.remove(callbacks);
    }

    /** A new outgoing call; startCall sends the offer. Needs the device logged in to chat. */
    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType conferenceType) {
        if (!device.isLoggedIn()) {
            throw new IllegalStateException("Log in to chat before starting a call");
        }
        if (opponents == null || opponents.isEmpty()) {
            throw new IllegalStateException("A call needs at least one opponent");
        }
        QBRTCSession session = new QBRTCSession(this, UUID.randomUUID().toString(), device.getChatUserId(),
                new ArrayList<>(opponents), conferenceType, null, true);
        sessions.put(session.sessionId, session);
        return session;
    }

    /**
     * Stand-in internal: the device is leaving chat; its calls end, and the other users see the
     * connection to it drop.
     */
    public static void connectionClosing(QBChatService device) {
        QBRTCClient client;
        synchronized (CLIENTS) {
            client = CLIENTS.get(device);
        }
        if (client != null) {
            for (QBRTCSession session : new ArrayList<>(client.sessions.values())) {
                session.leave();
            }
        }
    }

    QBWebRTCSignaling channel(int userId) {
        QBWebRTCSignaling signaling = device.getVideoChatWebRTCSignalingManager().createSignaling(userId);
        signaling.addSignalProcessor(processor);
        return signaling;
    }

    @SuppressWarnings("unchecked")
    private void onSignal(QBWebRTCSignaling signaling, String type, String sessionId, Map<String, Object> payload) {
        int from = signaling.getParticipant();
        QBRTCSession session = sessions.get(sessionId);
        if (QBRTCSession.SIGNAL_CALL.equals(type)) {
            if (!prepared || session != null) {
                return;
            }
            session = new QBRTCSession(this, sessionId, from, (List<Integer>) payload.get("opponents"),
                    (QBRTCTypes.QBConferenceType) payload.get("conferenceType"),
                    (Map<String, String>) payload.get("userInfo"), false);
            sessions.put(sessionId, session);
            for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
                callbacks.onReceiveNewSession(session);
            }
        } else if (session != null) {
            session.onSignal(from, type, (Map<String, String>) payload.get("userInfo"));
        }
    }
}
