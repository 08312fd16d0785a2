/*
 * Maps chat-session rows in the DBCHAT_SESSION table to DBChatSession objects for greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity's sixteen
 * fields into a statement, and the two readEntity methods read them back from a cursor in the same
 * column order. The Properties ordinals, the createTable column list, the 1-based bind indexes and
 * the cursor offsets must all stay aligned. After an insert, updateKeyAfterInsert stores the new
 * row id in the entity, and attachEntity gives attached entities the DaoSession this DAO was built
 * with.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "DBCHAT_SESSION".
*/
public class DBChatSessionDao extends AbstractDao<DBChatSession, Long> {

    public static final String TABLENAME = "DBCHAT_SESSION";

    /**
     * Properties of entity DBChatSession.
    */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity, and is one less than its bind index in bindValues. For example, jid is
         * ordinal 4, is read at offset + 4 and is bound at index 5.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property mid = new Property(1, String.class, "mid", false, "MID");
        public final static Property dialogType = new Property(2, int.class, "dialogType", false, "DIALOG_TYPE");
        public final static Property dialogId = new Property(3, String.class, "dialogId", false, "DIALOG_ID");
        public final static Property jid = new Property(4, String.class, "jid", false, "JID");
        public final static Property ownerQbId = new Property(5, Integer.class, "ownerQbId", false, "OWNER_QB_ID");
        public final static Property groupName = new Property(6, String.class, "groupName", false, "GROUP_NAME");
        public final static Property lastMessageBody = new Property(7, String.class, "lastMessageBody", false, "LAST_MESSAGE_BODY");
        public final static Property lastMessageUserId = new Property(8, Integer.class, "lastMessageUserId", false, "LAST_MESSAGE_USER_ID");
        public final static Property lastMessageDateSent = new Property(9, Long.class, "lastMessageDateSent", false, "LAST_MESSAGE_DATE_SENT");
        public final static Property unreadMessageCount = new Property(10, Integer.class, "unreadMessageCount", false, "UNREAD_MESSAGE_COUNT");
        public final static Property createdAt = new Property(11, Date.class, "createdAt", false, "CREATED_AT");
        public final static Property updatedAt = new Property(12, Date.class, "updatedAt", false, "UPDATED_AT");
        public final static Property qbDialogPhoto = new Property(13, String.class, "qbDialogPhoto", false, "QB_DIALOG_PHOTO");
        public final static Property qbDialogData = new Property(14, String.class, "qbDialogData", false, "QB_DIALOG_DATA");
        public final static Property lastMessageDBId = new Property(15, Long.class, "lastMessageDBId", false, "LAST_MESSAGE_DBID");
    };

    /**
     * Kept only so that attachEntity can pass it on to each entity.
     */
    private DaoSession daoSession;

    public DBChatSessionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" is declared INTEGER PRIMARY KEY, so SQLite makes it the rowid and fills it when an
        // insert binds no id. MID, DIALOG_TYPE and DIALOG_ID are NOT NULL, and every other column
        // accepts NULL. The date columns are INTEGER because dates are kept as epoch milliseconds.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCHAT_SESSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MID\" TEXT NOT NULL ," + // 1: mid
                "\"DIALOG_TYPE\" INTEGER NOT NULL ," + // 2: dialogType
                "\"DIALOG_ID\" TEXT NOT NULL ," + // 3: dialogId
                "\"JID\" TEXT," + // 4: jid
                "\"OWNER_QB_ID\" INTEGER," + // 5: ownerQbId
                "\"GROUP_NAME\" TEXT," + // 6: groupName
                "\"LAST_MESSAGE_BODY\" TEXT," + // 7: lastMessageBody
                "\"LAST_MESSAGE_USER_ID\" INTEGER," + // 8: lastMessageUserId
                "\"LAST_MESSAGE_DATE_SENT\" INTEGER," + // 9: lastMessageDateSent
                "\"UNREAD_MESSAGE_COUNT\" INTEGER," + // 10: unreadMessageCount
                "\"CREATED_AT\" INTEGER," + // 11: createdAt
                "\"UPDATED_AT\" INTEGER," + // 12: updatedAt
                "\"QB_DIALOG_PHOTO\" TEXT," + // 13: qbDialogPhoto
                "\"QB_DIALOG_DATA\" TEXT," + // 14: qbDialogData
                "\"LAST_MESSAGE_DBID\" INTEGER);"); // 15: lastMessageDBId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQLite error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCHAT_SESSION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBChatSession entity) {
        // Clearing first makes each parameter that is skipped below for a null field go in as SQL
        // NULL, rather than keep a value bound earlier on the same statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so on insert SQLite picks the row id, which
        // updateKeyAfterInsert then copies back.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // mid, dialogType and dialogId are bound with no null check because their columns are NOT
        // NULL, so an entity that reaches here must carry a non-null mid and dialogId.
        stmt.bindString(2, entity.getMid());
        stmt.bindLong(3, entity.getDialogType());
        stmt.bindString(4, entity.getDialogId());
 
        String jid = entity.getJid();
        if (jid != null) {
            stmt.bindString(5, jid);
        }
 
        Integer ownerQbId = entity.getOwnerQbId();
        if (ownerQbId != null) {
            stmt.bindLong(6, ownerQbId);
        }
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(7, groupName);
        }
 
        String lastMessageBody = entity.getLastMessageBody();
        if (lastMessageBody != null) {
            stmt.bindString(8, lastMessageBody);
        }
 
        Integer lastMessageUserId = entity.getLastMessageUserId();
        if (lastMessageUserId != null) {
            stmt.bindLong(9, lastMessageUserId);
        }
 
        Long lastMessageDateSent = entity.getLastMessageDateSent();
        if (lastMessageDateSent != null) {
            stmt.bindLong(10, lastMessageDateSent);
        }
 
        Integer unreadMessageCount = entity.getUnreadMessageCount();
        if (unreadMessageCount != null) {
            stmt.bindLong(11, unreadMessageCount);
        }
 
        Date createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            // Dates are stored as milliseconds since the epoch. A Date of 1500 ms is bound as
            // 1500, and readEntity rebuilds it as new Date(1500).
            stmt.bindLong(12, createdAt.getTime());
        }
 
        Date updatedAt = entity.getUpdatedAt();
        if (updatedAt != null) {
            stmt.bindLong(13, updatedAt.getTime());
        }
 
        String qbDialogPhoto = entity.getQbDialogPhoto();
        if (qbDialogPhoto != null) {
            stmt.bindString(14, qbDialogPhoto);
        }
 
        String qbDialogData = entity.getQbDialogData();
        if (qbDialogData != null) {
            stmt.bindString(15, qbDialogData);
        }
 
        Long lastMessageDBId = entity.getLastMessageDBId();
        if (lastMessageDBId != null) {
            stmt.bindLong(16, lastMessageDBId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block, at offset + 0, and a NULL there
        // gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DBChatSession readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so table column i is read
        // at offset + i. Nullable columns are tested with isNull first so that NULL becomes a Java
        // null and not whatever getInt or getLong return for it. mid, dialogType and dialogId skip
        // the test because their columns are NOT NULL.
        DBChatSession entity = new DBChatSession(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // mid
            cursor.getInt(offset + 2), // dialogType
            cursor.getString(offset + 3), // dialogId
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // jid
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // ownerQbId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // groupName
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // lastMessageBody
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // lastMessageUserId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastMessageDateSent
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // unreadMessageCount
            cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)), // createdAt
            cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)), // updatedAt
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // qbDialogPhoto
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // qbDialogData
            cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15) // lastMessageDBId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DBChatSession entity, int offset) {
        // Uses the same column mapping as the constructor-based readEntity above but writes into
        // an existing entity, so both must change together when a column is added.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMid(cursor.getString(offset + 1));
        entity.setDialogType(cursor.getInt(offset + 2));
        entity.setDialogId(cursor.getString(offset + 3));
        entity.setJid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setOwnerQbId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setGroupName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLastMessageBody(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setLastMessageUserId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLastMessageDateSent(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setUnreadMessageCount(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setCreatedAt(cursor.isNull(offset + 11) ? null : new Date(cursor.getLong(offset + 11)));
        entity.setUpdatedAt(cursor.isNull(offset + 12) ? null : new Date(cursor.getLong(offset + 12)));
        entity.setQbDialogPhoto(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setQbDialogData(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLastMessageDBId(cursor.isNull(offset + 15) ? null : cursor.getLong(offset + 15));
     }
    
    @Override
    protected Long updateKeyAfterInsert(DBChatSession entity, long rowId) {
        // The row id SQLite assigned on insert becomes the entity's id, so a later update or
        // delete of this object targets the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DBChatSession entity) {
        // A null entity gives a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override    
    protected void attachEntity(DBChatSession entity) {
        super.attachEntity(entity);
        // After the base class's attach step, the entity also receives the same DaoSession this
        // DAO was constructed with.
        entity.attachDaoSession(daoSession);
    }

}
