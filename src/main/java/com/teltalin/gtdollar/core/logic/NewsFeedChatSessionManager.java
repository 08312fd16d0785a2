/*
 * Keeps the in-memory and database copies of chat sessions, both private and group, and routes
 * chat messages into them. Incoming messages are grouped by classifier, matched to a session by
 * resolveSessionsForMessages and stored by saveMessages. The touched sessions are then written
 * back through persistSessions, which is also the path used by saveSession and by syncDialogs when
 * server dialogs are merged in; deleteSessions removes sessions from memory and from the database.
 * Two maps are shared state: sessions is keyed by session id and dbSessions by the database
 * record's mid, and persistSessions expects those keys to agree. Database work runs on io threads,
 * results are delivered on the Android main thread, and the singleton listens on the default
 * EventBus to re-announce or clear sessions.
 */
package com.teltalin.gtdollar.core.logic;

import android.text.TextUtils;
import android.util.SparseArray;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.user.DBChatAttachment;
import com.teltalin.gtdollar.core.db.user.DBChatAttachmentDao;
import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.db.user.DBChatMessageDao;
import com.teltalin.gtdollar.core.db.user.DBChatSession;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.event.EventChatMessageNew;
import com.teltalin.gtdollar.core.event.EventChatMessageUpdate;
import com.teltalin.gtdollar.core.event.EventContactBusinessListUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionDelete;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionListUpdate;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionUpdate;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.chat.GTSystemInfo;
import com.teltalin.gtdollar.core.model.chat.MessageModel;
import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.core.quickblox.GTQBChatDialogManager;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton reached through getInstance; its maps are filled by loadSessions,
 * persistSessions and the session factories, and are emptied only by the logout event handler.
 */
public class NewsFeedChatSessionManager {

    // //////////////////////////////////////////////
    // region Constant Definition
    // //////////////////////////////////////////////

    private static String tag = LogUtil.getTag(NewsFeedChatSessionManager.class);

    // //////////////////////////////////////////////
    // endregion Constant Definition
    // //////////////////////////////////////////////


    // //////////////////////////////////////////////
    // region Variable Definition
    // //////////////////////////////////////////////

    private static NewsFeedChatSessionManager instance;
    /**
     * Live session objects keyed by getSessionId(). Every lookup in this class scans or reads this
     * map, so a session that is not put here is invisible to getSession, getAllSessions and the
     * private and group lookups.
     */
    private final Map<String, NewsFeedChatSessionBase> sessions = Collections.synchronizedMap(new HashMap<String, NewsFeedChatSessionBase>());
    /**
     * Database rows for the sessions, keyed by DBChatSession.getMid(). persistSessions looks rows
     * up here by session id, so a row's mid has to equal the id of the session it mirrors, or a
     * second row is created on each save.
     */
    private final Map<String, DBChatSession> dbSessions = Collections.synchronizedMap(new HashMap<String, DBChatSession>());

    // //////////////////////////////////////////////
    // endregion Variable Definition
    // //////////////////////////////////////////////


    // //////////////////////////////////////////////
    // region Constructor
    // //////////////////////////////////////////////

    private NewsFeedChatSessionManager() {
        MemoryCheckUtil.track(this);
        // Registering here ties the @Subscribe handlers below to the first getInstance call, and
        // this class never unregisters, so the handlers stay active for the rest of the process.
        EventBus.getDefault().register(this);
    }

    // //////////////////////////////////////////////
    // endregion Constructor
    // //////////////////////////////////////////////


    // //////////////////////////////////////////////
    // region Public Interface
    // //////////////////////////////////////////////

    public static synchronized NewsFeedChatSessionManager getInstance() {
        // getInstance is synchronized, so two threads making the first call at the same moment
        // still end up sharing one instance.
        if (instance == null) {
            instance = new NewsFeedChatSessionManager();
        }

        return instance;
    }

    // //////////////////////////////////////////////
    // endregion Public Interface
    // //////////////////////////////////////////////


    // //////////////////////////////////////////////
    // region Internal Method
    // //////////////////////////////////////////////

    private NewsFeedChatSessionPrivate obtainPrivateSession(String contactId, String userName,
                                                            String businessId, Integer userId) {
        // Passes a null message, so the lookup or creation happens without storing any chat
        // message.
        return obtainPrivateSessionWithMessage(contactId, userName, businessId, userId, null);
    }

