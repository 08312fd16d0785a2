/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.chat.QBChatService) and its chat server: one
 * device connection of this process to the in-memory QuickBlox server (standin.chat.ChatServer), with
 * its REST session, chat login, managers and listeners. getInstance() is the current device; tests
 * may open a second one (ChatServer.newDevice()) to act as another user and switch with
 * ChatServer.use(). Chat login is accepted only for accounts in standin.shared.ChatAccounts.
 * Callbacks and incoming events are posted to the main thread.
 */
package com.quickblox.chat;

import android.content.Context;

import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.chat.utils.MongoDBObjectId;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBSettings;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;

import standin.chat.ChatServer;
import standin.chat.ChatServer.DialogRecord;
import standin.chat.ChatServer.MessageRecord;
import standin.shared.ChatAccounts;

/**
 * Acts as one in-memory device that answers both the REST dialog and history calls and the chat
 * calls against the shared tables in ChatServer. REST calls act as the user of the session set
 * through setSession, while chat sends act as the user accepted by login, and the two ids are
 * never checked against each other. Every read or write of ChatServer.DIALOGS and
 * ChatServer.MESSAGES happens while holding the ChatServer.class lock. Messages to other users go
 * through ChatServer.deliverOrKeep under a queue name, and flushOffline later takes the kept tasks
 * for this device's chat user. Callers must create a session before any REST call and log in
 * before sending, and a group chat must join its room before it can send.
 */
public class QBChatService {

    static final String QUEUE_PRIVATE = "private";
    static final String QUEUE_SYSTEM = "system";
    static final String QUEUE_STATUS = "status";

    private static boolean initialized;
    private static boolean debugEnabled;

    private volatile QBSession session;
    private volatile boolean loggedIn;
    private volatile int chatUserId;

    private final List<ConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final QBPrivateChatManager privateChatManager = new QBPrivateChatManager(this);
    private final QBGroupChatManager groupChatManager = new QBGroupChatManager(this);
    private final QBSystemMessagesManager systemMessagesManager = new QBSystemMessagesManager(this);
    private final QBMessageStatusesManager messageStatusesManager = new QBMessageStatusesManager(this);
    private final QBPrivacyListsManager privacyListsManager = new QBPrivacyListsManager(this);
    private final QBVideoChatWebRTCSignalingManager signalingManager = new QBVideoChatWebRTCSignalingManager(this);
    private final QBRoster roster = new QBRoster(this);

    /** Stand-in internal: a device connection; made by standin.chat.ChatServer. */
    public QBChatService() {
    }

