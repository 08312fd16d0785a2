/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBWebRTCSignaling): the WebRTC call
 * signalling with one user. Signals go through the in-memory chat server to the other user's devices,
 * where the RTC clients that took the channel (QBRTCClient.addSignaling) process them.
 */
package com.quickblox.chat;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.chat.ChatServer;

public class QBWebRTCSignaling extends QBSignaling {

    /** Stand-in internal: what processes the signals arriving on a channel (an RTC client). */
    public interface SignalProcessor {
        void processSignal(QBWebRTCSignaling signaling, String type, String sessionId, Map<String, Object> payload);
    }

    private final List<SignalProcessor> processors = new CopyOnWriteArrayList<>();

    QBWebRTCSignaling(QBChatService service, int participant) {
        super(service, participant);
    }

    /** Stand-in internal: the RTC client takes the channel's incoming signals. */
    public void addSignalProcessor(SignalProcessor processor) {
        if (processor != null && !processors.contains(processor)) {
            processors.add(processor);
        }
    }

    /**
     * Stand-in internal: sends a signal to the participant's devices; false when this device is not
     * logged in or a privacy list stops it.
     */
    public boolean sendSignal(final String type, final String sessionId, final Map<String, Object> payload) {
        if (!service.isLoggedIn()) {
            return false;
        }
        final int me = service.getChatUserId();
        if (ChatServer.blocked(me, participant)) {
            return false;
        }
        ChatServer.toDevices(participant, new ChatServer.DeviceTask() {
            @Override
            public void run(QBChatService device) {
                device.signaling().incoming(me).receive(type, sessionId, payload);
            }
        });
        return true;
    }

    void receive(String type, String sessionId, Map<String, Object> payload) {
        for (SignalProcessor processor : processors) {
            processor.processSignal(this, type, sessionId, payload);
        }
    }
}