    /**
     * Finds the private session matching any of the given keys, or creates one and asks
     * GTQBChatDialogManager to create its dialog. The returned session can still have an empty
     * dialog id when the dialog is created asynchronously. With a non-null message, the message is
     * stored once a dialog id is known.
     */
    private NewsFeedChatSessionPrivate obtainPrivateSessionWithMessage(String contactId,
                                                                       String userName, String businessId, Integer userId, final DBChatMessage message) {
        NewsFeedChatSessionPrivate session = null;
        // Iterates over a snapshot. Copying a synchronized map's values into an ArrayList goes
        // through its locked toArray, so puts from other threads can't disturb the loop.
        for (NewsFeedChatSessionBase base : new ArrayList<NewsFeedChatSessionBase>(sessions.values())) {
            if (base.getChatSessionType() != TNewsFeedChatSessionType.EChatSessionPrivate) {
                continue;
            }
            session = (NewsFeedChatSessionPrivate) base;
            DBChatDialogData dialogData = session.getDialogData();
            // A session matches if any one non-empty key equals the stored value; null or empty
            // keys are skipped. For example, with userName "" and userId 42 only the user id is
            // compared, so any session whose dialog data has user id 42 matches. The first match
            // in map iteration order wins.
            if ((!TextUtils.isEmpty(userName) && userName.equals(dialogData.getUserName())) ||
                    (!TextUtils.isEmpty(businessId) && businessId.equals(dialogData.getBusinessId())) ||
                    (!TextUtils.isEmpty(contactId) && contactId.equals(dialogData.getContactId())) ||
                    (userId != null && userId.equals(dialogData.getUserId()))) {
                break;
            }
            // Clearing here means that when the loop ends with no match, session is null rather
            // than the last private session examined.
            session = null;
        }

        // A matched session with a dialog is returned as is, after any missing name, business id
        // or user id has been filled in from the caller's keys. Existing values are never
        // overwritten.
        if (session != null && !TextUtils.isEmpty(session.getDialogId())) {
            boolean needSave = false;
            if (TextUtils.isEmpty(session.getUserName()) && !TextUtils.isEmpty(userName)) {
                session.setName(userName);
                needSave = true;
            }
            if (TextUtils.isEmpty(session.getBusinessId()) && !TextUtils.isEmpty(businessId)) {
                session.setBusinessId(businessId);
                needSave = true;
            }
            if (session.getDialogData().getUserId() == null && userId != null) {
                session.setUserId(userId);
                needSave = true;
            }

            // With a message, the save that addMessageToSession performs after storing the message
            // also writes the fields filled in above. That is why this branch returns without its
            // own saveSession call.
            if (message != null) {
                addMessageToSession(message, session);
                return session;
            }

            // Only a session whose fields actually changed is written back. The save is
            // fire-and-forget, and its errors are only printed.
            if (needSave) {
                saveSession(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                    @Override
                    public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
            }

            return session;
        }

        // A null contact id becomes "" for createPrivate.
        String cid = contactId != null ? contactId : "";

        // A non-null session here is a matched session that has no dialog id yet. It is reused, so
        // it goes through dialog creation again instead of a duplicate being made.
        if (session == null) {
            session = NewsFeedChatSessionPrivate.createPrivate(cid, userName, businessId, userId);
        }

        // The session is registered before its dialog exists, so later lookups with the same keys
        // find it instead of creating another one while the dialog request is still running.
        sessions.put(session.getSessionId(), session);
        // The message is stored only once the dialog has been created, because addMessageToSession
        // uses the dialog id as the message's qbDialogId. If dialog creation fails, the message is never
        // stored.
        GTQBChatDialogManager.getInstance().createDialog(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
            @Override
            public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {
                if (message != null) {
                    addMessageToSession(message, newsFeedChatSessionBase);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });

        return session;
    }

    // //////////////////////////////////////////////
    // endregion Internal Method
    // //////////////////////////////////////////////


    // //////////////////////////////////////////////
    // region RxJava
    // //////////////////////////////////////////////

    private Single<NewsFeedChatSessionGroup> createGroupSession(final String name, final ArrayList<Integer> occupantIds, final ArrayList<String> contactIds,
                                                                final List<String> businessIds) {
        // The Single succeeds only after three steps in order: the dialog is created, a group-add
        // message is sent, and the group chat is joined. A failure in dialog creation or in
        // joining reaches the subscriber as an error.
        return Single.create(new SingleOnSubscribe<NewsFeedChatSessionGroup>() {
            @Override
            public void subscribe(final SingleEmitter<NewsFeedChatSessionGroup> emitter) throws Exception {
                // The session is built from the parallel occupant, contact and business id lists,
                // and the display name is set before the dialog is created.
                final NewsFeedChatSessionGroup session = NewsFeedChatSessionGroup.createFromOccupants(occupantIds, contactIds, businessIds);
                session.setName(name);
                GTQBChatDialogManager.getInstance().createDialog(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                    @Override
                    public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {
                        // The session emitted by createDialog is used from here on, rather than
                        // the one built above.
                        NewsFeedChatSessionGroup session = (NewsFeedChatSessionGroup) newsFeedChatSessionBase;
                        // The group-add message is sent with an empty list. Its result is not
                        // awaited, and the joinGroupChat result alone decides success.
                        QBChatManager.getInstance().sendGroupAddMessage(session, new ArrayList<>());
                        QBChatManager.getInstance().joinGroupChat(session).subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                emitter.onSuccess(session);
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Turns contacts into the three index-aligned lists that createFromOccupants takes. Two
     * contacts with qb ids 7 and 9 and business ids "a" and "b" give occupantIds [7, 9],
     * contactIds [null, null] and businessIds ["a", "b"].
     */
    private Single<NewsFeedChatSessionGroup> createGroupSessionFromContacts(final String name, final List<ContactBusiness> contacts) {

        final ArrayList<Integer> occupantIds = new ArrayList<>();
        final ArrayList<String> contactIds = new ArrayList<>();
        final ArrayList<String> businessIds = new ArrayList<>();

        for (ContactBusiness contact : contacts) {
            occupantIds.add(contact.getQbId());
            // A null is added for each contact so that contactIds stays the same length as the
            // other two lists.
            contactIds.add(null);
            businessIds.add(contact.getBusinessId());
        }

        return createGroupSession(name, occupantIds, contactIds, businessIds);
    }

    /**
     * Writes each message and its attachments through greenDAO on an io thread, and returns the
     * same session keys mapped to the stored DBChatMessage objects in input order. Rows with the
     * same key are replaced, so saving a message again overwrites it. An exception from a DAO call
     * fails the Single, and any rows already written stay written.
     */
    private Single<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> saveMessages(final HashMap<NewsFeedChatSessionBase, List<MessageModel>> dict) {
        return Single.create(new SingleOnSubscribe<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
            @Override
            public void subscribe(SingleEmitter<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> emitter) throws Exception {
                DBChatMessageDao dao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao();
                HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> result = new HashMap<>();
                for (Map.Entry<NewsFeedChatSessionBase, List<MessageModel>> entry : dict.entrySet()) {
                    List<DBChatMessage> messages = new ArrayList<>();
                    for (MessageModel msg : entry.getValue()) {
                        DBChatMessage message = msg.getMessage();
                        List<DBChatAttachment> attachments = msg.getAttachments();

                        // The message is written before its attachments because each attachment is
                        // linked by the message id.
                        dao.insertOrReplace(message);

                        DBChatAttachmentDao attachmentDao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatAttachmentDao();
                        for (DBChatAttachment attachment : attachments) {
                            attachment.setChatMessageDBId(message.getMessageId());
                            attachmentDao.insertOrReplace(attachment);
                        }
                        // Dropping the cached to-many list and reading it again makes the returned
                        // message carry the attachments just stored, instead of a list loaded
                        // earlier.
                        message.resetAttachments();
                        message.getAttachments();
                        messages.add(message);
                    }

                    result.put(entry.getKey(), messages);
                }

                emitter.onSuccess(result);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Stores one message for a session and then refreshes and persists the session from that
     * message. The message is given the session's current dialog id, which clearMessages later
     * uses to find it.
     */
    private void addMessageToSession(final DBChatMessage message, final NewsFeedChatSessionBase session) {
        message.setQbDialogId(session.getDialogId());

        HashMap<NewsFeedChatSessionBase, List<MessageModel>> dict = new HashMap<>();
        ArrayList<MessageModel> messages = new ArrayList<>();
        // The message is wrapped with an empty attachment list, so saveMessages writes only the
        // message row.
        messages.add(new MessageModel(message, new ArrayList<DBChatAttachment>(), true));
        dict.put(session, messages);

        saveMessages(dict).subscribe(new SingleObserver<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onSuccess(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> newsFeedChatSessionBaseListHashMap) {
                // The map holds a single entry, the session passed in. After the save, the session
                // is updated from the message and persisted, which also posts the session update
                // events.
                for (NewsFeedChatSessionBase session : newsFeedChatSessionBaseListHashMap.keySet()) {
                    session.updateFromMessage(message);
                    saveSession(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                        @Override
                        public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {

                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });
                }
            }

            // Save errors are dropped here, so a failed message write leaves the session unchanged
            // and logs nothing.
            @Override
            public void onError(Throwable e) {

            }
        });
    }

    /**
     * Maps each classifier group to a session. Private groups get an existing or new private
     * session, group-chat groups get only an existing group whose dialog id equals the classifier,
     * and other session types are skipped. This Single runs on the main thread.
     */
    private Single<HashMap<NewsFeedChatSessionBase, List<MessageModel>>> resolveSessionsForMessages(final HashMap<String, List<MessageModel>> messagesByClassifier) {
        return Single.create(new SingleOnSubscribe<HashMap<NewsFeedChatSessionBase, List<MessageModel>>>() {

            @Override
            public void subscribe(SingleEmitter<HashMap<NewsFeedChatSessionBase, List<MessageModel>>> emitter) throws Exception {
                HashMap<NewsFeedChatSessionBase, List<MessageModel>> dict = new HashMap<>();
                for (List<MessageModel> messages : messagesByClassifier.values()) {

                    // The first message of a group decides the session type and peer. Callers
                    // build the groups by appending, so every list holds at least one message.
                    MessageModel messageModel = messages.get(0);

                    TNewsFeedChatSessionType type = TNewsFeedChatSessionType.fromValue(messageModel.getMessage().getSessionType());
                    String classifier = messageModel.getMessage().getClassifier();

                    NewsFeedChatSessionBase session = null;

                    switch (type) {
                        case EChatSessionPrivate: {

                            String userName = null;
                            int userId;

                            // When direction is 0 the peer is taken from the sender fields; for
                            // any other direction it is taken from the recipient fields.
                            if (messageModel.getMessage().getDirection() == 0) {
                                userName = messageModel.getMessage().getGtSenderUserId();
                                userId = messageModel.getMessage().getSenderId();
                            } else {
                                userName = messageModel.getMessage().getGtRecipientUserId();
                                userId = messageModel.getMessage().getReceiverId();
                            }

                            // The classifier is passed as the contact id, so a private session can
                            // also be matched by a classifier stored as the dialog data's contact
                            // id.
                            session = obtainPrivateSession(classifier, userName, null, userId);

                            break;
                        }
                        case EChatSessionGroup: {
                            // With occupantIds null, getOrCreateGroup only looks up and never
                            // creates. Messages for a group dialog that has no local session are
                            // therefore dropped from the result.
                            session = getOrCreateGroup(null, null, null, classifier, null, null, 0);

                            if (session == null || TextUtils.isEmpty(classifier)) {
                                continue;
                            }

                            break;
                        }
                        // Session types other than private and group are left out of the result,
                        // together with their messages.
                        default:
                            continue;
                    }

                    dict.put(session, messages);
                }

                emitter.onSuccess(dict);

            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registers each session in memory, creates or updates its database row, and writes all rows
     * in one transaction. It then stores the row ids on the sessions and syncs their dialogs
     * through GTQBChatDialogManager. The update events and success are emitted only after that
     * sync succeeds. If the sync fails, the rows are already saved, but no event is posted and the
     * error is passed on.
     */
    private Single<HashMap<String, NewsFeedChatSessionBase>> persistSessions(final HashMap<String, NewsFeedChatSessionBase> dict) {
        return Single.create(new SingleOnSubscribe<HashMap<String, NewsFeedChatSessionBase>>() {
            @Override
            public void subscribe(final SingleEmitter<HashMap<String, NewsFeedChatSessionBase>> emitter) throws Exception {
                ArrayList<DBChatSession> changedSessions = new ArrayList<>();
                for (NewsFeedChatSessionBase session : dict.values()) {
                    DBChatSession dbChatSession;
                    // The session is put into the live map first, so a session passed in here
                    // always becomes visible to lookups, even one that is new.
                    sessions.put(session.getSessionId(), session);
                    // An existing row is updated in place. Otherwise a new row is built from the
                    // session and cached under its mid, which is where the next save by session id
                    // will find it.
                    if (dbSessions.containsKey(session.getSessionId())) {
                        dbChatSession = dbSessions.get(session.getSessionId());
                        dbChatSession.updateFrom(session);
                    } else {
                        dbChatSession = DBChatSession.fromNewsFeed(session);
                        dbSessions.put(dbChatSession.getMid(), dbChatSession);
                    }

                    changedSessions.add(dbChatSession);
                }

                // insertOrReplaceInTx writes all rows in a single transaction and sets the ids of
                // newly inserted rows, which the loop below copies back.
                GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatSessionDao().insertOrReplaceInTx(changedSessions);

                for (DBChatSession changedSession : changedSessions) {
                    // The row is matched to its session through mid, which again relies on mid
                    // equal to the session id. A row with no match is skipped.
                    NewsFeedChatSessionBase session = dict.get(changedSession.getMid());
                    if (session != null) {
                        session.setDbId(changedSession.getId());
                    }
                }

                GTQBChatDialogManager.getInstance().syncSessionDialogs(new ArrayList<>(dict.values())).subscribe(new Consumer<List<NewsFeedChatSessionBase>>() {
                    @Override
                    public void accept(List<NewsFeedChatSessionBase> newsFeedChatSessionBases) throws Exception {
                        EventBus.getDefault().post(new EventNewsFeedChatSessionUpdate(dict));
                        EventBus.getDefault().post(new EventNewsFeedChatSessionListUpdate());
                        emitter.onSuccess(dict);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Splits messages by isSelected() and by classifier. Selected messages are resolved, saved and
     * persisted with their sessions. Unselected ones are only resolved to sessions and announced
     * through events, and nothing is written to the database for them.
     */
    private void dispatchMessages(List<MessageModel> messages) {
        HashMap<String, List<MessageModel>> selfMessagesByClassifier = new HashMap<>();
        HashMap<String, List<MessageModel>> othersMessagesByClassifier = new HashMap<>();

        for (MessageModel messageModel : messages) {
            String classifier = messageModel.getMessage().getClassifier();
            List<MessageModel> msgGroup = null;
            // For example, selected messages with classifiers A and B and an unselected one with
            // classifier A give self {A:[m1], B:[m2]} and others {A:[m3]}.
            if (messageModel.isSelected()) {
                if (!selfMessagesByClassifier.containsKey(classifier)) {
                    msgGroup = new ArrayList<>();
                    selfMessagesByClassifier.put(classifier, msgGroup);
                } else {
                    msgGroup = selfMessagesByClassifier.get(classifier);
                }
            } else {
                if (!othersMessagesByClassifier.containsKey(classifier)) {
                    msgGroup = new ArrayList<>();
                    othersMessagesByClassifier.put(classifier, msgGroup);
                } else {
                    msgGroup = othersMessagesByClassifier.get(classifier);
                }
            }

            msgGroup.add(messageModel);
        }

        if (selfMessagesByClassifier.size() > 0) {
            resolveSessionsForMessages(selfMessagesByClassifier).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<MessageModel>>>() {
                @Override
                public void accept(HashMap<NewsFeedChatSessionBase, List<MessageModel>> newsFeedChatSessionBaseListHashMap) throws Exception {
                    saveMessages(newsFeedChatSessionBaseListHashMap).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
                        @Override
                        public void accept(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> chatSessionBaseListHashMap) throws Exception {
                            // The message update event goes out as soon as the messages are
                            // stored, before the sessions are persisted. persistSessions then
                            // posts the session update events itself.
                            EventBus.getDefault().post(new EventChatMessageUpdate(chatSessionBaseListHashMap));
                            HashMap<String, NewsFeedChatSessionBase> updatedSessions = new HashMap<String, NewsFeedChatSessionBase>();
                            for (NewsFeedChatSessionBase session : chatSessionBaseListHashMap.keySet()) {
                                updatedSessions.put(session.getSessionId(), session);
                            }

                            persistSessions(updatedSessions).subscribe(new Consumer<HashMap<String, NewsFeedChatSessionBase>>() {
                                @Override
                                public void accept(HashMap<String, NewsFeedChatSessionBase> stringNewsFeedChatSessionBaseHashMap) throws Exception {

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
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }

        if (othersMessagesByClassifier.size() > 0) {
            resolveSessionsForMessages(othersMessagesByClassifier).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<MessageModel>>>() {
                @Override
                public void accept(HashMap<NewsFeedChatSessionBase, List<MessageModel>> newsFeedChatSessionBaseListHashMap) throws Exception {
                    // Events are posted only if at least one group resolved to a session. The
                    // lists carry the unsaved DBChatMessage objects taken from the models.
                    if (newsFeedChatSessionBaseListHashMap.size() > 0) {
                        HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> dict1 = new HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>();
                        HashMap<String, NewsFeedChatSessionBase> dict2 = new HashMap<String, NewsFeedChatSessionBase>();
                        for (Map.Entry<NewsFeedChatSessionBase, List<MessageModel>> entry : newsFeedChatSessionBaseListHashMap.entrySet()) {
                            List<DBChatMessage> messageList = new ArrayList<>();
                            for (MessageModel model : entry.getValue()) {
                                messageList.add(model.getMessage());
                            }

                            dict1.put(entry.getKey(), messageList);
                            dict2.put(entry.getKey().getSessionId(), entry.getKey());
                        }

                        EventBus.getDefault().post(new EventChatMessageUpdate(dict1));
                        // The session events are posted directly here, since this path never calls
                        // persistSessions.
                        EventBus.getDefault().post(new EventNewsFeedChatSessionUpdate(dict2));
                        EventBus.getDefault().post(new EventNewsFeedChatSessionListUpdate());
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });
        }
    }

    /**
     * Removes sessions from memory, asks the server to delete their dialogs, posts delete and list
     * events, and succeeds before the database rows are removed. The dialog deletion and the row
     * deletion each finish later on their own, and their errors are only printed.
     */
    private Single<Boolean> deleteSessions(final List<NewsFeedChatSessionBase> sessions) {
        return Single.create(new SingleOnSubscribe<Boolean>() {

            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                final ArrayList<DBChatSession> dbList = new ArrayList<DBChatSession>();
                HashMap<String, NewsFeedChatSessionBase> updatedList = new HashMap<String, NewsFeedChatSessionBase>();
                for (NewsFeedChatSessionBase session : sessions) {
                    updatedList.put(session.getSessionId(), session);
                    // The delete event lists every session passed in, but only sessions still held
                    // in the live map are removed from both maps and queued for row deletion.
                    if (NewsFeedChatSessionManager.this.sessions.containsKey(session.getSessionId())) {
                        DBChatSession dbSession = NewsFeedChatSessionManager.this.dbSessions.remove(session.getSessionId());
                        NewsFeedChatSessionManager.this.sessions.remove(session.getSessionId());
                        dbList.add(dbSession);
                    }
                }

                GTQBChatDialogManager.getInstance().deleteDialogs(sessions).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });

                EventBus.getDefault().post(new EventNewsFeedChatSessionDelete(updatedList));
                EventBus.getDefault().post(new EventNewsFeedChatSessionListUpdate());

                // The caller's success arrives while the rows may still exist. A loadSessions call
                // made right away could therefore read them back.
                emitter.onSuccess(true);

                // Remove the deleted sessions from the database in the background
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatSessionDao().deleteInTx(dbList);
                        emitter.onSuccess(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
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
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reconciles local sessions with the server's dialogs, keyed by dialog id. A local session
     * whose dialog is gone is deleted, one whose dialog exists is refreshed from it, and a private
     * session without a dialog adopts the first private dialog that includes its user. Server
     * dialogs with no local session become new sessions.
     */
    private void syncDialogs(final HashMap<String, QBDialog> dialogs) {
        final ArrayList<NewsFeedChatSessionBase> deleteSessions = new ArrayList<>();
        HashMap<String, NewsFeedChatSessionBase> addSessions = new HashMap<>();
        HashMap<String, NewsFeedChatSessionBase> updateSessions = new HashMap<>();

        HashMap<String, NewsFeedChatSessionBase> localDialogs = new HashMap<>();
        for (final NewsFeedChatSessionBase session : new ArrayList<NewsFeedChatSessionBase>(sessions.values())) {
            if (!TextUtils.isEmpty(session.getDialogId())) {
                localDialogs.put(session.getDialogId(), session);

                // A missing key here means the server no longer lists this dialog, so the session
                // is queued for deletion.
                if (!dialogs.containsKey(session.getDialogId())) {
                    deleteSessions.add(session);
                } else {
                    session.updateFromDialog(dialogs.get(session.getDialogId()));
                    updateSessions.put(session.getSessionId(), session);
                }
            } else if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                final NewsFeedChatSessionPrivate privateChatSession = (NewsFeedChatSessionPrivate) session;

                for (QBDialog dialog : dialogs.values()) {
                    // A private session whose user id is 42 takes the first PRIVATE dialog whose
                    // occupants contain 42, and the remaining dialogs are not checked.
                    // getUserIdOrZero gives 0 when no user id is set.
                    if (dialog.getType() == QBDialogType.PRIVATE && dialog.getOccupants().contains(privateChatSession.getUserIdOrZero())) {
                        privateChatSession.updateFromDialog(dialog);
                        updateSessions.put(session.getSessionId(), privateChatSession);
                        break;
                    }
                }
            }
        }

        // Only sessions that already had a dialog id went into localDialogs, so every other server
        // dialog produces a new session.
        for (QBDialog dialog : dialogs.values()) {
            if (!localDialogs.containsKey(dialog.getDialogId())) {
                NewsFeedChatSessionBase session = NewsFeedChatSessionBase.fromDialog(dialog);
                addSessions.put(session.getSessionId(), session);
            }
        }

        if (addSessions.size() > 0 || updateSessions.size() > 0) {
            final HashMap<String, NewsFeedChatSessionBase> mergedSessions = new HashMap<String, NewsFeedChatSessionBase>();
            mergedSessions.putAll(addSessions);
            // Updates are merged after additions, so a session id present in both keeps the
            // updated session.
            mergedSessions.putAll(updateSessions);
            persistSessions(mergedSessions).subscribe(new Consumer<HashMap<String, NewsFeedChatSessionBase>>() {
                @Override
                public void accept(HashMap<String, NewsFeedChatSessionBase> stringNewsFeedChatSessionBaseHashMap) throws Exception {
                    // Once persisted, the user records for every private session in the batch are
                    // fetched. The results are not used here, and errors are only printed.
                    ArrayList<Integer> userIds = new ArrayList<Integer>();
                    for (NewsFeedChatSessionBase base : mergedSessions.values()) {
                        if (base.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                            userIds.add(((NewsFeedChatSessionPrivate) base).getUserIdOrZero());
                        }
                    }

                    GTUserManager.getInstance().fetchUsers(userIds).subscribe(new Consumer<SparseArray<GTUser>>() {
                        @Override
                        public void accept(SparseArray<GTUser> gtUserSparseArray) throws Exception {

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

        if (deleteSessions.size() > 0) {
            deleteSessions(deleteSessions).subscribe(new Consumer<Boolean>() {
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
    }

    /**
     * Reads every stored session row on an io thread and delivers the list on the main thread.
     */
    private Single<List<DBChatSession>> fetchDbSessions() {
        return Single.create(new SingleOnSubscribe<List<DBChatSession>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBChatSession>> emitter) throws Exception {
                emitter.onSuccess(GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatSessionDao().loadAll());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    // //////////////////////////////////////////////
    // endregion RxJava
    // //////////////////////////////////////////////


    // //////////////////////////////////////////////
    // region External Interface
    // //////////////////////////////////////////////

    public NewsFeedChatSessionBase getSession(String sessionId) {
        // Returns null for an unknown id. This map lookup never creates a session.
        return sessions.get(sessionId);
    }

    /**
     * With a dialog id, an existing group session whose dialog id matches is returned. Otherwise a
     * new group is built only when occupantIds is non-null, and it is registered and saved
     * asynchronously. With occupantIds null and no match, the result is null.
     */
    public NewsFeedChatSessionGroup getOrCreateGroup(final List<Integer> occupantIds, final List<String> contactIds, final List<String> businessIds, final String dialogId,
                                                     final String roomJID, final String subject, int isActive) {
        if (dialogId != null) {
            for (NewsFeedChatSessionBase session : new ArrayList<NewsFeedChatSessionBase>(sessions.values())) {
                if (session.getChatSessionType() != TNewsFeedChatSessionType.EChatSessionGroup) {
                    continue;
                }

                NewsFeedChatSessionGroup groupSession = (NewsFeedChatSessionGroup) session;
                // getDialogId() is compared against the given id, so only sessions that carry a
                // dialog id can match.
                if (groupSession.getDialogId().equals(dialogId)) {
                    return groupSession;
                }
            }
        }

        if (occupantIds != null) {
            NewsFeedChatSessionGroup groupSession = NewsFeedChatSessionGroup.createFromOccupants(occupantIds, contactIds, businessIds);
            // Each optional value is applied only when non-null, leaving the defaults from
            // createFromOccupants in place otherwise.
            if (dialogId != null) groupSession.setDialogId(dialogId);
            if (roomJID != null) groupSession.setRoomJid(roomJID);
            if (subject != null) groupSession.setName(subject);
            groupSession.setUserId(isActive);

            // The new group is registered in memory at once, while its database save is still
            // pending, so it is returned and found by later calls right away.
            sessions.put(groupSession.getSessionId(), groupSession);

            saveSession(groupSession).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                @Override
                public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    throwable.printStackTrace();
                }
            });

            return groupSession;
        }

        return null;
    }

    public NewsFeedChatSessionPrivate getPrivateSessionByUserId(int userId) {
        // Matches by user id alone, and creates a private session with that id when none matches.
        return obtainPrivateSession(null, null, null, userId);
    }

    public NewsFeedChatSessionPrivate getPrivateSessionForUser(GTUser user) {
        // The user's getUserId() is used as the session's user name key and getQbId() as its
        // numeric user id.
        return obtainPrivateSession(null, user.getUserId(), user.getBusinessId(), user.getQbId());
    }

    public NewsFeedChatSessionPrivate getPrivateSessionForBusiness(Business business) {
        // The business owner id is the user name key and the business mid is the business id key.
        return obtainPrivateSession(null, business.getOwnerId(), business.getMid(), business.getQbId());
    }

    public NewsFeedChatSessionPrivate getPrivateSessionForContact(ContactBusiness contact) {
        return getContactSessionWithInfo(contact, null);
    }

    /**
     * With info, a system text message is built with direction 2, dialog type 1, the current time
     * as its sent date and the info serialized to JSON as its body. It is then stored into the
     * contact's private session once that session has a dialog id.
     */
    public NewsFeedChatSessionPrivate getContactSessionWithInfo(ContactBusiness contact, final GTSystemInfo info) {
        DBChatMessage message = null;
        if (info != null) {
            message = new DBChatMessage.Builder()
                    .messageType("system_text")
                    .setDialogType(1)
                    .setDateSent(System.currentTimeMillis())
                    .setDirection(2)
                    .setMessageBody(GsonUtil.toJson(info))
                    .build();
        }

        return obtainPrivateSessionWithMessage(null, contact.getBusinessOwnerId(), contact.getBusinessId(), contact.getQbId(), message);
    }

    /**
     * Deletes every stored message whose qbDialogId equals the session's dialog id, together with
     * their attachments, and emits the deleted messages. The session row itself is left in place.
     */
    public Single<List<DBChatMessage>> clearMessages(final NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<List<DBChatMessage>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBChatMessage>> emitter) throws Exception {
                DBChatMessageDao dao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao();
                List<DBChatMessage> list = dao.queryBuilder().where(DBChatMessageDao.Properties.qbDialogId.eq(session.getDialogId())).list();
                List<DBChatAttachment> attachments = new ArrayList<>();
                for (DBChatMessage message : list) {
                    // Attachments are collected before the messages are deleted, while the to-many
                    // lists can still be read.
                    if (message.getAttachments() != null && message.getAttachments().size() > 0) {
                        attachments.addAll(message.getAttachments());
                    }
                }

                dao.deleteInTx(list);
                GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatAttachmentDao().deleteInTx(attachments);
                emitter.onSuccess(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves outgoing messages for one session and emits the stored messages. When at least one was
     * stored, the session is updated from the last one and persisted in the background; an empty
     * list leaves the session unchanged.
     */
    public Single<List<DBChatMessage>> sendMessages(final NewsFeedChatSessionBase session, final List<MessageModel> messages) {
        return Single.create(new SingleOnSubscribe<List<DBChatMessage>>() {
            @Override
            public void subscribe(final SingleEmitter<List<DBChatMessage>> emitter) throws Exception {
                HashMap<NewsFeedChatSessionBase, List<MessageModel>> dict = new HashMap<NewsFeedChatSessionBase, List<MessageModel>>();
                dict.put(session, messages);
                saveMessages(dict).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
                    @Override
                    public void accept(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> chatSessionBaseListHashMap) throws Exception {
                        // The lookup uses the same session object that was put into dict, so it
                        // always finds the entry saveMessages copied over.
                        List<DBChatMessage> dbChatMessages = chatSessionBaseListHashMap.get(session);
                        if (dbChatMessages.size() > 0) {
                            session.updateFromMessage(dbChatMessages.get(dbChatMessages.size() - 1));
                            saveSession(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
                                @Override
                                public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {

                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Groups messages by classifier, resolves each group to a session, saves the messages and
     * posts a new-message event. For each session it shows a notification, updates the unread
     * count or hands incoming messages to QBChatManager, refreshes the session from its last
     * message and persists all of them. The Single succeeds once messages are saved, without
     * waiting for the sessions to be persisted.
     */
    public Single<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> processMessages(final List<MessageModel> messages) {
        final HashMap<String, List<MessageModel>> messagesByClassifier = new HashMap<>();

        // For classifiers A, B, A the groups come out as {A:[m1, m3], B:[m2]}, and the order
        // inside each group is kept.
        for (MessageModel model : messages) {
            String classifier = model.getMessage().getClassifier();

            List<MessageModel> group = null;
            if (messagesByClassifier.containsKey(classifier)) {
                group = messagesByClassifier.get(classifier);
            } else {
                group = new ArrayList<>();
                messagesByClassifier.put(classifier, group);
            }

            group.add(model);
        }

        return Single.create(new SingleOnSubscribe<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
            @Override
            public void subscribe(final SingleEmitter<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> emitter) throws Exception {

                resolveSessionsForMessages(messagesByClassifier).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<MessageModel>>>() {
                    @Override
                    public void accept(HashMap<NewsFeedChatSessionBase, List<MessageModel>> stringListHashMap) throws Exception {
                        saveMessages(stringListHashMap).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
                            @Override
                            public void accept(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> chatSessionBaseListHashMap) throws Exception {
                                EventBus.getDefault().post(new EventChatMessageNew(chatSessionBaseListHashMap));

                                HashMap<String, NewsFeedChatSessionBase> updateSessions = new HashMap<String, NewsFeedChatSessionBase>();

                                for (Map.Entry<NewsFeedChatSessionBase, List<DBChatMessage>> entry : chatSessionBaseListHashMap.entrySet()) {
                                    ChatSessionNotificationManager.getInstance().showChatNotification(entry.getKey(), entry.getValue());

                                    List<DBChatMessage> newMessages = new ArrayList<>();

                                    for (DBChatMessage message : entry.getValue()) {
                                        // Direction 0 marks the incoming messages. Only these
                                        // count toward the unread update or the send call below.
                                        if (message.getDirection() == 0) {
                                            newMessages.add(message);
                                        }
                                    }

                                    if (newMessages.size() > 0) {
                                        if (!entry.getKey().isCurrent()) {
                                            // The unread count grows by one per session per batch,
                                            // not per message. Three incoming messages for a
                                            // session that is not current raise its count from 2
                                            // to 3.
                                            entry.getKey().setUnreadCount(entry.getKey().getUnreadCount() + 1);
                                        } else {
                                            // For the session currently open, the incoming
                                            // messages are passed to QBChatManager.sendMessages
                                            // instead of being counted as unread.
                                            QBChatManager.getInstance().sendMessages(entry.getKey(), newMessages).subscribe(new Consumer<Boolean>() {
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
                                    }

                                    // The session is refreshed from the last message of its group.
                                    // Every saved group holds at least one message, so the index
                                    // is at least 0.
                                    entry.getKey().updateFromMessage(entry.getValue().get(entry.getValue().size() - 1));
                                    updateSessions.put(entry.getKey().getSessionId(), entry.getKey());
                                }

                                persistSessions(updateSessions).subscribe(new Consumer<HashMap<String, NewsFeedChatSessionBase>>() {
                                    @Override
                                    public void accept(HashMap<String, NewsFeedChatSessionBase> stringNewsFeedChatSessionBaseHashMap) throws Exception {

                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        throwable.printStackTrace();
                                    }
                                });

                                emitter.onSuccess(chatSessionBaseListHashMap);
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
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Runs processMessages and discards both its result and its errors, so failures here leave no
     * trace.
     */
    void receiveMessages(ArrayList<MessageModel> messages) {
        processMessages(messages).subscribe(new Consumer<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>>() {
            @Override
            public void accept(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> dbChatMessages) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    /**
     * Returns null for an empty id, or when no group session has that dialog id. The map values
     * are iterated directly rather than copied.
     */
    public NewsFeedChatSessionGroup getGroupSession(String dialogId) {
        if (TextUtils.isEmpty(dialogId)) {
            return null;
        }

        for (NewsFeedChatSessionBase session : sessions.values()) {
            if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
                if (dialogId.equals(session.getDialogId())) {
                    return (NewsFeedChatSessionGroup) session;
                }
            }
        }

        return null;
    }

    /**
     * Fills both maps from the stored rows. Nothing is cleared first, so entries already in memory
     * with other keys stay, and entries with the same key are replaced by the stored version. This
     * Single sets no scheduler of its own; its callback runs on the main thread where
     * fetchDbSessions delivers.
     */
    public Single<Boolean> loadSessions() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                fetchDbSessions().subscribe(new Consumer<List<DBChatSession>>() {
                    @Override
                    public void accept(List<DBChatSession> list) throws Exception {
                        for (DBChatSession session : list) {
                            dbSessions.put(session.getMid(), session);
                            NewsFeedChatSessionBase base = session.toNewsFeedSession();
                            sessions.put(base.getSessionId(), base);
                        }

                        emitter.onSuccess(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        });
    }

    /**
     * Persists one session through persistSessions and emits that same session, which by then has
     * its database id set. The update events are posted before this Single succeeds.
     */
    public Single<NewsFeedChatSessionBase> saveSession(final NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<NewsFeedChatSessionBase>() {
            @Override
            public void subscribe(final SingleEmitter<NewsFeedChatSessionBase> emitter) throws Exception {
                HashMap<String, NewsFeedChatSessionBase> dict = new HashMap<String, NewsFeedChatSessionBase>();
                dict.put(session.getSessionId(), session);
                persistSessions(dict).subscribe(new Consumer<HashMap<String, NewsFeedChatSessionBase>>() {
                    @Override
                    public void accept(HashMap<String, NewsFeedChatSessionBase> stringNewsFeedChatSessionBaseHashMap) throws Exception {
                        emitter.onSuccess(stringNewsFeedChatSessionBaseHashMap.get(session.getSessionId()));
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

    public Single<NewsFeedChatSessionGroup> createGroupChat(final List<ContactBusiness> contacts) {
        // The group name comes from a string resource, and the session is created, given its
        // dialog and joined before the Single succeeds.
        return createGroupSessionFromContacts(ApplicationBase.getInstance().getString(R.string.chat_group_chat_group), contacts);
    }

    void handleMessages(ArrayList<MessageModel> messages) {
        // Selected messages are stored and persisted. Unselected ones only trigger update events.
        dispatchMessages(messages);
    }

    /**
     * Wraps one session in a list for deleteSessions, including its early success before the
     * database rows are removed.
     */
    public Single<Boolean> deleteSession(final NewsFeedChatSessionBase session) {
        List<NewsFeedChatSessionBase> sessions = new ArrayList<>();
        sessions.add(session);
        return deleteSessions(sessions);
    }

    /**
     * Starts a join for every group session held in memory and does not wait for any of them. Join
     * failures are only printed.
     */
    public void joinAllGroups() {
        for (NewsFeedChatSessionBase base : sessions.values()) {
            if (base.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
                NewsFeedChatSessionGroup session = (NewsFeedChatSessionGroup) base;
                QBChatManager.getInstance().joinGroupChat(session).subscribe(new SingleObserver<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }
                });
            }
        }
    }

    /**
     * Fetches all dialogs from the server and reconciles them with local sessions through
     * syncDialogs. A fetch error is only printed, and local sessions are left unchanged.
     */
    public void refreshDialogs() {
        GTQBChatDialogManager.getInstance().fetchAllDialogs().subscribe(new Consumer<HashMap<String, QBDialog>>() {
            @Override
            public void accept(HashMap<String, QBDialog> stringQBDialogHashMap) throws Exception {
                syncDialogs(stringQBDialogHashMap);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * The count is zeroed in memory first, so it reads 0 right away while the save runs in the
     * background.
     */
    void clearUnread(NewsFeedChatSessionBase session) {
        session.setUnreadCount(0);
        saveSession(session).subscribe(new Consumer<NewsFeedChatSessionBase>() {
            @Override
            public void accept(NewsFeedChatSessionBase newsFeedChatSessionBase) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    public ArrayList<NewsFeedChatSessionBase> getAllSessions() {
        // A new list of the current sessions, in no particular order. Changing the list doesn't
        // affect the map, but the sessions are the live objects.
        return new ArrayList<>(sessions.values());
    }

    public ArrayList<NewsFeedChatSessionGroup> getGroupSessions() {
        ArrayList<NewsFeedChatSessionGroup> result = new ArrayList<>();
        for (NewsFeedChatSessionBase session : sessions.values()) {
            if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
                result.add((NewsFeedChatSessionGroup) session);
            }
        }

        // Newest first
        Collections.sort(result, new Comparator<NewsFeedBase>() {
            @Override
            public int compare(NewsFeedBase lhs, NewsFeedBase rhs) {
                // Sort times are compared in descending order. Values 300, 100 and 200 come out as
                // 300, 200, 100, and equal times keep their relative order because
                // Collections.sort is stable.
                long lValue = lhs.getSortTime();
                long rValue = rhs.getSortTime();
                if (lValue > rValue) {
                    return -1;
                } else if (lValue == rValue) {
                    return 0;
                }

                return 1;
            }
        });

        return result;
    }

    /**
     * Returns the first session, in map iteration order, whose isCurrent() is true, or null when
     * none is current.
     */
    public NewsFeedChatSessionBase getCurrentSession() {
        NewsFeedChatSessionBase current = null;
        for (NewsFeedChatSessionBase session : new ArrayList<NewsFeedChatSessionBase>(sessions.values())) {
            if (session.isCurrent()) {
                current = session;
                break;
            }
        }

        return current;
    }

    // //////////////////////////////////////////////
    // endregion External Interface
    // //////////////////////////////////////////////


    // //////////////////////////////////////////////
    // region Event Subscription Callbacks
    // //////////////////////////////////////////////

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventBusinessUpdate event) {
        // Only re-announces sessions that match the updated business. Nothing is saved, and no
        // event is posted when nothing matched or the event carries no business.
        List<NewsFeedChatSessionBase> sessions = new ArrayList<NewsFeedChatSessionBase>(this.sessions.values());
        HashMap<String, NewsFeedChatSessionBase> updatedSessions = new HashMap<String, NewsFeedChatSessionBase>();
        for (NewsFeedChatSessionBase session : sessions) {
            if (event.getBusiness() != null) {
                if (session.matchesBusiness(event.getBusiness())) {
                    updatedSessions.put(session.getSessionId(), session);
                }
            }
        }

        if (updatedSessions.size() > 0) {
            EventBus.getDefault().post(new EventNewsFeedChatSessionUpdate(updatedSessions));
            EventBus.getDefault().post(new EventNewsFeedChatSessionListUpdate());
        }
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventContactBusinessListUpdate event) {
        // Checks every session against every contact from ContactBusinessManager, so the cost
        // grows with sessions times contacts. A session that matches several contacts is still
        // announced once.
        List<NewsFeedChatSessionBase> sessions = new ArrayList<NewsFeedChatSessionBase>(this.sessions.values());
        HashMap<String, NewsFeedChatSessionBase> updatedSessions = new HashMap<String, NewsFeedChatSessionBase>();
        for (NewsFeedChatSessionBase session : sessions) {
            for (ContactBusiness contact : ContactBusinessManager.getInstance().getContacts()) {
                if (session.matchesContact(contact)) {
                    updatedSessions.put(session.getSessionId(), session);
                }
            }
        }

        if (updatedSessions.size() > 0) {
            EventBus.getDefault().post(new EventNewsFeedChatSessionUpdate(updatedSessions));
            EventBus.getDefault().post(new EventNewsFeedChatSessionListUpdate());
        }
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLoginSuccess event) {

    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLogoutSuccess event) {
        // Both maps are emptied so the next account starts with no sessions. Stored rows are not
        // touched, and loadSessions has to be called to bring them back.
        sessions.clear();
        dbSessions.clear();
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventUserInfoUpdate event) {
        // Re-announces every session that matches any of the updated users. A session that matches
        // several users is listed once, because the map is keyed by session id.
        List<NewsFeedChatSessionBase> sessions = new ArrayList<NewsFeedChatSessionBase>(this.sessions.values());
        HashMap<String, NewsFeedChatSessionBase> updatedSessions = new HashMap<String, NewsFeedChatSessionBase>();
        for (GTUser user : event.getValue()) {
            for (NewsFeedChatSessionBase session : sessions) {
                if (event.getValue() != null) {
                    if (session.matchesUser(user)) {
                        updatedSessions.put(session.getSessionId(), session);
                    }
                }
            }
        }

        if (updatedSessions.size() > 0) {
            EventBus.getDefault().post(new EventNewsFeedChatSessionUpdate(updatedSessions));
            EventBus.getDefault().post(new EventNewsFeedChatSessionListUpdate());
        }
    }

    // //////////////////////////////////////////////
    // endregion Event Subscription Callbacks
    // //////////////////////////////////////////////

}
