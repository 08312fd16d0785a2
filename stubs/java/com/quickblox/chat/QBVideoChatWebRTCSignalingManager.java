/*
 * Stand-in for the QuickBlox Android SDK's WebRTC signalling manager (what
 * QBChatService.getVideoChatWebRTCSignalingManager() returns): the call-signalling channels of one device
 * connection, one per other user, announced to the listeners when opened here or by the other side.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBVideoChatWebRTCSignalingManager {

    private final QBChatService service;
    private final Map<Integer, QBWebRTCSignaling> channels = new ConcurrentHashMap<>();
    private final List<QBVideoChatSignalingManagerListener> listeners = new CopyOnWriteArrayList<>();

    QBVideoChatWebRTCSignalingManager(QBChatService service) {
        this.service = service;
    }

    public void addSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Stand-in internal: the channel to a user, opened here if there is none. */
    public QBWebRTCSignaling createSignaling(int participant) {
        return channel(participant, true);
    }

    QBWebRTCSignaling incoming(int participant) {
        return channel(participant, false);
    }

    void clear() {
        channels.clear();
    }

    private QBWebRTCSignaling channel(int participant, boolean local) {
        QBWebRTCSignaling signaling = channels.get(participant);
        if (signaling == null) {
            signaling = new QBWebRTCSignaling(service, participant);
            channels.put(participant, signaling);
            for (QBVideoChatSignalingManagerListener listener : listeners) {
                listener.signalingCreated(signaling, local);
            }
        }
        return signaling;
    }
}
