/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBMessageStatusesManager): delivered and
 * read receipts for the markable messages this device's user sent.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageStatusListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes delivered and read receipts on to every registered listener. Each call to
 * addMessageStatusListener, even with a null or already present listener, also asks the service to
 * flush its queued status receipts.
 */
public class QBMessageStatusesManager {

    private final QBChatService service;
    private final List<QBMessageStatusListener> listeners = new CopyOnWriteArrayList<>();

    QBMessageStatusesManager(QBChatService service) {
        this.service = service;
    }

    public void addMessageStatusListener(QBMessageStatusListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Receipts that came while the user was away.
        service.flushOffline(QBChatService.QUEUE_STATUS);
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    public void removeMessageStatusListener(QBMessageStatusListener listener) {
        listeners.remove(listener);
    }

    void delivered(String messageId, String dialogId, int userId) {
        for (QBMessageStatusListener listener : listeners) {
            listener.processMessageDelivered(messageId, dialogId, userId);
        }
    }

    void read(String messageId, String dialogId, int userId) {
        for (QBMessageStatusListener listener : listeners) {
            listener.processMessageRead(messageId, dialogId, userId);
        }
    }
}