    public static QBChatService getInstance() {
        return ChatServer.current();
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized void init(Context context) {
        // The context is ignored and only a static flag is set, unlike the SDK, whose init uses
        // the context to prepare its chat connection.
        initialized = true;
    }

    public static synchronized void setDebugEnabled(boolean enabled) {
        // The flag only adds a marker to toString here, unlike the SDK, where it turns on logging
        // of chat traffic.
        debugEnabled = enabled;
    }

    // ---- stand-in internals ----

    /** Stand-in internal: the REST session of this device (QBAuth.createSession). */
    public QBSession getSession() {
        return session;
    }

    public void setSession(QBSession session) {
        this.session = session;
    }

    /** Stand-in internal: the id of the user logged in to chat on this device (0 if none). */
    public int getChatUserId() {
        return loggedIn ? chatUserId : 0;
    }

    /** The session user, or null (and the callback told) when the device has no session. */
    private Integer sessionUser(QBEntityCallback<?> callback) {
        QBSession s = session;
        if (s == null || s.getUserId() == null) {
            ChatServer.fail(callback, "Unauthorized: no session, create one with QBAuth.createSession");
            return null;
        }
        return s.getUserId();
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- connection ----

    public void login(QBUser user, QBEntityCallback<String> callback) {
        ChatAccounts.Account account = null;
        if (user != null) {
            account = user.getId() != null ? ChatAccounts.byId(user.getId()) : ChatAccounts.find(user.getLogin());
        }
        if (account == null || user.getPassword() == null || !account.password.equals(user.getPassword())) {
            ChatServer.fail(callback, "Unauthorized");
            return;
        }
        synchronized (ChatServer.class) {
            if (loggedIn && chatUserId != account.id) {
                ChatServer.fail(callback, "Client is already logged in as another user");
                return;
            }
            chatUserId = account.id;
            loggedIn = true;
        }
        ChatServer.done(callback);
    }

    public void logout(QBEntityCallback<String> callback) {
        int me;
        if (loggedIn) {
            // Calls in progress end; the other users see this device drop.
            com.quickblox.videochat.webrtc.QBRTCClient.connectionClosing(this);
        }
        synchronized (ChatServer.class) {
            if (!loggedIn) {
                ChatServer.fail(callback, "Not logged in");
                return;
            }
            me = chatUserId;
            loggedIn = false;
            chatUserId = 0;
        }
        groupChatManager.leaveAll();
        privateChatManager.clear();
        roster.userLeft(me);
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.connectionClosed();
                }
            }
        });
        ChatServer.done(callback);
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public void startAutoSendPresence(int intervalSeconds) throws SmackException.NotLoggedInException {
        if (!loggedIn) {
            throw new SmackException.NotLoggedInException();
        }
        // Publishes one online presence and ignores intervalSeconds, unlike the SDK, which keeps
        // sending presence at that interval until it is stopped.
        roster.publish(new QBPresence(QBPresence.Type.online, null, 0, QBPresence.Mode.available));
    }

    public void addConnectionListener(ConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(ConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    /** Stand-in internal: logged out and without session, as a new device (ChatServer.reset()). */
    public void resetDevice() {
        synchronized (ChatServer.class) {
            loggedIn = false;
            chatUserId = 0;
            session = null;
        }
        groupChatManager.leaveAll();
        privateChatManager.clear();
        signalingManager.clear();
    }

    /** Stand-in internal: the connection drops (network loss); listeners hear connectionClosedOnError. */
    public void dropConnection(final Exception cause) {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.connectionClosedOnError(cause);
                }
            }
        });
    }

    /** Stand-in internal: the dropped connection is back; listeners hear reconnectionSuccessful. */
    public void restoreConnection() {
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectionListener listener : connectionListeners) {
                    listener.reconnectionSuccessful();
                }
            }
        });
    }

    public QBPrivateChatManager getPrivateChatManager() {
        return privateChatManager;
    }

    public QBGroupChatManager getGroupChatManager() {
        return groupChatManager;
    }

    public QBSystemMessagesManager getSystemMessagesManager() {
        return systemMessagesManager;
    }

    public QBMessageStatusesManager getMessageStatusesManager() {
        return messageStatusesManager;
    }

    public QBPrivacyListsManager getPrivacyListsManager() {
        return privacyListsManager;
    }

    public QBVideoChatWebRTCSignalingManager getVideoChatWebRTCSignalingManager() {
        return signalingManager;
    }

    public QBRoster getRoster(QBRoster.SubscriptionMode mode, com.quickblox.chat.listeners.QBSubscriptionListener listener) {
        roster.attach(mode, listener);
        return roster;
    }

    /** Stand-in internal: whether this device listens for a kind of delivery (a ChatServer queue). */
    public boolean isListening(String queue) {
        switch (queue) {
            case QUEUE_PRIVATE: return privateChatManager.hasListeners();
            case QUEUE_SYSTEM: return systemMessagesManager.hasListeners();
            case QUEUE_STATUS: return messageStatusesManager.hasListeners();
            default: return true;
        }
    }

    /** Takes what the server kept for this user in one queue and delivers it on the main thread. */
    void flushOffline(String queue) {
        if (!loggedIn) {
            return;
        }
        for (final ChatServer.DeviceTask task : ChatServer.takeOffline(queue, chatUserId)) {
            ChatServer.post(new Runnable() {
                @Override
                public void run() {
                    task.run(QBChatService.this);
                }
            });
        }
    }

    // ---- REST: dialogs and history (current device's session) ----

    public static void getChatDialogs(QBDialogType type, QBRequestGetBuilder builder,
                                      QBEntityCallback<ArrayList<QBDialog>> callback) {
        getInstance().listDialogs(type, builder, callback);
    }

    public static void getDialogMessages(QBDialog dialog, QBRequestGetBuilder builder,
                                         QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        getInstance().listMessages(dialog == null ? null : dialog.getDialogId(), builder, callback);
    }

    public static void markMessagesAsRead(String dialogId, StringifyArrayList<String> messageIds,
                                          QBEntityCallback<Void> callback) {
        getInstance().markRead(dialogId, messageIds, callback);
    }

    public static void deleteMessages(Set<String> messageIds, QBEntityCallback<Void> callback) {
        getInstance().removeMessages(messageIds, callback);
    }

    private void listDialogs(QBDialogType type, QBRequestGetBuilder builder, QBEntityCallback<ArrayList<QBDialog>> callback) {
        Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        ArrayList<QBDialog> result = new ArrayList<>();
        synchronized (ChatServer.class) {
            List<DialogRecord> rows = new ArrayList<>();
            for (DialogRecord d : ChatServer.DIALOGS.values()) {
                if (d.occupants.contains(me) && !d.hiddenFor.contains(me) && (type == null || d.type == type)) {
                    rows.add(d);
                }
            }
            Collections.sort(rows, new Comparator<DialogRecord>() {
                @Override
                public int compare(DialogRecord a, DialogRecord b) {
                    long x = Math.max(a.lastMessageDateSent, a.createdAt.getTime() / 1000);
                    long y = Math.max(b.lastMessageDateSent, b.createdAt.getTime() / 1000);
                    return x == y ? 0 : (x > y ? -1 : 1);
                }
            });
            if (builder != null) {
                rows = builder.apply(rows, new QBRequestGetBuilder.FieldReader<DialogRecord>() {
                    @Override
                    public Object read(DialogRecord d, String field) {
                        switch (field) {
                            case "_id": return d.id;
                            case "occupants_ids": return d.occupants;
                            case "xmpp_room_jid": return d.roomJid;
                            case "name": return d.name;
                            case "type": return d.type.getCode();
                            case "user_id": return d.ownerId;
                            case "last_message_date_sent": return d.lastMessageDateSent;
                            case "created_at": return d.createdAt.getTime() / 1000;
                            case "updated_at": return d.updatedAt.getTime() / 1000;
                            default: return d.data == null ? null : d.data.get(field);
                        }
                    }
                });
            }
            for (DialogRecord d : rows) {
                result.add(toDialog(d, me));
            }
        }
        ChatServer.ok(callback, result);
    }

    private void listMessages(String dialogId, QBRequestGetBuilder builder, QBEntityCallback<ArrayList<QBChatMessage>> callback) {
        Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        ArrayList<QBChatMessage> result = new ArrayList<>();
        synchronized (ChatServer.class) {
            DialogRecord d = dialogId == null ? null : ChatServer.DIALOGS.get(dialogId);
            if (d == null || !d.occupants.contains(me)) {
                ChatServer.fail(callback, "Dialog not found: " + dialogId);
                return;
            }
            List<MessageRecord> rows = new ArrayList<>();
            for (MessageRecord m : ChatServer.MESSAGES) {
                if (dialogId.equals(m.message.getDialogId()) && !m.deletedFor.contains(me)) {
                    rows.add(m);
                }
            }
            if (builder != null) {
                rows = builder.apply(rows, new QBRequestGetBuilder.FieldReader<MessageRecord>() {
                    @Override
                    public Object read(MessageRecord m, String field) {
                        switch (field) {
                            case "_id": return m.message.getId();
                            case "date_sent": return m.message.getDateSent();
                            case "sender_id": return m.message.getSenderId();
                            case "recipient_id": return m.message.getRecipientId();
                            case "message": return m.message.getBody();
                            case "read_ids": return new ArrayList<>(m.readBy);
                            case "delivered_ids": return new ArrayList<>(m.deliveredTo);
                            default: return m.message.getProperty(field);
                        }
                    }
                });
            }
            for (MessageRecord m : rows) {
                result.add(m.message.copy());
            }
        }
        ChatServer.ok(callback, result);
    }

    private void markRead(String dialogId, List<String> messageIds, QBEntityCallback<Void> callback) {
        final Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        synchronized (ChatServer.class) {
            DialogRecord d = dialogId == null ? null : ChatServer.DIALOGS.get(dialogId);
            if (d == null || !d.occupants.contains(me)) {
                ChatServer.fail(callback, "Dialog not found: " + dialogId);
                return;
            }
            for (MessageRecord m : ChatServer.MESSAGES) {
                final QBChatMessage message = m.message;
                if (!dialogId.equals(message.getDialogId()) || me.equals(message.getSenderId()) || m.readBy.contains(me)
                        || (messageIds != null && !messageIds.isEmpty() && !messageIds.contains(message.getId()))) {
                    continue;
                }
                m.readBy.add(me);
                m.deliveredTo.add(me);
                if (message.isMarkable() && message.getSenderId() != null) {
                    ChatServer.deliverOrKeep(QUEUE_STATUS, message.getSenderId(), new ChatServer.DeviceTask() {
                        @Override
                        public void run(QBChatService device) {
                            device.messageStatusesManager.read(message.getId(), message.getDialogId(), me);
                        }
                    });
                }
            }
        }
        ChatServer.done(callback);
    }

    private void removeMessages(Set<String> messageIds, QBEntityCallback<Void> callback) {
        Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        synchronized (ChatServer.class) {
            Iterator<MessageRecord> it = ChatServer.MESSAGES.iterator();
            while (it.hasNext()) {
                MessageRecord m = it.next();
                DialogRecord d = ChatServer.DIALOGS.get(m.message.getDialogId());
                if (messageIds == null || !messageIds.contains(m.message.getId()) || d == null || !d.occupants.contains(me)) {
                    continue;
                }
                m.deletedFor.add(me);
                if (m.deletedFor.containsAll(d.occupants)) {
                    it.remove();
                }
            }
        }
        ChatServer.done(callback);
    }

    /** The dialog as the server lists it to one user. */
    private static QBDialog toDialog(DialogRecord d, int me) {
        QBDialog dialog = new QBDialog(d.id);
        dialog.setType(d.type);
        dialog.setName(d.name);
        dialog.setRoomJid(d.roomJid);
        dialog.setUserId(d.ownerId);
        dialog.setOccupantsIds(d.occupants);
        dialog.setPhoto(d.photo);
        dialog.setData(d.data);
        dialog.setCreatedAt(d.createdAt);
        dialog.setUpdatedAt(d.updatedAt);
        dialog.setLastMessage(d.lastMessage);
        dialog.setLastMessageDateSent(d.lastMessageDateSent);
        dialog.setLastMessageUserId(d.lastMessageUserId);
        int unread = 0;
        for (MessageRecord m : ChatServer.MESSAGES) {
            if (d.id.equals(m.message.getDialogId()) && !Integer.valueOf(me).equals(m.message.getSenderId())
                    && !m.readBy.contains(me) && !m.deletedFor.contains(me)) {
                unread++;
            }
        }
        dialog.setUnreadMessageCount(unread);
        return dialog;
    }

    private static DialogRecord newDialog(QBDialogType type, int owner, List<Integer> occupants) {
        DialogRecord d = new DialogRecord();
        d.id = MongoDBObjectId.get().toString();
        d.type = type;
        d.ownerId = owner;
        for (Integer id : new LinkedHashSet<>(occupants)) {
            if (id != null) {
                d.occupants.add(id);
            }
        }
        d.createdAt = new Date();
        d.updatedAt = d.createdAt;
        if (type != QBDialogType.PRIVATE) {
            d.roomJid = QBSettings.getInstance().getApplicationId() + "_" + d.id + "@muc."
                    + QBSettings.getInstance().getChatServerDomain();
        }
        ChatServer.DIALOGS.put(d.id, d);
        return d;
    }

    private static DialogRecord findPrivate(int a, int b) {
        for (DialogRecord d : ChatServer.DIALOGS.values()) {
            if (d.type == QBDialogType.PRIVATE && d.occupants.contains(a) && d.occupants.contains(b)
                    && d.occupants.size() == (a == b ? 1 : 2)) {
                return d;
            }
        }
        return null;
    }

    private static DialogRecord byRoom(String roomJid) {
        for (DialogRecord d : ChatServer.DIALOGS.values()) {
            if (roomJid != null && roomJid.equals(d.roomJid)) {
                return d;
            }
        }
        return null;
    }

    void createPrivateDialog(int opponentId, QBEntityCallback<QBDialog> callback) {
        Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        if (ChatAccounts.byId(opponentId) == null) {
            ChatServer.fail(callback, "Occupant not found: " + opponentId);
            return;
        }
        QBDialog result;
        synchronized (ChatServer.class) {
            DialogRecord d = findPrivate(me, opponentId);
            if (d == null) {
                List<Integer> occupants = new ArrayList<>();
                occupants.add(me);
                occupants.add(opponentId);
                d = newDialog(QBDialogType.PRIVATE, me, occupants);
            }
            d.hiddenFor.remove(me);
            result = toDialog(d, me);
        }
        ChatServer.ok(callback, result);
    }

    void createGroupDialog(QBDialog request, QBEntityCallback<QBDialog> callback) {
        Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        if (request == null || request.getName() == null || request.getName().isEmpty()) {
            ChatServer.fail(callback, "Name is required for a group dialog");
            return;
        }
        QBDialog result;
        synchronized (ChatServer.class) {
            List<Integer> occupants = new ArrayList<>();
            occupants.add(me);
            occupants.addAll(request.getOccupants());
            DialogRecord d = newDialog(request.getType() == null ? QBDialogType.GROUP : request.getType(), me, occupants);
            d.name = request.getName();
            d.photo = request.getPhoto();
            d.data = request.getData();
            result = toDialog(d, me);
        }
        ChatServer.ok(callback, result);
    }

    void updateDialog(QBDialog request, QBRequestUpdateBuilder builder, QBEntityCallback<QBDialog> callback) {
        Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        QBDialog result;
        synchronized (ChatServer.class) {
            DialogRecord d = request == null || request.getDialogId() == null ? null : ChatServer.DIALOGS.get(request.getDialogId());
            if (d == null || !d.occupants.contains(me)) {
                ChatServer.fail(callback, "Dialog not found: " + (request == null ? null : request.getDialogId()));
                return;
            }
            if (request.getName() != null) {
                d.name = request.getName();
            }
            if (request.getPhoto() != null) {
                d.photo = request.getPhoto();
            }
            if (request.getData() != null) {
                d.data = request.getData();
            }
            if (builder != null) {
                if (d.type == QBDialogType.PRIVATE
                        && (!builder.getPushed("occupants_ids").isEmpty() || !builder.getPulled("occupants_ids").isEmpty())) {
                    ChatServer.fail(callback, "The occupants of a private dialog cannot change");
                    return;
                }
                for (String value : builder.getPushed("occupants_ids")) {
                    Integer id = parseId(value);
                    if (id != null && !d.occupants.contains(id)) {
                        d.occupants.add(id);
                        d.hiddenFor.remove(id);
                    }
                }
                for (String value : builder.getPulled("occupants_ids")) {
                    d.occupants.remove(parseId(value));
                }
            }
            d.updatedAt = new Date();
            result = toDialog(d, me);
        }
        ChatServer.ok(callback, result);
    }

    private static Integer parseId(String value) {
        try {
            return Integer.valueOf(value.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    void deleteDialog(String dialogId, QBEntityCallback<Void> callback) {
        Integer me = sessionUser(callback);
        if (me == null) {
            return;
        }
        synchronized (ChatServer.class) {
            DialogRecord d = dialogId == null ? null : ChatServer.DIALOGS.get(dialogId);
            if (d == null || !d.occupants.contains(me)) {
                ChatServer.fail(callback, "Dialog not found: " + dialogId);
                return;
            }
            // Deleting hides the dialog for this user only; a group dialog is also left.
            d.hiddenFor.add(me);
            if (d.type != QBDialogType.PRIVATE) {
                d.occupants.remove(me);
            }
            if (d.hiddenFor.containsAll(d.occupants)) {
                ChatServer.DIALOGS.remove(d.id);
                Iterator<MessageRecord> it = ChatServer.MESSAGES.iterator();
                while (it.hasNext()) {
                    if (d.id.equals(it.next().message.getDialogId())) {
                        it.remove();
                    }
                }
            }
        }
        ChatServer.done(callback);
    }

    /** Keeps a sent message in its dialog's history and updates the dialog. */
    private static MessageRecord store(QBChatMessage message, DialogRecord d) {
        message.setDialogId(d.id);
        MessageRecord record = new MessageRecord();
        record.message = message.copy();
        ChatServer.MESSAGES.add(record);
        d.lastMessage = message.getBody();
        d.lastMessageDateSent = message.getDateSent();
        d.lastMessageUserId = message.getSenderId();
        d.updatedAt = new Date();
        d.hiddenFor.clear();
        return record;
    }

    String privateDialogId(int participant) {
        int me = loggedIn ? chatUserId : (session != null && session.getUserId() != null ? session.getUserId() : 0);
        synchronized (ChatServer.class) {
            DialogRecord d = findPrivate(me, participant);
            return d == null ? null : d.id;
        }
    }

    // ---- chat: private, group and system messages, typing ----

    private QBChatMessage stamp(QBChatMessage message, int me) {
        if (message.getId() == null) {
            message.setId(MongoDBObjectId.get().toString());
        }
        QBChatMessage sent = message.copy();
        sent.setSenderId(me);
        if (sent.getDateSent() <= 0) {
            sent.setDateSent(nowSeconds());
        }
        return sent;
    }

    void sendPrivate(final QBPrivateChat chat, final QBChatMessage message) throws SmackException.NotConnectedException {
        if (!loggedIn) {
            throw new SmackException.NotConnectedException();
        }
        final int me = chatUserId;
        final int to = chat.getParticipant();
        final QBChatMessage sent = stamp(message, me);
        sent.setRecipientId(to);
        final MessageRecord record;
        synchronized (ChatServer.class) {
            if (ChatServer.blocked(me, to)) {
                ChatServer.post(new Runnable() {
                    @Override
                    public void run() {
                        chat.deliverError(new QBChatException("service-unavailable: blocked by a privacy list"), message);
                    }
                });
                return;
            }
            if (sent.isSaveToHistory()) {
                DialogRecord d = sent.getDialogId() == null ? null : ChatServer.DIALOGS.get(sent.getDialogId());
                if (d == null || !d.occupants.contains(me) || !d.occupants.contains(to)) {
                    d = findPrivate(me, to);
                }
                if (d == null) {
                    List<Integer> occupants = new ArrayList<>();
                    occupants.add(me);
                    occupants.add(to);
                    d = newDialog(QBDialogType.PRIVATE, me, occupants);
                }
                record = store(sent, d);
                message.setDialogId(d.id);
            } else {
                record = null;
            }
            ChatServer.deliverOrKeep(QUEUE_PRIVATE, to, new ChatServer.DeviceTask() {
                @Override
                public void run(QBChatService device) {
                    device.receivePrivate(sent.copy(), record);
                }
            });
        }
    }

    private void receivePrivate(final QBChatMessage message, MessageRecord record) {
        final int me = chatUserId;
        privateChatManager.incomingChat(message.getSenderId()).deliver(message);
        if (message.isMarkable()) {
            synchronized (ChatServer.class) {
                if (record != null) {
                    record.deliveredTo.add(me);
                }
            }
            ChatServer.deliverOrKeep(QUEUE_STATUS, message.getSenderId(), new ChatServer.DeviceTask() {
                @Override
                public void run(QBChatService device) {
                    device.messageStatusesManager.delivered(message.getId(), message.getDialogId(), me);
                }
            });
        }
    }

    void sendTyping(final int participant, final boolean isTyping) throws SmackException.NotConnectedException {
        if (!loggedIn) {
            throw new SmackException.NotConnectedException();
        }
        final int me = chatUserId;
        if (ChatServer.blocked(me, participant)) {
            return;
        }
        ChatServer.toDevices(participant, new ChatServer.DeviceTask() {
            @Override
            public void run(QBChatService device) {
                device.privateChatManager.incomingChat(me).typing(isTyping);
            }
        });
    }

    void joinRoom(final QBGroupChat chat, int maxStanzas, QBEntityCallback<Void> callback) {
        if (!loggedIn) {
            ChatServer.fail(callback, "Not connected");
            return;
        }
        final List<QBChatMessage> history = new ArrayList<>();
        synchronized (ChatServer.class) {
            DialogRecord d = byRoom(chat.roomJid());
            if (d == null) {
                ChatServer.fail(callback, "item-not-found: no room " + chat.roomJid());
                return;
            }
            if (!d.occupants.contains(chatUserId)) {
                ChatServer.fail(callback, "forbidden: not an occupant of " + chat.roomJid());
                return;
            }
            chat.joined = true;
            for (MessageRecord m : ChatServer.MESSAGES) {
                if (d.id.equals(m.message.getDialogId()) && !m.deletedFor.contains(chatUserId)) {
                    history.add(m.message.copy());
                }
            }
        }
        int keep = maxStanzas < 0 ? 20 : maxStanzas;
        final List<QBChatMessage> replay = history.subList(Math.max(0, history.size() - keep), history.size());
        ChatServer.done(callback);
        ChatServer.post(new Runnable() {
            @Override
            public void run() {
                for (QBChatMessage m : replay) {
                    chat.deliver(m);
                }
            }
        });
    }

    void sendGroup(QBGroupChat chat, QBChatMessage message) throws SmackException.NotConnectedException {
        if (!loggedIn) {
            throw new SmackException.NotConnectedException();
        }
        if (!chat.joined) {
            throw new IllegalStateException("Join the room " + chat.roomJid() + " before sending to it");
        }
        final int me = chatUserId;
        final QBChatMessage sent = stamp(message, me);
        final String roomJid = chat.roomJid();
        synchronized (ChatServer.class) {
            DialogRecord d = byRoom(roomJid);
            if (d == null || !d.occupants.contains(me)) {
                chat.joined = false;
                throw new IllegalStateException("Not an occupant of " + roomJid);
            }
            sent.setDialogId(d.id);
            message.setDialogId(d.id);
            if (sent.isSaveToHistory()) {
                store(sent, d);
            }
            for (final QBChatService device : ChatServer.devices()) {
                final QBGroupChat joined = device.groupChatManager.joined(roomJid);
                if (joined != null && d.occupants.contains(device.getChatUserId())) {
                    ChatServer.post(new Runnable() {
                        @Override
                        public void run() {
                            if (joined.joined) {
                                joined.deliver(sent.copy());
                            }
                        }
                    });
                }
            }
        }
    }

    void sendSystem(final QBChatMessage message) throws SmackException.NotConnectedException {
        if (!loggedIn) {
            throw new SmackException.NotConnectedException();
        }
        if (message.getRecipientId() == null) {
            throw new IllegalArgumentException("A system message needs a recipient id");
        }
        final QBChatMessage sent = stamp(message, chatUserId);
        int to = sent.getRecipientId();
        if (ChatServer.blocked(chatUserId, to)) {
            ChatServer.post(new Runnable() {
                @Override
                public void run() {
                    systemMessagesManager.deliverError(new QBChatException("service-unavailable: blocked by a privacy list"), message);
                }
            });
            return;
        }
        ChatServer.deliverOrKeep(QUEUE_SYSTEM, to, new ChatServer.DeviceTask() {
            @Override
            public void run(QBChatService device) {
                device.systemMessagesManager.deliver(sent.copy());
            }
        });
    }

    QBRoster roster() {
        return roster;
    }

    QBPrivacyListsManager privacy() {
        return privacyListsManager;
    }

    QBVideoChatWebRTCSignalingManager signaling() {
        return signalingManager;
    }

    @Override
    public String toString() {
        return "QBChatService{user=" + getChatUserId() + ", session=" + session + (debugEnabled ? ", debug" : "") + "}";
    }
}
