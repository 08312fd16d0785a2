/*
 * Caches the currency rows from the stable database and answers symbol and code questions against
 * that cache. initialize subscribes to loadCurrencies, which reads every row on an io thread,
 * replaces the cached list on the main thread and then signals true. Until that has succeeded the
 * cache is empty, so findCurrencyByCode returns null and getCurrencySymbol returns an empty
 * string.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.stable.DBGTCurrency;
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

public class GTCurrencyTypeManager {

    private final static String logTag = LogUtil.getTag(GTProvinceChinaManager.class);
    private static GTCurrencyTypeManager instance;


    public static synchronized GTCurrencyTypeManager getInstance() {
        if (instance == null) {
            instance = new GTCurrencyTypeManager();
        }
        return instance;
    }

    /**
     * Filled only by loadCurrencies; the list object itself stays the same for the manager's life.
     */
    private final List<DBGTCurrency> currencies = new ArrayList<>();

    private GTCurrencyTypeManager() {
        MemoryCheckUtil.track(this);
    }

    private Single<List<DBGTCurrency>> loadCurrencies() {
        return Single.create(new SingleOnSubscribe<List<DBGTCurrency>>() {
            @Override
            public void subscribe(SingleEmitter<List<DBGTCurrency>> emitter) throws Exception {
                // There is no try/catch here, but Single.create passes an exception thrown in
                // subscribe to the subscriber's error path.
                emitter.onSuccess(GTDollarCoreManager.getInstance().getStableDaoSession().getDBGTCurrencyDao().loadAll());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSuccess(new Consumer<List<DBGTCurrency>>() {
            @Override
            public void accept(List<DBGTCurrency> dbgtCurrencies) throws Exception {
                currencies.clear();
                currencies.addAll(dbgtCurrencies);
            }
        });
    }

    /**
     * findCurrencyByCode iterates over this snapshot rather than over the live cache.
     */
    private List<DBGTCurrency> copyCurrencies() {
        return new ArrayList<>(currencies);
    }

    public DBGTCurrency findCurrencyByCode(String code) {
        List<DBGTCurrency> dbgtCurrencies = getInstance().copyCurrencies();
        for (int i = 0; i < dbgtCurrencies.size(); i++) {
            DBGTCurrency dbgtCurrency = dbgtCurrencies.get(i);
            // Exact, case-sensitive match that skips rows with a null code; a null code argument
            // matches nothing, since equals(null) is false.
            if (dbgtCurrency.getCode() != null && dbgtCurrency.getCode().equals(code))
                return dbgtCurrency;
        }
        return null;
    }

    public String getCurrencySymbol(boolean appendSpace, String currencyType) {
        DBGTCurrency currency = findCurrencyByCode(currencyType);
        if (currency == null)
            return "";
        // With a symbol of "$", appendSpace true gives "$ " and false gives "$"; an unknown code
        // gives "" whatever appendSpace is.
        return currency.getSymbol() + (appendSpace ? " " : "");
    }

    /**
     * Emits true after the cache is refilled, or the load error otherwise, with delivery on the
     * main thread inherited from loadCurrencies.
     */
    public Single<Boolean> initialize() {
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(final SingleEmitter<Boolean> emitter) throws Exception {
                loadCurrencies().subscribe(new Consumer<List<DBGTCurrency>>() {
                    @Override
                    public void accept(List<DBGTCurrency> dbgtCurrencies) throws Exception {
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
     * Exact, case-sensitive comparison; currencyType must not be null, or a NullPointerException
     * is thrown. The two checks further down follow the same rule.
     */
    public boolean isSingaporeDollar(String currencyType) {
        return currencyType.equals("SGD");
    }

    public List<DBGTCurrency> getSupportedCurrencies() {
        List<DBGTCurrency> currencies = new ArrayList<DBGTCurrency>();
        for (DBGTCurrency c : this.currencies) {
            // Drops BHD ignoring case, so "bhd" is excluded as well; every cached row must have a
            // non-null code at this point.
            if (!c.getCode().equalsIgnoreCase("BHD")) {
                currencies.add(c);
            }
        }
        return currencies;
    }

    public boolean isMalaysianRinggit(String currencyType) {
        return currencyType.equals("MYR");
    }

    public boolean isKoreanWon(String currencyType) {
        return currencyType.equals("KRW");
    }
}
