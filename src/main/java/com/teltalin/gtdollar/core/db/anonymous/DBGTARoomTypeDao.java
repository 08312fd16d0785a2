/*
 * Maps DBGTARoomType entities to the DBGTAROOM_TYPE SQLite table. greenDAO's AbstractDao uses
 * these overrides to create and drop the table, bind an entity to a statement, read entities and
 * keys from cursors, and write the generated row id back after an insert. Column order is fixed by
 * Properties: ordinals 0 to 3 are _id, ROOM_TYPE_CODE, ROOM_TYPE_DESCRIPTION and
 * ROOM_TYPE_ORDER_KEY, and every read and bind here depends on that order.
 */
package com.teltalin.gtdollar.core.db.anonymous;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBGTARoomTypeDao extends AbstractDao<DBGTARoomType, Long> {

    public static final String TABLENAME = "DBGTAROOM_TYPE";

    /**
     * Property ordinals are zero-based and match cursor positions relative to offset, while
     * statement bind indexes are the ordinal plus one.
     */
    public static class Properties {
        /**
         * The true flag marks id as the primary key, stored in the _id column.
         */
        public final static Property id                     = new Property(0, Long.class, "id", true, "_id");
        public final static Property roomTypeCode           = new Property(1, String.class, "roomTypeCode", false, "ROOM_TYPE_CODE");
        public final static Property roomTypeDescription    = new Property(2, String.class, "roomTypeDescription", false, "ROOM_TYPE_DESCRIPTION");
        public final static Property roomTypeOrderKey       = new Property(3, Integer.class, "roomTypeOrderKey", false, "ROOM_TYPE_ORDER_KEY");
    }


    public DBGTARoomTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is prepended, so creating a table that already
        // exists does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBGTAROOM_TYPE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ROOM_TYPE_CODE\" TEXT," + // 1: roomTypeCode
                "\"ROOM_TYPE_DESCRIPTION\" TEXT," + // 2: roomTypeDescription
                "\"ROOM_TYPE_ORDER_KEY\" INTEGER);"); // 3: roomTypeOrderKey
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGTAROOM_TYPE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DBGTARoomType entity) {
        // Clearing first leaves every skipped null field bound as SQL NULL, so a value from an
        // earlier entity on a reused statement cannot carry over.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so the INTEGER PRIMARY KEY column receives a new row id from
        // SQLite.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String roomTypeCode = entity.getRoomTypeCode();
        if (roomTypeCode != null) {
            stmt.bindString(2, roomTypeCode);
        }

        String roomTypeDescription = entity.getRoomTypeDescription();
        if (roomTypeDescription != null) {
            stmt.bindString(3, roomTypeDescription);
        }

        Integer roomTypeOrderKey = entity.getRoomTypeOrderKey();
        if (roomTypeOrderKey != null) {
            // The Integer is widened to long, because SQLiteStatement binds integers only as long.
            stmt.bindLong(4, roomTypeOrderKey);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the position of this entity's first column, which lets a query place the
        // entity's columns anywhere in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBGTARoomType readEntity(Cursor cursor, int offset) {
        DBGTARoomType entity = new DBGTARoomType(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // roomTypeCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roomTypeDescription
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3) // roomTypeOrderKey
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBGTARoomType entity, int offset) {
        // Refreshes an existing entity in place, with the same column order and null handling as
        // the constructor-based read.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRoomTypeCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoomTypeDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRoomTypeOrderKey(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(DBGTARoomType entity, long rowId) {
        // Copies the SQLite row id onto the entity, so after an insert a null id becomes the
        // assigned key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DBGTARoomType entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows of this entity.
        return true;
    }


}
