/*
 * Keeps an in-memory list of countries loaded from the stable database and answers lookups by
 * name, code and id against it. initialize subscribes to loadCountries, which subscribes to
 * refreshCountries. That query runs on an io thread, and its result replaces the cached list on
 * the main thread before true flows back up the chain. Lookups only scan the cached list, so they
 * return null until initialize has succeeded. loadCities works separately and reads a given
 * country's cities off the main thread.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCountry;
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

public class GTCountryManager {

    private final static String logTag = LogUtil.getTag(GTCountryManager.class);
    private static GTCountryManager instance;

    /**
     * Lazily creates the single instance; synchronized so two first callers cannot build two
     * managers.
     */
    public static synchronized GTCountryManager getInstance() {
        if (instance == null) {
            instance = new GTCountryManager();
        }
        return instance;
    }

    /**
     * The cache every lookup scans; the same list object lasts for the manager's life and only its
     * contents are replaced.
     */
    private final List<DBCountry> countries = new ArrayList<>();

    private GTCountryManager() {
        MemoryCheckUtil.track(this);
    }

    /**
     * Adapts refreshCountries to a Boolean result and drops the list itself; success means the
     * cache has been refilled.
     */
    private Single<Boolean> loadCountries() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                refreshCountries()
                        .subscribe(new Consumer<List<DBCountry>>() {
                            @Override
                            public void accept(List<DBCountry> countries) throws Exception {
                                emitter.onSuccess(true);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                emitter.onError(throwable);
                            }
                        });
            }
        }).subscribeOn(Schedulers.io());
    }

    private Single<List<DBCountry>> refreshCountries() {
        return Single.create(new SingleOnSubscribe<List<DBCountry>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBCountry>> emitter) throws Exception {
                try {
                    emitter.onSuccess(GTDollarCoreManager.getInstance().getStableDaoSession().getDBCountryDao().loadAll());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<List<DBCountry>>() {
            @Override
            public void accept(List<DBCountry> countries) throws Exception {
                // Clearing and refilling in place, rather than assigning a new list, keeps the
                // list already handed out by getCountries in step with the database.
                GTCountryManager.this.countries.clear();
                GTCountryManager.this.countries.addAll(countries);
            }
        });
    }

    /**
     * Returns the first country, in load order, that matchesName accepts, or null when none does
     * or the cache is still empty.
     */
    public DBCountry findCountryByName(String name) {
        for (DBCountry country : countries) {
            if (country.matchesName(name))
                return country;
        }
        return null;
    }

    /**
     * country.getCities() is called on an io thread and the list is delivered on the main thread;
     * a null country makes the call throw inside the try, so the error reaches onError.
     */
    public Single<List<DBCity>> loadCities(final DBCountry country) {
        return Single.create(new SingleOnSubscribe<List<DBCity>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBCity>> emitter) throws Exception {
                try {
                    emitter.onSuccess(country.getCities());
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public DBCountry findCountryByCode(String countryCode) {
        for (DBCountry country : countries) {
            if (country.matchesCode(countryCode))
                return country;
        }
        return null;
    }

    /**
     * No scheduler is set here because the inner chain already subscribes on io and observes on
     * the main thread, so true or the error is emitted on the main thread.
     */
    public Single<Boolean> initialize() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                try {
                    loadCountries().subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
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
     * Looks the argument up with matchesCode, not by id, and returns that country's getCode, or
     * null when no country matches.
     */
    public String getCountryCode(String countryId) {
        DBCountry country = findCountryByCode(countryId);
        if (country != null) {
            return country.getCode();
        } else {
            return null;
        }
    }

    /**
     * Returns the live cache, not a copy, so a caller's changes alter what every lookup sees.
     */
    public List<DBCountry> getCountries() {
        return countries;
    }

    public String getCountryNameById(String id) {
        for (DBCountry country : countries) {
            // Compares text, not numbers: an id of 65 becomes "65" and matches "65" but not "065"
            // or " 65".
            if (String.valueOf(country.getId()).equals(id))
                return country.getLocalizedName();
        }
        return null;
    }
}
