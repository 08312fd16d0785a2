/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBGroupChat): this device's chat in the room
 * of a group dialog. Only occupants of the dialog may join; messages sent to a joined room reach every
 * device joined to it, the sender's too.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.DiscussionHistory;

public class QBGroupChat extends QBChat {

    private final String roomJid;
    private final List<QBMessageListenerImpl<QBGroupChat>> messageListeners = new CopyOnWriteArrayList<>();
    volatile boolean joined;

    QBGroupChat(QBChatService service, String roomJid) {
        super(service);
        this.roomJid = roomJid;
    }

    String roomJid() {
        return roomJid;
    }

    public String getJid() {
        return roomJid;
    }

    public void addMessageListener(QBMessageListenerImpl<QBGroupChat> listener) {
        if (listener != null && !messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void join(DiscussionHistory history, QBEntityCallback<Void> callback) {
        service.joinRoom(this, history == null ? 0 : history.getMaxStanzas(), callback);
    }

    @Override
    public void sendMessage(QBChatMessage message) throws XMPPException, SmackException.NotConnectedException {
        service.sendGroup(this, message);
    }

    @Override
    void deliver(QBChatMessage message) {
        for (QBMessageListenerImpl<QBGroupChat> listener : messageListeners) {
            listener.processMessage(this, message);
        }
    }
}
