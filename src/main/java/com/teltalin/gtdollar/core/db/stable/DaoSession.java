/*
 * Holds one DAO for each reference table of the stable database: countries, cities, China cities,
 * category types and currencies. The constructor copies each table's configuration from the given
 * map and gives each copy its own identity scope of the requested type. It then builds the DAO on
 * that copy and registers the DAO under its entity class. The getters return those same five DAO
 * instances for the life of the session.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master configurations, each carrying this session's own
     * identity scope, so entity caches are never shared between sessions.
     */
    private final DaoConfig dBCountryDaoConfig;
    private final DaoConfig dBCityDaoConfig;
    private final DaoConfig dBCityChinaDaoConfig;
    private final DaoConfig dBGTCategoryTypeDaoConfig;
    private final DaoConfig dBGTCurrencyDaoConfig;

    private final DBCountryDao dBCountryDao;
    private final DBCityDao dBCityDao;
    private final DBCityChinaDao dBCityChinaDao;
    private final DBGTCategoryTypeDao dBGTCategoryTypeDao;
    private final DBGTCurrencyDao dBGTCurrencyDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold a configuration for each of the five DAO classes; a missing one makes
        // get return null and clone throw. Cloning leaves the shared configuration untouched.
        dBCountryDaoConfig = daoConfigMap.get(DBCountryDao.class).clone();
        dBCountryDaoConfig.initIdentityScope(type);

        dBCityDaoConfig = daoConfigMap.get(DBCityDao.class).clone();
        dBCityDaoConfig.initIdentityScope(type);

        dBCityChinaDaoConfig = daoConfigMap.get(DBCityChinaDao.class).clone();
        dBCityChinaDaoConfig.initIdentityScope(type);

        dBGTCategoryTypeDaoConfig = daoConfigMap.get(DBGTCategoryTypeDao.class).clone();
        dBGTCategoryTypeDaoConfig.initIdentityScope(type);

        dBGTCurrencyDaoConfig = daoConfigMap.get(DBGTCurrencyDao.class).clone();
        dBGTCurrencyDaoConfig.initIdentityScope(type);

        dBCountryDao = new DBCountryDao(dBCountryDaoConfig, this);
        dBCityDao = new DBCityDao(dBCityDaoConfig, this);
        dBCityChinaDao = new DBCityChinaDao(dBCityChinaDaoConfig, this);
        dBGTCategoryTypeDao = new DBGTCategoryTypeDao(dBGTCategoryTypeDaoConfig, this);
        dBGTCurrencyDao = new DBGTCurrencyDao(dBGTCurrencyDaoConfig, this);

        // Registering maps each entity class to its DAO, so the session's generic entity methods
        // can find the right DAO.
        registerDao(DBCountry.class, dBCountryDao);
        registerDao(DBCity.class, dBCityDao);
        registerDao(DBCityChina.class, dBCityChinaDao);
        registerDao(DBGTCategoryType.class, dBGTCategoryTypeDao);
        registerDao(DBGTCurrency.class, dBGTCurrencyDao);
    }
    
    public DBCountryDao getDBCountryDao() {
        return dBCountryDao;
    }

    public DBCityDao getDBCityDao() {
        return dBCityDao;
    }

    public DBCityChinaDao getDBCityChinaDao() {
        return dBCityChinaDao;
    }

    public DBGTCategoryTypeDao getDBGTCategoryTypeDao() {
        return dBGTCategoryTypeDao;
    }

    public DBGTCurrencyDao getDBGTCurrencyDao() {
        return dBGTCurrencyDao;
    }

}
