/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBPrivacyListsManager) and the chat
 * server's privacy lists: the user's named lists, stored on the in-memory server, one of them default
 * and one active. The active (else the default) list is enforced: a user it denies can exchange no
 * messages, typing notifications, presences or calls with the owner.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBPrivacyListListener;
import com.quickblox.chat.model.QBPrivacyList;
import com.quickblox.chat.model.QBPrivacyListItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.XMPPError;

import standin.chat.ChatServer;

public class QBPrivacyListsManager {

    private final QBChatService service;
    private final List<QBPrivacyListListener> listeners = new CopyOnWriteArrayList<>();

    QBPrivacyListsManager(QBChatService service) {
        this.service = service;
    }

    public void addPrivacyListListener(QBPrivacyListListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePrivacyListListener(QBPrivacyListListener listener) {
        listeners.remove(listener);
    }

    /**
     * Reads the static in-memory ChatServer under its class lock instead of querying a server, so
     * NoResponseException is never thrown here, whereas the SDK's request can throw it when no
     * reply comes; each list is handed out as a copy.
     */
    public List<QBPrivacyList> getPrivacyLists() throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        int me = user();
        List<QBPrivacyList> lists = new ArrayList<>();
        synchronized (ChatServer.class) {
            for (QBPrivacyList list : ChatServer.privacyLists(me).values()) {
                lists.add(list.copy());
            }
        }
        return lists;
    }

    public void setPrivacyList(QBPrivacyList list) throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        int me = user();
        if (list == null || list.getName() == null || list.getName().isEmpty()) {
            throw new XMPPException.XMPPErrorException("A privacy list needs a name", new XMPPError(XMPPError.Condition.bad_request));
        }
        final String name = list.getName();
        synchronized (ChatServer.class) {
            ChatServer.privacyLists(me).put(name, list.copy());
        }
        ChatServer.toDevices(me, new ChatServer.DeviceTask() {
            @Override
            public void run(QBChatService device) {
                for (QBPrivacyListListener listener : device.privacy().listeners) {
                    listener.updatedPrivacyList(name);
                }
            }
        });
    }

    public void setPrivacyListAsDefault(QBPrivacyList list) throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        int me = user();
        synchronized (ChatServer.class) {
            ChatServer.DEFAULT_LIST.put(me, stored(me, list).getName());
        }
    }

    public void setPrivacyListAsActive(QBPrivacyList list) throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        int me = user();
        final QBPrivacyList active;
        synchronized (ChatServer.class) {
            active = stored(me, list).copy();
            ChatServer.ACTIVE_LIST.put(me, active.getName());
        }
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                for (QBPrivacyListListener listener : listeners) {
                    listener.setPrivacyList(active.getName(), new ArrayList<QBPrivacyListItem>(active.getItems()));
                }
            }
        });
    }

    public void declineDefaultList() throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        int me = user();
        synchronized (ChatServer.class) {
            ChatServer.DEFAULT_LIST.remove(me);
        }
    }

    public void declineActiveList() throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        int me = user();
        synchronized (ChatServer.class) {
            ChatServer.ACTIVE_LIST.remove(me);
        }
    }

    public void deletePrivacyList(QBPrivacyList list) throws SmackException.NotConnectedException,
            XMPPException.XMPPErrorException, SmackException.NoResponseException {
        int me = user();
        synchronized (ChatServer.class) {
            String name = stored(me, list).getName();
            if (name.equals(ChatServer.ACTIVE_LIST.get(me)) || name.equals(ChatServer.DEFAULT_LIST.get(me))) {
                throw new XMPPException.XMPPErrorException("The list is in use: " + name, new XMPPError(XMPPError.Condition.conflict));
            }
            ChatServer.privacyLists(me).remove(name);
        }
    }

    private int user() throws SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        return service.getChatUserId();
    }

    private static QBPrivacyList stored(int me, QBPrivacyList list) throws XMPPException.XMPPErrorException {
        QBPrivacyList stored = list == null || list.getName() == null ? null : ChatServer.privacyLists(me).get(list.getName());
        if (stored == null) {
            throw new XMPPException.XMPPErrorException("No such privacy list: " + (list == null ? null : list.getName()),
                    new XMPPError(XMPPError.Condition.item_not_found));
        }
        return stored;
    }
}
