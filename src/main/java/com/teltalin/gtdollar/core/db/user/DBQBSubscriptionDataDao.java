/*
 * Maps DBQBSubscriptionData entities to rows of DBQBSUBSCRIPTION_DATA, which hold only a key and a
 * QuickBlox user id. The user id is a primitive int stored in a NOT NULL column, unlike the
 * nullable columns of the other tables in this package. It is therefore always bound and read
 * without a null check, and an entity built with the no-argument constructor stores 0. The _id key
 * is the SQLite rowid and is written back into the entity after insert.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBQBSUBSCRIPTION_DATA".
*/
public class DBQBSubscriptionDataDao extends AbstractDao<DBQBSubscriptionData, Long> {

    public static final String TABLENAME = "DBQBSUBSCRIPTION_DATA";

    /**
     * Properties of entity DBQBSubscriptionData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        /**
         * Typed int.class rather than Integer.class, matching the primitive field and the NOT NULL
         * column.
         */
        public final static Property QbUserId = new Property(1, int.class, "qbUserId", false, "QB_USER_ID");
    };


    public DBQBSubscriptionDataDao(DaoConfig config) {
        super(config);
    }

    public DBQBSubscriptionDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY and so aliases the rowid. QB_USER_ID has no uniqueness
        // constraint, so the same user id can appear in several rows.
        db.execSQL("CREATE TABLE " + constraint + "\"DBQBSUBSCRIPTION_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: key
                "\"QB_USER_ID\" INTEGER NOT NULL );"); // 1: qbUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBQBSUBSCRIPTION_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBQBSubscriptionData entity) {
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        // Bound unconditionally: clearBindings has reset index 2, and leaving it unbound would
        // give NULL, which the column rejects.
        stmt.bindLong(2, entity.getQbUserId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBQBSubscriptionData readEntity(Cursor cursor, int offset) {
        // The user id at offset plus 1 is read directly, since the NOT NULL column means it never
        // holds NULL.
        DBQBSubscriptionData entity = new DBQBSubscriptionData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key
            cursor.getInt(offset + 1) // qbUserId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBQBSubscriptionData entity, int offset) {
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQbUserId(cursor.getInt(offset + 1));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBQBSubscriptionData entity, long rowId) {
        entity.setKey(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBQBSubscriptionData entity) {
        if(entity != null) {
            return entity.getKey();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
