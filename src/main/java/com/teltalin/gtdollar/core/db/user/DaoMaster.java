/*
 * Knows the thirteen DAO classes of the user database at schema version 1 and ties them to an open
 * SQLiteDatabase. The static methods create or drop every table through each DAO's own createTable
 * or dropTable. OpenHelper creates the tables when Android first creates the database file, and
 * DevOpenHelper handles a version change by dropping and recreating all tables. An instance
 * registers a configuration for each DAO class, and newSession hands those configurations to a
 * DaoSession.
 */
package com.teltalin.gtdollar.core.db.user;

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
     * Passed to SQLiteOpenHelper as the database version; raising it makes Android call onUpgrade
     * on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each call takes the same flag, so with false, a table that already exists makes its call
        // throw and stops the remaining calls.
        DBNewsFeedNotificationDao.createTable(db, ifNotExists);
        DBContactBusinessDao.createTable(db, ifNotExists);
        DBGTBusinessDao.createTable(db, ifNotExists);
        DBGTUserDao.createTable(db, ifNotExists);
        DBChatSessionDao.createTable(db, ifNotExists);
        DBChatDialogDataDao.createTable(db, ifNotExists);
        DBChatMessageDao.createTable(db, ifNotExists);
        DBChatAttachmentDao.createTable(db, ifNotExists);
        DBBlockDataDao.createTable(db, ifNotExists);
        DBQBRosterDataDao.createTable(db, ifNotExists);
        DBQBSubscriptionDataDao.createTable(db, ifNotExists);
        DBFunctionDataDao.createTable(db, ifNotExists);
        DBCircleNewsDataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DBNewsFeedNotificationDao.dropTable(db, ifExists);
        DBContactBusinessDao.dropTable(db, ifExists);
        DBGTBusinessDao.dropTable(db, ifExists);
        DBGTUserDao.dropTable(db, ifExists);
        DBChatSessionDao.dropTable(db, ifExists);
        DBChatDialogDataDao.dropTable(db, ifExists);
        DBChatMessageDao.dropTable(db, ifExists);
        DBChatAttachmentDao.dropTable(db, ifExists);
        DBBlockDataDao.dropTable(db, ifExists);
        DBQBRosterDataDao.dropTable(db, ifExists);
        DBQBSubscriptionDataDao.dropTable(db, ifExists);
        DBFunctionDataDao.dropTable(db, ifExists);
        DBCircleNewsDataDao.dropTable(db, ifExists);
    }
    
    /**
     * Implements only onCreate, so a subclass must supply onUpgrade, which SQLiteOpenHelper leaves
     * abstract.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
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
            // Every table is dropped, so all stored user data is lost; onCreate then rebuilds
            // empty tables at the new version.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration builds a DaoConfig for the DAO class into daoConfigMap, which
        // newSession passes on.
        registerDaoClass(DBNewsFeedNotificationDao.class);
        registerDaoClass(DBContactBusinessDao.class);
        registerDaoClass(DBGTBusinessDao.class);
        registerDaoClass(DBGTUserDao.class);
        registerDaoClass(DBChatSessionDao.class);
        registerDaoClass(DBChatDialogDataDao.class);
        registerDaoClass(DBChatMessageDao.class);
        registerDaoClass(DBChatAttachmentDao.class);
        registerDaoClass(DBBlockDataDao.class);
        registerDaoClass(DBQBRosterDataDao.class);
        registerDaoClass(DBQBSubscriptionDataDao.class);
        registerDaoClass(DBFunctionDataDao.class);
        registerDaoClass(DBCircleNewsDataDao.class);
    }
    
    public DaoSession newSession() {
        // The Session identity scope keeps loaded entities cached by key for the session, so
        // loading the same row twice gives the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    /**
     * Passing IdentityScopeType.None instead turns that cache off.
     */
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
