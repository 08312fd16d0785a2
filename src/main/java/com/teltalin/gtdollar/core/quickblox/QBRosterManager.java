/*
 * Keeps the signed-in user's chat roster, pending incoming subscription requests and last-known
 * presences in memory. It mirrors the roster and requests to the user database and announces every
 * change on the default EventBus. The roster object exists only between a connected status event
 * and an offline or lost-connection event, and most operations need it set. Listener callbacks and
 * the Single-returning methods update the synchronized maps, persist on the io scheduler and
 * deliver results on the main thread. reloadRoster refills the maps from the database, fetchRoster
 * replaces them from the server roster, and logout clears both maps.
 */
package com.teltalin.gtdollar.core.quickblox;

import android.annotation.SuppressLint;
import android.util.Log;
import android.util.SparseArray;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBQBRosterData;
import com.teltalin.gtdollar.core.db.user.DBQBRosterDataDao;
import com.teltalin.gtdollar.core.db.user.DBQBSubscriptionData;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.event.EventQBPresenceStatusChange;
import com.teltalin.gtdollar.core.event.EventQBRosterListChanged;
import com.teltalin.gtdollar.core.event.EventQBSubscriptionListChanged;
import com.teltalin.gtdollar.core.event.EventQBSubscriptionNew;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;
import com.quickblox.chat.QBRoster;
import com.quickblox.chat.listeners.QBRosterListener;
import com.quickblox.chat.listeners.QBSubscriptionListener;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.chat.model.QBRosterEntry;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;

public class QBRosterManager {

    /**
     * The log tag is built from QBChatManager's class, so log lines from this class appear under
     * that tag.
     */
    private final static String TAG = LogUtil.getTag(QBChatManager.class);

    /* Singleton */

    private static QBRosterManager instance;

    /**
     * Lazily created under the class lock. The constructor registers with EventBus, so the first
     * call is also what starts delivery of connection and logout events to this manager.
     */
    public static synchronized QBRosterManager getInstance() {

        if (instance == null) {
            instance = new QBRosterManager();
        }

        return instance;
    }

    /* Properties */

    private QBRoster roster;

    /**
     * Cached roster records keyed by QuickBlox user id. The map is synchronized because it is
     * written from io and worker threads as well as the main thread.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, DBQBRosterData> rosterData = Collections.synchronizedMap(new HashMap<Integer, DBQBRosterData>());

    /**
     * Pending incoming subscription requests keyed by the requesting user's id.
     * handleSubscriptionRequest adds entries, and confirmSubscription and rejectSubscription
     * remove them.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, DBQBSubscriptionData> subscriptionData = Collections.synchronizedMap(new HashMap<Integer, DBQBSubscriptionData>());
    /**
     * Last presence seen per user, filled by presenceChanged and fetchPresences. Unlike the other
     * two maps, logout does not clear it.
     */
    @SuppressLint("UseSparseArrays")
    private final Map<Integer, QBPresence> presences = Collections.synchronizedMap(new HashMap<Integer, QBPresence>());

    /**
     * Passed to getRoster when the connection comes up, so each request from another user reaches
     * handleSubscriptionRequest.
     */
    private final QBSubscriptionListener subscriptionListener = new QBSubscriptionListener() {

        @Override
        public void subscriptionRequested(int userId) {
            Log.d(TAG, "subscriptionRequested: " + userId);
            handleSubscriptionRequest(userId);
        }
    };

