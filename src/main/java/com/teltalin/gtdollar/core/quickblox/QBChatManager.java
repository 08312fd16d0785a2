/*
 * Keeps the app's chat in step with the QuickBlox chat service. It logs in after the account login
 * event once QB reports ready, tracks a connection state, and sends, receives, stores and updates
 * chat messages. Incoming messages pass through convertToDbMessage into local rows, then go to
 * ChatMessageDispatchManager or NewsFeedChatSessionManager. Outgoing ones go through
 * sendMessageWithAttachments, which stores them and then fails, caches or sends them according to
 * connectStatus. Rows cached while connecting, or before a dialog exists, wait in pendingMessages
 * until login success or dialog creation sends them. Private and group chat wrappers are made on
 * demand and cached by QB user id or room JID until disconnect.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.user.DBChatAttachment;
import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.db.user.DBChatMessageDao;
import com.teltalin.gtdollar.core.event.EventChatMessageDelete;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.event.EventClearChatMessage;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionListUpdate;
import com.teltalin.gtdollar.core.logic.ChatMessageDispatchManager;
import com.teltalin.gtdollar.core.logic.ChatSessionNotificationManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.chat.MessageModel;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.core.net.response.UserAutoReplyMessageResponse;
import com.teltalin.gtdollar.core.observer.WaitingForQBReadyObserver;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.NetworkStateController;
import com.teltalin.util.event.EventNetworkStateChange;
import com.teltalin.util.event.EventSwitchRunning;
import com.teltalin.util.model.TAndroidFileExt;
import com.teltalin.util.model.TAndroidFileType;
import com.teltalin.util.observable.DownloadObserver;
import com.teltalin.util.observable.RequestPermissionsObserver;
import com.teltalin.util.observable.ScaleBitmapObserver;
import com.teltalin.util.util.FileUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.teltalin.util.util.Utils;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChat;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChat;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.QBMessageStatusesManager;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.QBSystemMessagesManager;
import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBMessageStatusListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.utils.MongoDBObjectId;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.QBProgressCallback;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.quickblox.core.request.QBRequestUpdateBuilder;
import com.quickblox.messages.QBMessages;
import com.quickblox.messages.model.QBEnvironment;
import com.quickblox.messages.model.QBSubscription;
import com.quickblox.users.model.QBUser;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.internal.Util;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;

/**
 * Used as a process-wide singleton through getInstance. Its state is the QuickBlox managers
 * fetched at login, the cached chat wrappers, the pending message cache and connectStatus. Most
 * work runs on the main thread, with database queries on the io scheduler.
 */
public class QBChatManager {
    private static final String logTag = LogUtil.getTag(QBChatManager.class);

    /**
     * Created on first call to getInstance and never set back to null, so the constructor, and
     * with it the EventBus registration, runs once.
     */
    private static QBChatManager instance = null;

    /**
     * Fetched in the login success handler only while null, and its chat-created listener is added
     * at that moment. disconnect removes that listener and sets the field to null, so the next
     * login fetches the manager and registers again instead of adding a second listener.
     */
    private QBPrivateChatManager privateChatManager;
    /**
     * Null until login and after disconnect. getGroupChat returns null while it is null, so no
     * group wrapper can be created or joined before login.
     */
    private QBGroupChatManager groupChatManager;
    /**
     * Fetched with its listener on the first login while null. disconnect does not reset this
     * field, so after a later login the existing manager and its listener stay in use and the
     * listener is not added again.
     */
    private QBSystemMessagesManager systemMessagesManager;
    /**
     * Set up like privateChatManager: fetched and given messageStatusListener while null, and
     * cleared with listener removal in disconnect.
     */
    private QBMessageStatusesManager messageStatusesManager;
    /**
     * Taken from the login result bundle under BUNDLE_KEY_QB_SESSION, next to currentUser.
     */
    private QBSession currentSession;
    /**
     * Taken from the login result bundle under BUNDLE_KEY_QB_USER. It is a QBUser, distinct from
     * the GTUser that methods here read from GTAccountManager.
     */
    private QBUser currentUser;

    /**
     * Registering on the default EventBus is what lets the onEvent handlers at the end of the
     * class receive login, network, running-state and connection-status events; without it login
     * would never start.
     */
    private QBChatManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    /**
     * synchronized on the class, so two threads calling it at the same time cannot both construct
     * an instance and register twice on the EventBus.
     */
    public static synchronized QBChatManager getInstance() {
        if (instance == null) {
            instance = new QBChatManager();
        }
        return instance;
    }

    /**
     * Private chat wrappers keyed by the partner's QB user id. Entries come from getPrivateChat
     * and from chats the other side starts; disconnect releases and clears them all. The lint
     * suppression silences the suggestion to use a SparseArray for Integer keys.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, GTQBChatImplPrivate> privateChats = Collections.synchronizedMap(new HashMap<Integer, GTQBChatImplPrivate>());

    /**
     * Group chat wrappers keyed by room JID. Entries come from getGroupChat; connection errors
     * call resetJoined on them, and disconnect releases and clears them.
     */
    private final Map<String, GTQBChatImplGroup> groupChats = Collections.synchronizedMap(new HashMap<String, GTQBChatImplGroup>());

    /**
     * Rows waiting to be sent, grouped by session. cachePendingMessages appends to it,
     * sendPendingForSessions removes a session's entry before sending, and login success walks it.
     * It is a plain HashMap keyed by session objects, so lookups depend on how the session type
     * defines equals and hashCode.
     */
    private final HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> pendingMessages = new HashMap<>();

    // Message Received update events
    private final GTQBChatImplMessageListener messageListener = new GTQBChatImplMessageListener() {
        // Called for each incoming chat message on wrappers built with this listener. The sender's
        // class chooses the session type: a QBGroupChat sender means group, anything else private.
        // That type's value is stored as the row's dialog type.
        @Override
        public void onMessage(QBChat sender, final QBChatMessage qbChatMessage) {
            TNewsFeedChatSessionType sessionType = (sender instanceof QBGroupChat) ?
                    TNewsFeedChatSessionType.EChatSessionGroup : TNewsFeedChatSessionType.EChatSessionPrivate;
            DBChatMessage dbChatMessage = convertToDbMessage(qbChatMessage, sessionType.getValue());

            // Ignore messages without a type
            if (TextUtils.isEmpty(dbChatMessage.getMessageType())) return;

            // Ignore message self sent
            if (sessionType == TNewsFeedChatSessionType.EChatSessionGroup &&
                    dbChatMessage.getQbSenderId() == GTAccountManager.getInstance().getCurrentUser().getQbId()) {
                return;
            }

            // Server attachments become DBChatAttachment objects with null as the first argument;
            // a message with no attachment list gets an empty list, which sends it down the
            // no-attachment branch below.
            List<DBChatAttachment> attachments = new ArrayList<>();
            if (qbChatMessage.getAttachments() != null) {
                for (QBAttachment attachment : qbChatMessage.getAttachments()) {
                    attachments.add(DBChatAttachment.fromQbAttachment(null, attachment));
                }
            }
            // A missing or non-positive send date is replaced by the local receive time in
            // milliseconds. Since convertToDbMessage multiplies the server seconds by 1000, a
            // server date of 0 arrives here as 0 and is replaced.
            if (dbChatMessage.getDateSent() == null || dbChatMessage.getDateSent() <= 0) {
                dbChatMessage.setDateSent(System.currentTimeMillis());
            }
            // Every received message is set to 21 here, overriding the 22 or 2 chosen in
            // convertToDbMessage. loadMessages later moves the session's rows from 21 to 22 when
            // the session is read.
            dbChatMessage.setDeliveryStatus(21);

            // A message without attachments joins the next batch. One with attachments is stored
            // first, as after a history fetch: its attachments are handled from the stored row, so
            // their later dispatches update that row.
            if (attachments.isEmpty()) {
                ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(dbChatMessage, attachments, true).copy(), false);
                return;
            }
            List<MessageModel> models = new ArrayList<>();
            models.add(new MessageModel(dbChatMessage, attachments, true));
            // processMessages stores the model and emits a map from session to stored rows. Each
            // stored row then goes to dispatchAttachments, which only acts on image, video and
            // audio messages.
            NewsFeedChatSessionManager.getInstance().processMessages(models).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
                @Override
                public void accept(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> stored) throws Exception {
                    for (List<DBChatMessage> messages : stored.values()) {
                        for (DBChatMessage message : messages) {
                            dispatchAttachments(message, message.getAttachments());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A storage failure is only printed; the message is not dispatched, so it does
                    // not reach the screen through this path.
                    throwable.printStackTrace();
                }
            });
        }

