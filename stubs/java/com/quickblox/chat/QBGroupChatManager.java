/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBGroupChatManager): the group chats (rooms)
 * of one device connection, and group dialogs created, updated and deleted on the in-memory server.
 * deleteDialog takes any dialog id, private ones too.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBGroupChatManagerListener;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.request.QBRequestUpdateBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBGroupChatManager {

    private final QBChatService service;
    private final Map<String, QBGroupChat> chats = new ConcurrentHashMap<>();
    // Kept for the chats the manager would make on its own; this stand-in makes none.
    private final List<QBGroupChatManagerListener> listeners = new CopyOnWriteArrayList<>();

    QBGroupChatManager(QBChatService service) {
        this.service = service;
    }

    public void addGroupChatManagerListener(QBGroupChatManagerListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeGroupChatManagerListener(QBGroupChatManagerListener listener) {
        listeners.remove(listener);
    }

    public QBGroupChat getGroupChat(String roomJid) {
        return roomJid == null ? null : chats.get(roomJid);
    }

    public QBGroupChat createGroupChat(String roomJid) {
        QBGroupChat chat = getGroupChat(roomJid);
        if (chat == null) {
            chat = new QBGroupChat(service, roomJid);
            if (roomJid != null) {
                chats.put(roomJid, chat);
            }
        }
        return chat;
    }

    public void createDialog(QBDialog dialog, QBEntityCallback<QBDialog> callback) {
        service.createGroupDialog(dialog, callback);
    }

    public void updateDialog(QBDialog dialog, QBRequestUpdateBuilder builder, QBEntityCallback<QBDialog> callback) {
        service.updateDialog(dialog, builder, callback);
    }

    public void deleteDialog(String dialogId, QBEntityCallback<Void> callback) {
        service.deleteDialog(dialogId, callback);
    }

    /** The joined chat of a room on this device, or null. */
    QBGroupChat joined(String roomJid) {
        QBGroupChat chat = getGroupChat(roomJid);
        return chat != null && chat.joined ? chat : null;
    }

    void leaveAll() {
        for (QBGroupChat chat : new ArrayList<>(chats.values())) {
            chat.joined = false;
        }
        chats.clear();
    }
}