    /**
     * Keeps rosterData and the roster table in step with roster changes and posts
     * EventQBRosterListChanged after each successful database write.
     */
    private final QBRosterListener rosterListener = new QBRosterListener() {
        @Override
        public void entriesAdded(Collection<Integer> ids) {
            {
                Log.d(TAG, "entriesAdded: " + ids);

                // Cached records are refreshed in place and keep their database key. Unknown ids
                // get a new record with a null key, which is cached before all touched records are
                // written in one insertOrReplace transaction.
                final ArrayList<DBQBRosterData> list = new ArrayList<>();
                for (Integer id : ids) {
                    DBQBRosterData data = rosterData.get(id);
                    if (data == null) {
                        data = DBQBRosterData.fromRosterEntry(null, roster.getEntry(id));
                        rosterData.put(id, data);
                    } else {
                        data.updateFromEntry(data.getKey(), roster.getEntry(id));
                    }
                    list.add(data);
                }
                // An empty id collection writes nothing and posts no event.
                if (list.size() > 0) {
                    updateRosterData(list)
                            .subscribe(new Consumer<ArrayList<DBQBRosterData>>() {
                                @Override
                                public void accept(ArrayList<DBQBRosterData> DBQBRosterData) throws Exception {
                                    EventBus.getDefault().post(new EventQBRosterListChanged());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        }

        @Override
        public void entriesDeleted(Collection<Integer> ids) {
            {
                Log.d(TAG, "entriesDeleted: " + ids);

                final ArrayList<DBQBRosterData> list = new ArrayList<>();
                for (Integer id : ids) {
                    // The record is removed from the cache first. Ids that were never cached are
                    // skipped, so only records that were loaded get deleted from the database.
                    DBQBRosterData data = rosterData.remove(id);
                    if (data != null) {
                        data.updateFromEntry(data.getKey(), roster.getEntry(id));
                        list.add(data);
                    }
                }
                if (list.size() > 0) {
                    deleteRosterData(list)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    EventBus.getDefault().post(new EventQBRosterListChanged());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }
        }

        @Override
        public void entriesUpdated(Collection<Integer> ids) {
            {
                Log.d(TAG, "entriesUpdated: " + ids);

                final ArrayList<DBQBRosterData> list = new ArrayList<>();
                for (Integer id : ids) {
                    DBQBRosterData data = rosterData.get(id);
                    // Unlike entriesAdded, a record built here for an uncached id is written to
                    // the database but not put into rosterData. It only appears in memory after a
                    // reload or fetch.
                    if (data == null) {
                        data = DBQBRosterData.fromRosterEntry(null, roster.getEntry(id));
                    } else {
                        data.updateFromEntry(data.getKey(), roster.getEntry(id));
                    }
                    list.add(data);
                }
                if (list.size() > 0) {
                    updateRosterData(list)
                            .subscribe(new Consumer<ArrayList<DBQBRosterData>>() {
                                @Override
                                public void accept(ArrayList<DBQBRosterData> DBQBRosterData) throws Exception {
                                    EventBus.getDefault().post(new EventQBRosterListChanged());
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable throwable) throws Exception {
                                    throwable.printStackTrace();
                                }
                            });
                }
            }

        }

        @Override
        public void presenceChanged(QBPresence presence) {
            Log.d(TAG, "presenceChanged: " + presence);
            // The shared map is updated first. The local SparseArray below shadows the field and
            // carries only this one presence in the posted event.
            presences.put(presence.getUserId(), presence);

            SparseArray<QBPresence> presences = new SparseArray<>();
            presences.put(presence.getUserId(), presence);

            EventBus.getDefault().post(new EventQBPresenceStatusChange(presences));
        }
    };

    /* Constructors */

    private QBRosterManager() {
        MemoryCheckUtil.track(this);
        // Registering here keeps the singleton subscribed to the onEvent handlers for as long as
        // the process lives.
        EventBus.getDefault().register(this);
    }

    /* Private Methods */

    private Single<DBQBSubscriptionData> saveSubscription(final DBQBSubscriptionData subscription) {

        // insertOrReplace means saving the same record again, as repeated requests do, overwrites
        // its row instead of adding one.
        return Single.create(new SingleOnSubscribe<DBQBSubscriptionData>() {
            @Override
            public void subscribe(SingleEmitter<DBQBSubscriptionData> e) throws Exception {
                GTDollarCoreManager.getInstance().getUserDaoSession().getSubscriptionDataDao().insertOrReplace(subscription);

                e.onSuccess(subscription);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Package-visible for PresenceFetchOnSubscribe. It runs on a new thread, fails with "Please
     * login first" when disconnected, caches every presence, posts them together in one event and
     * emits them keyed by user id.
     */
    Single<SparseArray<QBPresence>> fetchPresences(final ArrayList<Integer> userIds) {

        return Single.create(new SingleOnSubscribe<SparseArray<QBPresence>>() {
            @Override
            public void subscribe(SingleEmitter<SparseArray<QBPresence>> e) throws Exception {

                // The field is read once into a local, so a disconnect that nulls it during the
                // loop does not affect this fetch.
                final QBRoster currentRoster = roster;
                if (currentRoster == null) {
                    e.onError(new Throwable("Please login first"));
                    return;
                }

                SparseArray<QBPresence> presences = new SparseArray<>();
                for (Integer userId : userIds) {
                    QBPresence presence = currentRoster.getPresence(userId);
                    // Entries are keyed by the id the presence reports, not by the requested id.
                    presences.put(presence.getUserId(), presence);
                    QBRosterManager.this.presences.put(presence.getUserId(), presence);
                }

                // Posted from the worker thread, before observeOn moves the result to the main
                // thread.
                EventBus.getDefault().post(new EventQBPresenceStatusChange(presences));

                e.onSuccess(presences);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    private Single<Boolean> deleteSubscription(final DBQBSubscriptionData subscription) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                GTDollarCoreManager.getInstance().getUserDaoSession().getSubscriptionDataDao().delete(subscription);

                e.onSuccess(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The whole table is cleared before inserting, so rows for contacts no longer on the server
     * roster are dropped and the table holds exactly this list.
     */
    private Single<List<DBQBRosterData>> replaceRosterData(final ArrayList<DBQBRosterData> list) {

        return Single.create(new SingleOnSubscribe<List<DBQBRosterData>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBQBRosterData>> e) throws Exception {
                DBQBRosterDataDao dao = GTDollarCoreManager.getInstance().getUserDaoSession().getRosterDataDao();
                dao.deleteAll();
                dao.insertInTx(list);

                e.onSuccess(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Writes all records in one insertOrReplace transaction and emits the same list, letting
     * callers post their change event afterwards.
     */
    private Single<ArrayList<DBQBRosterData>> updateRosterData(final ArrayList<DBQBRosterData> list) {

        return Single.create(new SingleOnSubscribe<ArrayList<DBQBRosterData>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<DBQBRosterData>> e) throws Exception {

                GTDollarCoreManager.getInstance().getUserDaoSession().getRosterDataDao().insertOrReplaceInTx(list);

                e.onSuccess(list);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes the given records in one transaction and emits true when it is done.
     */
    private Single<Boolean> deleteRosterData(final ArrayList<DBQBRosterData> list) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {

                GTDollarCoreManager.getInstance().getUserDaoSession().getRosterDataDao().deleteInTx(list);

                e.onSuccess(true);

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only the first request from a user creates a record, caches it, fetches the user's profile
     * and posts EventQBSubscriptionNew. Later requests reuse the cached record. Every request
     * posts a list-changed event at once for the in-memory change, saves the record again, and
     * posts a second event after the save.
     */
    private void handleSubscriptionRequest(int userId) {

        DBQBSubscriptionData sd = subscriptionData.get(userId);
        if (sd == null) {
            sd = new DBQBSubscriptionData(
                    null,
                    userId
            );
            subscriptionData.put(userId, sd);

            // Fetch user info
            GTUserManager.getInstance().fetchUserById(userId)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<GTUser>() {
                        @Override
                        public void accept(GTUser gtUser) throws Exception {

                            EventBus.getDefault().post(new EventQBSubscriptionNew(gtUser));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                        }
                    });

        }
        // Posted before the save finishes, so listeners can read the updated map right away.
        EventBus.getDefault().post(new EventQBSubscriptionListChanged());

        saveSubscription(sd)
                .subscribe(new Consumer<DBQBSubscriptionData>() {
                    @Override
                    public void accept(DBQBSubscriptionData DBQBSubscriptionData) throws Exception {
                        EventBus.getDefault().post(new EventQBSubscriptionListChanged());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Runs on the io thread and rebuilds both maps from their tables, replacing whatever they
     * held. A list-changed event is posted only for a table that returned rows, and it is posted
     * from the io thread.
     */
    private Single<Boolean> loadFromDatabase() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {

                List<DBQBRosterData> rd = GTDollarCoreManager.getInstance().getUserDaoSession().getRosterDataDao().loadAll();

                rosterData.clear();
                for (DBQBRosterData data : rd) {
                    rosterData.put(data.getQbUserId(), data);
                }
                if (rd.size() > 0) {
                    EventBus.getDefault().post(new EventQBRosterListChanged());
                }

                List<DBQBSubscriptionData> sd = GTDollarCoreManager.getInstance().getUserDaoSession().getSubscriptionDataDao().loadAll();

                subscriptionData.clear();
                for (DBQBSubscriptionData data : sd) {
                    subscriptionData.put(data.getQbUserId(), data);
                }
                if (sd.size() > 0) {
                    EventBus.getDefault().post(new EventQBSubscriptionListChanged());
                }

                e.onSuccess(true);
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /* Public Methods */

    public QBPresence getPresence(int userId) {
        // Returns null until a presence for that id has arrived through presenceChanged or
        // fetchPresences.
        return presences.get(userId);
    }

    /**
     * Sends the user's own presence on a new thread. A missing roster fails with "Please login
     * first", and a not-connected error from the send is wrapped and emitted as the error.
     */
    public Single<Boolean> updatePresence(
            final QBPresence.Type type,
            final String status,
            final QBPresence.Mode mode) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {

                if (roster == null) {
                    e.onError(new Throwable("Please login first"));
                    return;
                }

                QBPresence p = new QBPresence(type, status, 1, mode);
                try {
                    roster.sendPresence(p);
                    e.onSuccess(true);
                } catch (SmackException.NotConnectedException toNetwork) {
                    e.onError(new Throwable(toNetwork));
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public void setSubscriptionMode(QBRoster.SubscriptionMode mode) {

        // Requires the roster set by the connected event; before connection and after disconnect
        // the field is null.
        roster.setSubscriptionMode(mode);
    }

    /**
     * Has no scheduler of its own, so loadFromDatabase starts on the subscriber's thread and the
     * result is delivered on the main thread by loadFromDatabase's observeOn.
     */
    public Single<Boolean> reloadRoster() {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {

                loadFromDatabase()
                        .subscribe(new Consumer<Boolean>() {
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

            }
        });

    }

    /**
     * If the user is already a roster entry, a subscription request is sent again. Otherwise a new
     * entry is created, which may throw XMPP errors. Caught failures become errors of the Single,
     * and a null roster also fails the Single through Single.create.
     */
    public Single<Boolean> addContact(final int userId) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {

                if (roster.contains(userId)) {
                    try {
                        roster.subscribe(userId);
                        e.onSuccess(true);
                    } catch (SmackException.NotConnectedException e1) {
                        e.onError(e1);
                    }
                } else {
                    try {
                        roster.createEntry(userId, null);
                        e.onSuccess(true);
                    } catch (SmackException.NotConnectedException | SmackException.NotLoggedInException | SmackException.NoResponseException e1) {
                        e.onError(e1);
                    } catch (XMPPException e1) {
                        e.onError(e1);
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unsubscribes first and then removes the entry. Any exception thrown here is turned into an
     * error of the Single by Single.create. The local cache and table are updated later, through
     * entriesDeleted.
     */
    public Single<Boolean> removeContact(final int userId) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                roster.unsubscribe(userId);
                roster.removeEntry(roster.getEntry(userId));
                e.onSuccess(true);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public List<DBQBRosterData> getRosterList() {
        // Returns a copy, so callers can iterate it while listener threads modify the map. The
        // order follows the HashMap and is not defined.
        return new ArrayList<>(rosterData.values());
    }

    /**
     * Confirms on the server, then removes the pending request from memory and posts the change.
     * Success is emitted without waiting for the database delete, whose errors are only printed.
     */
    public Single<Boolean> confirmSubscription(final int userId) {

        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                roster.confirmSubscription(userId);

                DBQBSubscriptionData sd = subscriptionData.remove(userId);
                EventBus.getDefault().post(new EventQBSubscriptionListChanged());
                deleteSubscription(sd)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });

                e.onSuccess(true);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }


    public List<DBQBSubscriptionData> getSubscriptionList() {
        // Returns a copy of the pending requests in unspecified order.
        return new ArrayList<>(subscriptionData.values());
    }

    /**
     * Reads every entry from the server roster and converts each one into a new record. It
     * replaces the roster table with these records, then rebuilds rosterData and posts a change.
     * Fails with "Please login first" while disconnected.
     */
    public Single<List<DBQBRosterData>> fetchRoster() {

        return Single.create(new SingleOnSubscribe<List<DBQBRosterData>>() {
            @Override
            public void subscribe(final SingleEmitter<List<DBQBRosterData>> e) throws Exception {

                if (roster == null) {
                    LogUtil.debug(TAG, "Please login first");
                    e.onError(new Throwable("Please login first"));
                    return;
                }

                Collection<QBRosterEntry> rosterEntries = roster.getEntries();

                LogUtil.debug(TAG, "Roster users:  " + rosterEntries);

                ArrayList<DBQBRosterData> list = new ArrayList<>();
                for (QBRosterEntry rosterEntry : rosterEntries) {

                    // Every record starts with a null key; replaceRosterData empties the table
                    // first, so these rows replace the old ones.
                    DBQBRosterData data = DBQBRosterData.fromRosterEntry(null, rosterEntry);

                    list.add(data);
                }
                replaceRosterData(list)
                        .subscribe(new Consumer<List<DBQBRosterData>>() {
                            @Override
                            public void accept(List<DBQBRosterData> DBQBRosterData) throws Exception {
                                e.onSuccess(DBQBRosterData);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                e.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<List<DBQBRosterData>>() {
                    @Override
                    public void accept(List<DBQBRosterData> dbData) throws Exception {

                        // doOnSuccess sits after observeOn, so the map is rebuilt on the main
                        // thread and only after the database write succeeded.
                        rosterData.clear();
                        for (DBQBRosterData data : dbData) {
                            rosterData.put(data.getQbUserId(), data);
                        }

                        EventBus.getDefault().post(new EventQBRosterListChanged());
                    }
                });
    }

    /**
     * Mirrors confirmSubscription with a server-side reject: the pending request leaves memory and
     * the database, and success does not wait for the delete.
     */
    public Single<Boolean> rejectSubscription(final int userId) {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                roster.reject(userId);
                DBQBSubscriptionData sd = subscriptionData.remove(userId);
                EventBus.getDefault().post(new EventQBSubscriptionListChanged());
                deleteSubscription(sd)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });

                e.onSuccess(true);
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public QBRoster.SubscriptionMode getSubscriptionMode() {

        // Like setSubscriptionMode, this requires a connected roster.
        return roster.getSubscriptionMode();
    }

    /* Events */

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventChatQBConnectStatusUpdate evt) {
        // Connecting fetches the roster in mutual mode with subscriptionListener and attaches
        // rosterListener. Going offline or losing the connection detaches both and nulls the
        // field, so the checked operations then report "Please login first". Other statuses leave
        // the roster as it is.
        if (evt.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected) {
            roster = GTQBChatService.getInstance().getChatService().getRoster(QBRoster.SubscriptionMode.mutual, subscriptionListener);
            roster.addRosterListener(rosterListener);
        } else if (evt.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EOfferLine ||
                evt.getValue() == EventChatQBConnectStatusUpdate.TQBConnectStatus.ELostConnect
                ) {
            if (roster != null) {
                roster.removeRosterListener(rosterListener);
                roster.removeSubscriptionListener(subscriptionListener);
                roster = null;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess e) {
        // Only the in-memory roster and request maps are cleared. Presences and the database
        // tables are left as they are.
        rosterData.clear();
        subscriptionData.clear();
    }

    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventQBSubscriptionNew eqbsn) {
        // Receives the event that handleSubscriptionRequest posts after fetching a new requester's
        // profile, and passes that user to the core manager's listener.
        GTDollarCoreManager.getInstance().getListener().onUserUpdated(eqbsn.getValue());
    }
}
