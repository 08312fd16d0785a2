/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBSystemMessagesManager): system messages
 * between users (sent to the message's recipient id; kept on the server while the recipient is away).
 */
package com.quickblox.chat;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.SmackException;

/**
 * Hands outgoing system messages to the service and passes incoming ones and their errors to
 * listeners. Each addSystemMessageListener call, with a null or duplicate listener too, flushes
 * the service's queued system messages.
 */
public class QBSystemMessagesManager {

    private final QBChatService service;
    private final List<QBSystemMessageListener> listeners = new CopyOnWriteArrayList<>();

    QBSystemMessagesManager(QBChatService service) {
        this.service = service;
    }

    public void addSystemMessageListener(QBSystemMessageListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        service.flushOffline(QBChatService.QUEUE_SYSTEM);
    }

    public void sendSystemMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        service.sendSystem(message);
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    void deliver(QBChatMessage message) {
        for (QBSystemMessageListener listener : listeners) {
            listener.processMessage(message);
        }
    }

    void deliverError(QBChatException exception, QBChatMessage message) {
        for (QBSystemMessageListener listener : listeners) {
            listener.processError(exception, message);
        }
    }
}
