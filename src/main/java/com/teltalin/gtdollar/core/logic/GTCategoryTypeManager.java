/*
 * Keeps an in-memory list of category rows from the stable database and answers lookups and
 * filtered views from it. loadCategories subscribes to fetchCategories, which reads every row on
 * the io scheduler. On the main thread it replaces the list, and only then does the outer Single
 * report true. Until a load has succeeded the list is empty: findByType returns null,
 * findTypeByName returns EOther, and each filtered getter returns an empty list.
 */
package com.teltalin.gtdollar.core.logic;

import android.content.Context;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.stable.DBGTCategoryType;
import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class GTCategoryTypeManager {
    private static String TAG = LogUtil.getTag(GTCategoryTypeManager.class);
    private static GTCategoryTypeManager instance;
    /**
     * Replaced wholesale by fetchCategories' success hook, which runs on the main thread; every
     * lookup reads it directly.
     */
    private final List<DBGTCategoryType> categories = new ArrayList<>();

    private GTCategoryTypeManager() {
        MemoryCheckUtil.track(this);
    }

    public synchronized static GTCategoryTypeManager getInstance() {
        if (instance == null) {
            instance = new GTCategoryTypeManager();
        }
        return instance;
    }

    private Single<List<DBGTCategoryType>> fetchCategories() {
        return Single.create(new SingleOnSubscribe<List<DBGTCategoryType>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBGTCategoryType>> emitter) throws Exception {
                try {
                    List<DBGTCategoryType> all;
                    // Reads all rows in one call. The loop below copies them into a new list,
                    // which is then handed downstream.
                    all = GTDollarCoreManager.getInstance().getStableDaoSession().getDBGTCategoryTypeDao().loadAll();
                    List<DBGTCategoryType> array = new ArrayList<>();
                    for (DBGTCategoryType cat : all) {
                        array.add(cat);
                    }
                    emitter.onSuccess(array);
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<List<DBGTCategoryType>>() {
            @Override
            public void accept(List<DBGTCategoryType> list) throws Exception {
                // Clearing before addAll drops categories missing from the new load. This hook
                // runs before loadCategories' consumer, so the list is already filled when true is
                // emitted.
                categories.clear();
                categories.addAll(list);
            }
        });
    }

    public DBGTCategoryType findByType(TGTCategoryType type) {
        for (DBGTCategoryType cat : categories) {
            // Enum values are compared by identity, and the first row with that type wins.
            if (cat.getType() == type) {
                return cat;
            }
        }
        return null;
    }

    public TGTCategoryType findTypeByName(Context context, String name) {
        for (DBGTCategoryType cat : categories) {
            // Matches the stored name or the localized name, ignoring case: "FOOD" matches a row
            // named "Food". A null or unmatched name falls through to EOther.
            if (cat.getName().equalsIgnoreCase(name) || cat.getLocalizedName(context).equalsIgnoreCase(name)) {
                return cat.getType();
            }
        }
        return TGTCategoryType.EOther;
    }

    /**
     * No schedulers are set here because fetchCategories sets them. The try block only catches
     * exceptions thrown while subscribing.
     */
    public Single<Boolean> loadCategories() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                try {
                    fetchCategories().subscribe(new Consumer<List<DBGTCategoryType>>() {
                        @Override
                        public void accept(List<DBGTCategoryType> list) throws Exception {
                            emitter.onSuccess(true);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            emitter.onError(throwable);
                        }
                    });
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        });
    }

    /**
     * Skips five types. getNonRedPacketCategories skips two, and getFilteredCategories skips six,
     * the union of both sets. Each getter returns a new list in stored order.
     */
    public List<DBGTCategoryType> getDisplayCategories() {
        List<DBGTCategoryType> array = new ArrayList<>();
        for (DBGTCategoryType cat : categories) {
            if (cat.getType() != TGTCategoryType.ELatest
                    && cat.getType() != TGTCategoryType.EKids
                    && cat.getType() != TGTCategoryType.EOther
                    && cat.getType() != TGTCategoryType.EAirline
                    && cat.getType() != TGTCategoryType.EProperty) {
                array.add(cat);
            }
        }
        return array;
    }

    public List<DBGTCategoryType> getNonRedPacketCategories() {
        List<DBGTCategoryType> array = new ArrayList<>();
        for (DBGTCategoryType cat : categories) {
            if (cat.getType() != TGTCategoryType.ERedPacket && cat.getType() != TGTCategoryType.ELatest) {
                array.add(cat);
            }
        }
        return array;
    }

    public List<DBGTCategoryType> getFilteredCategories() {
        List<DBGTCategoryType> array = new ArrayList<>();
        for (DBGTCategoryType cat : categories) {
            if (cat.getType() != TGTCategoryType.ERedPacket
                    && cat.getType() != TGTCategoryType.EKids
                    && cat.getType() != TGTCategoryType.ELatest
                    && cat.getType() != TGTCategoryType.EOther
                    && cat.getType() != TGTCategoryType.EAirline
                    && cat.getType() != TGTCategoryType.EProperty) {
                array.add(cat);
            }
        }
        return array;
    }
}