        // Chat errors are only logged; the failing message is not stored or dispatched.
        @Override
        public void onMessageError(QBChat sender, QBChatException exception, QBChatMessage chatMessage) {
            LogUtil.debug(logTag, "public void onProcessError(QBPrivateChat sender, QBChatException exception, QBChatMessage message) {");
        }
    };

    /**
     * Forwards the partner's typing start and stop to QBTypingStatusManager with the chat and true
     * or false.
     */
    private final GTQBChatImplTypingListener typingListener = new GTQBChatImplTypingListener() {
        @Override
        public void onUserIsTyping(QBPrivateChat chat, Integer userId) {
            LogUtil.debug(logTag, "public void onProcessUserIsTyping(QBPrivateChat qbPrivateChat) {");
            QBTypingStatusManager.getInstance().sendTypingStatus(chat, true);
        }

        @Override
        public void onUserStopTyping(QBPrivateChat chat, Integer userId) {
            LogUtil.debug(logTag, "public void onProcessUserStopTyping(QBPrivateChat qbPrivateChat) {");
            QBTypingStatusManager.getInstance().sendTypingStatus(chat, false);
        }
    };

    /**
     * Server receipts move stored rows one step forward: delivered moves a row of the dialog from
     * 2 to 3, read moves it from 3 to 4. updateMessageStatus filters on the old state, so a row in
     * any other state is left as it is.
     */
    private final QBMessageStatusListener messageStatusListener = new QBMessageStatusListener() {
        @Override
        public void processMessageDelivered(String messageId, String dialogId, Integer userId) {
            LogUtil.debug(logTag, "public void onProcessMessageDelivered(QBPrivateChat sender, String messageID) {");
            List<String> ids = new ArrayList<>();
            ids.add(messageId);
            // Example: a row at 2 becomes 3 and is dispatched as incoming. A row already at 3, or
            // still at 0, is not found and keeps its state. The emitted list is not used here; the
            // dispatch happens inside updateMessageStatus.
            updateMessageStatus(dialogId, ids, 2, 3, true).subscribe(new Consumer<List<DBChatMessage>>() {
                @Override
                public void accept(List<DBChatMessage> list) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }

        @Override
        public void processMessageRead(String messageId, String dialogId, Integer userId) {
            LogUtil.debug(logTag, "public void onProcessMessageRead(QBPrivateChat sender, String messageID) {");
            List<String> ids = new ArrayList<>();
            ids.add(messageId);
            // Example: a row at 3 becomes 4. A read receipt for a row whose delivered receipt
            // never arrived finds it at 2 and leaves it there.
            updateMessageStatus(dialogId, ids, 3, 4, true).subscribe(new Consumer<List<DBChatMessage>>() {
                @Override
                public void accept(List<DBChatMessage> list) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    };

    // Private chat created event
    private final QBPrivateChatManagerListener privateChatManagerListener = new QBPrivateChatManagerListener() {
        // Wraps private chats that the other side started (createdLocally false) and caches them
        // by participant id, unless a wrapper for that participant is already cached. Chats made
        // on this side are wrapped by getPrivateChat, so none is added twice.
        @Override
        public void chatCreated(QBPrivateChat chat, final boolean createdLocally) {
            if (!createdLocally && !QBChatManager.this.privateChats.containsKey(chat.getParticipant())) {
                GTQBChatImplPrivate gtqbChatImplPrivate = new GTQBChatImplPrivate(QBChatManager.this.privateChatManager, messageListener, typingListener, chat);
                QBChatManager.this.privateChats.put(chat.getParticipant(), gtqbChatImplPrivate);
            }
        }
    };

    /**
     * Handles group system messages. The notification_type, name, _id, occupants_ids and
     * xmpp_room_jid properties read in convertToDbMessage are the ones sendGroupSystemMessage
     * writes, so "1" arrives here as join_group and "2" as remove_group. Any other type matches no
     * case and is ignored.
     */
    private final QBSystemMessageListener systemMessageListener = new QBSystemMessageListener() {
        @Override
        public void processMessage(QBChatMessage qbChatMessage) {
            // Every system message is converted as a group message, so its dialog type is the
            // group value regardless of its content.
            DBChatMessage dbChatMessage = convertToDbMessage(qbChatMessage, TNewsFeedChatSessionType.EChatSessionGroup.getValue());

            switch (dbChatMessage.getMessageType()) {
                case "join_group": {
                    // list is the occupant ids parsed from occupants_ids. For each one an empty
                    // string goes into the sender and extra lists, so all three lists passed to
                    // getOrCreateGroup have the same length.
                    List<Integer> list = dbChatMessage.getRecipientIds();
                    List<String> sender = new ArrayList<>();
                    List<String> extra = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        sender.add("");
                        extra.add("");
                    }
                    // The arguments follow the mapping in convertToDbMessage: the dialog id from
                    // _id, the room JID held in extraJson, the group name held in contentJson, and
                    // the sender's QB id.
                    final NewsFeedChatSessionGroup group = NewsFeedChatSessionManager.getInstance().getOrCreateGroup(list, sender, extra, dbChatMessage.getQbDialogId(), dbChatMessage.getExtraJson(),
                            dbChatMessage.getContentJson(), dbChatMessage.getQbSenderId());
                    // The join notification and the session list update are posted on the main
                    // thread. The result is ignored and only errors are printed.
                    Single.create(new SingleOnSubscribe<Object>() {
                        @Override
                        public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                            ChatSessionNotificationManager.getInstance().showActionNotification(group, ChatSessionNotificationManager.ChatSessionNotificationAction.EGroupJoin);
                            EventBus.getDefault().post(new EventNewsFeedChatSessionListUpdate());
                            emitter.onSuccess(true);
                        }
                    }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Object>() {
                        @Override
                        public void onSubscribe(@NonNull Disposable d) {

                        }

                        @Override
                        public void onSuccess(@NonNull Object o) {

                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                            e.printStackTrace();
                        }
                    });
                    // The room is joined only when a JID is known. joinGroupChat fails when
                    // groupChatManager is still null, and that error is only printed.
                    if (!TextUtils.isEmpty(group.getRoomJid())) {
                        joinGroupChat(group).subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull Boolean aBoolean) {

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                e.printStackTrace();
                            }
                        });
                    }
                    break;
                }
                case "remove_group": {
                    // For remove_group the session is looked up by the _id dialog id. If there is
                    // no local session nothing happens, and no notification is shown.
                    final String dialogId = dbChatMessage.getQbDialogId();
                    final NewsFeedChatSessionGroup group = NewsFeedChatSessionManager.getInstance().getGroupSession(dialogId);
                    if (group != null) {
                        // The removal notification is shown only after the session has been
                        // deleted, on the main thread; a deletion error is dropped without notice.
                        NewsFeedChatSessionManager.getInstance().deleteSession(group)
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull Boolean o) {
                                ChatSessionNotificationManager.getInstance().showActionNotification(group,
                                        ChatSessionNotificationManager.ChatSessionNotificationAction.EGroupRemove);
                            }

                            @Override
                            public void onError(@NonNull Throwable e) {

                            }
                        });
                    }
                    break;
                }
            }
        }

        @Override
        public void processError(QBChatException e, QBChatMessage qbChatMessage) {

        }
    };

    /**
     * Returns the cached wrapper for userId, or builds, caches and returns one wired to the shared
     * message and typing listeners. Returns null before login and after disconnect, when
     * privateChatManager is null, so every caller checks the result.
     */
    private GTQBChatImplPrivate getPrivateChat(int userId) {
        if (!privateChats.containsKey(userId)) {
            if (privateChatManager != null) {
                GTQBChatImplPrivate gtqbChatImplPrivate = new GTQBChatImplPrivate(privateChatManager, messageListener, typingListener, userId);
                privateChats.put(userId, gtqbChatImplPrivate);
                return gtqbChatImplPrivate;
            }
            return null;
        } else {
            return privateChats.get(userId);
        }
    }

    /**
     * Same lookup as getPrivateChat, keyed by room JID, and only the message listener is passed.
     * Returns null while groupChatManager is null.
     */
    private GTQBChatImplGroup getGroupChat(String roomJid) {
        if (!groupChats.containsKey(roomJid)) {
            if (groupChatManager != null) {
                GTQBChatImplGroup gtqbChatImplGroup = new GTQBChatImplGroup(groupChatManager, messageListener, roomJid);
                groupChats.put(roomJid, gtqbChatImplGroup);
                return gtqbChatImplGroup;
            }
            return null;
        } else {
            return groupChats.get(roomJid);
        }
    }

    /**
     * Builds the local row for a server message; `dialogType` is the session type's value and is
     * stored through setDialogType. The server date is in seconds and becomes milliseconds, for
     * example 5 becomes 5000.
     */
    private DBChatMessage convertToDbMessage(QBChatMessage qbChatMessage, int dialogType) {
        String chatDialogId = qbChatMessage.getDialogId();
        String qbMessageId = qbChatMessage.getId();
        Long timestamp = qbChatMessage.getDateSent() * 1000;
        // Each custom property is read as a string when present and left null when absent; the
        // same pattern is used for message_type, payload and senderDisplayPicture.
        String senderName = qbChatMessage.getProperty("senderName") != null ? qbChatMessage.getProperty("senderName").toString() : null;
        String messageType = qbChatMessage.getProperty("message_type") != null ? qbChatMessage.getProperty("message_type").toString() : null;
        String payload = qbChatMessage.getProperty("payload") != null ? qbChatMessage.getProperty("payload").toString() : null;
        String gtSenderProfilePicture = qbChatMessage.getProperty("senderDisplayPicture") != null ? qbChatMessage.getProperty("senderDisplayPicture").toString() : null;
        // A message counts as automatic when its autoMessage property is the string "true" or its
        // payload is exactly "autoMessage". sendPendingMessages writes both markers for auto
        // messages, so either one is enough on the way back.
        boolean isAutoMessage = (Utils.objectsEqual(qbChatMessage.getProperty("autoMessage") != null ? qbChatMessage.getProperty("autoMessage").toString() : null, "true"))
                || Util.equal(payload, "autoMessage");
        // save_to_history defaults to 0 and is parsed as an integer when present; a value that is
        // not a number throws NumberFormatException out of this method.
        Integer saveToHistory = 0;
        Object saveHistoryProperty = qbChatMessage.getProperty("save_to_history");
        if (saveHistoryProperty != null) {
            saveToHistory = Integer.parseInt(saveHistoryProperty.toString());
        }

        // The current user must be set: its QB id decides the branch below and its user id fills
        // one of the GT ids.
        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();

        Integer qbSenderId = 0;
        Integer qbRecipientId = 0;
        Integer deliveryStatus = 0;
        String gtSenderUserId = "";
        String gtRecipientUserId = "";
        Integer direction = 1;

        // The three branches fill in the fields differently. For a message from someone else, or
        // with no sender id, qbSenderId is the sender's QB id and qbRecipientId the recipient,
        // with direction 0 and state 22. For the current user's own auto message, both ids stay
        // 0, with direction 0 and state 22. For the current user's own ordinary message, both ids
        // are copied as sent, with direction 1 and state 2.
        if (qbChatMessage.getSenderId() == null || qbChatMessage.getSenderId() != currentUser.getQbId()) {
            // The sender's business contact is looked up by the sender's QB id; when none is found
            // the GT sender id stays an empty string.
            ContactBusiness contact = ContactBusinessManager.getInstance().getContactByQbId(qbChatMessage.getSenderId());

            gtSenderUserId = contact != null ? contact.getBusinessOwnerId() : "";
            gtRecipientUserId = currentUser.getUserId();
            qbSenderId = qbChatMessage.getSenderId();
            qbRecipientId = qbChatMessage.getRecipientId();

            direction = 0;
            deliveryStatus = 22;
        } else if (isAutoMessage) {
            // sendPendingMessages sends auto messages with the current user as sender and the
            // partner as recipient. So here the partner is found by recipient id and recorded as
            // GT sender, which turns the row back into an incoming message from the partner.
            ContactBusiness contact = ContactBusinessManager.getInstance().getContactByQbId(qbChatMessage.getRecipientId());

            gtSenderUserId = contact != null ? contact.getBusinessOwnerId() : "";
            gtRecipientUserId = currentUser.getUserId();

            direction = 0;
            deliveryStatus = 22;
        } else {
            // For the user's own message the contact is the recipient, and its business owner id
            // becomes the GT recipient.
            ContactBusiness contact = ContactBusinessManager.getInstance().getContactByQbId(qbChatMessage.getRecipientId());

            gtSenderUserId = currentUser.getUserId();
            gtRecipientUserId = contact != null ? contact.getBusinessOwnerId() : "";

            qbSenderId = qbChatMessage.getSenderId();
            qbRecipientId = qbChatMessage.getRecipientId();

            deliveryStatus = 2;
        }

        DBChatMessage dbChatMessage = new DBChatMessage.Builder()
                .setQbMessageId(qbMessageId)
                .setDirection(direction)
                .setGtSenderUserId(gtSenderUserId)
                .setGtRecipientUserId(gtRecipientUserId)
                .setQbSenderId(qbSenderId)
                .setQbRecipientId(qbRecipientId)
                .setQbSaveToHistory(saveToHistory)
                .setQbDialogId(chatDialogId)
                .setMessageBody(qbChatMessage.getBody())
                .setExtra(payload)
                .setMessageType(messageType)
                .setDateSent(timestamp)
                .setDeliveryStatus(deliveryStatus)
                .setSenderName(senderName)
                .setAutoReply(isAutoMessage)
                .setDialogType(dialogType)
                .setGtSenderProfilePicture(gtSenderProfilePicture).build();

        // Group notifications reuse the ordinary fields for dialog data. qbDialogId gets the "_id"
        // dialog id, extraJson the room JID, contentJson the group name, and recipientIds the
        // occupant list. "1" maps to join_group and "2" to remove_group. Any other value keeps the
        // type set by the builder.
        if (qbChatMessage.getProperty("notification_type") != null) {
            String notificationType = qbChatMessage.getProperty("notification_type").toString();

            if ("1".equals(notificationType)) {
                dbChatMessage.setMessageType("join_group");
            } else if ("2".equals(notificationType)) {
                dbChatMessage.setMessageType("remove_group");
            }

            dbChatMessage.setContentJson(qbChatMessage.getProperty("name") != null ? qbChatMessage.getProperty("name").toString() : null);
            // parseRecipientIds receives the comma-joined id string that sendGroupSystemMessage
            // builds, for example "8,5", or null when the property is absent.
            dbChatMessage.parseRecipientIds(qbChatMessage.getProperty("occupants_ids") != null ? qbChatMessage.getProperty("occupants_ids").toString() : null);
            dbChatMessage.setQbDialogId(qbChatMessage.getProperty("_id") != null ? qbChatMessage.getProperty("_id").toString() : null);
            dbChatMessage.setExtraJson(qbChatMessage.getProperty("xmpp_room_jid") != null ? qbChatMessage.getProperty("xmpp_room_jid").toString() : null);
        }

        return dbChatMessage;
    }

    /**
     * Emits the attachment at each progress update and completes once the file is uploaded and the
     * attachment holds its server id.
     */
    private Observable<DBChatAttachment> uploadAttachment(final DBChatAttachment attachment) {
        // Subscribed on the main thread; the QuickBlox task's callbacks then drive the emitter.
        return Observable.create(new ObservableOnSubscribe<DBChatAttachment>() {
            @Override
            public void subscribe(final ObservableEmitter<DBChatAttachment> emitter) throws Exception {
                // The local file at getLocalTargetPath is uploaded with the attachment's
                // public-access flag and tags.
                QBContent.uploadFileTask(new File(attachment.getLocalTargetPath()), attachment.getQbAttachmentPublicAccess(), attachment.getQbAttachmentTags(), new QBEntityCallbackImpl<QBFile>() {
                    @Override
                    public void onSuccess(QBFile qbFile, Bundle bundle) {
                        // Only the server file id is stored on the attachment; sendMessageToChat
                        // reads it back as the QBAttachment id.
                        attachment.setQbAttachmentId(qbFile.getId().toString());
                        emitter.onComplete();
                    }

                    @Override
                    public void onError(List<String> errors) {
                        // The error strings are joined with no separator into one Throwable
                        // message.
                        String errorMessage = "";
                        for (String error : errors) {
                            errorMessage += error;
                        }
                        emitter.onError(new Throwable(errorMessage));
                    }
                }, new QBProgressCallback() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        // Progress is emitted only when the percentage changes, so repeated
                        // callbacks with the same value cause no work downstream.
                        if (attachment.getStatus() != progress) {
                            attachment.setStatus(progress);
                            emitter.onNext(attachment);
                        }
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads the message's attachments from index to the last one, one at a time, by calling
     * itself with index + 1 after each completion. The message needs more than index attachments:
     * with none, get(0) throws inside subscribe and the Single fails.
     */
    private Single<Boolean> uploadAttachmentAt(final DBChatMessage message, final int index) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                QBChatManager.this.uploadAttachment(message.getAttachments().get(index)).subscribe(new Observer<DBChatAttachment>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        // Each index dispatches the message once when its upload is subscribed,
                        // before any progress for that index.
                        ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), true).copy());
                    }

                    @Override
                    public void onComplete() {
                        // The upload of the next index starts once this one has finished and the
                        // attachment holds its server id. The chain reports success once the last
                        // index has been uploaded.
                        if (index < (message.getAttachments().size() - 1)) {
                            QBChatManager.this.uploadAttachmentAt(message, index + 1).subscribe(new SingleObserver<Boolean>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onSuccess(@NonNull Boolean aBoolean) {
                                    if (aBoolean) {
                                        emitter.onSuccess(true);
                                    } else {
                                        emitter.onError(new Throwable("failed to upload file"));
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    emitter.onError(e);
                                }
                            });
                        } else {
                            emitter.onSuccess(true);
                        }
                    }

                    @Override
                    public void onNext(DBChatAttachment dbChatAttachment) {
                        // Combined progress weights each attachment's status by its size. Example:
                        // sizes 100 and 300 with statuses 100 and 50 give (1.0*100 + 0.5*300) /
                        // 400 * 100 = 62.5, stored as 62. If every size is 0 the division yields
                        // NaN, which the int cast turns into 0.
                        int state;
                        if (message.getAttachments().size() > 1) {
                            double totalSize = 0;
                            double percent = 0;
                            for (DBChatAttachment attachment : message.getAttachments()) {
                                totalSize += attachment.getQbAttachmentSize();
                                percent += ((double) attachment.getStatus() / 100.0) * attachment.getQbAttachmentSize();
                            }

                            state = (int) (percent / totalSize * 100);
                        } else {
                            state = dbChatAttachment.getStatus();
                        }
                        // flags hold the combined percentage. A dispatch happens only when it
                        // changes, for example from 62 to 63, and not when a progress callback
                        // leaves it at 62.
                        if (message.getFlags() != state) {
                            message.setFlags(state);
                            ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), false).copy());
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure at any index fails the whole chain, and the later attachments
                        // are not uploaded.
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Starts uploadAttachmentsQuietly at index 0, so every attachment in the list is processed.
     */
    private Single<Boolean> uploadAttachments(final DBChatMessage message, final ArrayList<DBChatAttachment> attachments) {
        return QBChatManager.this.uploadAttachmentsQuietly(message, attachments, 0);
    }

    // Downloads the attachments one by one and reports the overall progress
    private Single<Boolean> downloadAttachmentsWithProgress(final DBChatMessage message, final ArrayList<DBChatAttachment> attachments, final int index) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // downloadAttachment sets the attachment's saved path, file size and status before
                // it succeeds, so the weighting below uses the real size of each finished file.
                // Attachments not yet reached keep their earlier size and status.
                QBChatManager.this.downloadAttachment(message, attachments.get(index)).subscribe(new SingleObserver<DBChatAttachment>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), true).copy());
                    }

                    @Override
                    public void onSuccess(DBChatAttachment dbChatAttachment) {
                        int state;
                        // Same size-weighted formula as in uploadAttachmentAt; with one attachment
                        // its own status is used.
                        if (attachments.size() > 1) {
                            double totalSize = 0;
                            double percent = 0;
                            for (DBChatAttachment attachment : attachments) {
                                totalSize += attachment.getQbAttachmentSize();
                                percent += ((double) attachment.getStatus() / 100.0) * attachment.getQbAttachmentSize();
                            }

                            state = (int) (percent / totalSize * 100);
                        } else {
                            state = dbChatAttachment.getStatus();
                        }
                        // Unlike the upload path, every finished download is dispatched, even when
                        // the percentage has not changed. As in uploadAttachmentAt, the next index
                        // starts once this download has finished.
                        message.setFlags(state);
                        ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), false).copy());

                        // After the last index this level succeeds, and each enclosing level then
                        // succeeds in turn, so the Single from index 0 resolves only after the
                        // final download.
                        if (index < (attachments.size() - 1)) {
                            QBChatManager.this.downloadAttachmentsWithProgress(message, attachments, index + 1).subscribe(new SingleObserver<Boolean>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onSuccess(@NonNull Boolean aBoolean) {
                                    if (aBoolean) {
                                        emitter.onSuccess(true);
                                    } else {
                                        emitter.onError(new Throwable("failed to upload file"));
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    emitter.onError(e);
                                }
                            });
                        } else {
                            emitter.onSuccess(true);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Walks the attachments from `index` onward and calls downloadAttachment for each, one after
     * another, with no progress dispatch. The Single resolves once the last one has been
     * downloaded, and fails with the first failed download. The list must be non-empty;
     * dispatchAttachments checks this.
     */
    private Single<Boolean> uploadAttachmentsQuietly(final DBChatMessage message, final ArrayList<DBChatAttachment> attachments, final int index) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                QBChatManager.this.downloadAttachment(message, attachments.get(index)).subscribe(new SingleObserver<DBChatAttachment>() {
                    @Override
                    public void onSuccess(DBChatAttachment dbChatAttachment) {
                        // Example with three attachments: index 0 finishes and starts 1, 1
                        // finishes and starts 2, and the success of 2 flows back out through 1 to
                        // 0. A failure at 1 means 2 is never started.
                        if (index < (attachments.size() - 1)) {
                            QBChatManager.this.uploadAttachmentsQuietly(message, attachments, index + 1).subscribe(new SingleObserver<Boolean>() {
                                @Override
                                public void onSubscribe(@NonNull Disposable d) {

                                }

                                @Override
                                public void onSuccess(@NonNull Boolean aBoolean) {
                                    if (aBoolean) {
                                        emitter.onSuccess(true);
                                    } else {
                                        emitter.onError(new Throwable("failed to upload file"));
                                    }
                                }

                                @Override
                                public void onError(@NonNull Throwable e) {
                                    emitter.onError(e);
                                }
                            });
                        } else {
                            emitter.onSuccess(true);
                        }
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        emitter.onError(e);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Downloads one attachment by its server id, saves the stream under the external files
     * directory for its file type, and records the saved path and file size. A non-numeric id
     * throws in Integer.valueOf inside subscribe and fails the Single. The input stream is closed
     * on every path: success, save error and thrown exception.
     */
    private Single<DBChatAttachment> downloadAttachment(final DBChatMessage message, final DBChatAttachment attachment) {
        return Single.create(new SingleOnSubscribe<DBChatAttachment>() {
            @Override
            public void subscribe(final SingleEmitter<DBChatAttachment> emitter) throws Exception {
                QBContent.downloadFileTask(Integer.valueOf(attachment.getQbAttachmentId()), new QBEntityCallbackImpl<InputStream>() {
                    @Override
                    public void onSuccess(final InputStream inputStream, Bundle bundle) {
                        try {
                            // The directory comes from the attachment's file type and the
                            // extension from toFileExt; the emitted string is the saved file's
                            // path.
                            DownloadObserver.saveStreamToFile(inputStream, ApplicationBase.getInstance().getExternalFilesDir(attachment.getFileType().getDirectoryName()),
                                    attachment.getFileType(), attachment.toFileExt()).subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String savePath) throws Exception {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    attachment.setLocalTargetPath(savePath);
                                    // The stored size becomes the size of the saved file,
                                    // replacing whatever the server reported.
                                    attachment.setQbAttachmentSize(FileUtil.getFileSize(savePath).doubleValue());
                                    // Image messages also get a thumbnail path: first the saved
                                    // file itself, then a scaled JPEG in the DCIM files directory
                                    // when compression succeeds. A failed compression still
                                    // succeeds the Single, keeping the full image as its own
                                    // thumbnail.
                                    if (Utils.objectsEqual(message.getMessageType(), "image")) {
                                        attachment.setLocalThumbnailPath(savePath);
                                        // When createTimestampedFile gives null, the thumbnail
                                        // stays the saved file and the Single succeeds below.
                                        File targetFile = FileUtil.createTimestampedFile(ApplicationBase.getInstance().getApplicationContext().getExternalFilesDir(TAndroidFileType.E_DIRECTORY_DCIM.getDirectoryName()), TAndroidFileExt.E_JPG.getExtension());
                                        if (targetFile != null) {
                                            ScaleBitmapObserver.compressScaledToFile(savePath, targetFile.getAbsolutePath()).subscribe(new Consumer<String>() {
                                                @Override
                                                public void accept(String s) throws Exception {
                                                    attachment.setLocalThumbnailPath(s);
                                                    emitter.onSuccess(attachment);
                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    emitter.onSuccess(attachment);
                                                }
                                            });
                                            // The return keeps the success call below from running
                                            // a second time; the compression callbacks finish the
                                            // Single instead.
                                            return;
                                        }
                                    }

                                    emitter.onSuccess(attachment);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    if (inputStream != null) {
                                        try {
                                            inputStream.close();
                                        } catch (IOException ignored) {
                                        }
                                    }
                                    emitter.onError(throwable);
                                }
                            });
                        } catch (Exception e) {
                            if (inputStream != null) {
                                try {
                                    inputStream.close();
                                } catch (IOException ignored) {
                                }
                            }
                            emitter.onError(e);
                        }
                    }

                    @Override
                    public void onError(List<String> errors) {
                        String errorMessage = "";
                        for (String error : errors) {
                            errorMessage += error;
                        }
                        emitter.onError(new Throwable(errorMessage));
                    }
                }, new QBProgressCallback() {
                    @Override
                    public void onProgressUpdate(int progress) {
                        // Progress only updates status and emits nothing; callers read it after
                        // success to weigh the combined percentage.
                        attachment.setStatus(progress);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uploads every attachment, then attaches their server data to the outgoing message and sends
     * it. States move through 20 then 22 for auto messages (getAutoReply() true) and 0 then 2 for user
     * messages. A failed send sets 22 for auto messages and 5 otherwise; a failed upload always
     * sets 5.
     */
    private Single<Boolean> sendMessageToChat(final NewsFeedChatSessionBase session, final DBChatMessage message, final QBChatMessage qbChatMessage, final GTQBChat chat) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                // Only when every upload has succeeded does the wire message get its attachments
                // and go out. A failed upload goes to the error consumer, which sets 5.
                QBChatManager.this.uploadAttachmentAt(message, 0).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            message.setDeliveryStatus(message.getAutoReply() != null && message.getAutoReply() ? 20 : 0);
                            ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), true).copy());

                            // Each attachment becomes a QBAttachment with its type, name, content
                            // type, URL and the server id from the upload; a null size is sent as
                            // 0.
                            for (DBChatAttachment attachment : message.getAttachments()) {
                                QBAttachment qbAttachment = new QBAttachment(attachment.getQbAttachmentType());
                                qbAttachment.setName(attachment.getQbAttachmentName());
                                qbAttachment.setContentType(attachment.getQbAttachmentContentType());
                                qbAttachment.setType(attachment.getQbAttachmentType());
                                qbAttachment.setUrl(attachment.getQbAttachmentUrl());
                                qbAttachment.setId(attachment.getQbAttachmentId());
                                qbAttachment.setSize(attachment.getQbAttachmentSize() == null ? 0 : attachment.getQbAttachmentSize());

                                qbChatMessage.addAttachment(qbAttachment);
                            }
                            try {
                                chat.sendMessage(qbChatMessage);
                                message.setDeliveryStatus(message.getAutoReply() != null && message.getAutoReply() ? 22 : 2);
                                ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), true).copy());

                                // After a user-written message to a robot has been sent, the
                                // canned local reply is created. Auto messages never trigger it,
                                // so the reply cannot cause another reply.
                                if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate &&
                                        session instanceof NewsFeedChatSessionPrivate) {
                                    NewsFeedChatSessionPrivate privateSession = (NewsFeedChatSessionPrivate) session;
                                    if (ContactBusinessManager.getInstance().isRobotQbId(privateSession.getUserId()) && (message.getAutoReply() == null || !message.getAutoReply())) {
                                        QBChatManager.this.sendAutoReplyMessage(privateSession, message);
                                    }
                                }
                                // The return skips the dispatch at the end, because the success
                                // state has already been dispatched above.
                                return;
                            } catch (XMPPException | SmackException.NotConnectedException e) {
                                e.printStackTrace();
                                message.setDeliveryStatus(message.getAutoReply() != null && message.getAutoReply() ? 22 : 5);
                            }
                        } else {
                            message.setDeliveryStatus(message.getAutoReply() != null && message.getAutoReply() ? 22 : 5);
                        }
                        // Reached after a send exception or a false upload result; dispatches the
                        // state set in that branch once.
                        ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), true).copy());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        message.setDeliveryStatus(5);
                        ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(message, message.getAttachments(), true).copy());
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Moves the dialog's rows from 21 to 22 and emits them. With a non-empty id list only those
     * server ids are updated; an empty list updates every row of the dialog at 21. Works on the io
     * scheduler and delivers on the main thread.
     */
    private Single<List<DBChatMessage>> loadMessages(final NewsFeedChatSessionBase session, final ArrayList<String> ids) {
        return Single.create(new SingleOnSubscribe<List<DBChatMessage>>() {
            @Override
            public void subscribe(final SingleEmitter<List<DBChatMessage>> emitter) throws Exception {
                QBChatManager.this.updateMessageStatus(session.getDialogId(), ids, 21, 22, true).subscribe(new Consumer<List<DBChatMessage>>() {
                    @Override
                    public void accept(List<DBChatMessage> list) throws Exception {
                        emitter.onSuccess(list);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends one system message per recipient describing the group. Each message's occupants_ids
     * lists the occupants plus the current user, minus that recipient. Example: occupants [7, 8],
     * current user 5, empty recipients: 7 gets "8,5" and 8 gets "7,5".
     */
    private Single<Boolean> sendGroupSystemMessage(final NewsFeedChatSessionGroup group, @NonNull final List<Integer> recipientIds, final String notificationType) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();

                // Prepare a list of occupant IDs
                List<Integer> occupantIDs = group.getOccupantIds();
                // An empty recipient list is filled in place with every occupant, so the caller's
                // list must be mutable and holds those ids afterwards.
                if (recipientIds.isEmpty()) {
                    recipientIds.addAll(occupantIDs);
                }
                occupantIDs.add(currentUser.getQbId());

                for (Integer recipientId : recipientIds) {
                    List<Integer> opponentIDs = new ArrayList<>(occupantIDs);
                    // recipientId is an Integer, so remove(Object) removes that value and not an
                    // element at that index.
                    opponentIDs.remove(recipientId);
                    String opponentIDsString = TextUtils.join(",", opponentIDs);

                    QBChatMessage chatMessage = new QBChatMessage();
                    chatMessage.setProperty("xmpp_room_jid", group.getRoomJid());
                    chatMessage.setProperty("name", group.getTitle());
                    chatMessage.setProperty("_id", group.getDialogId());
                    chatMessage.setProperty("occupants_ids", opponentIDsString);
                    chatMessage.setProperty("notification_type", notificationType);
                    chatMessage.setProperty("senderName", currentUser.getDisplayName());
                    // The date is in seconds, matching the multiplication by 1000 in
                    // convertToDbMessage.
                    chatMessage.setDateSent(System.currentTimeMillis() / 1000);
                    chatMessage.setSaveToHistory(true);
                    chatMessage.setSenderId(currentUser.getQbId());
                    chatMessage.setMarkable(true);
                    chatMessage.setRecipientId(recipientId);

                    // A failed send is printed and the loop moves on to the next recipient.
                    try {
                        systemMessagesManager.sendSystemMessage(chatMessage);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Succeeds once the loop ends, even when some or all sends failed.
                emitter.onSuccess(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Loads the rows of dialog `sender` at oldStatus, limited to the given server ids when the
     * list is non-empty, sets them to newStatus, writes them back and emits them newest first by
     * primary key. The query runs on io; doOnSuccess then runs on the main thread and dispatches
     * them with `incoming` as the model flag.
     */
    private Single<List<DBChatMessage>> updateMessageStatus(final String sender, final List<String> ids, final Integer oldStatus, final Integer newStatus, final boolean incoming) {
        return Single.create(new SingleOnSubscribe<List<DBChatMessage>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBChatMessage>> emitter) throws Exception {
                DBChatMessageDao messageDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao();
                QueryBuilder<DBChatMessage> queryBuilder = messageDao.queryBuilder()
                        .where(DBChatMessageDao.Properties.qbDialogId.eq(sender));

                if ((ids != null) && ids.size() > 0) {
                    queryBuilder = queryBuilder.where(DBChatMessageDao.Properties.qbMessageId.in(ids));
                }
                // The state filter is what makes transitions one-step: a row already past
                // oldStatus is not selected and cannot move back.
                List<DBChatMessage> dbChatMessages = queryBuilder
                        .where(DBChatMessageDao.Properties.deliveryStatus.eq(oldStatus))
                        .orderDesc(DBChatMessageDao.Properties.primaryKey)
                        .list();

                for (DBChatMessage message : dbChatMessages) {
                    message.setDeliveryStatus(newStatus);
                }

                // All changed rows are written in one transaction; with no matches an empty list
                // is written and dispatched.
                messageDao.insertOrReplaceInTx(dbChatMessages);
                emitter.onSuccess(dbChatMessages);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<List<DBChatMessage>>() {
            @Override
            public void accept(List<DBChatMessage> recentMessages) throws Exception {
                ArrayList<MessageModel> models = new ArrayList<>();
                for (DBChatMessage recentMessage : recentMessages) {
                    models.add(new MessageModel(recentMessage, recentMessage.getAttachments(), incoming));
                }

                ChatMessageDispatchManager.getInstance().dispatchMessages(models);
            }
        });
    }

    /**
     * Only image, video and audio messages have their attachments handled; every other type,
     * including an unknown one, gets an empty list and nothing happens. The list holds the same
     * attachment objects as qbChatAttachments, so the paths and sizes set during download show in
     * the final dispatch.
     */
    private void dispatchAttachments(final DBChatMessage dbChatMessage, final List<DBChatAttachment> qbChatAttachments) {
        ArrayList<DBChatAttachment> attachments = new ArrayList<>();

        switch (dbChatMessage.getMessageType()) {
            case "text":
            case "music":
            case "location":
            case "credit":
            case "cash":
            case "call":
                break;
            case "image":
            case "video":
            case "audio":
                attachments.addAll(qbChatAttachments);
                break;
            default:
        }

        // After the whole list finishes, with success or with the first error, the message is
        // dispatched once more with its original attachment list.
        if (attachments.size() > 0) {
            uploadAttachments(dbChatMessage, attachments).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(dbChatMessage, qbChatAttachments, true).copy());
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    ChatMessageDispatchManager.getInstance().dispatchMessage(new MessageModel(dbChatMessage, qbChatAttachments, true).copy());
                }
            });
        }
    }

    /**
     * An empty id set succeeds at once without a network call. Otherwise either onSuccess overload
     * of the delete callback succeeds the Single, and errors are joined with commas.
     */
    private Single<Boolean> deleteRemoteMessages(final Set<String> messageIds) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (messageIds.isEmpty()) {
                    emitter.onSuccess(true);
                } else {
                    QBChatService.deleteMessages(messageIds, new QBEntityCallback<Void>() {
                        @Override
                        public void onSuccess(Void v, Bundle bundle) {
                            emitter.onSuccess(true);
                        }

                        @Override
                        public void onError(List list) {
                            String errorString = TextUtils.join(",", list);
                            emitter.onError(new Throwable(errorString));
                        }

                        @Override
                        public void onSuccess() {
                            emitter.onSuccess(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Every change, even to the same value, is posted as an event. This class's own onEvent
     * handler receives it too, so reaching EConnected registers push and joins and refreshes the
     * groups.
     */
    private void setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus status) {
        connectStatus = status;
        EventBus.getDefault().post(new EventChatQBConnectStatusUpdate(connectStatus));
    }

    /**
     * Builds the canned robot reply as an incoming auto message: from the robot to the current
     * user, with autoReply set to true. It is sent through sendMessageWithAttachments with no
     * attachments.
     */
    private void sendAutoReplyMessage(NewsFeedChatSessionPrivate privateSession, DBChatMessage message) {
        TNewsFeedChatSessionType sessionType = TNewsFeedChatSessionType.EChatSessionPrivate;
        String chatDialogId = privateSession.getDialogId();
        // A fresh ObjectId; sendMessageWithAttachments replaces it with another fresh id and the
        // current time before storing.
        String qbMessageId = MongoDBObjectId.get().toString();
        Long timestamp = System.currentTimeMillis();
        String senderName = privateSession.getTitle();
        String gtSenderProfilePicture = privateSession.getProfilePhoto();
        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();

        Integer direction = 0;
        Integer saveToHistory = 0;
        // The GT sender is the session's user name. fetchRemoteHistory sets the same value on auto
        // messages it loads, so local and fetched copies agree.
        String gtSenderUserId = privateSession.getUserName();
        String gtRecipientUserId = currentUser.getUserId();

        DBChatMessage dbChatMessage = new DBChatMessage.Builder()
                .setQbMessageId(qbMessageId)
                .setDirection(direction)
                .setGtSenderUserId(gtSenderUserId)
                .setGtRecipientUserId(gtRecipientUserId)
                .setQbSenderId(privateSession.getUserId())
                .setQbRecipientId(currentUser.getQbId())
                .setQbSaveToHistory(saveToHistory)
                .setQbDialogId(chatDialogId)
                .setMessageBody(ApplicationBase.getInstance().getString(R.string.chat_robot_auto_response))
                .setExtra(null)
                .setMessageType("text")
                .setDateSent(timestamp)
                .setDeliveryStatus(21)
                .setSenderName(senderName)
                .setAutoReply(true)
                .setDialogType(sessionType.getValue())
                .setGtSenderProfilePicture(gtSenderProfilePicture).build();

        List<DBChatAttachment> attachments = new ArrayList<>();

        dbChatMessage.setDeliveryStatus(21);
        QBChatManager.this.sendMessageWithAttachments(privateSession, dbChatMessage, attachments);
    }

    /**
     * Sends typing start or stop only while EConnected. Event strings other than typingBegin and
     * typingEnd are ignored, and send failures are printed.
     */
    private void sendTypingEvent(GTQBChatImplPrivate chatImplPrivate, String event) {
        if (getConnectStatus() != EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
            return;
        }

        switch (event) {
            case "typingBegin":
                try {
                    chatImplPrivate.sendIsTyping();
                } catch (XMPPException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                break;
            case "typingEnd":
                try {
                    chatImplPrivate.sendStopTyping();
                } catch (XMPPException | SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
                break;
            default:
        }
    }

    /**
     * Builds a wire message for each stored row and sends it on the private chat for the recipient
     * or the group chat for the room JID. Rows with attachments go through sendMessageToChat,
     * which dispatches its own states. Rows without attachments are sent here, and their new
     * states are collected and dispatched together at the end.
     */
    private void sendPendingMessages(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> pendingMessages) {
        List<MessageModel> messages = new ArrayList<>();

        for (Map.Entry<NewsFeedChatSessionBase, List<DBChatMessage>> set : pendingMessages.entrySet()) {
            List<DBChatMessage> sessionMessages = set.getValue();
            NewsFeedChatSessionBase session = set.getKey();

            for (DBChatMessage sessionMessage : sessionMessages) {
                QBChatMessage qbChatMessage = new QBChatMessage();
                qbChatMessage.setId(sessionMessage.getQbMessageId());
                qbChatMessage.setDialogId(sessionMessage.getQbDialogId());
                // Auto messages (getAutoReply() true) are stored with qbSenderId as the partner and
                // qbRecipientId as the current user, as built in sendAutoReplyMessage and
                // sendAutoResponse. The two ids are swapped here so the wire message goes from the
                // current user to the partner. Ordinary messages keep the order that
                // convertToDbMessage stored.
                qbChatMessage.setSenderId((sessionMessage.getAutoReply() != null && sessionMessage.getAutoReply()) ? sessionMessage.getQbRecipientId() : sessionMessage.getQbSenderId());
                qbChatMessage.setRecipientId((sessionMessage.getAutoReply() != null && sessionMessage.getAutoReply()) ? sessionMessage.getQbSenderId() : sessionMessage.getQbRecipientId());
                // An empty body is replaced by the row's preview text.
                qbChatMessage.setBody(!TextUtils.isEmpty(sessionMessage.getMessageBody()) ? sessionMessage.getMessageBody() : sessionMessage.getPreviewText());
                // Stored milliseconds become seconds by integer division, for example 1,500 ms
                // becomes 1 s.
                qbChatMessage.setDateSent(sessionMessage.getDateSent() / 1000);
                qbChatMessage.setSaveToHistory(true);
                // A null sender name or profile picture is sent as an empty string.
                qbChatMessage.setProperty("senderName", sessionMessage.getSenderName() == null ? "" : sessionMessage.getSenderName());
                qbChatMessage.setProperty("message_type", sessionMessage.getMessageType());
                qbChatMessage.setProperty("senderDisplayPicture", sessionMessage.getGtSenderProfilePicture() == null ? "" : sessionMessage.getGtSenderProfilePicture());
                qbChatMessage.setMarkable(true);
                // payload carries the row's extra when it has one; otherwise auto messages get
                // "autoMessage", which convertToDbMessage also reads as an auto marker.
                if (!TextUtils.isEmpty(sessionMessage.getExtra())) {
                    qbChatMessage.setProperty("payload", sessionMessage.getExtra());
                } else if (sessionMessage.getAutoReply() != null && sessionMessage.getAutoReply()) {
                    qbChatMessage.setProperty("payload", "autoMessage");
                }
                qbChatMessage.setProperty("autoMessage", (sessionMessage.getAutoReply()) != null && sessionMessage.getAutoReply() ? "true" : "false");

                GTQBChat chat = null;
                // For a private session the chat is picked by the wire recipient, which after the
                // swap above is the partner for both auto and ordinary rows.
                if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                    chat = getPrivateChat(qbChatMessage.getRecipientId());
                } else {
                    // Any session that is not private is cast to the group type and its chat is
                    // found by room JID.
                    NewsFeedChatSessionGroup groupSession = (NewsFeedChatSessionGroup) session;
                    chat = getGroupChat(groupSession.getRoomJid());
                }

                MessageModel message;
                // getAttachments must not be null; an empty list sends the row on the plain path
                // below.
                if (sessionMessage.getAttachments().size() > 0) {
                    if (chat != null) {
                        QBChatManager.this.sendMessageToChat(session, sessionMessage, qbChatMessage, chat).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                        // continue skips the shared dispatch at the end, since sendMessageToChat
                        // reports this row itself.
                        continue;
                    } else {
                        // Without a chat wrapper, as before login or after disconnect, a row with
                        // attachments is set to 5, auto or not.
                        sessionMessage.setDeliveryStatus(5);
                        message = new MessageModel(sessionMessage, sessionMessage.getAttachments(), true);
                    }
                } else {
                    if (chat != null) {
                        try {
                            chat.sendMessage(qbChatMessage);
                            sessionMessage.setDeliveryStatus((sessionMessage.getAutoReply() != null && sessionMessage.getAutoReply()) ? 22 : 2);
                            messages.add(new MessageModel(sessionMessage, sessionMessage.getAttachments(), true).copy());

                            // Only user-written messages ask for an auto response. Replies built
                            // by sendAutoResponse are flagged autoReply, so they cannot trigger another
                            // reply.
                            if (sessionMessage.getAutoReply() == null || !sessionMessage.getAutoReply()) {
                                // sendAutoResponse itself checks for a private session and an FAQ
                                // or robot partner, so most sends return false there without a
                                // request.
                                sendAutoResponse(session, sessionMessage);
                            }
                            continue;
                        } catch (XMPPException | SmackException.NotConnectedException | IllegalStateException e) {
                            e.printStackTrace();
                            // A failed send sets 21 for auto rows and 5 for the rest; the
                            // missing-wrapper branch below uses the same values.
                            sessionMessage.setDeliveryStatus((sessionMessage.getAutoReply() != null && sessionMessage.getAutoReply()) ? 21 : 5);
                            message = new MessageModel(sessionMessage, sessionMessage.getAttachments(), true);
                        }
                    } else {
                        sessionMessage.setDeliveryStatus((sessionMessage.getAutoReply() != null && sessionMessage.getAutoReply()) ? 21 : 5);
                        message = new MessageModel(sessionMessage, sessionMessage.getAttachments(), true);
                    }
                }
                messages.add(message.copy());
            }
        }

        // One batched dispatch for every row handled here; nothing is dispatched when all rows
        // went to sendMessageToChat.
        if (messages.size() > 0) {
            ChatMessageDispatchManager.getInstance().dispatchMessages(messages);
        }
    }

    /**
     * Takes each listed session's cached rows out of pendingMessages, gives them the session's
     * dialog id, dispatches them with the model flag false and then sends them. A session with
     * nothing cached is still removed from the map and then skipped.
     */
    private void sendPendingForSessions(List<NewsFeedChatSessionBase> sessions) {
        HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> sendMessages = new HashMap<>();
        List<MessageModel> chatMessages = new ArrayList<>();

        for (NewsFeedChatSessionBase session : sessions) {
            List<DBChatMessage> messages = pendingMessages.get(session);
            pendingMessages.remove(session);

            if (messages != null) {
                for (DBChatMessage chatMessage : messages) {
                    // Rows cached before the dialog existed have an empty dialog id; it is filled
                    // from the session, which now has one.
                    chatMessage.setQbDialogId(session.getDialogId());

                    List<DBChatMessage> sessionMessages = sendMessages.get(session);
                    if (sessionMessages == null) {
                        sessionMessages = new ArrayList<>();
                        sendMessages.put(session, sessionMessages);
                    }
                    sessionMessages.add(chatMessage);
                    chatMessages.add(new MessageModel(chatMessage, chatMessage.getAttachments(), false).copy());
                }
            }
        }

        if (chatMessages.size() > 0) {
            ChatMessageDispatchManager.getInstance().dispatchMessages(chatMessages);
        }

        if (sendMessages.size() > 0) {
            QBChatManager.this.sendPendingMessages(sendMessages);
        }
    }

    /**
     * Appends each session's rows to its pendingMessages list, creating the list on first use.
     * Rows already waiting stay first, and a row cached twice appears twice.
     */
    private void cachePendingMessages(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> sendMessages) {
        for (Map.Entry<NewsFeedChatSessionBase, List<DBChatMessage>> entry : sendMessages.entrySet()) {

            NewsFeedChatSessionBase session = entry.getKey();

            List<DBChatMessage> cachedMessages = pendingMessages.get(entry.getKey());
            if (cachedMessages == null) {
                cachedMessages = new ArrayList<>();
                pendingMessages.put(session, cachedMessages);
            }

            cachedMessages.addAll(entry.getValue());
        }
    }

    /**
     * Deletes the given rows in one transaction on the io scheduler, posts EventChatMessageDelete
     * with a one-entry map from session to rows, and emits that same map on the main thread.
     */
    private Single<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> deleteLocalMessages(final NewsFeedChatSessionBase session, final List<DBChatMessage> messages) {
        return Single.create(new SingleOnSubscribe<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
            @Override
            public void subscribe(final SingleEmitter<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> emitter) throws Exception {
                GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().deleteInTx(messages);
                HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> chatMessages = new HashMap<>();
                chatMessages.put(session, messages);

                EventBus.getDefault().post(new EventChatMessageDelete(chatMessages));

                emitter.onSuccess(chatMessages);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Wraps one session in a list for sendPendingForSessions.
     */
    private void sendPendingForSession(NewsFeedChatSessionBase session) {
        List<NewsFeedChatSessionBase> sessions = new ArrayList<>();
        sessions.add(session);

        QBChatManager.this.sendPendingForSessions(sessions);
    }

    /**
     * Notice type "2" is read as remove_group by the receiving systemMessageListener. With an
     * empty list every occupant is notified. Errors are only printed.
     */
    private void sendGroupRemoveMessage(final NewsFeedChatSessionGroup group, @NonNull final List<Integer> recipientIds) {
        QBChatManager.this.sendGroupSystemMessage(group, recipientIds, "2").subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull Boolean aBoolean) {

            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Asks the server for an auto reply, but only in a private session whose partner is an FAQ
     * user or a robot. The partner is looked up by the value of dialogData.getQbId().
     * Returns true once the request has started, not once a reply has been sent.
     */
    private boolean sendAutoResponse(final NewsFeedChatSessionBase session, final DBChatMessage message) {
        if (session.getChatSessionType() != TNewsFeedChatSessionType.EChatSessionPrivate) {
            return false;
        }

        final NewsFeedChatSessionPrivate privateSession = (NewsFeedChatSessionPrivate) session;
        final DBChatDialogData dialogData = privateSession.getDialogData();
        GTUser user = null;
        if (dialogData != null) {
            user = GTUserManager.getInstance().getUserById(dialogData.getQbId(), false);
        }

        // Without dialog data, or when the user lookup finds nobody, the method returns false and
        // no request is made.
        if (user == null) return false;
        if (!(user.isFaqUser() || ContactBusinessManager.getInstance().isRobotQbId(privateSession.getUserId()))) return false;
        final GTUser recipient = user;
        // The reply text is requested for the message body on io and handled on the main thread.
        // An ok response with empty text does nothing, and a response that is not ok logs its
        // error message.
        GTUserManager.getInstance().fetchAutoReplyMessage(message.getMessageBody())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<UserAutoReplyMessageResponse>() {
            @Override
            public void accept(UserAutoReplyMessageResponse userAutoReplyMessageResponse) throws Exception {
                if (userAutoReplyMessageResponse.isOk()) {
                    if (!TextUtils.isEmpty(userAutoReplyMessageResponse.getAutoReplyMessage())) {
                        GTUser currentUser = GTAccountManager.getInstance().getCurrentUser();

                        long timestamp = System.currentTimeMillis();
                        // The reply is stored as an incoming auto message: qbSenderId is the
                        // partner, qbRecipientId the current user, and autoReply is true.
                        // sendPendingMessages swaps those ids when it sends.
                        DBChatMessage messageX = new DBChatMessage.Builder()
                                .setQbMessageId(MongoDBObjectId.get().toString())
                                .setDirection(0)
                                .setGtSenderUserId(recipient.getUserId())
                                .setGtRecipientUserId(currentUser.getUserId())
                                .setQbSenderId(recipient.getQbId())
                                .setQbRecipientId(currentUser.getQbId())
                                .setQbDialogId(session.getDialogId())
                                .setMessageBody(userAutoReplyMessageResponse.getAutoReplyMessage())
                                .setExtra(null)
                                .setMessageType("text")
                                .setDateSent(timestamp)
                                .setDeliveryStatus(21)
                                .setSenderName(recipient.getDisplayName())
                                .setAutoReply(true)
                                .setDialogType(TNewsFeedChatSessionType.EChatSessionPrivate.getValue())
                                .setGtSenderProfilePicture(recipient.getProfilePhoto()).build();
                        // The reply is stored and, when connected, sent through
                        // sendMessageWithAttachments. Because it is flagged autoReply,
                        // sendPendingMessages does not ask for another reply to it.
                        ArrayList<DBChatAttachment> attachments = new ArrayList<>();
                        QBChatManager.this.sendMessageWithAttachments(session, messageX, attachments);
                    }
                } else {
                    LogUtil.error(logTag, userAutoReplyMessageResponse.getErrorMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        return true;
    }

    /**
     * Loads one page of up to 20 server messages for the session, stores them and emits the stored
     * rows. Without network, the first page (lastMessage null) falls back to the newest 20 local
     * rows, and a later page fails with the no-connection message.
     */
    private Single<List<DBChatMessage>> fetchRemoteHistory(final NewsFeedChatSessionBase session, final DBChatMessage lastMessage) {
        return Single.create(new SingleOnSubscribe<List<DBChatMessage>>() {
            @Override
            public void subscribe(final SingleEmitter<List<DBChatMessage>> emitter) throws Exception {
                if (!NetworkStateController.getInstance().isNetworkConnected()) {
                    if (lastMessage == null) {
                        QBChatManager.this.loadLocalHistory(session).subscribe(new Consumer<List<DBChatMessage>>() {
                            @Override
                            public void accept(List<DBChatMessage> dbChatMessages) throws Exception {
                                emitter.onSuccess(dbChatMessages);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
                        return;
                    }

                    emitter.onError(new Throwable(ApplicationBase.getInstance().getString(R.string.common_no_internet_connection)));
                    return;
                }

                try {
                    QBDialog dialog = new QBDialog(session.getDialogId());
                    QBRequestGetBuilder customObjectRequestBuilder = new QBRequestGetBuilder();
                    customObjectRequestBuilder.setPagesLimit(20);
                    customObjectRequestBuilder.sortDesc("date_sent");
                    if (lastMessage != null) {
                        // Later pages ask only for messages older than lastMessage, compared in
                        // seconds: a lastMessage at 1,700,000,000,500 ms asks for date_sent below
                        // 1,700,000,000.
                        customObjectRequestBuilder.lt("date_sent", lastMessage.getDateSent() / 1000);
                    }
                    QBChatService.getDialogMessages(dialog, customObjectRequestBuilder, new QBEntityCallback<ArrayList<QBChatMessage>>() {
                        @Override
                        public void onSuccess(ArrayList<QBChatMessage> chatMessages, Bundle bundle) {
                            TNewsFeedChatSessionType sessionType = session.getChatSessionType();

                            final List<MessageModel> flattenedMessages = new ArrayList<>();
                            // The server page comes newest first; walking it from the end stores
                            // and returns it oldest first.
                            int count = chatMessages.size() - 1;
                            for (int i = count; i >= 0; i--) {
                                QBChatMessage chatMessage = chatMessages.get(i);

                                List<DBChatAttachment> attachments = new ArrayList<>();
                                if (chatMessage.getAttachments() != null) {
                                    for (QBAttachment attachment : chatMessage.getAttachments()) {
                                        attachments.add(DBChatAttachment.fromQbAttachment(null, attachment));
                                    }
                                }
                                flattenedMessages.add(new MessageModel(QBChatManager.this.convertToDbMessage(chatMessage, sessionType.getValue()), attachments, true).copy());
                            }

                            // Auto messages loaded for a private session get the session's user
                            // name as GT sender, the same value sendAutoReplyMessage uses.
                            if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                                NewsFeedChatSessionPrivate privateSession = (NewsFeedChatSessionPrivate) session;
                                for (MessageModel message : flattenedMessages) {
                                    if (message.getMessage().getAutoReply() != null && message.getMessage().getAutoReply()) {
                                        message.getMessage().setGtSenderUserId(privateSession.getUserName());
                                    }
                                }
                            }

                            // For the first page (no lastMessage) the session's stored messages are
                            // cleared before the fetched page is saved; an older page is added to
                            // them. Attachments are handled only after the save has returned the
                            // stored rows.
                            (lastMessage == null ? NewsFeedChatSessionManager.getInstance().clearMessages(session) : Single.just((List<DBChatMessage>) new ArrayList<DBChatMessage>())).subscribe(new Consumer<List<DBChatMessage>>() {
                                @Override
                                public void accept(List<DBChatMessage> dbChatMessages) throws Exception {
                                    // Attachments are handled only after the save returns the
                                    // stored rows, so later download dispatches refer to stored
                                    // rows.
                                    NewsFeedChatSessionManager.getInstance().sendMessages(session, new ArrayList<>(flattenedMessages)).subscribe(new Consumer<List<DBChatMessage>>() {
                                        @Override
                                        public void accept(List<DBChatMessage> dbChatMessages) throws Exception {
                                            for (DBChatMessage message : dbChatMessages) {
                                                dispatchAttachments(message, message.getAttachments());
                                            }
                                            emitter.onSuccess(dbChatMessages);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(Throwable throwable) throws Exception {
                                            emitter.onError(throwable);
                                        }
                                    });
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    emitter.onError(throwable);
                                }
                            });
                        }

                        // This overload is not used for the result; the page arrives through the
                        // overload above.
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(List list) {
                            String errorString = TextUtils.join(",", list);
                            emitter.onError(new Throwable(errorString));
                        }
                    });
                } catch (Exception e) {
                    // An exception while building the request or starting the call fails the
                    // Single.
                    emitter.onError(e);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates the server dialog for the session and then sends its cached rows. A failure is only
     * printed and leaves the rows in pendingMessages for the next login success.
     */
    private void initChatDialog(NewsFeedChatSessionBase session) {
        GTQBChatDialogManager.getInstance().createDialog(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
            @Override
            public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {
                sendPendingForSession(newsFeedChatSessionBase);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * On Android 6 and later with READ_PHONE_STATE already granted, the id is read directly. In
     * every other case, older versions included, the permission is requested with an explanation
     * string, and a refusal fails the Single.
     */
    private Single<String> getDeviceId() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ApplicationBase.getInstance().checkSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) {
                    emitter.onSuccess(Utils.getDeviceId(ApplicationBase.getInstance().getApplicationContext()));
                    return;
                }
                RequestPermissionsObserver.requestPermissions(new String[]{"android.permission.READ_PHONE_STATE"}, ApplicationBase.getInstance().getString(R.string.common_permission_access_phone_status)).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            final String deviceId = Utils.getDeviceId(ApplicationBase.getInstance().getApplicationContext());
                            emitter.onSuccess(deviceId);
                        } else {
                            // handle failure case
                            emitter.onError(new Throwable("can not get device id permission"));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the newest 20 rows of the dialog by primary key and returns them oldest first.
     */
    private Single<List<DBChatMessage>> loadLocalHistory(final NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<List<DBChatMessage>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBChatMessage>> emitter) throws Exception {
                List<DBChatMessage> messages = GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().queryBuilder()
                        .where(DBChatMessageDao.Properties.primaryKey.lt(Long.MAX_VALUE))
                        .where(DBChatMessageDao.Properties.qbDialogId.eq(session.getDialogId()))
                        .orderDesc(DBChatMessageDao.Properties.primaryKey)
                        .limit(20)
                        .list();

                List<DBChatMessage> flattenedMessages = new ArrayList<>();
                int count = messages.size() - 1;
                for (int i = count; i >= 0; i--) {
                    // getAttachments is called on each row while still on the io thread; its
                    // result is not kept, so whatever loading it does happens before the rows
                    // reach the main thread.
                    messages.get(i).getAttachments();
                    flattenedMessages.add(messages.get(i));
                }

                emitter.onSuccess(flattenedMessages);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Kept so disconnect can cancel an attempt still in progress; replaced on each new login.
     */
    private QBLoginTask loginTask = null;
    /**
     * Starts only from EOfferLine, so a repeated call while connecting, connected or lost does
     * nothing. The state goes to EQBConnecting, or straight back to EOfferLine when there is no
     * network. The network type is handed to QBLoginTask.
     */
    private void login() {
        if (getConnectStatus() != EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine) {
            return;
        }
        setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.EQBConnecting);
        if (!NetworkStateController.getInstance().isNetworkConnected()) {
            setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine);
            return;
        }

        int networkType = NetworkStateController.getInstance().getNetworkType();
        loginTask = new QBLoginTask(new QBLoginTask.OnQBLoginListener() {
            @Override
            public void onLoginSuccess(final QBSession session, final Bundle params) {
                // The success work runs on the main thread in a set order: managers and listeners
                // first, then EConnected, then the cached rows, then the active session. Sending
                // needs the managers for its chat wrappers, and openSession does its server work
                // only in EConnected.
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        currentUser = (QBUser) params.getSerializable("BUNDLE_KEY_QB_USER");
                        currentSession = (QBSession) params.getSerializable("BUNDLE_KEY_QB_SESSION");
                        // Each manager is fetched and given its listener only while its field is
                        // null, so repeated logins do not register a listener twice.
                        if (privateChatManager == null) {
                            privateChatManager = QBChatService.getInstance().getPrivateChatManager();
                            if (privateChatManager != null) {
                                privateChatManager.addPrivateChatManagerListener(privateChatManagerListener);
                            }
                        }

                        if (groupChatManager == null) {
                            groupChatManager = QBChatService.getInstance().getGroupChatManager();
                        }

                        if (systemMessagesManager == null) {
                            systemMessagesManager = QBChatService.getInstance().getSystemMessagesManager();
                            if (systemMessagesManager != null) {
                                systemMessagesManager.addSystemMessageListener(systemMessageListener);
                            }
                        }

                        if (messageStatusesManager == null) {
                            messageStatusesManager = QBChatService.getInstance().getMessageStatusesManager();
                            if (messageStatusesManager != null) {
                                messageStatusesManager.addMessageStatusListener(messageStatusListener);
                            }
                        }
                        setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected);

                        // Sessions that still lack a dialog id get one through initChatDialog,
                        // which sends their rows afterwards; the rest are sent now. Null keys are
                        // skipped.
                        List<NewsFeedChatSessionBase> pendingSessions = new ArrayList<>();
                        for (Map.Entry<NewsFeedChatSessionBase, List<DBChatMessage>> set : pendingMessages.entrySet()) {
                            if (set.getKey() != null) {
                                if (TextUtils.isEmpty(set.getKey().getDialogId())) {
                                    QBChatManager.this.initChatDialog(set.getKey());
                                } else {
                                    pendingSessions.add(set.getKey());
                                }
                            }
                        }

                        if (pendingSessions.size() > 0) {
                            QBChatManager.this.sendPendingForSessions(pendingSessions);
                        }

                        // The session on screen, if any, gets a dialog when it has none and is
                        // then opened. openSession returns early for a session that is already
                        // pinned.
                        NewsFeedChatSessionBase activeSession = NewsFeedChatSessionManager.getInstance().getCurrentSession();
                        if (activeSession != null) {
                            if (TextUtils.isEmpty(activeSession.getDialogId())) {
                                QBChatManager.this.initChatDialog(activeSession);
                            }
                            QBChatManager.this.openSession(activeSession);
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }

            // With wasLogin true the joined errors are shown as a toast; otherwise they are only
            // logged. Either way the state returns to EOfferLine, which lets the next network-up
            // event or login call start again.
            @Override
            public void onLoginError(boolean wasLogin, List<String> errors) {
                String errorString = TextUtils.join(",", errors);
                if (wasLogin) {
                    Utils.showToast(ApplicationBase.getInstance().getApplicationContext(), errorString);
                } else {
                    LogUtil.error(logTag, " login onError: " + errors);
                }
                setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine);
            }
        }, networkType);
        loginTask.login();
    }

    /**
     * Calls resetJoined on every cached group wrapper; the wrappers stay in groupChats. Used when
     * the connection closes on error or reconnection fails.
     */
    private void disconnectGroupChats() {
        for (GTQBChatImplGroup gtqbChatImplGroup : groupChats.values()) {
            gtqbChatImplGroup.resetJoined();
        }
    }

    /**
     * Added to GTQBChatService on the login success event and removed in disconnect. A new
     * connection moves the state to EQBConnecting, a successful reconnection to EConnected, and an
     * error close or failed reconnection to ELostConnect. A normal close and authentication only
     * log.
     */
    private final ConnectionListener connectionListener = new ConnectionListener() {
        @Override
        public void connected(final XMPPConnection connection) {
            LogUtil.info(logTag, "connected");
            setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.EQBConnecting);
        }

        @Override
        public void authenticated(XMPPConnection connection) {
            LogUtil.info(logTag, "authenticated");
        }

        @Override
        public void connectionClosed() {
            LogUtil.info(logTag, "connectionClosed");
        }

        @Override
        public void connectionClosedOnError(final Exception e) {
            LogUtil.info(logTag, "connectionClosedOnError: " + e.getLocalizedMessage());
            disconnectGroupChats();
            setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.ELostConnect);
        }

        @Override
        public void reconnectingIn(final int seconds) {
            // The countdown is logged only on multiples of 5 seconds, for example 10 and 5 but not
            // 7.
            if (seconds % 5 == 0) {
                LogUtil.info(logTag, "reconnectingIn: " + seconds);
            }
        }

        @Override
        public void reconnectionSuccessful() {
            LogUtil.info(logTag, "reconnectionSuccessful");
            setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected);
        }

        @Override
        public void reconnectionFailed(final Exception error) {
            LogUtil.info(logTag, "reconnectionFailed: " + error.getLocalizedMessage());
            disconnectGroupChats();
            setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.ELostConnect);
        }
    };

    /**
     * Starts at EOfferLine and is changed only through setConnectStatus, which also posts the
     * change. login starts only from EOfferLine; typing, openSession server work and sendMessage
     * check it before acting.
     */
    private EventChatQBConnectStatusUpdate.TQBConnectStatus connectStatus = EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine;

    public EventChatQBConnectStatusUpdate.TQBConnectStatus getConnectStatus() {
        return connectStatus;
    }

    /**
     * Marks the session's messages as read and moves their local rows from 21 to 22. For a robot
     * or voice-helper partner only the local update runs. Otherwise the server is told first, and
     * the local update follows its success. Null messages give an empty id list, which updates
     * every row of the dialog at 21.
     */
    public Single<Boolean> sendMessages(final NewsFeedChatSessionBase session, final List<DBChatMessage> messages) {
        final ArrayList<String> ids = new ArrayList<>();
        if (messages != null) {
            for (DBChatMessage message : messages) {
                ids.add(message.getQbMessageId());
            }
        }

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                    NewsFeedChatSessionPrivate privateSession = (NewsFeedChatSessionPrivate) session;
                    if (ContactBusinessManager.getInstance().isRobotQbId(privateSession.getUserId()) || ContactBusinessManager.getInstance().isVoiceHelperQbId(privateSession.getUserId())) {
                        loadMessages(session, ids).subscribe(new Consumer<List<DBChatMessage>>() {
                            @Override
                            public void accept(List<DBChatMessage> dbChatMessages) throws Exception {
                                emitter.onSuccess(true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
                        return;
                    }
                }
                // A session without a dialog id emits false with no update; openSession uses that
                // false to run this step again once the dialog exists.
                if (!TextUtils.isEmpty(session.getDialogId())) {
                    GTQBChatService.getInstance().markMessagesAsRead(session.getDialogId(), ids, new QBEntityCallbackImpl<Void>() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            QBChatManager.this.loadMessages(session, ids).subscribe(new Consumer<List<DBChatMessage>>() {
                                @Override
                                public void accept(List<DBChatMessage> dbChatMessages) throws Exception {
                                    emitter.onSuccess(true);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    emitter.onError(throwable);
                                }
                            });
                        }

                        @Override
                        public void onError(List<String> errors) {
                            // Error strings are joined with "; " after each one, logged, and used
                            // as the Throwable message.
                            super.onError(errors);
                            String errorMessage = "";
                            for (String error : errors) {
                                errorMessage += error + "; ";
                            }
                            LogUtil.error(logTag, errorMessage);
                            emitter.onError(new Throwable(errorMessage));
                        }
                    });
                } else {
                    emitter.onSuccess(false);
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gets or creates the group wrapper for the room JID and joins it. Fails with an exception
     * when no wrapper can be made, which happens while groupChatManager is null. Subscribes on io
     * and delivers on the main thread.
     */
    public Single<Boolean> joinGroupChat(final NewsFeedChatSessionGroup group) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                GTQBChatImplGroup gtqbChatImplGroup = getGroupChat(group.getRoomJid());
                if (gtqbChatImplGroup != null) {
                    gtqbChatImplGroup.join().subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            emitter.onSuccess(true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            emitter.onError(throwable);
                        }
                    });
                } else {
                    emitter.onError(new Exception("gtqbChatImplGroup == null!"));
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Renames the dialog on the server. On success the name returned by the server is stored in
     * the session and the session is saved; success is reported without waiting for the save,
     * whose errors are only printed.
     */
    public Single<Boolean> renameGroupChat(final NewsFeedChatSessionGroup group, final String name) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                QBDialog dialogXmppRoom = new QBDialog();
                dialogXmppRoom.setDialogId(group.getDialogId());
                dialogXmppRoom.setRoomJid(group.getRoomJid());
                dialogXmppRoom.setName(name);
                QBChatService.getInstance().getGroupChatManager().updateDialog(dialogXmppRoom, new QBRequestUpdateBuilder(), new QBEntityCallbackImpl<QBDialog>() {
                    @Override
                    public void onSuccess(QBDialog qbDialog, Bundle bundle) {
                        group.setName(qbDialog.getName());
                        NewsFeedChatSessionManager.getInstance().saveSession(group).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                            @Override
                            public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onError(List list) {
                        String errorString = TextUtils.join(",", list);
                        emitter.onError(new Throwable(errorString));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pushes the contacts' QB ids into the dialog's occupants_ids on the server. On success each
     * contact is added to the session's dialog data, the session is saved, and a notice of type
     * "1" goes to the added ids. With no contacts that id list is empty, and
     * sendGroupSystemMessage then notifies every occupant.
     */
    public Single<Boolean> addGroupOccupants(final NewsFeedChatSessionGroup group, final List<ContactBusiness> contacts) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                QBRequestUpdateBuilder qbRequestUpdateBuilder = new QBRequestUpdateBuilder();
                final List<Integer> addedQbIds = new ArrayList<>();
                for (ContactBusiness contact : contacts) {
                    addedQbIds.add(contact.getQbId());
                }
                qbRequestUpdateBuilder.push("occupants_ids", TextUtils.join(",", addedQbIds));
                QBDialog dialogXmppRoom = new QBDialog();
                dialogXmppRoom.setDialogId(group.getDialogId());
                dialogXmppRoom.setRoomJid(group.getRoomJid());
                dialogXmppRoom.setOccupantsIds(group.getOccupantIds());
                QBChatService.getInstance().getGroupChatManager().updateDialog(dialogXmppRoom, qbRequestUpdateBuilder, new QBEntityCallbackImpl<QBDialog>() {
                    @Override
                    public void onSuccess(QBDialog qbDialog, Bundle bundle) {
                        for (ContactBusiness contact : contacts) {
                            group.addDialogData(contact.getQbId(), "", contact.getBusinessId());
                        }
                        NewsFeedChatSessionManager.getInstance().saveSession(group).subscribe(new SingleObserver<NewsFeedChatSessionBase>() {
                            @Override
                            public void onSubscribe(@NonNull Disposable d) {

                            }

                            @Override
                            public void onSuccess(@NonNull NewsFeedChatSessionBase newsFeedChatSessionBase) {

                            }

                            @Override
                            public void onError(@NonNull Throwable e) {
                                e.printStackTrace();
                            }
                        });
                        // The notice and the success signal do not wait for the save, whose errors
                        // are only printed.
                        QBChatManager.this.sendGroupAddMessage(group, addedQbIds);
                        emitter.onSuccess(true);
                    }

                    @Override
                    public void onError(List list) {
                        String errorString = TextUtils.join(",", list);
                        emitter.onError(new Throwable(errorString));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * An empty or null token succeeds without a call. Otherwise the device id is obtained, which
     * may request the phone-state permission, and the token is registered. No scheduler is set, so
     * subscribe runs on the caller's thread.
     */
    public Single<Boolean> subscribePush(final String token) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (!TextUtils.isEmpty(token)) {
                    QBChatManager.this.getDeviceId().subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String deviceId) throws Exception {
                            // PRODUCTION is used when the core listener reports notifications
                            // enabled, DEVELOPMENT otherwise.
                            QBEnvironment environment = GTDollarCoreManager.getInstance().getListener().isNotificationsEnabled() ?
                                    QBEnvironment.PRODUCTION : QBEnvironment.DEVELOPMENT;
                            QBMessages.subscribeToPushNotificationsTask(token, deviceId, environment, new QBEntityCallbackImpl<ArrayList<QBSubscription>>() {
                                @Override
                                public void onSuccess(ArrayList<QBSubscription> qbSubscriptions, Bundle bundle) {
                                    LogUtil.debug(logTag, "subscribed");
                                    emitter.onSuccess(true);
                                }

                                @Override
                                public void onError(List<String> errors) {
                                    String errorMessage = "";
                                    for (String error : errors) {
                                        errorMessage += error;
                                    }
                                    emitter.onError(new Exception(errorMessage));
                                }
                            });
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            emitter.onError(throwable);
                        }
                    });
                } else {
                    emitter.onSuccess(true);
                }
            }
        });
    }

    /**
     * Marks the session as open and does the local work even when offline: loads its users,
     * cancels its notification and marks it read when it has unread messages. Only in EConnected
     * does it enable typing for a private chat or join a group room, then mark messages read and
     * refresh the dialog.
     */
    public void openSession(final NewsFeedChatSessionBase session) {
        // Pinned is the guard: a second call before closeSession does nothing at all.
        if (session.isPinned()) return;
        session.setPinned(true);
        GTUserManager.getInstance().getSessionUsers(session).subscribe(new Consumer<SparseArray<GTUser>>() {
            @Override
            public void accept(SparseArray<GTUser> gtUserSparseArray) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
        ChatSessionNotificationManager.getInstance().cancelNotification(session);
        if (session.getUnreadMessageCount() > 0) {
            NewsFeedManager.getInstance().markAsRead(session).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }

        if (getConnectStatus() != EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
            return;
        }

        switch (session.getChatSessionType()) {
            case EChatSessionPrivate: {
                NewsFeedChatSessionPrivate privateSession = (NewsFeedChatSessionPrivate) session;
                GTQBChatImplPrivate gtqbChatImplPrivate = getPrivateChat(privateSession.getUserIdOrZero());
                if (gtqbChatImplPrivate != null) {
                    gtqbChatImplPrivate.enableTyping();
                }
                break;
            }
            case EChatSessionGroup: {
                NewsFeedChatSessionGroup groupSession = (NewsFeedChatSessionGroup) session;
                GTQBChatImplGroup gtqbChatImplGroup = getGroupChat(groupSession.getRoomJid());
                if (gtqbChatImplGroup != null) {
                    gtqbChatImplGroup.joinIfNeeded();
                }
                break;
            }
            default:
        }
        // b is false when the session had no dialog id. After the dialog is fetched and saved, or
        // created, the read step runs again so it can reach the server that time.
        QBChatManager.this.sendMessages(session, null).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(final Boolean b) throws Exception {
                GTQBChatDialogManager.getInstance().fetchDialog(session).subscribe(new Consumer<QBDialog>() {
                    @Override
                    public void accept(QBDialog dialog) throws Exception {
                        // A non-null dialog updates and saves the session; a null one leads to
                        // creating a dialog.
                        if (dialog != null) {
                            session.updateFromDialog(dialog);
                            NewsFeedChatSessionManager.getInstance().saveSession(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                                @Override
                                public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {
                                    if (!b) {
                                        QBChatManager.this.sendMessages(session, null).subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {

                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {

                                            }
                                        });
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                        } else {
                            GTQBChatDialogManager.getInstance().createDialog(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                                @Override
                                public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {
                                    if (!b) {
                                        QBChatManager.this.sendMessages(session, null).subscribe(new Consumer<Boolean>() {
                                            @Override
                                            public void accept(Boolean aBoolean) throws Exception {

                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {

                                            }
                                        });
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {

                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Re-sends a stored message, and only in EQBConnecting or EConnected; in the other states
     * nothing happens. The row is deleted remotely (unless its state is 5) and locally, then the
     * first row of the deletion result is sent again with fresh server id and time. Errors are
     * dropped.
     */
    public void sendMessage(final NewsFeedChatSessionBase session, final DBChatMessage message) {
        switch (getConnectStatus()) {
            case EOfferLine:
            case ELostConnect:
                break;
            case EQBConnecting:
            case EConnected: {
                List<DBChatMessage> messages = new ArrayList<>();
                messages.add(message);
                // syncMessages fails at once without network, so nothing is deleted or sent then.
                syncMessages(session, messages).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
                    @Override
                    public void accept(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> newsFeedChatSessionBaseListHashMap) throws Exception {
                        List<DBChatMessage> newMessages = newsFeedChatSessionBaseListHashMap.get(session);
                        if (!newMessages.isEmpty()) {
                            DBChatMessage newMessage = newMessages.get(0);
                            List<DBChatAttachment> attachments = newMessage.getAttachments();
                            newMessage.setMessageId(null);
                            QBChatManager.this.sendMessageWithAttachments(session, newMessage, attachments);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
                break;
            }
            default:
        }
    }

    public void sendMessageWithoutAttachments(NewsFeedChatSessionBase session, DBChatMessage message) {
        sendMessageWithAttachments(session, message, new ArrayList<DBChatAttachment>());
    }

    /**
     * A null attachment gives an empty list, so the message is sent as text only.
     */
    public void sendMessageWithAttachment(NewsFeedChatSessionBase session, DBChatMessage message, DBChatAttachment attachment) {
        List<DBChatAttachment> attachments = new ArrayList<>();
        if (attachment != null) {
            attachments.add(attachment);
        }
        sendMessageWithAttachments(session, message, attachments);
    }

    /**
     * Every send gets a new ObjectId as qbMessageId and the current time. Auto messages (getAutoReply()
     * true) start at 20 with attachments or 21 without, with direction 0. User messages start at
     * 1 or 0, with direction 1.
     */
    public void sendMessageWithAttachments(final NewsFeedChatSessionBase session, final DBChatMessage message, final List<DBChatAttachment> attachments) {
        Long timestamp = System.currentTimeMillis();
        // A dialog id already on the message is kept; the session's id is used only when the
        // message has none, and it may itself still be empty.
        if (TextUtils.isEmpty(message.getQbDialogId())) {
            message.setQbDialogId(session.getDialogId());
        }
        message.setQbMessageId(MongoDBObjectId.get().toString());
        message.setDateSent(timestamp);
        Integer direction;
        if (message.getAutoReply() != null && message.getAutoReply()) {
            message.setDeliveryStatus(attachments.size() > 0 ? 20 : 21);
            direction = 0;
        } else {
            message.setDeliveryStatus(attachments.size() > 0 ? 1 : 0);
            direction = 1;
        }
        message.setDirection(direction);
        // Every outgoing row asks the server to save it to history.
        message.setQbSaveToHistory(1);

        MessageModel messageModel = new MessageModel(message, attachments, true);
        List<MessageModel> models = new ArrayList<>();
        models.add(messageModel);

        // processMessages stores the row first. The state read afterwards decides what happens
        // next, so a change of state during storage takes effect.
        NewsFeedChatSessionManager.getInstance().processMessages(models).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
            @Override
            public void accept(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> pendingMessages) throws Exception {
                switch (getConnectStatus()) {
                    // Offline or lost: every stored row is set to 5 and dispatched, and nothing is
                    // cached to be sent later.
                    case EOfferLine:
                    case ELostConnect:
                        List<MessageModel> notifications = new ArrayList<>();

                        for (Map.Entry<NewsFeedChatSessionBase, List<DBChatMessage>> set : pendingMessages.entrySet()) {
                            for (DBChatMessage sessionMessage : set.getValue()) {
                                sessionMessage.setDeliveryStatus(5);
                                notifications.add(new MessageModel(sessionMessage, sessionMessage.getAttachments(), true).copy());
                            }
                        }
                        ChatMessageDispatchManager.getInstance().dispatchMessages(notifications);
                        break;
                    // Connecting: rows wait in pendingMessages, and the login success handler
                    // sends them.
                    case EQBConnecting: {
                        QBChatManager.this.cachePendingMessages(pendingMessages);
                        break;
                    }
                    // Any other state, EConnected included: without a dialog the rows are cached
                    // and the dialog is created, which sends them afterwards; with one they are
                    // sent at once.
                    default:
                        if (TextUtils.isEmpty(session.getDialogId())) {
                            QBChatManager.this.cachePendingMessages(pendingMessages);
                            QBChatManager.this.initChatDialog(session);
                        } else {
                            if (TextUtils.isEmpty(message.getQbDialogId())) {
                                message.setQbDialogId(session.getDialogId());
                            }
                            QBChatManager.this.sendPendingMessages(pendingMessages);
                        }
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Acts only while EConnected; a null session does nothing. A private session without a dialog
     * gets one created first, and the event is then sent on the wrapper for the session's user id;
     * errors from dialog creation are dropped.
     */
    void sendTypingStatus(NewsFeedChatSessionPrivate session, final String event) {
        if (getConnectStatus() != EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
            return;
        }
        if (session != null) {
            if (TextUtils.isEmpty(session.getDialogId())) {
                GTQBChatDialogManager.getInstance().createDialog(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                    @Override
                    public void accept(NewsFeedChatSessionBase newSession) throws Exception {
                        if (newSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                            NewsFeedChatSessionPrivate privateSession = (NewsFeedChatSessionPrivate) newSession;
                            GTQBChatImplPrivate gtqbChatImplPrivate = getPrivateChat(privateSession.getUserIdOrZero());
                            if (gtqbChatImplPrivate != null) {
                                QBChatManager.this.sendTypingEvent(gtqbChatImplPrivate, event);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
            } else {
                GTQBChatImplPrivate gtqbChatImplPrivate = getPrivateChat(session.getUserIdOrZero());
                if (gtqbChatImplPrivate != null) {
                    sendTypingEvent(gtqbChatImplPrivate, event);
                }
            }
        }
    }

    /**
     * Succeeds immediately without doing any work.
     */
    public Single<Boolean> completeLogout() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Deletes the given rows from the server and then from the local database, and emits the
     * session-to-rows map from deleteLocalMessages. Without network it fails at once and deletes
     * nothing.
     */
    public Single<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> syncMessages(final NewsFeedChatSessionBase session, final List<DBChatMessage> removeMessages) {
        return Single.create(new SingleOnSubscribe<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
            @Override
            public void subscribe(final SingleEmitter<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> emitter) throws Exception {
                if (!NetworkStateController.getInstance().isNetworkConnected()) {
                    emitter.onError(new Throwable(ApplicationBase.getInstance().getString(R.string.common_no_internet_connection)));
                } else {
                    Set<String> messageIds = new HashSet<>();
                    // removeMessages must not be null. Rows at 5 are left out of the server
                    // deletion but still removed locally.
                    for (DBChatMessage message : removeMessages) {
                        if (message.getDeliveryStatus().intValue() != 5) {
                            messageIds.add(message.getQbMessageId());
                        }
                    }

                    QBChatManager.this.deleteRemoteMessages(messageIds).flatMap(new Function<Boolean, SingleSource<?>>() {
                        @Override
                        public SingleSource<?> apply(@io.reactivex.annotations.NonNull Boolean aBoolean) throws Exception {
                            return QBChatManager.this.deleteLocalMessages(session, removeMessages);
                        }
                    }).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            // The map comes from deleteLocalMessages through the flatMap, which is
                            // typed as a wildcard, hence the cast.
                            emitter.onSuccess((HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>) o);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            emitter.onError(throwable);
                        }
                    });
                }
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * A contact matches a dialog entry when its QB id equals that entry's getQbId() value.
     * Only matched ids are pulled from the dialog and notified.
     */
    public Single<Boolean> removeGroupOccupants(final NewsFeedChatSessionGroup group, final List<ContactBusiness> contacts) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                QBRequestUpdateBuilder qbRequestUpdateBuilder = new QBRequestUpdateBuilder();

                final List<DBChatDialogData> removedDialogData = new ArrayList<>();
                List<DBChatDialogData> dialogDataList = group.getDialogDataList();
                // Each dialog entry is checked against the contacts, and break stops at the first
                // match, so an entry is collected once even when two contacts share its id.
                for (DBChatDialogData dialogData : dialogDataList) {
                    for (ContactBusiness contact : contacts) {
                        if (dialogData.getQbId() == contact.getQbId()) {
                            removedDialogData.add(dialogData);
                            break;
                        }
                    }
                }

                final List<Integer> removedQbIds = new ArrayList<>();
                for (DBChatDialogData dialogData : removedDialogData) {
                    removedQbIds.add(dialogData.getQbId());
                }
                // The matched ids are pulled from occupants_ids on the server as one comma-joined
                // value.
                qbRequestUpdateBuilder.pullAll("occupants_ids", TextUtils.join(",", removedQbIds));
                QBDialog dialogXmppRoom = new QBDialog();
                dialogXmppRoom.setDialogId(group.getDialogId());
                dialogXmppRoom.setRoomJid(group.getRoomJid());
                // The server change comes first. On success the entries are removed locally and
                // the session is saved, and only after the save succeeds are the remove notice
                // sent and success reported. When no contact matched, the id list is empty and the
                // notice goes to every occupant.
                QBChatService.getInstance().getGroupChatManager().updateDialog(dialogXmppRoom, qbRequestUpdateBuilder, new QBEntityCallbackImpl<QBDialog>() {
                    @Override
                    public void onSuccess(QBDialog qbDialog, Bundle bundle) {
                        group.removeDialogData(removedDialogData);
                        NewsFeedChatSessionManager.getInstance().saveSession(group).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                            @Override
                            public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {
                                QBChatManager.this.sendGroupRemoveMessage(group, removedQbIds);
                                emitter.onSuccess(true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
                    }

                    @Override
                    public void onError(List list) {
                        String errorString = TextUtils.join(",", list);
                        emitter.onError(new Throwable(errorString));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reverses openSession for a pinned session. For a private chat it clears typing both locally
     * and on the wire, then disables the wrapper's typing; for a group chat it closes the cached
     * wrapper. Only cached wrappers are used, so none is created here. A null or unpinned session
     * is ignored.
     */
    public void closeSession(NewsFeedChatSessionBase session) {
        if (session == null) return;
        if (!session.isPinned()) return;

        session.setPinned(false);

        switch (session.getChatSessionType()) {
            case EChatSessionPrivate: {
                NewsFeedChatSessionPrivate privateSession = (NewsFeedChatSessionPrivate) session;
                QBTypingStatusManager.getInstance().updateTypingStatus(privateSession, false);
                QBTypingStatusManager.getInstance().sendTypingStatus(privateSession, false);

                GTQBChatImplPrivate gtqbChatImplPrivate = privateChats.get(privateSession.getUserIdOrZero());
                if (gtqbChatImplPrivate != null) {
                    gtqbChatImplPrivate.disableTyping();
                }
                break;
            }
            case EChatSessionGroup: {
                NewsFeedChatSessionGroup groupSession = (NewsFeedChatSessionGroup) session;
                GTQBChatImplGroup gtqbChatImplGroup = groupChats.get(groupSession.getRoomJid());
                if (gtqbChatImplGroup != null) {
                    gtqbChatImplGroup.close();
                }
                break;
            }
            default:
        }
    }

    /**
     * Removes this device's push subscription when connected. Every handled outcome emits true,
     * errors included: not connected, no subscriptions, no match for this device, and a failed
     * delete or device id.
     */
    public Single<Boolean> unsubscribePush() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (QBChatManager.this.getConnectStatus() != EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
                    emitter.onSuccess(Boolean.TRUE);
                    return;
                }
                QBMessages.getSubscriptions(new QBEntityCallbackImpl<ArrayList<QBSubscription>>() {
                    @Override
                    public void onSuccess(final ArrayList<QBSubscription> list, Bundle args) {
                        Log.i(logTag, ">>> Subscriptions: " + list.toString());
                        if (list.size() <= 0) {
                            emitter.onSuccess(Boolean.TRUE);
                        } else {
                            QBChatManager.this.getDeviceId().subscribe(new Consumer<String>() {
                                @Override
                                public void accept(String s) throws Exception {
                                    // The subscription is matched by comparing its device id with
                                    // the id from getDeviceId; the first match is deleted.
                                    QBSubscription subscription = null;
                                    for (QBSubscription sub : list) {
                                        if (sub.getDevice().getId().equals(s)) {
                                            subscription = sub;
                                            break;
                                        }
                                    }
                                    if (subscription == null) {
                                        emitter.onSuccess(Boolean.TRUE);
                                    } else {
                                        QBMessages.deleteSubscription(subscription.getId(), new QBEntityCallbackImpl<Void>() {
                                            @Override
                                            public void onSuccess() {
                                                emitter.onSuccess(Boolean.TRUE);
                                            }

                                            @Override
                                            public void onError(List<String> errors) {
                                                String errorMessage = "";
                                                for (String error : errors) {
                                                    errorMessage += error + "; ";
                                                }
                                                emitter.onSuccess(Boolean.TRUE);
                                            }
                                        });
                                    }
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    emitter.onSuccess(Boolean.TRUE);
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(List<String> errors) {
                        String errorMessage = "";
                        for (String error : errors) {
                            errorMessage += error + "; ";
                        }
                        emitter.onSuccess(Boolean.TRUE);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the dialog's server messages with a default request, deletes those ids remotely,
     * then deletes every local row of the dialog. It also clears the session's last-message info
     * and posts EventClearChatMessage. A failure in the fetch or the remote delete fails the
     * Single and keeps the local rows.
     */
    public Single<Boolean> clearChatHistory(final NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                QBChatService.getDialogMessages(new QBDialog(session.getDialogId()), new QBRequestGetBuilder(), new QBEntityCallback<ArrayList<QBChatMessage>>() {
                    @Override
                    public void onSuccess(ArrayList<QBChatMessage> qbChatMessages, Bundle bundle) {
                        Set<String> messageIds = new HashSet<>();
                        for (QBChatMessage message : qbChatMessages) {
                            messageIds.add(message.getId());
                        }
                        deleteRemoteMessages(messageIds).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // The delete runs as one SQL statement on the dialog id; it keeps
                                // the entities the DAO already holds in memory attached.
                                GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().queryBuilder()
                                        .where(DBChatMessageDao.Properties.qbDialogId.eq(session.getDialogId()))
                                        .buildDelete().executeDeleteWithoutDetachingEntities();
                                session.updateFromMessage(null);

                                EventBus.getDefault().post(new EventClearChatMessage(session));
                                emitter.onSuccess(true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
                    }

                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(List list) {
                        String errorString = TextUtils.join(",", list);
                        emitter.onError(new Throwable(errorString));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Delegates to fetchRemoteHistory; a null lastMessage asks for the newest page.
     */
    public Single<List<DBChatMessage>> getHistory(final NewsFeedChatSessionBase session, final DBChatMessage lastMessage) {
        return fetchRemoteHistory(session, lastMessage);
    }

    /**
     * Notice type "1" is read as join_group by the receiving systemMessageListener. With an empty
     * list every occupant is notified. Errors are only printed.
     */
    public void sendGroupAddMessage(final NewsFeedChatSessionGroup groupXmppRoom, @NonNull final List<Integer> addedQbIds) {
        QBChatManager.this.sendGroupSystemMessage(groupXmppRoom, addedQbIds, "1").subscribe(new SingleObserver<Boolean>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull Boolean aBoolean) {
            }

            @Override
            public void onError(@NonNull Throwable e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Goes to EOfferLine first, so login can start again and sends meanwhile are set to 5. Then it
     * cancels a running login, detaches listeners, releases and forgets every chat wrapper, and
     * logs out. A logout error still emits true.
     */
    public Single<Boolean> disconnect() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                setConnectStatus(EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine);

                if (loginTask != null) {
                    loginTask.cancel();
                    loginTask = null;
                }

                if (privateChatManager != null) {
                    privateChatManager.removePrivateChatManagerListener(privateChatManagerListener);
                    privateChatManager = null;
                }

                if (groupChatManager != null) {
                    groupChatManager = null;
                }

                if (messageStatusesManager != null) {
                    messageStatusesManager.removeMessageStatusListener(messageStatusListener);
                    messageStatusesManager = null;
                }

                // The connection listener is removed before logout, so no callback from the
                // logout's connection close can change the state set above.
                GTQBChatService.getInstance().removeConnectionListener(connectionListener);
                for (GTQBChatImplPrivate gtqbChatImplPrivate : privateChats.values()) {
                    gtqbChatImplPrivate.release();
                }
                privateChats.clear();
                for (GTQBChatImplGroup gtqbChatImplGroup : groupChats.values()) {
                    gtqbChatImplGroup.release();
                }
                groupChats.clear();
                GTQBChatService.getInstance().logout(new QBEntityCallback<String>() {
                    @Override
                    public void onSuccess(String s, Bundle bundle) {

                    }

                    @Override
                    public void onSuccess() {
                        emitter.onSuccess(Boolean.TRUE);
                    }

                    @Override
                    public void onError(List list) {
                        String errorMessage = "";
                        for (Object error : list) {
                            errorMessage += (error + "; ");
                        }
                        emitter.onSuccess(Boolean.TRUE);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Holds the subscription made by the login success handler; each login event replaces it.
     */
    private Disposable waitingForQBDisposable = null;
    /**
     * Runs on the posting thread for every status post, including those from setConnectStatus. On
     * EConnected it registers the stored push token and joins and refreshes all groups; any other
     * state does nothing here.
     */
    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventChatQBConnectStatusUpdate event) {
        if (event.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
            QBChatManager.this.subscribePush(GTDollarSharedPreferences.getSendGcmToken()).subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            LogUtil.error(logTag, "Register Device " + throwable.getMessage());
                        }
                    });
            NewsFeedChatSessionManager.getInstance().joinAllGroups();
            NewsFeedChatSessionManager.getInstance().refreshDialogs();
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess event) {
        // Initialises the chat service and attaches the connection listener before waiting. login
        // then runs once the wait reports a value, whether true or false; only an error skips it.
        GTQBChatService.initialize(ApplicationBase.getInstance().getApplicationContext());
        GTQBChatService.getInstance().addConnectionListener(connectionListener);
        waitingForQBDisposable = WaitingForQBReadyObserver.waitForQBReady().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                LogUtil.debug(logTag, "WaitingForQBReadyObserver " + (aBoolean ? "sucess" : "failed"));
                login();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.debug(logTag, "WaitingForQBReadyObserver error: " + throwable.getMessage());
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLogoutSuccess event) {
    }

    /**
     * When the network comes back, a login is tried only from EOfferLine. ELostConnect is not
     * retried here; connectionListener moves it to EConnected on a successful reconnection.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNetworkStateChange event) {
        if (event.getValue().isConnected()) {
            if (getConnectStatus() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine) {
                login();
            }
        }
    }

    /**
     * A true value while EConnected joins all groups and refreshes the dialogs again; other values
     * or states do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventSwitchRunning event) {
        if (event.getValue()) {
            if (getConnectStatus() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
                NewsFeedChatSessionManager.getInstance().joinAllGroups();
                NewsFeedChatSessionManager.getInstance().refreshDialogs();
            }
        }
    }

    /**
     * Sets the session's last-message info from the newest row left in the dialog, or null when
     * none remain, and saves the session. The query runs on io, and true is emitted without
     * waiting for the save, whose errors are only printed.
     */
    public Single<Boolean> clearLastMessage(final NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                List<DBChatMessage> messages = GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().queryBuilder()
                            .where(DBChatMessageDao.Properties.primaryKey.lt(Long.MAX_VALUE))
                            .where(DBChatMessageDao.Properties.qbDialogId.eq(session.getDialogId()))
                            .orderDesc(DBChatMessageDao.Properties.primaryKey)
                            .limit(1)
                            .list();
                DBChatMessage lastMessage = null;
                if (!messages.isEmpty()) {
                    lastMessage = messages.get(0);
                }

                session.updateFromMessage(lastMessage);
                NewsFeedChatSessionManager.getInstance().saveSession(session).subscribe(new SingleObserver<NewsFeedChatSessionBase>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull NewsFeedChatSessionBase base) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        e.printStackTrace();
                    }
                });
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
