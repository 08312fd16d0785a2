/*
 * Keeps an in-memory cache of chat users, mirrors it to the user database, and fetches users from
 * the server. Fetch methods go through APITranslate.withLoginRetry and pass successful results to
 * cacheUser or saveUsers. Those keep only users matched by a current chat session, update the two
 * lookup maps on the main thread, post EventUserInfoUpdate, and then insert or replace the
 * database rows on the IO scheduler. loadUsersFromDb fills all three maps from the database, a
 * logout event clears them, and a session-delete event drops users that no session matches any
 * more. Lookups by id or name read only the maps and can trigger a background refresh.
 */
package com.teltalin.gtdollar.core.logic;

import android.annotation.SuppressLint;
import android.util.SparseArray;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBChatDialogData;
import com.teltalin.gtdollar.core.db.user.DBGTUser;
import com.teltalin.gtdollar.core.event.EventBusinessUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventNewsFeedChatSessionDelete;
import com.teltalin.gtdollar.core.event.EventUserInfoUpdate;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedChatSessionType;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.UserAutoReplyMessageResponse;
import com.teltalin.gtdollar.core.net.response.UserGetMultiResponse;
import com.teltalin.gtdollar.core.net.response.UserGetSingleResponse;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 用户管理
 */
public class GTUserManager {
    private static final String TAG = LogUtil.getTag(GTUserManager.class);
    private static GTUserManager instance;
    /**
     * Database entities keyed by user id; saveUsers updates these objects in place so
     * insertOrReplaceInTx rewrites the same rows, and removeUsers deletes only users found here.
     */
    private final Map<String, DBGTUser> dbUsers = Collections.synchronizedMap(new HashMap<String, DBGTUser>());
    /**
     * Cached users keyed by getUserId(), the same key getUserByName is queried with.
     */
    private final Map<String, GTUser> usersByName = Collections.synchronizedMap(new HashMap<String, GTUser>());
    /**
     * Suppresses the lint hint to use SparseArray for this Integer-keyed map; the key is
     * getQbId().
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, GTUser> usersById = Collections.synchronizedMap(new HashMap<Integer, GTUser>());

    public static synchronized GTUserManager getInstance() {
        if (instance == null) {
            instance = new GTUserManager();
        }
        return instance;
    }

    /**
     * Registers with the default EventBus so the onEvent handlers below receive login, logout and
     * session-delete events.
     */
    private GTUserManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }
    
    /**
     * Runs the session filter and map updates on the main thread, then writes to the database in a
     * nested Single on the IO scheduler. The outer emitter completes only after that write, but
     * the outer subscriber ignores both outcomes, so callers get no signal when a write fails.
     */
    private void saveUsers(final List<GTUser> users) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(final SingleEmitter<Object> emitter) throws Exception {
                final List<GTUser> list = new ArrayList<>();
                // A user is added once for each session that matches it, so a user in two sessions
                // is listed twice; the map puts below just overwrite. A user matched by no session
                // is not cached at all.
                for (GTUser user: users) {
                    for (NewsFeedChatSessionBase sessionBase: NewsFeedChatSessionManager.getInstance().getAllSessions()) {
                        if (sessionBase.matchesUser(user)) {
                            list.add(user);
                        }
                    }
                }
                for (GTUser user: list) {
                    usersByName.put(user.getUserId(), user);
                    usersById.put(user.getQbId(), user);
                }
                // Posts the full input list, including users that the session filter dropped.
                EventBus.getDefault().post(new EventUserInfoUpdate(users));
                
                // Inside this subscribe, emitter is the inner one; the consumers attached below
                // close the outer emitter once the write finishes or fails.
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        final List<DBGTUser> dbGtUsers = new ArrayList<>();
                        for (GTUser user: list) {
                            // Users already in dbUsers are updated in place and queued for
                            // insertOrReplaceInTx; others are wrapped by fromGTUser, registered
                            // in dbUsers and queued as well.
                            if (dbUsers.containsKey(user.getUserId())) {
                                final DBGTUser dbGtUser = dbUsers.get(user.getUserId());
                                dbGtUser.copyFrom(user);
                                dbGtUsers.add(dbGtUser);
                            } else {
                                final DBGTUser dbGtUser = DBGTUser.fromGTUser(user);
                                dbUsers.put(dbGtUser.getUserId(), dbGtUser);
                                dbGtUsers.add(dbGtUser);
                            }
                        }
                        // One transaction for the whole batch, run on the IO scheduler.
                        GTDollarCoreManager.getInstance().getUserDaoSession().getDBGTUserDao().insertOrReplaceInTx(dbGtUsers);
                        emitter.onSuccess(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o2) throws Exception {
                        emitter.onSuccess(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    private Single<List<DBGTUser>> loadDbUsers() {
        return Single.create(new SingleOnSubscribe<List<DBGTUser>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBGTUser>> emitter) throws Exception {
                emitter.onSuccess(GTDollarCoreManager.getInstance().getUserDaoSession().getDBGTUserDao().loadAll());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * Mirror of saveUsers: map removals happen on the main thread, the matching database rows are
     * deleted on the IO scheduler, and failures are only printed.
     */
    private void removeUsers(final List<GTUser> users) {
        Single.create(new SingleOnSubscribe<Object>() {
            @Override
            public void subscribe(final SingleEmitter<Object> emitter) throws Exception {
                // Keyed by user id, so a user listed twice, for example from two deleted groups,
                // is removed and deleted once.
                final HashMap<String, GTUser> usersToRemove = new HashMap<>();
                // A user is marked for removal when no current session matches it.
                for (GTUser user: users) {
                    boolean matched = false;
                    for (NewsFeedChatSessionBase sessionBase: NewsFeedChatSessionManager.getInstance().getAllSessions()) {
                        if (sessionBase.matchesUser(user)) {
                            matched = true;
                        }
                    }
                    if (!matched) {
                        usersToRemove.put(user.getUserId(), user);
                    }
                }
                for (GTUser user: usersToRemove.values()) {
                    usersByName.remove(user.getUserId());
                    usersById.remove(user.getQbId());
                }
                Single.create(new SingleOnSubscribe<Object>() {
                    @Override
                    public void subscribe(SingleEmitter<Object> emitter) throws Exception {
                        final List<DBGTUser> dbGtUsers = new ArrayList<>();
                        for (GTUser user: usersToRemove.values()) {
                            // Only users with an entity in dbUsers are deleted from the database;
                            // dbUsers itself keeps the entity, so a later save of the same user
                            // updates it in place.
                            if (dbUsers.containsKey(user.getUserId())) {
                                dbGtUsers.add(dbUsers.get(user.getUserId()));
                            }
                        }
                        GTDollarCoreManager.getInstance().getUserDaoSession().getDBGTUserDao().deleteInTx(dbGtUsers);
                        emitter.onSuccess(true);
                    }
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o2) throws Exception {
                        emitter.onSuccess(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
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
    
    /**
     * Returns the cached user or null. The value is read before any fetch starts, so it never
     * reflects that fetch; with fetchUser the server result only updates the cache through
     * cacheUser.
     */
    public GTUser getUserById(int qbId, boolean fetchUser) {
        final GTUser user;
        if (usersById.containsKey(qbId)) {
            user = usersById.get(qbId);
        } else {
            user = null;
        }
        if (fetchUser) {
            fetchUserById(qbId).subscribe(new SingleObserver<GTUser>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(GTUser gtUser) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        return user;
    }

    /**
     * Same pattern as getUserById, keyed by getUserId(); the refresh goes through fetchUserRemote
     * without business data.
     */
    public GTUser getUserByName(String userName, boolean fetchUser) {
        final GTUser user;
        if (usersByName.containsKey(userName)) {
            user = usersByName.get(userName);
        } else {
            user = null;
        }
        if (fetchUser) {
            fetchUserRemote(userName, false).subscribe(new SingleObserver<UserGetSingleResponse>() {
                @Override
                public void onSubscribe(Disposable d) {

                }

                @Override
                public void onSuccess(UserGetSingleResponse userGetSingleResponse) {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }
            });
        }
        return user;
    }

    /**
     * Private sessions yield one id and group sessions their occupant ids. Any other session type
     * leaves the list empty, and fetchUsers then emits an empty SparseArray without a request.
     */
    public Single<SparseArray<GTUser>> getSessionUsers(NewsFeedChatSessionBase session) {
        final List<Integer> userIds = new ArrayList();
        switch (session.getChatSessionType()) {
            case EChatSessionPrivate:
                userIds.add(((NewsFeedChatSessionPrivate) session).getUserIdOrZero());
                break;
            case EChatSessionGroup:
                userIds.addAll(((NewsFeedChatSessionGroup) session).getOccupantIds());
                break;
        }
        return fetchUsers(userIds);
    }

    /**
     * The id goes in the fourth argument of userGetSingle; the user is cached only when the
     * response carries one, but it is emitted either way.
     */
    public Single<GTUser> fetchUserById(final Integer userId) {
        return Single.create(new SingleOnSubscribe<GTUser>() {
            @Override
            public void subscribe(final SingleEmitter<GTUser> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().userGetSingle(null, null, null, userId, false)).subscribe(new Consumer<UserGetSingleResponse>() {
                    @Override
                    public void accept(UserGetSingleResponse userGetSingleResponse) throws Exception {
                        if (userGetSingleResponse.getUser() != null) {
                            GTUserManager.getInstance().cacheUser(userGetSingleResponse.getUser());
                        }
                        emitter.onSuccess(userGetSingleResponse.getUser());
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
     * The name goes in the second argument of userGetSingle; the cache is updated only when the
     * response is ok, and only once the returned Single is subscribed.
     */
    public Single<UserGetSingleResponse> fetchUserByName(final String userName) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().userGetSingle(null, userName, null, null, false)).doOnSuccess(new Consumer<UserGetSingleResponse>() {
            @Override
            public void accept(UserGetSingleResponse getSingleUserResponse) throws Exception {
                if (getSingleUserResponse.isOk()) {
                    GTUserManager.getInstance().cacheUser(getSingleUserResponse.getUser());
                }
            }
        });
    }

    /**
     * Removes duplicate ids while keeping first-seen order, e.g. [5, 3, 5] becomes [5, 3].
     */
    public Single<SparseArray<GTUser>> fetchUsers(final List<Integer> userIds) {
        final List<Integer> uids = new ArrayList<>();
        for(int id: userIds) {
            if (!uids.contains(id)) uids.add(id);
        }
        return Single.create(new SingleOnSubscribe<SparseArray<GTUser>>() {
            @Override
            public void subscribe(final SingleEmitter<SparseArray<GTUser>> emitter) throws Exception {
                if (uids.size() <= 0) {
                    emitter.onSuccess(new SparseArray<GTUser>());
                    return;
                }
                // comma-separated id list, each id followed by a comma
                String idList = "";
                // For [5, 3] this builds "5,3,".
                for (Integer id: uids) {
                    idList += id + ",";
                }
                APITranslate.withLoginRetry(ApiManager.getApiService().userGetMulti(idList)).subscribe(new Consumer<UserGetMultiResponse>() {
                    @Override
                    public void accept(UserGetMultiResponse userGetMultiResponse) throws Exception {
                        // An ok response is emitted as a SparseArray keyed by qbId and is also
                        // passed to saveUsers, which caches only the users a session matches. A
                        // not-ok response becomes an error carrying the server message.
                        if (userGetMultiResponse.isOk()) {
                            SparseArray<GTUser> users = new SparseArray<>();
                            for (GTUser user : userGetMultiResponse.getUsers()) {
                                users.put(user.getQbId(), user);
                            }
                            GTUserManager.this.saveUsers(userGetMultiResponse.getUsers());
                            emitter.onSuccess(users);
                        } else {
                            emitter.onError(new Throwable(userGetMultiResponse.getErrorMessage()));
                        }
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
     * Wraps one user in a list so it goes through the same session filter and database write as a
     * batch.
     */
    void cacheUser(GTUser user) {
        final List<GTUser> gtUsers = new ArrayList<>();
        gtUsers.add(user);
        saveUsers(gtUsers);
    }

    /**
     * Runs the database load on the IO scheduler and fills the maps on the main thread. The maps
     * are not cleared first, so entries already cached stay unless a database row has the same
     * key.
     */
    public Single<Boolean> loadUsersFromDb() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                loadDbUsers().subscribe(new Consumer<List<DBGTUser>>() {
                    @Override
                    public void accept(List<DBGTUser> dbgtUsers) throws Exception {
                        for (DBGTUser dbgtUser: dbgtUsers) {
                            dbUsers.put(dbgtUser.getUserId(), dbgtUser);
                            GTUser user = dbgtUser.toGTUser();
                            usersByName.put(user.getUserId(), user);
                            usersById.put(user.getQbId(), user);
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Nothing is cached from this response; it reaches the subscriber unchanged.
     */
    public Single<UserAutoReplyMessageResponse> fetchAutoReplyMessage(String userId) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().userAutoReplyMessage(userId)).doOnSuccess(new Consumer<UserAutoReplyMessageResponse>() {
            @Override
            public void accept(UserAutoReplyMessageResponse userAutoReplyMessageResponse) throws Exception {
                
            }
        });
    }

    /**
     * The id goes in the first argument of userGetSingle. When fetchBusiness is set and the
     * response has business data, EventBusinessUpdate is posted before the user is cached.
     */
    public Single<UserGetSingleResponse> fetchUserRemote(final String userId, final boolean fetchBusiness) {
        return APITranslate.withLoginRetry(ApiManager.getApiService().userGetSingle(userId, null, null, null, fetchBusiness)).doOnSuccess(new Consumer<UserGetSingleResponse>() {
            @Override
            public void accept(UserGetSingleResponse getSingleUserResponse) throws Exception {
                if (getSingleUserResponse.isOk()) {
                    if (fetchBusiness && getSingleUserResponse.getBusiness() != null) {
                        EventBus.getDefault().post(new EventBusinessUpdate(getSingleUserResponse.getBusiness()));
                    }
                    GTUserManager.getInstance().cacheUser(getSingleUserResponse.getUser());
                }
            }
        });
    }

    
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLoginSuccess eventLoginSuccess) {
        
    }
    /**
     * Clears only the in-memory maps; the database rows stay, so loadUsersFromDb would bring them
     * back.
     */
    @Subscribe(
            threadMode = ThreadMode.MainThread
    )
    public void onEvent(EventLogoutSuccess eventLogoutSuccess) {
        this.dbUsers.clear();
        this.usersByName.clear();
        this.usersById.clear();
    }
    @Subscribe(
            threadMode = ThreadMode.MainThread
    )
    public void onEvent(EventNewsFeedChatSessionDelete event) {
        // Collects only already-cached users of the deleted sessions, with no server fetch;
        // removeUsers then drops those that no session from getAllSessions still matches.
        List<GTUser> userList = new ArrayList<>();
        Iterator sessionIterator = event.getValue().values().iterator();

        while(sessionIterator.hasNext()) {
            NewsFeedChatSessionBase chatSession = (NewsFeedChatSessionBase)sessionIterator.next();
            if(chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionPrivate) {
                GTUser user = this.getUserById(((NewsFeedChatSessionPrivate)chatSession).getUserIdOrZero(), false);
                if(user != null) {
                    userList.add(user);
                }
            } else if(chatSession.getChatSessionType() == TNewsFeedChatSessionType.EChatSessionGroup) {
                NewsFeedChatSessionGroup chatSessionGroup = (NewsFeedChatSessionGroup)chatSession;
                Iterator dialogIterator = chatSessionGroup.getDialogDataList().iterator();

                while(dialogIterator.hasNext()) {
                    DBChatDialogData dialogData = (DBChatDialogData)dialogIterator.next();
                    // Group members are looked up by the qbId of each dialog data entry rather
                    // than by the group's occupant ids.
                    GTUser user = this.getUserById(dialogData.getQbId().intValue(), false);
                    if(user != null) {
                        userList.add(user);
                    }
                }
            }
        }

        this.removeUsers(userList);
    }
}
