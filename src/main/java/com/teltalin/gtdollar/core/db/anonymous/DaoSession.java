/*
 * Gives each greenDAO session its own room-type DAO, built from a copy of the config held by
 * DaoMaster.
 */
package com.teltalin.gtdollar.core.db.anonymous;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig          config;
    private final DBGTARoomTypeDao   roomTypeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so that initIdentityScope gives this session its own entity cache without
        // changing the shared config map.
        config = daoConfigMap.get(DBGTARoomTypeDao.class).clone();
        config.initIdentityScope(type);

        roomTypeDao = new DBGTARoomTypeDao(config, this);

        registerDao(DBGTARoomType.class, roomTypeDao);
    }

    public DBGTARoomTypeDao getDBGTARoomTypeDao() {
        return roomTypeDao;
    }
}
