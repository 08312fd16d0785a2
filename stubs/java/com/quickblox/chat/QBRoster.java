/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBRoster) and the chat server's rosters:
 * this device user's contacts with their presence subscriptions (XMPP style: to = I see them, from =
 * they see me, both). A subscription request is answered by the target's subscription mode: accept_all,
 * reject_all, manual (asks the user), mutual (asks, unless the target already asked for the requester,
 * in which case it is accepted; confirming a request also subscribes back). Presences reach only
 * subscribers. The other users' devices hear the changes through their own rosters' listeners.
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBRosterListener;
import com.quickblox.chat.listeners.QBSubscriptionListener;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.chat.model.QBRosterEntry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.RosterPacket;

import standin.chat.ChatServer;
import standin.chat.ChatServer.RosterItem;

public class QBRoster {

    public enum SubscriptionMode {
        accept_all,
        reject_all,
        manual,
        mutual
    }

    private static final int ADDED = 0;
    private static final int UPDATED = 1;
    private static final int DELETED = 2;

    private final QBChatService service;
    private volatile SubscriptionMode mode = SubscriptionMode.mutual;
    private final List<QBRosterListener> rosterListeners = new CopyOnWriteArrayList<>();
    private final List<QBSubscriptionListener> subscriptionListeners = new CopyOnWriteArrayList<>();

    QBRoster(QBChatService service) {
        this.service = service;
    }

    // ---- the API ----

    public SubscriptionMode getSubscriptionMode() {
        return mode;
    }

    public void setSubscriptionMode(SubscriptionMode mode) {
        this.mode = mode;
        if (service.isLoggedIn()) {
            synchronized (ChatServer.class) {
                ChatServer.MODES.put(service.getChatUserId(), mode.name());
            }
        }
    }

    public void addRosterListener(QBRosterListener listener) {
        if (listener != null && !rosterListeners.contains(listener)) {
            rosterListeners.add(listener);
        }
    }

    public void removeRosterListener(QBRosterListener listener) {
        rosterListeners.remove(listener);
    }

    public void removeSubscriptionListener(QBSubscriptionListener listener) {
        subscriptionListeners.remove(listener);
    }

    public Collection<QBRosterEntry> getEntries() {
        List<QBRosterEntry> entries = new ArrayList<>();
        int me = service.getChatUserId();
        if (me == 0) {
            return entries;
        }
        synchronized (ChatServer.class) {
            for (RosterItem item : ChatServer.roster(me).values()) {
                entries.add(entry(item));
            }
        }
        return entries;
    }

    public QBRosterEntry getEntry(int userId) {
        int me = service.getChatUserId();
        synchronized (ChatServer.class) {
            RosterItem item = me == 0 ? null : ChatServer.roster(me).get(userId);
            return item == null ? null : entry(item);
        }
    }

    public boolean contains(int userId) {
        return getEntry(userId) != null;
    }

    /** The contact's presence as this user sees it (unavailable unless subscribed and online). */
    public QBPresence getPresence(int userId) {
        int me = service.getChatUserId();
        synchronized (ChatServer.class) {
            RosterItem item = me == 0 ? null : ChatServer.roster(me).get(userId);
            QBPresence presence = ChatServer.PRESENCES.get(userId);
            if (item != null && sees(item.type) && presence != null && !ChatServer.blocked(me, userId)) {
                return presence.forUser(userId);
            }
        }
        return offline(userId);
    }

