/*
 * Keeps QuickBlox chat dialogs, and the dialog rows stored in the local database, in step with
 * news-feed chat sessions, and exposes each operation as an RxJava Single. Remote work (creating,
 * looking up and deleting dialogs) subscribes on the main thread and turns QuickBlox success and
 * error callbacks into emitter signals. Database work (syncDialogs, deleteDialogData) runs on the
 * io scheduler, and every result is observed on the main thread. The lazily created singleton
 * registers itself on the default EventBus when it is built. When a session-delete event arrives,
 * it removes those sessions' dialog rows from the database.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.db.user.DBChatDialogDataDao;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionDelete;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.QBPrivateChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.request.QBRequestGetBuilder;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Flowable;
import io.reactivex.FlowableSubscriber;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.reactivestreams.Subscription;

public class GTQBChatDialogManager {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GTQBChatDialogManager instance;
    private static String TAG = LogUtil.getTag(GTQBChatDialogManager.class);

    private GTQBChatDialogManager() {
        MemoryCheckUtil.track(this);
        // Registering here means the @Subscribe handlers below receive events from the moment the
        // instance exists.
        EventBus.getDefault().register(this);
    }

    /**
     * Synchronized so that two threads racing on the first call cannot build two instances, each
     * registering its own event handlers.
     */
    public synchronized static GTQBChatDialogManager getInstance() {
        if (instance == null) {
            instance = new GTQBChatDialogManager();
        }
        return instance;
    }

    /**
     * Diffs each session's stored dialog rows against the dialogs supplied for it, matching them
     * by QuickBlox id. Supplied dialogs with no stored row are inserted, and stored rows with no
     * supplied counterpart are deleted. Example: stored {1,2} and supplied {2,3} give insert {3}
     * and delete {1}. The row for 2 is left as stored. Only the inserted rows are emitted.
     */
    private Single<List<DBChatDialogData>> syncDialogs(HashMap<NewsFeedChatSessionBase, List<DBChatDialogData>> sessionDialogs) {
        return Single.create(new SingleOnSubscribe<List<DBChatDialogData>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBChatDialogData>> emitter) throws Exception {
                List<DBChatDialogData> insertList = new ArrayList<>();
                List<DBChatDialogData> deleteList = new ArrayList<>();
                DBChatDialogDataDao dao = GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatDialogDataDao();
                for (Map.Entry<NewsFeedChatSessionBase, List<DBChatDialogData>> e : sessionDialogs.entrySet()) {
                    List<DBChatDialogData> localDialogList = dao.queryBuilder()
                            .where(DBChatDialogDataDao.Properties.chatSessionDbId.eq(e.getKey().getDbId()))
                            .list();
                    // SparseArray maps keyed by the int QuickBlox id. If two entries share an id,
                    // the later one overwrites the earlier in the map.
                    SparseArray<DBChatDialogData> localDialogMap = new SparseArray<>();
                    SparseArray<DBChatDialogData> quickBloxDialogMap = new SparseArray<>();
                    for (DBChatDialogData dialogData : localDialogList) {
                        localDialogMap.put(dialogData.getQbId(), dialogData);
                    }
                    for (DBChatDialogData dialogData : e.getValue()) {
                        quickBloxDialogMap.put(dialogData.getQbId(), dialogData);
                    }
                    for (DBChatDialogData dialogData : e.getValue()) {
                        // Links every supplied row to its session before any insert, using 0 when
                        // the session has no database id. This is set even on rows that are not
                        // inserted.
                        dialogData.setChatSessionDBId(e.getKey().getDbId() == null ? 0 : e.getKey().getDbId());
                        // Membership is checked against the stored map, so supplied entries that
                        // share a new id are all added to insertList.
                        if (localDialogMap.get(dialogData.getQbId()) == null) {
                            insertList.add(dialogData);
                        }
                    }
                    for (DBChatDialogData localDialogData : localDialogList) {
                        if (quickBloxDialogMap.get(localDialogData.getQbId()) == null) {
                            deleteList.add(localDialogData);
                        }
                    }
                }
                // Deletes run before inserts, and each call is its own transaction. If the insert
                // throws, the deletes stay applied, and the exception reaches the emitter as an
                // error.
                dao.deleteInTx(deleteList);
                dao.insertOrReplaceInTx(insertList);
                emitter.onSuccess(insertList);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Looks up the session's remote dialog with fetchDialog and deletes it by id through the group
     * chat manager, which is used for both private and group sessions. A null lookup result is
     * treated as success without a delete. Lookup and delete failures both fail the Single.
     */
    private Single<Boolean> deleteDialog(NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                fetchDialog(session).subscribe(new Consumer<QBDialog>() {
                    @Override
                    public void accept(QBDialog qbDialog) throws Exception {
                        if (qbDialog != null) {
                            QBChatService s = QBChatService.getInstance();
                            QBGroupChatManager groupChatManager = s.getGroupChatManager();
                            // The delete uses the id of the dialog found by the lookup.
                            groupChatManager.deleteDialog(qbDialog.getDialogId(), new QBEntityCallbackImpl<Void>() {
                                @Override
                                public void onError(List<String> errorString) {
                                    // The QuickBlox error strings are joined with commas into the
                                    // Throwable's message.
                                    String errorCode = TextUtils.join(",", errorString);
                                    emitter.onError(new Throwable(errorCode));
                                }

                                @Override
                                public void onSuccess() {
                                    emitter.onSuccess(true);
                                }
                            });
                        } else {
                            emitter.onSuccess(true);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes the given rows from the local database in one transaction on the io thread and emits
     * true. No remote dialog is touched.
     */
    private Single<Boolean> deleteDialogData(List<DBChatDialogData> dialogDatas) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                GTDollarCoreManager manager = GTDollarCoreManager.getInstance();
                DBChatDialogDataDao dao = manager.getUserDaoSession().getDBChatDialogDataDao();
                dao.deleteInTx(dialogDatas);
                emitter.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // MARK: - Public API

    public Single<NewsFeedChatSessionBase> createDialog(NewsFeedChatSessionBase session) {
        // Creates the remote dialog for a session, then updates and saves the session. Private
        // sessions open a dialog with the session's user id. Group sessions build a GROUP dialog
        // from the title and occupant ids. A session of any other type matches no case, so nothing
        // is ever emitted. A null chat manager fails the Single with "chat manager unavailable".
        return Single.create(new SingleOnSubscribe<NewsFeedChatSessionBase>() {
            @Override
            public void subscribe(SingleEmitter<NewsFeedChatSessionBase> emitter) throws Exception {
                // Raw callback type, so onSuccess receives an Object and casts it to QBDialog.
                QBEntityCallbackImpl callback = new QBEntityCallbackImpl() {
                    void onDialogCreated(QBDialog dialog, Bundle bundle) {

                        // The session is changed in place from the new dialog before it is saved,
                        // so the save sees the dialog's values.
                        session.updateFromDialog(dialog);

                        NewsFeedChatSessionManager.getInstance().saveSession(session).subscribe(new SingleObserver<NewsFeedChatSessionBase>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onSuccess(NewsFeedChatSessionBase savedSession) {
                                // Emits the original session object, not the one reported by
                                // saveSession.
                                emitter.onSuccess(session);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                emitter.onError(throwable);
                            }
                        });

                    }

                    @Override
                    public void onSuccess(Object object, Bundle params) {
                        QBDialog dialog = (QBDialog) object;
                        onDialogCreated(dialog, params);
                    }

                    @Override
                    public void onError(List errorList) {
                        // Unlike the other callbacks in this class, errors here are joined with
                        // semicolons.
                        String errorCode = TextUtils.join(";", errorList);
                        emitter.onError(new Throwable(errorCode));
                    }
                };

                switch (session.getChatSessionType()) {
                    case EChatSessionPrivate:
                        NewsFeedChatSessionPrivate sessionPrivate = (NewsFeedChatSessionPrivate) session;
                        QBChatService s = QBChatService.getInstance();
                        QBPrivateChatManager privateChatManager = s.getPrivateChatManager();
                        if (privateChatManager != null) {
                            // getUserIdOrZero is passed as the dialog's other participant.
                            privateChatManager.createDialog(sessionPrivate.getUserIdOrZero(), callback);
                        } else {
                            emitter.onError(new Throwable("chat manager unavailable"));
                        }
                        break;
                    case EChatSessionGroup:
                        NewsFeedChatSessionGroup sessionGroup = (NewsFeedChatSessionGroup) session;
                        QBDialog dialog = new QBDialog();
                        dialog.setName(sessionGroup.getTitle());
                        dialog.setType(QBDialogType.GROUP);
                        // The occupant list comes straight from the group session, and the dialog
                        // name from its title.
                        dialog.setOccupantsIds(sessionGroup.getOccupantIds());
                        QBChatService ss = QBChatService.getInstance();
                        QBGroupChatManager groupChatManager = ss.getGroupChatManager();
                        if (groupChatManager != null) {
                            groupChatManager.createDialog(dialog, callback);
                        } else {
                            emitter.onError(new Throwable("chat manager unavailable"));
                        }
                        break;
                }

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes the sessions' remote dialogs one at a time, in list order. Flowable.concat
     * subscribes to each deleteDialog only after the previous one completes. Example: [A,B,C]
     * becomes concat(concat(A,B),C). If B fails, C is never attempted, A stays deleted, and the
     * Single fails. An empty list emits true at once.
     */
    public Single<Boolean> deleteDialogs(List<NewsFeedChatSessionBase> sessions) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                Flowable<Boolean> flowable = null;
                for (NewsFeedChatSessionBase session : sessions) {
                    if (flowable == null)
                        flowable = deleteDialog(session).toFlowable();
                    else
                        flowable = Flowable.concat(flowable, deleteDialog(session).toFlowable());
                }
                if (flowable == null) {
                    emitter.onSuccess(true);
                    return;
                }
                flowable.subscribe(new FlowableSubscriber<Boolean>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Requests without limit, so the whole chain runs. The per-item values are
                        // ignored and only completion or error matters.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(Boolean item) {
                    }

                    @Override
                    public void onError(Throwable t) {
                        emitter.onError(t);
                    }

                    @Override
                    public void onComplete() {
                        emitter.onSuccess(true);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true at once. It has no scheduler, so it emits on the subscribing thread.
     */
    public Single<Boolean> checkReady() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                emitter.onSuccess(true);
            }
        });
    }

    /**
     * Queries QuickBlox for the session's dialog with setPagesLimit(1). Private sessions filter by
     * occupants_ids containing the user id. Group sessions filter by xmpp_room_jid. For any other
     * session type, type stays null and no filter is added. The first returned dialog is emitted;
     * an empty result passes null to onSuccess.
     */
    Single<QBDialog> fetchDialog(NewsFeedChatSessionBase session) {
        return Single.create(new SingleOnSubscribe<QBDialog>() {
            @Override
            public void subscribe(SingleEmitter<QBDialog> emitter) throws Exception {
                QBRequestGetBuilder requestGetBuilder = new QBRequestGetBuilder();
                requestGetBuilder.setPagesLimit(1);

                QBDialogType type = null;
                switch (session.getChatSessionType()) {
                    case EChatSessionPrivate:
                        NewsFeedChatSessionPrivate sessionPrivate = (NewsFeedChatSessionPrivate) session;
                        type = QBDialogType.PRIVATE;
                        String field = "occupants_ids";
                        requestGetBuilder.in(field, sessionPrivate.getUserIdOrZero());
                        break;
                    case EChatSessionGroup:
                        NewsFeedChatSessionGroup sessionGroup = (NewsFeedChatSessionGroup) session;
                        type = QBDialogType.GROUP;
                        requestGetBuilder.in("xmpp_room_jid", sessionGroup.getRoomJid());
                        break;
                }
                QBChatService.getChatDialogs(type, requestGetBuilder, new QBEntityCallbackImpl<ArrayList<QBDialog>>() {

                    @Override
                    public void onSuccess(ArrayList<QBDialog> qbDialogs, Bundle bundle) {
                        QBDialog dialog = qbDialogs.size() > 0 ? qbDialogs.get(0) : null;
                        emitter.onSuccess(dialog);
                    }

                    @Override
                    public void onError(List list) {
                        String errorCode = TextUtils.join(",", list);
                        emitter.onError(new Throwable(errorCode));
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Gathers each session's dialog rows into a map keyed by session: one row for a private
     * session, the full list for a group. It then runs the database diff in syncDialogs. On
     * success it emits the same input list, with each row's session id now set. Sessions that
     * compare equal share a map key, so the later one's rows replace the earlier's.
     */
    public Single<List<NewsFeedChatSessionBase>> syncSessionDialogs(List<NewsFeedChatSessionBase> sessions) {
        return Single.create(new SingleOnSubscribe<List<NewsFeedChatSessionBase>>() {
            @Override
            public void subscribe(SingleEmitter<List<NewsFeedChatSessionBase>> emitter) throws Exception {
                HashMap<NewsFeedChatSessionBase, List<DBChatDialogData>> map = new HashMap<>();
                for (NewsFeedChatSessionBase sessionBase : sessions) {

                    List<DBChatDialogData> dataList = new ArrayList<>();

                    switch (sessionBase.getChatSessionType()) {

                        case EChatSessionPrivate:
                            dataList.add(((NewsFeedChatSessionPrivate) sessionBase).getDialogData());
                            break;
                        case EChatSessionGroup:
                            dataList.addAll(((NewsFeedChatSessionGroup) sessionBase).getDialogDataList());
                            break;
                    }

                    map.put(sessionBase, dataList);
                }
                syncDialogs(map).subscribe(new Consumer<List<DBChatDialogData>>() {
                    @Override
                    public void accept(List<DBChatDialogData> dbChatDialogDatas) throws Exception {
                        emitter.onSuccess(sessions);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches dialogs of every type (the type is null) with the pages limit at Integer.MAX_VALUE.
     * The results are indexed by dialog id, and a repeated id keeps the last dialog.
     */
    public Single<HashMap<String, QBDialog>> fetchAllDialogs() {
        return Single.create(new SingleOnSubscribe<HashMap<String, QBDialog>>() {
            @Override
            public void subscribe(SingleEmitter<HashMap<String, QBDialog>> emitter) throws Exception {
                QBRequestGetBuilder requestGetBuilder = new QBRequestGetBuilder();
                requestGetBuilder.setPagesLimit(Integer.MAX_VALUE);
                QBChatService.getChatDialogs(null, requestGetBuilder, new QBEntityCallbackImpl<ArrayList<QBDialog>>() {
                    @Override
                    public void onSuccess(ArrayList<QBDialog> dialogs, Bundle bundle) {

                        HashMap<String, QBDialog> map = new HashMap<>();
                        for (QBDialog dialog : dialogs) {
                            map.put(dialog.getDialogId(), dialog);
                        }
                        emitter.onSuccess(map);
                    }

                    @Override
                    public void onError(List list) {
                        String errorCode = TextUtils.join(",", list);
                        emitter.onError(new Throwable(errorCode));
                    }
                });

            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // MARK: - Event

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess event) {
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess event) {

    }

    /**
     * Expects the event value to be a HashMap whose values are sessions. Their dialog rows are
     * collected and deleted from the local database only, and remote dialogs are left in place. An
     * empty collection skips the database call, and failures are only printed.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventNewsFeedChatSessionDelete event) {
        List<DBChatDialogData> dialogDataList = new ArrayList<>();
        for (NewsFeedChatSessionBase session : (Collection<NewsFeedChatSessionBase>) ((HashMap) event.getValue()).values()) {
            if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                dialogDataList.add(((NewsFeedChatSessionPrivate) session).getDialogData());
            } else if (session.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
                dialogDataList.addAll(((NewsFeedChatSessionGroup) session).getDialogDataList());
            }
        }
        if (!dialogDataList.isEmpty()) {
            deleteDialogData(dialogDataList).subscribe(new SingleObserver<Boolean>() {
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
