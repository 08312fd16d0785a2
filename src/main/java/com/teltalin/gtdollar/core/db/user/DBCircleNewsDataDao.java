/*
 * Stores and loads DBCircleNewsData rows in the DBCIRCLE_NEWS_DATA table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes the ten fields into
 * a statement, and the two readEntity methods read them back, using one column order that the
 * Properties ordinals also follow. Every column is nullable, so every field is null-checked on
 * both write and read. After an insert, the assigned row id is copied into the entity.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBCIRCLE_NEWS_DATA".
 */
public class DBCircleNewsDataDao extends AbstractDao<DBCircleNewsData, Long> {

    public static final String TABLENAME = "DBCIRCLE_NEWS_DATA";

    /**
     * Properties of entity DBCircleNewsData.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset, and is
         * one less than its bind index. For example, hongli is ordinal 5, is read at offset + 5
         * and is bound at index 6.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property sharedBy = new Property(2, String.class, "sharedBy", false, "SHARED_BY");
        public final static Property createdBy = new Property(3, String.class, "createdBy", false, "CREATED_BY");
        public final static Property objectType = new Property(4, Integer.class, "objectType", false, "OBJECT_TYPE");
        /**
         * hongli is a Boolean property, but its column is INTEGER and holds 1 or 0.
         */
        public final static Property hongli = new Property(5, Boolean.class, "hongli", false, "HONGLI");
        public final static Property object = new Property(6, String.class, "object", false, "OBJECT");
        public final static Property redPacketAmount = new Property(7, Double.class, "redPacketAmount", false, "RED_PACKET_AMOUNT");
        public final static Property comments = new Property(8, String.class, "comments", false, "COMMENTS");
        public final static Property count = new Property(9, Integer.class, "count", false, "COUNT");
    }

    public DBCircleNewsDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left as it is instead of causing an SQLite
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is declared INTEGER PRIMARY KEY, so it becomes SQLite's rowid and is assigned when
        // an insert binds no id. No column is NOT NULL, MID included. RED_PACKET_AMOUNT is REAL to
        // hold the Double.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCIRCLE_NEWS_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" TEXT," + // 1: mid
                "\"SHARED_BY\" TEXT," + // 2: sharedBy
                "\"CREATED_BY\" TEXT," + // 3: createdBy
                "\"OBJECT_TYPE\" INTEGER," + // 4: objectType
                "\"HONGLI\" INTEGER," + // 5: hongli
                "\"OBJECT\" TEXT," + // 6: object
                "\"RED_PACKET_AMOUNT\" REAL," + // 7: redPacketAmount
                "\"COMMENTS\" TEXT," + // 8: comments
                "\"COUNT\" INTEGER);"); // 9: count
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCIRCLE_NEWS_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBCircleNewsData entity) {
        // Resets all parameters, so a null field that is skipped below is written as SQL NULL
        // instead of a value from an earlier bind on this statement.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String mid = entity.getMid();
        if (mid != null) {
            stmt.bindString(2, mid);
        }

        String sharedBy = entity.getSharedBy();
        if (sharedBy != null) {
            stmt.bindString(3, sharedBy);
        }

        String createdBy = entity.getCreatedBy();
        if (createdBy != null) {
            stmt.bindString(4, createdBy);
        }

        Integer objectType = entity.getObjectType();
        if (objectType != null) {
            stmt.bindLong(5, objectType);
        }

        Boolean hongli = entity.getHongli();
        if (hongli != null) {
            // SQLite has no boolean type, so true is written as 1 and false as 0.
            stmt.bindLong(6, hongli ? 1L : 0L);
        }

        String object = entity.getObject();
        if (object != null) {
            stmt.bindString(7, object);
        }

        Double redPacketAmount = entity.getRedPacketAmount();
        if (redPacketAmount != null) {
            stmt.bindDouble(8, redPacketAmount);
        }

        String comments = entity.getComments();
        if (comments != null) {
            stmt.bindString(9, comments);
        }

        Integer count = entity.getCount();
        if (count != null) {
            stmt.bindLong(10, count);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block, and a NULL there gives a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBCircleNewsData readEntity(Cursor cursor, int offset) {
        // Table column i is read at offset + i, where offset is the first column of this entity in
        // the row. Each column is tested with isNull first, so a NULL becomes a Java null. hongli
        // is read as a short and compared with 0: a stored 1 gives true, 0 gives false, and any
        // other non-zero value also gives true.
        DBCircleNewsData entity = new DBCircleNewsData(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // sharedBy
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // createdBy
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // objectType
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // hongli
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // object
                cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // redPacketAmount
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // comments
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9) // count
        );
        return entity;
    }

    @Override
    public Long getKey(DBCircleNewsData entity) {
        // A null entity yields a null key.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, DBCircleNewsData entity, int offset) {
        // Mirrors the constructor-based readEntity but fills an existing object, so both must
        // follow the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSharedBy(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCreatedBy(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setObjectType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setHongli(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setObject(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRedPacketAmount(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setComments(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCount(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(DBCircleNewsData entity, long rowId) {
        // The row id SQLite assigned becomes the entity's id, so later updates and deletes of this
        // object reach the inserted row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
