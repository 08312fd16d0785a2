/*
 * Maps DBChatDialogData entities to rows of the DBCHAT_DIALOG_DATA SQLite table through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity into a
 * prepared statement, and the two readEntity methods read a cursor row back; all of them use the
 * seven-column order given by Properties. After an insert, updateKeyAfterInsert copies the new row
 * id into the entity. findBySessionId lists the dialogs of one chat session, reusing a query that
 * is built once per DAO.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/** 
 * DAO for table "DBCHAT_DIALOG_DATA".
*/
public class DBChatDialogDataDao extends AbstractDao<DBChatDialogData, Long> {

    public static final String TABLENAME = "DBCHAT_DIALOG_DATA";

    /**
     * Properties of entity DBChatDialogData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 6 give each column's position; they must match the column order in
         * createTable, the 1-based bind indexes in bindValues (ordinal + 1) and the cursor offsets
         * in readEntity.
         */
        public final static Property key = new Property(0, Long.class, "id", true, "_id");
        public final static Property dialogType = new Property(1, int.class, "dialogType", false, "DIALOG_TYPE");
        public final static Property dialogId = new Property(2, String.class, "dialogId", false, "DIALOG_ID");
        public final static Property gtUserId = new Property(3, String.class, "gtUserId", false, "GT_USER_ID");
        public final static Property gtBusinessId = new Property(4, String.class, "gtBusinessId", false, "GT_BUSINESS_ID");
        public final static Property qbId = new Property(5, Integer.class, "qbId", false, "QB_ID");
        public final static Property chatSessionDbId = new Property(6, long.class, "chatSessionDBId", false, "CHAT_SESSION_DBID");
    }

    /**
     * Built lazily on the first findBySessionId call and reused afterwards; its creation is
     * guarded by synchronizing on the DAO.
     */
    private Query<DBChatDialogData> sessionQuery;

    public DBChatDialogDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the CREATE does nothing when the table already exists instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCHAT_DIALOG_DATA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"DIALOG_TYPE\" INTEGER NOT NULL ," + // 1: dialogType
                "\"DIALOG_ID\" TEXT NOT NULL ," + // 2: dialogId
                "\"GT_USER_ID\" TEXT," + // 3: gtUserId
                "\"GT_BUSINESS_ID\" TEXT," + // 4: gtBusinessId
                "\"QB_ID\" INTEGER," + // 5: qbId
                "\"CHAT_SESSION_DBID\" INTEGER NOT NULL );"); // 6: chatSessionDBId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCHAT_DIALOG_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBChatDialogData entity) {
        // The statement is reused across inserts, so old values are cleared first; any parameter
        // not bound below, such as a null gtUserId, is then written as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getDialogType());
        // dialogId is bound without a null check, matching its NOT NULL column.
        stmt.bindString(3, entity.getDialogId());
 
        String gtUserId = entity.getGtUserId();
        if (gtUserId != null) {
            stmt.bindString(4, gtUserId);
        }
 
        String gtBusinessId = entity.getGtBusinessId();
        if (gtBusinessId != null) {
            stmt.bindString(5, gtBusinessId);
        }
 
        // getQbId reports NULL as 0; the raw value keeps a missing id NULL in the column.
        Integer qbId = entity.getUserId();
        // When qbId is null, parameter 6 stays unbound after clearBindings and QB_ID is stored as
        // NULL.
        if (qbId != null) {
            stmt.bindLong(6, qbId);
        }
        stmt.bindLong(7, entity.getChatSessionDBId());
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset + 0 is _id; a row without an id yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBChatDialogData readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start partway through a wider cursor; nullable columns
        // go through isNull so that, for example, a NULL QB_ID becomes null instead of 0.
        DBChatDialogData entity = new DBChatDialogData(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // dialogType
            cursor.getString(offset + 2), // dialogId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // gtUserId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // gtBusinessId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // qbId
            cursor.getLong(offset + 6) // chatSessionDBId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBChatDialogData entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // constructing variant.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDialogType(cursor.getInt(offset + 1));
        entity.setDialogId(cursor.getString(offset + 2));
        entity.setGtUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setGtBusinessId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQbId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setChatSessionDBId(cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBChatDialogData entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, so SQLite's rowid is the same value as _id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBChatDialogData entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity by key.
        return true;
    }
    
    /** Returns the dialogs of the given chat session, ordered by id. */
    public List<DBChatDialogData> findBySessionId(long chatSessionDBId) {
        // The shared query is built once under the lock; forCurrentThread then gives each thread
        // its own copy, so setParameter on one thread cannot change another thread's parameter.
        synchronized (this) {
            if (sessionQuery == null) {
                QueryBuilder<DBChatDialogData> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0; each call replaces it with the real session
                // id before listing. For example, findBySessionId(7) returns the rows with
                // CHAT_SESSION_DBID = 7, lowest _id first.
                queryBuilder.where(Properties.chatSessionDbId.eq(null));
                queryBuilder.orderRaw("T.'_id' ASC");
                sessionQuery = queryBuilder.build();
            }
        }
        Query<DBChatDialogData> query = sessionQuery.forCurrentThread();
        query.setParameter(0, chatSessionDBId);
        return query.list();
    }

}
