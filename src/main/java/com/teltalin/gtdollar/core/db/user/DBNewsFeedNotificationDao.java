/*
 * Maps DBNewsFeedNotification entities to and from rows of the DBNEWS_FEED_NOTIFICATION table for
 * greenDAO. Four places follow the same thirteen-column layout: the Properties ordinals, the
 * column order of createTable, the bind indexes of bindValues (ordinal plus one) and the cursor
 * offsets of both readEntity methods. A column that is added or moved must therefore change in all
 * four places. Every column except the key is nullable: a null field is written as SQL NULL and
 * read back as null.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBNEWS_FEED_NOTIFICATION".
*/
public class DBNewsFeedNotificationDao extends AbstractDao<DBNewsFeedNotification, Long> {

    /**
     * Table name without quotes, matching the quoted name used in createTable and dropTable.
     */
    public static final String TABLENAME = "DBNEWS_FEED_NOTIFICATION";

    /**
     * Properties of entity DBNewsFeedNotification.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id, and ordinals 1 to 12 follow the
         * column order of createTable. For example, Message has ordinal 3, is bound at index 4 and
         * is read from cursor offset plus 3.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Status = new Property(1, Integer.class, "status", false, "STATUS");
        public final static Property CreatedAt = new Property(2, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Kind = new Property(4, Integer.class, "kind", false, "KIND");
        public final static Property Flags = new Property(5, Integer.class, "flags", false, "FLAGS");
        public final static Property ActionUrl = new Property(6, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property ImageUrl = new Property(7, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Subtitle = new Property(8, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Category = new Property(9, String.class, "category", false, "CATEGORY");
        public final static Property SourceName = new Property(10, String.class, "sourceName", false, "SOURCE_NAME");
        public final static Property SourceUrl = new Property(11, String.class, "sourceUrl", false, "SOURCE_URL");
        public final static Property ExtrasJson = new Property(12, String.class, "extrasJson", false, "EXTRAS_JSON");
    };


    /**
     * Builds the DAO on a configuration alone, without a session.
     */
    public DBNewsFeedNotificationDao(DaoConfig config) {
        super(config);
    }

    /**
     * This is the form a session uses, and the DAO then belongs to that session.
     */
    public DBNewsFeedNotificationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement succeeds on a database that already has the table;
        // with false, it fails there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which in SQLite makes it the rowid, so a row inserted with a
        // null id gets the next rowid.
        db.execSQL("CREATE TABLE " + constraint + "\"DBNEWS_FEED_NOTIFICATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"STATUS\" INTEGER," + // 1: status
                "\"CREATED_AT\" INTEGER," + // 2: createdAt
                "\"MESSAGE\" TEXT," + // 3: message
                "\"KIND\" INTEGER," + // 4: kind
                "\"FLAGS\" INTEGER," + // 5: flags
                "\"ACTION_URL\" TEXT," + // 6: actionUrl
                "\"IMAGE_URL\" TEXT," + // 7: imageUrl
                "\"SUBTITLE\" TEXT," + // 8: subtitle
                "\"CATEGORY\" TEXT," + // 9: category
                "\"SOURCE_NAME\" TEXT," + // 10: sourceName
                "\"SOURCE_URL\" TEXT," + // 11: sourceUrl
                "\"EXTRAS_JSON\" TEXT);"); // 12: extrasJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBNEWS_FEED_NOTIFICATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBNewsFeedNotification entity) {
        // greenDAO compiles the statement once and reuses it. Without clearing, a field that is
        // null now would keep the value bound for the previous entity instead of becoming NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound, so the column gets NULL and SQLite assigns the rowid.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Integer values widen to long for binding, and each nullable field below skips the bind
        // when it is null.
        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(2, status);
        }

        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(3, createdAt);
        }

        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }

        Integer kind = entity.getKind();
        if (kind != null) {
            stmt.bindLong(5, kind);
        }

        Integer flags = entity.getFlags();
        if (flags != null) {
            stmt.bindLong(6, flags);
        }

        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(7, actionUrl);
        }

        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(8, imageUrl);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(9, subtitle);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(10, category);
        }

        String sourceName = entity.getSourceName();
        if (sourceName != null) {
            stmt.bindString(11, sourceName);
        }

        String sourceUrl = entity.getSourceUrl();
        if (sourceUrl != null) {
            stmt.bindString(12, sourceUrl);
        }

        String extrasJson = entity.getExtrasJson();
        if (extrasJson != null) {
            stmt.bindString(13, extrasJson);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; with offset 5, the key is
        // column 5 and extrasJson is column 17.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBNewsFeedNotification readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the thirteen columns starting at offset. The argument order
        // must match the entity's thirteen-argument constructor.
        DBNewsFeedNotification entity = new DBNewsFeedNotification( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // status
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // createdAt
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // kind
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // flags
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // actionUrl
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imageUrl
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // subtitle
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // category
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // sourceName
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // sourceUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // extrasJson
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBNewsFeedNotification entity, int offset) {
        // Fills an existing entity in place with the same column mapping, replacing every field
        // and setting a field to null where its column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStatus(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCreatedAt(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setKind(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setFlags(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setActionUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImageUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSubtitle(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCategory(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSourceName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSourceUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setExtrasJson(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBNewsFeedNotification entity, long rowId) {
        // rowId is what SQLite returned for the insert, and since _id is the rowid, it is the new
        // key. For example, inserting with no id into a table whose highest rowid is 6 gives 7.
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBNewsFeedNotification entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returns true because the entity has setters, so the library can fill existing instances
        // and write the key back after an insert.
        return true;
    }
    
}
