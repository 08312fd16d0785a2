/*
 * Keeps an in-memory cache of user block records, keyed by user id string, in step with a local
 * database table and a QuickBlox privacy blacklist. Each record carries two flags, a full block
 * and a chat-only block, plus a QuickBlox id where 0 means the user has none. initialize must run
 * first to fill the cache from the database; the block and unblock calls then return Singles that
 * update the server list, the cache and the database, and updateBlockList reconciles the cache
 * with ids reported by the server. A logout event empties the cache without touching the database.
 */
package com.teltalin.gtdollar.core.logic;

import android.util.SparseArray;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBBlockData;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.quickblox.QBPrivacyListsManager;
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
import java.util.HashMap;
import java.util.List;

public class BlockManager {

    private static BlockManager instance   = null;

    private static String       logTag     = LogUtil.getTag(BlockManager.class);

    /**
     * Cache of block records keyed by user id; isBlocked and isChatBlocked read it synchronously,
     * so before initialize completes they return false for every user.
     */
    private final HashMap<String, DBBlockData> blockMap = new HashMap<>();

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls cannot build two
     * instances, each of which would register with the event bus.
     */
    public static synchronized BlockManager getInstance() {
        if (instance == null) {
            instance = new BlockManager();
        }
        return instance;
    }

    private BlockManager() {
        MemoryCheckUtil.track(this);
        // Registers for EventLogoutSuccess so that onEvent can clear the cache on logout.
        EventBus.getDefault().register(this);
    }

