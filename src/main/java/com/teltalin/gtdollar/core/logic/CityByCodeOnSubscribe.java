/*
 * Queries the stable database for the one city whose cityCode equals the cityCode field and hands
 * it to the subscribing Single; any exception from the session or the query goes to the emitter's
 * error path instead.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.stable.DBCity;
import com.teltalin.gtdollar.core.db.stable.DBCityDao;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class CityByCodeOnSubscribe implements SingleOnSubscribe<DBCity> {

    /**
     * Must be set before subscribing; it is read afresh on each subscription.
     */
    String cityCode;

    @Override
    public void subscribe(SingleEmitter<DBCity> emitter) throws Exception {
        try {
            DBCityDao dao = GTDollarCoreManager.getInstance().getStableDaoSession().getDBCityDao();
            DBCity city = dao.queryBuilder()
                    .where(DBCityDao.Properties.cityCode.eq(cityCode)).unique();
            emitter.onSuccess(city);
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
