/*
 * Keeps the room types from the server's room type metadata in memory, sorted by order key, and
 * mirrors them in the anonymous DAO session. loadRoomTypes fills the cache from the database.
 * Login and language events call refreshRoomTypes, which fetches, sorts and converts the server
 * list, replaces the cache, saves it in the background and posts EventGTARoomTypeUpdate. The
 * synchronized roomTypes list is the state they all share, and getRoomTypes hands out copies of
 * it.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.anonymous.DBGTARoomType;
import com.teltalin.gtdollar.core.db.anonymous.DBGTARoomTypeDao;
import com.teltalin.gtdollar.core.event.EventGTARoomTypeUpdate;
import com.teltalin.gtdollar.core.event.EventLoginSuccess;
import com.teltalin.gtdollar.core.event.EventLogoutSuccess;
import com.teltalin.gtdollar.core.net.APITranslate;
import com.teltalin.gtdollar.core.net.ApiManager;
import com.teltalin.gtdollar.core.net.response.MetaRoomTypeResponse;
import com.teltalin.util.event.EventLanguageUpdate;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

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
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GTARoomTypeManager {
    private static GTARoomTypeManager instance;
    private static String logTag = LogUtil.getTag(GTARoomTypeManager.class);

    /**
     * Replaced as a whole by loadRoomTypesFromDb and fetchRoomTypesFromServer; outside callers get
     * copies through getRoomTypes.
     */
    private final List<DBGTARoomType> roomTypes = Collections.synchronizedList(new ArrayList<DBGTARoomType>());

    /**
     * Lazy singleton; synchronized so only one instance is built and registered with EventBus.
     */
    public static synchronized GTARoomTypeManager getInstance() {
        if (instance == null) {
            instance = new GTARoomTypeManager();
        }

        return instance;
    }

    private GTARoomTypeManager() {
        MemoryCheckUtil.track(this);
        EventBus.getDefault().register(this);
    }

    /**
     * Deletes every stored room type before the batch insert, so the table ends up holding exactly
     * dbRoomTypes; then emits that same list on the main thread.
     */
    private Single<List<DBGTARoomType>> saveRoomTypes(final List<DBGTARoomType> dbRoomTypes) {
        return Single.create(new SingleOnSubscribe<List<DBGTARoomType>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBGTARoomType>> emitter) throws Exception {
                DBGTARoomTypeDao dao = GTDollarCoreManager.getInstance().getAnonymousDaoSession().getDBGTARoomTypeDao();
                dao.deleteAll();
                dao.insertOrReplaceInTx(dbRoomTypes);

                emitter.onSuccess(dbRoomTypes);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads all stored rows on an io thread; doOnSuccess then replaces the cache on the main
     * thread before any subscriber sees the list.
     */
    private Single<List<DBGTARoomType>> loadRoomTypesFromDb() {
        return Single.create(new SingleOnSubscribe<List<DBGTARoomType>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBGTARoomType>> emitter) throws Exception {
                emitter.onSuccess(GTDollarCoreManager.getInstance().getAnonymousDaoSession().getDBGTARoomTypeDao().loadAll());
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(new Consumer<List<DBGTARoomType>>() {
                    @Override
                    public void accept(List<DBGTARoomType> list) throws Exception {
                        roomTypes.clear();
                        roomTypes.addAll(list);
                    }
                });
    }

    /**
     * Fire-and-forget refresh used by the event handlers. On success, listeners receive the new
     * list through EventGTARoomTypeUpdate; a failure is only printed and leaves the cache as it
     * was.
     */
    private void refreshRoomTypes() {
        fetchRoomTypesFromServer()
                .subscribe(new Consumer<List<DBGTARoomType>>() {
                    @Override
                    public void accept(List<DBGTARoomType> list) throws Exception {
                        EventBus.getDefault().post(new EventGTARoomTypeUpdate(list));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Fetches the metadata and, for an ok response, rebuilds the cache from it. The cache is
     * updated and emitted without waiting for the database write, and a save failure is only
     * printed.
     */
    private Single<List<DBGTARoomType>> fetchRoomTypesFromServer() {
        return Single.create(new SingleOnSubscribe<List<DBGTARoomType>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBGTARoomType>> emitter) throws Exception {
                APITranslate.withLoginRetry(ApiManager.getApiService().metaGtaRoomTypes())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<MetaRoomTypeResponse>() {
                            @Override
                            public void accept(MetaRoomTypeResponse response) throws Exception {
                                if(response.isOk()){

                                    // Sort ascending by order key
                                    Collections.sort(response.getRoomTypes(), new Comparator<MetaRoomTypeResponse.RoomTypeDataNode>() {
                                        @Override
                                        public int compare(MetaRoomTypeResponse.RoomTypeDataNode roomTypeDataNode, MetaRoomTypeResponse.RoomTypeDataNode t1) {
                                            int orderKey1 = roomTypeDataNode.getOrderKey();
                                            int orderKey2 = t1.getOrderKey();

                                            // Example: keys 3 and 1 return 1, so the node with key
                                            // 1 comes first. Equal keys return 0, and
                                            // Collections.sort is stable, so those keep the
                                            // server's order.
                                            return orderKey1 > orderKey2 ? 1 : (orderKey1 == orderKey2 ? 0 : -1);
                                        }
                                    });

                                    // Cleared only after an ok response, so a failed or non-ok
                                    // fetch keeps the old entries.
                                    roomTypes.clear();
                                    for (MetaRoomTypeResponse.RoomTypeDataNode dataNode : response.getRoomTypes()){
                                        DBGTARoomType dbgtaRoomType = new DBGTARoomType();
                                        dbgtaRoomType.setRoomTypeCode(dataNode.getRoomCode());
                                        dbgtaRoomType.setRoomTypeDescription(dataNode.getDescription());
                                        dbgtaRoomType.setRoomTypeOrderKey(dataNode.getOrderKey());
                                        roomTypes.add(dbgtaRoomType);
                                    }

                                    // Saves a copy, so later changes to roomTypes cannot alter the
                                    // list being written on the io thread.
                                    saveRoomTypes(new ArrayList<DBGTARoomType>(roomTypes))
                                            .subscribe(new Consumer<List<DBGTARoomType>>() {
                                                @Override
                                                public void accept(List<DBGTARoomType> list) throws Exception {

                                                }
                                            }, new Consumer<Throwable>() {
                                                @Override
                                                public void accept(Throwable throwable) throws Exception {
                                                    throwable.printStackTrace();
                                                }
                                            });

                                    // Emits the shared cache list itself rather than a copy, and
                                    // refreshRoomTypes passes that same list into
                                    // EventGTARoomTypeUpdate.
                                    emitter.onSuccess(roomTypes);
                                } else {
                                    emitter.onError(new Throwable(response.getErrorMessage()));
                                }

                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Emits true once the cache has been filled from the database and passes on any database
     * error; no update event is posted here.
     */
    public Single<Boolean> loadRoomTypes() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                loadRoomTypesFromDb()
                        .subscribe(new Consumer<List<DBGTARoomType>>() {
                            @Override
                            public void accept(List<DBGTARoomType> list) throws Exception {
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
     * A new list on each call, so callers can change it without touching the cache.
     */
    public ArrayList<DBGTARoomType> getRoomTypes(){
        return new ArrayList<>(roomTypes);
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLoginSuccess eventLoginSuccess) {
        // Login triggers a fresh download that replaces whatever loadRoomTypes read from the
        // database.
        refreshRoomTypes();
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLogoutSuccess eventLogoutSuccess) {
    }

    @Subscribe(threadMode = ThreadMode.PostThread)
    public void onEvent(EventLanguageUpdate eventLanguageUpdate) {
        // Refetched on a language change so the descriptions are loaded from the server again.
        refreshRoomTypes();
    }
}