    /**
     * Reads every stored record on the io scheduler, then on the main thread adds each to the
     * cache under its user id before passing the list on; entries already cached under other keys
     * are kept, and if two stored records share a user id the one loaded last wins.
     */
    private Single<List<DBBlockData>> loadBlockList() {
        return
                Single.create(new SingleOnSubscribe<List<DBBlockData>>() {
                    @Override
                    public void subscribe(SingleEmitter<List<DBBlockData>> emitter) throws Exception {
                        emitter.onSuccess(GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().loadAll());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<List<DBBlockData>>() {
                    @Override
                    public void accept(List<DBBlockData> blockDataList) throws Exception {
                        for (DBBlockData blockData : blockDataList) {
                            blockMap.put(blockData.getUserId(), blockData);
                        }
                    }
                });
    }

    /**
     * Marks a user as fully blocked. A new record is pushed to the QuickBlox blacklist only when
     * qbId is non-zero; an existing record, or a user with qbId 0, is just saved locally. In the
     * server case the cache and database change only after the blacklist call succeeds, so a
     * failed Single leaves a new record out of both.
     */
    public Single<Boolean> blockUser(final String userId, int qbId) {
        DBBlockData blockData = blockMap.get(userId);
        final boolean shouldAdd;

        if (blockData == null) {
            blockData = new DBBlockData();
            blockData.setUserId(userId);
            blockData.setQbId(qbId);
            shouldAdd = qbId != 0;
        } else {
            shouldAdd = false;
        }
        // For an existing record this flag is set on the cached object as soon as the Single is
        // built, before anyone subscribes.
        blockData.setIsBlockList(true);

        // The blacklist request names the new id plus every cached non-zero id; with cached ids
        // {11, 12} and qbId 20 it sends [20, 11, 12].
        final List<Integer> qbIds = new ArrayList<>();
        qbIds.add(qbId);

        for (DBBlockData dBBlockData: blockMap.values()) {
            if (dBBlockData.getQbId() != 0) {
                qbIds.add(dBBlockData.getQbId());
            }
        }
        final DBBlockData finalBlockData = blockData;

        return
                Single.create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                        // Runs on the io scheduler, so the else branch writes the cache and
                        // database off the main thread; in the server branch they are written from
                        // the blacklist Single's success callback.
                        if (shouldAdd) {
                            QBPrivacyListsManager.getInstance().addUsersToBlackList(qbIds)
                                .subscribe(new SingleObserver<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {}

                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        blockMap.put(userId, finalBlockData);
                                        GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().insertOrReplace(finalBlockData);
                                        emitter.onSuccess(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        emitter.onError(e);
                                    }
                                });
                        } else {
                            blockMap.put(userId, finalBlockData);
                            GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().insertOrReplace(finalBlockData);
                            emitter.onSuccess(true);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Treats webIds as the server's full set of blocked QuickBlox ids. Cached records whose
     * non-zero qbId is not in it are deleted. Ids with no cached record are looked up and added as
     * chat blocks only. With cached qbIds {11, 12} and webIds [12, 20], record 11 is removed and 20
     * is added with isBlockMessage true and isBlockList false.
     */
    public void updateBlockList(final List<Integer> webIds) {

        // Starts with all records that have a QuickBlox id; whatever is left after matching has no
        // id on the server. Local-only records with qbId 0 are kept.
        final List<DBBlockData> availBlockData = new ArrayList<>(blockMap.values());
        for (DBBlockData blockData : blockMap.values()) {
            if (blockData.getQbId() == 0) {
                availBlockData.remove(blockData);
            }
        }
        // Ends up holding the server ids that match no cached record; each matched id is struck
        // from it in the loop below.
        final List<Integer> removedWebIds = new ArrayList<>(webIds);

        for (Integer qbId : webIds) {
            for (DBBlockData blockData : availBlockData) {
                if (qbId == blockData.getQbId()) {
                    // Removing from the list being iterated is allowed only because the loop
                    // breaks at once; continuing the iteration would throw
                    // ConcurrentModificationException.
                    availBlockData.remove(blockData);
                    // qbId is declared Integer, so this resolves to remove(Object) and drops the
                    // first equal id rather than the element at that index.
                    removedWebIds.remove(qbId);
                    break;
                }
            }
        }

        // Stale records leave the cache at once on the calling thread, while the database delete
        // runs on the io scheduler and both its result and any error are discarded.
        if (!availBlockData.isEmpty()) {
            for (DBBlockData blockData : availBlockData) {
                blockMap.remove(blockData.getUserId());
            }
            Single.create(new SingleOnSubscribe<Boolean>() {
                @Override
                public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                    GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().deleteInTx(availBlockData);
                    emitter.onSuccess(true);
                }
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {

                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {

                }
            });
        }

        if (!removedWebIds.isEmpty()) {
            // Looks up the unknown server ids; ids that come back without a user are skipped, and
            // on error nothing is added.
            GTUserManager.getInstance().fetchUsers(removedWebIds)
                .subscribe(new SingleObserver<SparseArray<GTUser>>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onSuccess(SparseArray<GTUser> gtUserSparseArray) {
                        final List<DBBlockData> addBlockData = new ArrayList<>();
                        for (Integer id: removedWebIds) {
                            final GTUser gtUser = gtUserSparseArray.get(id);
                            if (gtUser != null) {
                                DBBlockData blockData = new DBBlockData();
                                blockData.setQbId(id);
                                blockData.setUserId(gtUser.getUserId());
                                // Server-only entries become chat blocks, not full blocks, so for
                                // them isBlocked stays false and isChatBlocked becomes true.
                                blockData.setIsBlockList(false);
                                blockData.setIsBlockMessage(true);

                                addBlockData.add(blockData);
                            }
                        }
                        if (!addBlockData.isEmpty()) {
                            for (DBBlockData blockData : addBlockData) {
                                // The cache is updated before the database insert, which runs on
                                // io with its outcome ignored, so the cache and the table can
                                // differ if that insert fails.
                                blockMap.put(blockData.getUserId(), blockData);
                            }

                            Single.create(new SingleOnSubscribe<Boolean>() {
                                @Override
                                public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
                                    GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().insertInTx(addBlockData);
                                    emitter.onSuccess(true);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Boolean>() {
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

                    @Override
                    public void onError(Throwable e) {}
                });
        }
    }

    /**
     * True only for a cached record with the full-block flag; an unknown user or a chat-only block
     * gives false.
     */
    public boolean isBlocked(final String userId) {
        DBBlockData blockData = blockMap.get(userId);
        return blockData != null && blockData.getIsBlockList();
    }

    /**
     * Completes with true once loadBlockList has filled the cache, or fails with its error;
     * subscription starts on the main thread while the database read itself moves to io.
     */
    public Single<Boolean> initialize() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                loadBlockList().subscribe(new Consumer<List<DBBlockData>>() {
                    @Override
                    public void accept(List<DBBlockData> dbBlockDataList) throws Exception {
                        emitter.onSuccess(true);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        emitter.onError(throwable);
                    }
                });
            }
        })
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * True only for a cached record with the chat-block flag, including records added by
     * updateBlockList.
     */
    public boolean isChatBlocked(final String userId) {
        DBBlockData blockData = blockMap.get(userId);
        return blockData != null && blockData.getIsBlockMessage();
    }

    /**
     * Same flow as blockUser but sets the chat-block flag; a user already cached, for example one
     * fully blocked, is only re-saved with both flags and no new blacklist call is made.
     */
    public Single<Boolean> blockChat(String userId, int qbId) {
        DBBlockData blockData = blockMap.get(userId);
        final boolean shouldAdd;

        if (blockData == null) {
            blockData = new DBBlockData();
            blockData.setUserId(userId);
            blockData.setQbId(qbId);
            shouldAdd = qbId != 0;
        } else {
            shouldAdd = false;
        }
        // As in blockUser, an existing cached record gets this flag immediately, before
        // subscription.
        blockData.setIsBlockMessage(true);

        final List<Integer> qbIds = new ArrayList<>();
        qbIds.add(qbId);
        for (DBBlockData dBBlockData: blockMap.values()) {
            if (dBBlockData.getQbId() != 0) {
                qbIds.add(dBBlockData.getQbId());
            }
        }
        final DBBlockData finalBlockData = blockData;

        return
                Single.create(new SingleOnSubscribe<Boolean>() {
                    @Override
                    public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                        if (shouldAdd) {
                            QBPrivacyListsManager.getInstance().addUsersToBlackList(qbIds)
                                .subscribe(new SingleObserver<Boolean>() {
                                    @Override
                                    public void onSubscribe(Disposable d) {}

                                    @Override
                                    public void onSuccess(Boolean aBoolean) {
                                        blockMap.put(userId, finalBlockData);
                                        GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().insertOrReplace(finalBlockData);
                                        emitter.onSuccess(true);
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        emitter.onError(e);
                                    }
                                });
                        } else {
                            blockMap.put(userId, finalBlockData);
                            GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().insertOrReplace(finalBlockData);
                            emitter.onSuccess(true);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears the full block. The server entry and the record are dropped only when no chat block
     * remains; otherwise the record is kept with the flag cleared. A user with isBlockList and
     * isBlockMessage both true ends with only isBlockMessage true, and no removeUser call is made.
     */
    public Single<Boolean> unblockUser(final String userId) {
        final DBBlockData blockData = blockMap.get(userId);
        final boolean shouldRemove;
        final int qbId;
        if (blockData != null) {
            qbId = blockData.getQbId();
            // shouldRemove is fixed when the Single is built, from the flags at that moment, not
            // at subscription.
            shouldRemove = !blockData.getIsBlockMessage();
        } else {
            shouldRemove = false;
            qbId = 0;
        }
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (shouldRemove) {
                    QBPrivacyListsManager.getInstance().removeUser(qbId)
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {}

                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The record leaves the cache and is deleted by its database key
                                // only after QuickBlox confirms removal; on error the record and
                                // its flags stay as they were.
                                blockData.setIsBlockList(false);
                                blockMap.remove(userId);
                                GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().deleteByKey(blockData.getId());
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                emitter.onError(e);
                            }
                        });
                } else if (blockData == null) {
                    // Unknown user: there is nothing to undo, so success is reported.
                    emitter.onSuccess(true);
                } else {
                    blockData.setIsBlockList(false);
                    GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().insertOrReplace(blockData);
                    emitter.onSuccess(true);
                }
            }
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Returns a fresh list, so callers may change it without affecting the cache, but the records
     * in it are the cached objects themselves.
     */
    public List<DBBlockData> getBlockList() {
        return new ArrayList<>(blockMap.values());
    }

    /**
     * Mirror of unblockUser for the chat flag: the record and server entry go only when no full
     * block remains.
     */
    public Single<Boolean> unblockChat(final String userId) {
        final DBBlockData blockData = blockMap.get(userId);
        final boolean shouldRemove;
        final int qbId;
        if (blockData != null) {
            qbId = blockData.getQbId();
            shouldRemove = !blockData.getIsBlockList();
        } else {
            shouldRemove = false;
            qbId = 0;
        }
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                if (shouldRemove) {
                    QBPrivacyListsManager.getInstance().removeUser(qbId)
                        .subscribe(new SingleObserver<Boolean>() {
                            @Override
                            public void onSubscribe(Disposable d) {}

                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                blockData.setIsBlockMessage(false);
                                blockMap.remove(userId);
                                GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().deleteByKey(blockData.getId());
                                emitter.onSuccess(true);
                            }

                            @Override
                            public void onError(Throwable e) {
                                emitter.onError(e);
                            }
                        });
                } else if (blockData == null) {
                    emitter.onSuccess(true);
                } else {
                    // A full block remains, so the record is kept and re-saved with only the chat
                    // flag cleared.
                    blockData.setIsBlockMessage(false);
                    GTDollarCoreManager.getInstance().getUserDaoSession().getDBBlockDataDao().insertOrReplace(blockData);
                    emitter.onSuccess(true);
                }
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }

    //EventMethod
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void onEvent(EventLogoutSuccess payload) {
        // Only the in-memory cache is emptied; stored records remain and are read back by the next
        // initialize.
        blockMap.clear();
    }

}
