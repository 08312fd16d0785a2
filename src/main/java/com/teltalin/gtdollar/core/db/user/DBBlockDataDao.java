/*
 * Maps DBBlockData to and from the DBBLOCK_DATA SQLite table for greenDAO's AbstractDao.
 * createTable and dropTable manage the schema. On write, AbstractDao calls bindValues to fill a
 * prepared statement from the entity; on read, it calls readKey and readEntity with a cursor and a
 * column offset. For each column, the Properties ordinal, its position in createTable, its bind
 * index (ordinal plus one) and its cursor index (offset plus ordinal) must agree, so a new column
 * has to be added in all four places.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBBLOCK_DATA".
 */
public class DBBlockDataDao extends AbstractDao<DBBlockData, Long> {
    public static final String TABLENAME = "DBBLOCK_DATA";

    /**
     * Properties of entity DBBlockData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals fix each column's position; for example QbId, ordinal 5, is bound at index 6
         * and read from cursor column offset plus 5.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DialogType = new Property(1, int.class, "dialogType", false, "DIALOG_TYPE");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property IsBlockList = new Property(3, boolean.class, "isBlockList", false, "IS_BLOCK_LIST");
        public final static Property IsBlockMessage = new Property(4, boolean.class, "isBlockMessage", false, "IS_BLOCK_MESSAGE");
        public final static Property QbId = new Property(5, int.class, "qbId", false, "QB_ID");
    }

    @SuppressWarnings("deprecation")
    public DBBlockDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBBLOCK_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIALOG_TYPE\" INTEGER NOT NULL ," + // 1: dialogType
                "\"USER_ID\" TEXT NOT NULL ," + // 2: userId
                "\"IS_BLOCK_LIST\" INTEGER NOT NULL ," + // 3: isBlockList
                "\"IS_BLOCK_MESSAGE\" INTEGER NOT NULL ," + // 4: isBlockMessage
                "\"QB_ID\" INTEGER NOT NULL );"); // 5: qbId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBBLOCK_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBBlockData entity) {
        // The statement is reused, so earlier bindings are cleared first; an unset id then stays
        // NULL, and SQLite gives the INTEGER PRIMARY KEY column a new row id on insert.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDialogType());
        // userId must not be null, because the column is NOT NULL and Android's bindString rejects
        // a null value.
        stmt.bindString(3, entity.getUserId());
        // Booleans are stored as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(4, entity.getIsBlockList() ? 1L: 0L);
        stmt.bindLong(5, entity.getIsBlockMessage() ? 1L: 0L);
        stmt.bindLong(6, entity.getQbId());
    }

    @Override
    protected boolean isEntityUpdateable(){
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DBBlockData readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code reads
        // rows whose columns do not start at zero.
        DBBlockData entity = new DBBlockData( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // dialogType
                cursor.getString(offset + 2), // userId
                cursor.getShort(offset + 3) != 0, // isBlockList
                cursor.getShort(offset + 4) != 0, // isBlockMessage
                cursor.getInt(offset + 5) // qbId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBBlockData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDialogType(cursor.getInt(offset + 1));
        entity.setUserId(cursor.getString(offset + 2));
        entity.setIsBlockList(cursor.getShort(offset + 3) != 0);
        entity.setIsBlockMessage(cursor.getShort(offset + 4) != 0);
        entity.setQbId(cursor.getInt(offset + 5));
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBBlockData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBBlockData entity, long rowId) {
        // Copies the new SQLite row id into the entity so that later updates and deletes find the
        // row by key.
        entity.setId(rowId);
        return rowId;
    }

}
