/*
 * Maps DBChatAttachment to and from the DBCHAT_ATTACHMENT SQLite table for greenDAO's AbstractDao.
 * It also adds findByChatMessageDBId, which lists the attachments of one message. Apart from
 * CHAT_MESSAGE_DBID, the columns accept NULL, so bindValues leaves null fields unbound and both
 * readEntity methods turn SQL NULL back into null. For each column, the Properties ordinal, the
 * order in createTable, the bind index (ordinal plus one) and the cursor index (offset plus
 * ordinal) must agree.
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

public class DBChatAttachmentDao extends AbstractDao<DBChatAttachment, Long> {
    public static final String TABLENAME = "DBCHAT_ATTACHMENT";

    /**
     * Properties of entity DBChatAttachment.
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals fix the column positions; for example QbAttachmentSize, ordinal 6, is bound at
         * index 7 and read from cursor column offset plus 6.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property QbAttachmentName = new Property(1, String.class, "qbAttachmentName", false, "QB_ATTACHMENT_NAME");
        public final static Property QbAttachmentContentType = new Property(2, String.class, "qbAttachmentContentType", false, "QB_ATTACHMENT_CONTENT_TYPE");
        public final static Property QbAttachmentType = new Property(3, String.class, "qbAttachmentType", false, "QB_ATTACHMENT_TYPE");
        public final static Property QbAttachmentUrl = new Property(4, String.class, "qbAttachmentUrl", false, "QB_ATTACHMENT_URL");
        public final static Property QbAttachmentId = new Property(5, String.class, "qbAttachmentId", false, "QB_ATTACHMENT_ID");
        public final static Property QbAttachmentSize = new Property(6, Double.class, "qbAttachmentSize", false, "QB_ATTACHMENT_SIZE");
        public final static Property QbAttachmentPublicAccess = new Property(7, Boolean.class, "qbAttachmentPublicAccess", false, "QB_ATTACHMENT_PUBLIC_ACCESS");
        public final static Property QbAttachmentTags = new Property(8, String.class, "qbAttachmentTags", false, "QB_ATTACHMENT_TAGS");

        public final static Property LocalTargetPath = new Property(9, String.class, "localTargetPath", false, "LOCAL_TARGET_PATH");
        public final static Property LocalThumbnailPath = new Property(10, String.class, "localThumbnailPath", false, "LOCAL_THUMBNAIL_PATH");
        public final static Property ChatMessageDBId = new Property(11, long.class, "chatMessageDBId", false, "CHAT_MESSAGE_DBID");
    }

    /**
     * Lazily built query shared by all threads; findByChatMessageDBId creates it once under the
     * DAO's lock and gives each call a per-thread instance.
     */
    private Query<DBChatAttachment> chatMessageQuery;

    @SuppressWarnings("deprecation")
    public DBChatAttachmentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DBCHAT_ATTACHMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id

                "\"QB_ATTACHMENT_NAME\" TEXT," + // 1: qbAttachmentName
                "\"QB_ATTACHMENT_CONTENT_TYPE\" TEXT," + // 2: qbAttachmentContentType
                "\"QB_ATTACHMENT_TYPE\" TEXT," + // 3: qbAttachmentType
                "\"QB_ATTACHMENT_URL\" TEXT," + // 4: qbAttachmentUrl
                "\"QB_ATTACHMENT_ID\" TEXT,"  + // 5: qbAttachmentId
                "\"QB_ATTACHMENT_SIZE\" REAL," + // 6: qbAttachmentSize
                "\"QB_ATTACHMENT_PUBLIC_ACCESS\" INTEGER," + // 7: qbAttachmentPublicAccess
                "\"QB_ATTACHMENT_TAGS\" TEXT," + // 8: qbAttachmentTags
                "\"LOCAL_TARGET_PATH\" TEXT," + // 9: localTargetPath
                "\"LOCAL_THUMBNAIL_PATH\" TEXT," + // 10: localThumbnailPath
                "\"CHAT_MESSAGE_DBID\" INTEGER NOT NULL );"); // 11: chatMessageDBId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCHAT_ATTACHMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBChatAttachment entity) {
        // The statement is reused, so old bindings are cleared first; otherwise a null field,
        // which is skipped below, would keep the previous entity's value instead of being stored
        // as NULL.
        stmt.clearBindings();

        // A null id is left unbound, so SQLite assigns a new row id to the INTEGER PRIMARY KEY on
        // insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getQbAttachmentName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        String contentType = entity.getQbAttachmentContentType();
        if (contentType != null){
            stmt.bindString(3, contentType);
        }

        String type = entity.getQbAttachmentType();
        if (type != null){
            stmt.bindString(4, type);
        }

        String url = entity.getQbAttachmentUrl();
        if (url != null){
            stmt.bindString(5, url);
        }

        String attachmentId = entity.getQbAttachmentId();
        if (attachmentId != null){
            stmt.bindString(6, attachmentId);
        }

        // Size is stored as REAL, and the Double is unboxed only after the null check.
        Double size = entity.getQbAttachmentSize();
        if (size != null){
            stmt.bindDouble(7, size);
        }

        Boolean publicAccess = entity.getQbAttachmentPublicAccess();
        if (publicAccess != null){
            // true is stored as 1 and false as 0; readEntity maps any non-zero value back to true
            // and a NULL column back to null.
            stmt.bindLong(8, publicAccess ? 1L: 0L);
        }

        String attachTags = entity.getQbAttachmentTags();
        if (attachTags != null) {
            stmt.bindString(9, attachTags);
        }

        String localTargetPath = entity.getLocalTargetPath();
        if (localTargetPath != null){
            stmt.bindString(10, localTargetPath);
        }

        String localThumbnailPath = entity.getLocalThumbnailPath();
        if (localThumbnailPath != null){
            stmt.bindString(11, localThumbnailPath);
        }

        // chatMessageDBId is a primitive and its column is NOT NULL, so it is always bound, and an
        // unset value is stored as 0.
        stmt.bindLong(12, entity.getChatMessageDBId());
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
    public DBChatAttachment readEntity(Cursor cursor, int offset) {
        // Each nullable column is checked with isNull before it is read, so a NULL size or public
        // flag comes back as null rather than as a number.
        DBChatAttachment entity = new DBChatAttachment( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), //

                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), //
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), //
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), //
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), //
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), //
                cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), //
                cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, //
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), //

                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), //
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), //

                cursor.getLong(offset + 11) // chatMessageDBId
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBChatAttachment entity, int offset) {
        // Overwrites every persisted field of an existing instance with the row's values; status,
        // which has no column, keeps its current value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setQbAttachmentName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setQbAttachmentContentType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setQbAttachmentType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setQbAttachmentUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQbAttachmentId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQbAttachmentSize(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setQbAttachmentPublicAccess(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setQbAttachmentTags(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLocalTargetPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLocalThumbnailPath(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setChatMessageDBId(cursor.getLong(offset + 11));
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBChatAttachment entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBChatAttachment entity, long rowId) {
        // Writes the new SQLite row id into the entity so that later updates or deletes by key
        // reach this row.
        entity.setId(rowId);
        return rowId;
    }

    /** Returns the attachments of the given chat message, ordered by id. */
    public List<DBChatAttachment> findByChatMessageDBId(long chatMessageDBId) {
        // Builds the query only once, and the lock stops two threads from building it at the same
        // time.
        synchronized (this) {
            if (chatMessageQuery == null) {
                QueryBuilder<DBChatAttachment> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 of the WHERE clause; the real value is set on
                // each call below.
                queryBuilder.where(Properties.ChatMessageDBId.eq(null));
                // T is the alias greenDAO gives the entity table in generated queries, so this
                // orders results by ascending row id.
                queryBuilder.orderRaw("T.'_id' ASC");
                chatMessageQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter cannot race with other threads; for example, 42 gives WHERE CHAT_MESSAGE_DBID
        // = 42.
        Query<DBChatAttachment> query = chatMessageQuery.forCurrentThread();
        query.setParameter(0, chatMessageDBId);
        // Returns an empty list when the message has no attachments.
        return query.list();
    }

}
