/*
 * Looks up one row of the stable China city table by its city code, through a lazily created,
 * process-wide instance. getCityByCode only describes the query: nothing touches the database
 * until the returned Single is subscribed, and then the lookup runs on the IO scheduler and the
 * result is delivered on the Android main thread.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.stable.DBCityChina;
import com.teltalin.gtdollar.core.db.stable.DBCityChinaDao;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 省市区控制类
 */
public class GTProvinceChinaManager {
    private static GTProvinceChinaManager instance;
    private static String TAG = LogUtil.getTag(GTProvinceChinaManager.class);
    
    public static synchronized GTProvinceChinaManager getInstance() {
        if (instance == null) {
            instance = new GTProvinceChinaManager();
        }
        return instance;
    }
    
    private GTProvinceChinaManager() {
        MemoryCheckUtil.track(this);
    }
    
    /**
     * Matches cityCode exactly against the cityCode column; greenDAO's unique() yields the one
     * matching row, null when none matches, and fails when more than one does.
     */
    public Single<DBCityChina> getCityByCode(final String cityCode) {
        return Single.create(new SingleOnSubscribe<DBCityChina>() {
            @Override
            public void subscribe(SingleEmitter<DBCityChina> emitter) throws Exception {
                emitter.onSuccess(GTDollarCoreManager.getInstance().getStableDaoSession()
                                  .getDBCityChinaDao().queryBuilder().where(DBCityChinaDao.Properties.cityCode.eq(cityCode)).unique());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
    
    /**
     * A Single source that emits true at once on subscription, with no work of its own.
     */
    static class AlwaysTrueOnSubscribe implements SingleOnSubscribe<Boolean> {
        @Override
        public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
            emitter.onSuccess(Boolean.valueOf(true));
        }
    }
}
