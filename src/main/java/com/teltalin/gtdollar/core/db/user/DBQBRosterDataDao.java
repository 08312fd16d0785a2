/*
 * Maps DBQBRosterData entities to rows of DBQBROSTER_DATA, one row for each stored chat roster
 * entry. Four places share one four-column layout with the key first: the Properties ordinals, the
 * createTable column order, the bindValues indexes (ordinal plus one) and the readEntity cursor
 * offsets. All columns are nullable, so a null field is left unbound and read back as null. The
 * key column _id is the SQLite rowid, so an entity inserted with a null key receives its new rowid
 * through updateKeyAfterInsert.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBQBROSTER_DATA".
*/
public class DBQBRosterDataDao extends AbstractDao<DBQBRosterData, Long> {

    public static final String TABLENAME = "DBQBROSTER_DATA";

    /**
     * Properties of entity DBQBRosterData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Key = new Property(0, Long.class, "key", true, "_id");
        public final static Property QbUserId = new Property(1, Integer.class, "qbUserId", false, "QB_USER_ID");
        /**
         * Status and type are stored as text, because the entity writes enum names into them. The
         * entity's getRosterItemType turns a null type into ItemType.none.
         */
        public final static Property QbRosterItemStatus = new Property(2, String.class, "qbRosterItemStatus", false, "QB_ROSTER_ITEM_STATUS");
        public final static Property QbRosterItemType = new Property(3, String.class, "qbRosterItemType", false, "QB_ROSTER_ITEM_TYPE");
    };


    public DBQBRosterDataDao(DaoConfig config) {
        super(config);
    }

    public DBQBRosterDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column other than _id has a constraint, so rows may repeat a user id; nothing here
        // keeps one row per user.
        db.execSQL("CREATE TABLE " + constraint + "\"DBQBROSTER_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: key
                "\"QB_USER_ID\" INTEGER," + // 1: qbUserId
                "\"QB_ROSTER_ITEM_STATUS\" TEXT," + // 2: qbRosterItemStatus
                "\"QB_ROSTER_ITEM_TYPE\" TEXT);"); // 3: qbRosterItemType
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBQBROSTER_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBQBRosterData entity) {
        // Clears the values bound for the previous entity on this reused statement, so that null
        // fields become NULL.
        stmt.clearBindings();

        Long key = entity.getKey();
        if (key != null) {
            stmt.bindLong(1, key);
        }

        Integer qbUserId = entity.getQbUserId();
        if (qbUserId != null) {
            // The Integer user id widens to long for binding, so 42 is bound as 42L at index 2.
            stmt.bindLong(2, qbUserId);
        }

        String qbRosterItemStatus = entity.getQbRosterItemStatus();
        if (qbRosterItemStatus != null) {
            stmt.bindString(3, qbRosterItemStatus);
        }

        String qbRosterItemType = entity.getQbRosterItemType();
        if (qbRosterItemType != null) {
            stmt.bindString(4, qbRosterItemType);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBQBRosterData readEntity(Cursor cursor, int offset) {
        // Reads columns offset through offset plus 3 in constructor order: key, user id, status,
        // type. With offset 0, these are columns 0 to 3.
        DBQBRosterData entity = new DBQBRosterData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // qbUserId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qbRosterItemStatus
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // qbRosterItemType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBQBRosterData entity, int offset) {
        // Overwrites all four fields of an existing instance, setting a field to null where its
        // column is NULL.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQbUserId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setQbRosterItemStatus(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQbRosterItemType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBQBRosterData entity, long rowId) {
        // The rowid of the insert becomes the key, because _id aliases the rowid.
        entity.setKey(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBQBRosterData entity) {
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
