/*
 * Maps DBChatMessage entities to and from rows of the DBCHAT_MESSAGE SQLite table for greenDAO's
 * AbstractDao. Properties gives each column an ordinal, and createTable lays the columns out in
 * that same order. bindValues and both readEntity methods rely on that order: ordinal n is
 * statement parameter n+1 and cursor column offset+n. On insert, the base DAO binds the entity
 * with bindValues, then updateKeyAfterInsert copies the SQLite row id into the entity and
 * attachEntity hands it the DaoSession kept here. Reading goes the other way, building a new
 * entity from a cursor row or refilling an existing one.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBCHAT_MESSAGE".
 */
public class DBChatMessageDao extends AbstractDao<DBChatMessage, Long> {

    /**
     * Table name, the same as the quoted name that createTable and dropTable use.
     */
    public static final String TABLENAME = "DBCHAT_MESSAGE";

    /**
     * Properties of entity DBChatMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key: property name "id", column _id, read and written through the
         * entity's messageId accessors.
         */
        public final static Property primaryKey = new Property(0, Long.class, "id", true, "_id");
        /**
         * dialogType is the only primitive property, matching the NOT NULL column; every other
         * property is a nullable wrapper or a String.
         */
        public final static Property dialogType = new Property(1, int.class, "dialogType", false, "DIALOG_TYPE");
        public final static Property qbDialogId = new Property(2, String.class, "qbDialogId", false, "QB_DIALOG_ID");
        public final static Property qbMessageId = new Property(3, String.class, "qbMessageId", false, "QB_MESSAGE_ID");
        public final static Property direction = new Property(4, Integer.class, "direction", false, "DIRECTION");
        public final static Property gtSenderUserId = new Property(5, String.class, "gtSenderUserId", false, "GT_SENDER_USER_ID");
        public final static Property gtRecipientUserId = new Property(6, String.class, "gtRecipientUserId", false, "GT_RECIPIENT_USER_ID");
        public final static Property qbSenderId = new Property(7, Integer.class, "qbSenderId", false, "QB_SENDER_ID");
        public final static Property qbRecipientId = new Property(8, Integer.class, "qbRecipientId", false, "QB_RECIPIENT_ID");
        public final static Property qbSaveToHistory = new Property(9, Integer.class, "qbSaveToHistory", false, "QB_SAVE_TO_HISTORY");
        /**
         * Example of the ordinal rule: messageBody is ordinal 10, so bindValues sets parameter 11
         * and readEntity reads cursor column offset+10.
         */
        public final static Property messageBody = new Property(10, String.class, "messageBody", false, "MESSAGE_BODY");
        public final static Property messageTranslated = new Property(11, String.class, "messageTranslated", false, "MESSAGE_TRANSLATED");
        public final static Property extra = new Property(12, String.class, "extra", false, "EXTRA");
        public final static Property messageType = new Property(13, String.class, "messageType", false, "MESSAGE_TYPE");
        public final static Property dateSent = new Property(14, Long.class, "dateSent", false, "DATE_SENT");
        public final static Property gtSenderProfilePicture = new Property(15, String.class, "gtSenderProfilePicture", false, "GT_SENDER_PROFILE_PICTURE");
        public final static Property deliveryStatus = new Property(16, Integer.class, "deliveryStatus", false, "DELIVERY_STATUS");
        public final static Property senderName = new Property(17, String.class, "senderName", false, "SENDER_NAME");
        public final static Property properties = new Property(18, String.class, "properties", false, "PROPERTIES");
        /**
         * Boolean stored as an INTEGER of 1 or 0; see bindValues and readEntity for the mapping.
         */
        public final static Property autoReply = new Property(19, Boolean.class, "autoReply", false, "AUTO_REPLY");
    }


    /**
     * Kept so that attachEntity can give each inserted or loaded entity this same session.
     */
    private DaoSession daoSession;


    /**
     * The session goes to AbstractDao and is also stored here for attachEntity.
     */
    public DBChatMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space separates the clause from the table name. With ifNotExists false,
        // execSQL throws if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because rows are read by position,
        // not by name. _id INTEGER PRIMARY KEY is SQLite's row id alias, so inserting a null key
        // makes SQLite choose the id.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCHAT_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: primaryKey
                "\"DIALOG_TYPE\" INTEGER NOT NULL ," + // 1: dialogType
                "\"QB_DIALOG_ID\" TEXT," + // 2: qbDialogId
                "\"QB_MESSAGE_ID\" TEXT," + // 3: qbMessageId
                "\"DIRECTION\" INTEGER," + // 4: direction
                "\"GT_SENDER_USER_ID\" TEXT," + // 5: gtSenderUserId
                "\"GT_RECIPIENT_USER_ID\" TEXT," + // 6: gtRecipientUserId
                "\"QB_SENDER_ID\" INTEGER," + // 7: qbSenderId
                "\"QB_RECIPIENT_ID\" INTEGER," + // 8: qbRecipientId
                "\"QB_SAVE_TO_HISTORY\" INTEGER," + // 9: qbSaveToHistory
                "\"MESSAGE_BODY\" TEXT," + // 10: messageBody
                "\"MESSAGE_TRANSLATED\" TEXT," + // 11: messageTranslated
                "\"EXTRA\" TEXT," + // 12: extra
                "\"MESSAGE_TYPE\" TEXT," + // 13: messageType
                "\"DATE_SENT\" INTEGER," + // 14: dateSent
                "\"GT_SENDER_PROFILE_PICTURE\" TEXT," + // 15: gtSenderProfilePicture
                "\"DELIVERY_STATUS\" INTEGER," + // 16: deliveryStatus
                "\"SENDER_NAME\" TEXT," + // 17: senderName
                "\"PROPERTIES\" TEXT," + // 18: properties
                "\"AUTO_REPLY\" INTEGER);"); // 19: autoReply
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCHAT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBChatMessage entity) {
        // The statement is reused across rows, and null fields below are skipped rather than
        // bound; clearing first makes every skipped parameter SQL NULL instead of a value left
        // from the previous entity.
        stmt.clearBindings();

        Long primaryKey = entity.getMessageId();
        // A null key leaves parameter 1 NULL, so on insert SQLite assigns the row id that
        // updateKeyAfterInsert then stores.
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        // Bound with no null check because the getter returns a primitive int, which matches
        // DIALOG_TYPE NOT NULL.
        stmt.bindLong(2, entity.getDialogType());

        String qbDialogId = entity.getQbDialogId();
        if (qbDialogId != null) {
            stmt.bindString(3, qbDialogId);
        }

        String qbMessageId = entity.getQbMessageId();
        if (qbMessageId != null) {
            stmt.bindString(4, qbMessageId);
        }

        Integer direction = entity.getDirection();
        if (direction != null) {
            stmt.bindLong(5, direction);
        }

        String gtSenderUserId = entity.getGtSenderUserId();
        if (gtSenderUserId != null) {
            stmt.bindString(6, gtSenderUserId);
        }

        String gtRecipientUserId = entity.getGtRecipientUserId();
        if (gtRecipientUserId != null) {
            stmt.bindString(7, gtRecipientUserId);
        }

        Integer qbSenderId = entity.getQbSenderId();
        if (qbSenderId != null) {
            stmt.bindLong(8, qbSenderId);
        }

        Integer qbRecipientId = entity.getQbRecipientId();
        if (qbRecipientId != null) {
            stmt.bindLong(9, qbRecipientId);
        }

        Integer qbSaveToHistory = entity.getQbSaveToHistory();
        if (qbSaveToHistory != null) {
            stmt.bindLong(10, qbSaveToHistory);
        }

        String messageBody = entity.getMessageBody();
        if (messageBody != null) {
            stmt.bindString(11, messageBody);
        }

        String messageTranslated = entity.getMessageTranslated();
        if (messageTranslated != null) {
            stmt.bindString(12, messageTranslated);
        }

        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(13, extra);
        }

        String messageType = entity.getMessageType();
        if (messageType != null) {
            stmt.bindString(14, messageType);
        }

        Long dateSent = entity.getDateSent();
        if (dateSent != null) {
            stmt.bindLong(15, dateSent);
        }

        String gtSenderProfilePicture = entity.getGtSenderProfilePicture();
        if (gtSenderProfilePicture != null) {
            stmt.bindString(16, gtSenderProfilePicture);
        }

        Integer deliveryStatus = entity.getDeliveryStatus();
        if (deliveryStatus != null) {
            stmt.bindLong(17, deliveryStatus);
        }

        String senderName = entity.getSenderName();
        if (senderName != null) {
            stmt.bindString(18, senderName);
        }

        String properties = entity.getProperties();
        if (properties != null) {
            stmt.bindString(19, properties);
        }

        Boolean autoReply = entity.getAutoReply();
        if (autoReply != null) {
            // True is stored as 1 and false as 0; null leaves the column NULL, a third state that
            // readEntity keeps.
            stmt.bindLong(20, autoReply ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(DBChatMessage entity) {
        // The base registration runs first, then the entity receives the session through
        // attachDao.
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, offset+0; a NULL _id yields a null
        // key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DBChatMessage readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the twenty columns that start at offset, so the entity's
        // columns may sit after other columns in a wider row. Each nullable column is checked with
        // isNull first, because the primitive cursor getters cannot return null. dialogType is
        // read directly since its column is NOT NULL.
        DBChatMessage entity = new DBChatMessage( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryKey
                cursor.getInt(offset + 1), // dialogType
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // qbDialogId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // qbMessageId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // direction
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gtSenderUserId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gtRecipientUserId
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // qbSenderId
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // qbRecipientId
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // qbSaveToHistory
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // messageBody
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // messageTranslated
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // extra
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // messageType
                cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14), // dateSent
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // gtSenderProfilePicture
                cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // deliveryStatus
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // senderName
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // properties
                cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0 // autoReply
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DBChatMessage entity, int offset) {
        // Refills an existing entity in place with the same column layout and null handling as the
        // constructor form. Both readEntity methods must change together with Properties and
        // createTable.
        entity.setMessageId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDialogType(cursor.getInt(offset + 1));
        entity.setQbDialogId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQbMessageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDirection(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setGtSenderUserId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setGtRecipientUserId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setQbSenderId(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setQbRecipientId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setQbSaveToHistory(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setMessageBody(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setMessageTranslated(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtra(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setMessageType(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDateSent(cursor.isNull(offset + 14) ? null : cursor.getLong(offset + 14));
        entity.setGtSenderProfilePicture(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDeliveryStatus(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setSenderName(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setProperties(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // Any non-zero stored value reads as true, so 1 gives true and 0 gives false; NULL gives
        // null.
        entity.setAutoReply(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(DBChatMessage entity, long rowId) {
        // rowId is the id SQLite returned for the insert; if it is 42, the entity's messageId
        // becomes 42 and 42 is returned as the key.
        entity.setMessageId(rowId);
        return rowId;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Always true: entities of this type have a settable key, which updateKeyAfterInsert
        // relies on.
        return true;
    }

    @Override
    public Long getKey(DBChatMessage entity) {
        // A null entity yields a null key instead of throwing; an entity with no id yet also
        // yields null.
        if (entity != null) {
            return entity.getMessageId();
        }
        return null;
    }
}