    public void sendPresence(QBPresence presence) throws SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        publish(presence);
    }

    /**
     * NoResponseException and XMPPErrorException are declared but never thrown here: the change is
     * made directly on the in-memory ChatServer instead of by a roster request to a server, which
     * in the SDK can fail with either.
     */
    public void createEntry(int userId, String name) throws SmackException.NotLoggedInException,
            SmackException.NoResponseException, XMPPException.XMPPErrorException, SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotLoggedInException();
        }
        int me = service.getChatUserId();
        synchronized (ChatServer.class) {
            Map<Integer, RosterItem> mine = ChatServer.roster(me);
            RosterItem item = mine.get(userId);
            boolean added = item == null;
            if (added) {
                item = new RosterItem(userId);
                mine.put(userId, item);
            }
            item.name = name;
            if (!sees(item.type)) {
                item.status = RosterPacket.ItemStatus.SUBSCRIPTION_PENDING;
            }
            tell(me, added ? ADDED : UPDATED, userId);
            if (!sees(item.type)) {
                request(me, userId);
            }
        }
    }

    public void subscribe(int userId) throws SmackException.NotConnectedException {
        int me = connectedUser();
        synchronized (ChatServer.class) {
            RosterItem item = ChatServer.roster(me).get(userId);
            if (item != null && !sees(item.type)) {
                item.status = RosterPacket.ItemStatus.SUBSCRIPTION_PENDING;
                tell(me, UPDATED, userId);
            }
            request(me, userId);
        }
    }

    public void unsubscribe(int userId) throws SmackException.NotConnectedException {
        final int me = connectedUser();
        synchronized (ChatServer.class) {
            RosterItem mine = ChatServer.roster(me).get(userId);
            if (mine != null) {
                mine.status = null;
                mine.type = mine.type == RosterPacket.ItemType.both ? RosterPacket.ItemType.from : RosterPacket.ItemType.none;
                tell(me, UPDATED, userId);
            }
            RosterItem theirs = ChatServer.roster(userId).get(me);
            if (theirs != null) {
                theirs.type = theirs.type == RosterPacket.ItemType.both ? RosterPacket.ItemType.to : RosterPacket.ItemType.none;
                tell(userId, UPDATED, me);
            }
            presenceTo(me, offline(userId));
        }
    }

    public void removeEntry(QBRosterEntry entry) throws SmackException.NotLoggedInException,
            SmackException.NotConnectedException, SmackException.NoResponseException, XMPPException.XMPPErrorException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotLoggedInException();
        }
        if (entry == null || entry.getUserId() == null) {
            return;
        }
        int me = service.getChatUserId();
        int userId = entry.getUserId();
        synchronized (ChatServer.class) {
            // Removing a contact cancels the subscriptions both ways.
            if (ChatServer.roster(me).remove(userId) != null) {
                tell(me, DELETED, userId);
            }
            RosterItem theirs = ChatServer.roster(userId).get(me);
            if (theirs != null) {
                theirs.type = RosterPacket.ItemType.none;
                theirs.status = null;
                tell(userId, UPDATED, me);
            }
            ChatServer.requests(me).remove(userId);
            ChatServer.requests(userId).remove(me);
            presenceTo(me, offline(userId));
            presenceTo(userId, offline(me));
        }
    }

    public void confirmSubscription(int userId) throws SmackException.NotConnectedException,
            SmackException.NotLoggedInException, SmackException.NoResponseException, XMPPException.XMPPErrorException {
        int me = connectedUser();
        synchronized (ChatServer.class) {
            approve(me, userId);
            RosterItem mine = ChatServer.roster(me).get(userId);
            if (mode == SubscriptionMode.mutual && (mine == null || !sees(mine.type))) {
                request(me, userId);
            }
        }
    }

    public void reject(int userId) throws SmackException.NotConnectedException {
        int me = connectedUser();
        synchronized (ChatServer.class) {
            deny(me, userId);
        }
    }

    // ---- stand-in internals ----

    void attach(SubscriptionMode mode, QBSubscriptionListener listener) {
        if (mode != null) {
            setSubscriptionMode(mode);
        }
        if (listener != null && !subscriptionListeners.contains(listener)) {
            subscriptionListeners.add(listener);
        }
        // Requests that wait for this user's answer are told again to whoever listens now.
        int me = service.getChatUserId();
        if (me != 0 && listener != null) {
            List<Integer> waiting;
            synchronized (ChatServer.class) {
                waiting = new ArrayList<>(ChatServer.requests(me));
            }
            for (final int requester : waiting) {
                final QBSubscriptionListener l = listener;
                ChatServer.post(new Runnable() {
                    @Override
                    public void run() {
                        l.subscriptionRequested(requester);
                    }
                });
            }
        }
    }

    /** This user's presence goes to the subscribers (those whose roster shows "to" or "both"). */
    void publish(QBPresence presence) {
        int me = service.getChatUserId();
        if (me == 0) {
            return;
        }
        synchronized (ChatServer.class) {
            ChatServer.PRESENCES.put(me, presence.forUser(me));
            broadcast(me, presence.forUser(me));
        }
    }

    /** A device of the user logged out; when none is left the user goes offline. */
    void userLeft(int me) {
        synchronized (ChatServer.class) {
            if (ChatServer.online(me).isEmpty()) {
                ChatServer.PRESENCES.remove(me);
                broadcast(me, offline(me));
            }
        }
    }

    private int connectedUser() throws SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        return service.getChatUserId();
    }

    private static boolean sees(RosterPacket.ItemType type) {
        return type == RosterPacket.ItemType.to || type == RosterPacket.ItemType.both;
    }

    private static boolean seenBy(RosterPacket.ItemType type) {
        return type == RosterPacket.ItemType.from || type == RosterPacket.ItemType.both;
    }

    private static QBRosterEntry entry(RosterItem item) {
        return new QBRosterEntry(item.userId, item.name, item.type, item.status);
    }

    private static QBPresence offline(int userId) {
        return new QBPresence(QBPresence.Type.offline, null, 0, QBPresence.Mode.available).forUser(userId);
    }

    private static void broadcast(int owner, QBPresence presence) {
        for (RosterItem item : ChatServer.roster(owner).values()) {
            if (seenBy(item.type) && !ChatServer.blocked(owner, item.userId)) {
                presenceTo(item.userId, presence);
            }
        }
    }

    private static void presenceTo(int userId, final QBPresence presence) {
        ChatServer.toDevices(userId, new ChatServer.DeviceTask() {
            @Override
            public void run(QBChatService device) {
                for (QBRosterListener listener : device.roster().rosterListeners) {
                    listener.presenceChanged(presence);
                }
            }
        });
    }

    private static void tell(int owner, final int kind, int contact) {
        final List<Integer> ids = Collections.singletonList(contact);
        ChatServer.toDevices(owner, new ChatServer.DeviceTask() {
            @Override
            public void run(QBChatService device) {
                for (QBRosterListener listener : device.roster().rosterListeners) {
                    if (kind == ADDED) {
                        listener.entriesAdded(ids);
                    } else if (kind == UPDATED) {
                        listener.entriesUpdated(ids);
                    } else {
                        listener.entriesDeleted(ids);
                    }
                }
            }
        });
    }

    /** "from" asks to see "to"; answered by to's subscription mode. */
    private static void request(int from, final int to) {
        RosterItem back = ChatServer.roster(to).get(from);
        if (back != null && seenBy(back.type)) {
            return;
        }
        String mode = ChatServer.MODES.get(to) == null ? SubscriptionMode.mutual.name() : ChatServer.MODES.get(to);
        if (SubscriptionMode.accept_all.name().equals(mode)) {
            approve(to, from);
        } else if (SubscriptionMode.reject_all.name().equals(mode)) {
            deny(to, from);
        } else if (SubscriptionMode.mutual.name().equals(mode) && back != null
                && (sees(back.type) || back.status == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING)) {
            approve(to, from);
        } else {
            ChatServer.requests(to).add(from);
            final int requester = from;
            ChatServer.toDevices(to, new ChatServer.DeviceTask() {
                @Override
                public void run(QBChatService device) {
                    for (QBSubscriptionListener listener : device.roster().subscriptionListeners) {
                        listener.subscriptionRequested(requester);
                    }
                }
            });
        }
    }

    /** "owner" lets "subscriber" see its presence. */
    private static void approve(int owner, int subscriber) {
        ChatServer.requests(owner).remove(subscriber);
        Map<Integer, RosterItem> theirs = ChatServer.roster(subscriber);
        RosterItem s = theirs.get(owner);
        boolean added = s == null;
        if (added) {
            s = new RosterItem(owner);
            theirs.put(owner, s);
        }
        s.type = seenBy(s.type) ? RosterPacket.ItemType.both : RosterPacket.ItemType.to;
        s.status = null;
        tell(subscriber, added ? ADDED : UPDATED, owner);

        Map<Integer, RosterItem> mine = ChatServer.roster(owner);
        RosterItem o = mine.get(subscriber);
        added = o == null;
        if (added) {
            o = new RosterItem(subscriber);
            mine.put(subscriber, o);
        }
        o.type = sees(o.type) ? RosterPacket.ItemType.both : RosterPacket.ItemType.from;
        tell(owner, added ? ADDED : UPDATED, subscriber);

        QBPresence presence = ChatServer.PRESENCES.get(owner);
        if (presence != null && !ChatServer.blocked(owner, subscriber)) {
            presenceTo(subscriber, presence.forUser(owner));
        }
    }

    /** "owner" refuses (or takes back) "subscriber"'s subscription. */
    private static void deny(int owner, int subscriber) {
        ChatServer.requests(owner).remove(subscriber);
        RosterItem s = ChatServer.roster(subscriber).get(owner);
        if (s != null) {
            s.status = null;
            s.type = s.type == RosterPacket.ItemType.both ? RosterPacket.ItemType.from
                    : s.type == RosterPacket.ItemType.to ? RosterPacket.ItemType.none : s.type;
            tell(subscriber, UPDATED, owner);
        }
        RosterItem o = ChatServer.roster(owner).get(subscriber);
        if (o != null && seenBy(o.type)) {
            o.type = o.type == RosterPacket.ItemType.both ? RosterPacket.ItemType.to : RosterPacket.ItemType.none;
            tell(owner, UPDATED, subscriber);
        }
    }
}
