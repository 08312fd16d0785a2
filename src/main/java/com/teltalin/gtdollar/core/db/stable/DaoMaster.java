/*
 * Ties the five stable-data DAOs together at schema version 1. createAllTables and dropAllTables
 * run every DAO's DDL in one fixed order, and the constructor registers each DAO class so that its
 * config lands in daoConfigMap. newSession then turns that map into a DaoSession over the same
 * database. OpenHelper creates all tables when the database file is new, and DevOpenHelper answers
 * any version change by dropping and recreating them.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 1): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper; a higher value makes an existing database go through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DBCountryDao.createTable(db, ifNotExists);
        DBCityDao.createTable(db, ifNotExists);
        DBCityChinaDao.createTable(db, ifNotExists);
        DBGTCategoryTypeDao.createTable(db, ifNotExists);
        DBGTCurrencyDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DBCountryDao.dropTable(db, ifExists);
        DBCityDao.dropTable(db, ifExists);
        DBCityChinaDao.dropTable(db, ifExists);
        DBGTCategoryTypeDao.dropTable(db, ifExists);
        DBGTCurrencyDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade abstract, so each subclass decides how versions migrate.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // false: a new database has no tables, so an existing one here would raise an error
            // rather than pass silently.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every row in all five tables is lost; IF EXISTS keeps a missing table from failing
            // the drop.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DBCountryDao.class);
        registerDaoClass(DBCityDao.class);
        registerDaoClass(DBCityChinaDao.class);
        registerDaoClass(DBGTCategoryTypeDao.class);
        registerDaoClass(DBGTCurrencyDao.class);
    }
    
    public DaoSession newSession() {
        // With Session scope, loading the same key within one session returns the same cached
        // entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** The session the stable-data readers use; same as {@link #newSession()}. */
    public DaoSession newDaoSession() {
        return newSession();
    }
    
}
