/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBPrivateChatManager): the private chats of
 * one device connection, and the creation of private dialogs on the in-memory server.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBPrivateChatManager {

    private final QBChatService service;
    private final Map<Integer, QBPrivateChat> chats = new ConcurrentHashMap<>();
    private final List<QBPrivateChatManagerListener> listeners = new CopyOnWriteArrayList<>();

    QBPrivateChatManager(QBChatService service) {
        this.service = service;
    }

    public void addPrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Messages kept while the user was away are handed over once someone listens for chats.
        service.flushOffline(QBChatService.QUEUE_PRIVATE);
    }

    public void removePrivateChatManagerListener(QBPrivateChatManagerListener listener) {
        listeners.remove(listener);
    }

    public QBPrivateChat getChat(int participantId) {
        return chats.get(participantId);
    }

    public QBPrivateChat createChat(int participantId, QBMessageListenerImpl<QBPrivateChat> listener) {
        QBPrivateChat chat = chats.get(participantId);
        boolean created = chat == null;
        if (created) {
            chat = new QBPrivateChat(service, participantId);
            chats.put(participantId, chat);
        }
        chat.addMessageListener(listener);
        if (created) {
            for (QBPrivateChatManagerListener l : listeners) {
                l.chatCreated(chat, true);
            }
        }
        return chat;
    }

    public void createDialog(int opponentId, QBEntityCallback<QBDialog> callback) {
        service.createPrivateDialog(opponentId, callback);
    }

    /** The chat with the sender of something incoming; made (and announced) if there is none. */
    QBPrivateChat incomingChat(int participantId) {
        QBPrivateChat chat = chats.get(participantId);
        if (chat == null) {
            chat = new QBPrivateChat(service, participantId);
            chats.put(participantId, chat);
            for (QBPrivateChatManagerListener l : listeners) {
                l.chatCreated(chat, false);
            }
        }
        return chat;
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    void clear() {
        chats.clear();
    }
}
