/*
 * Maps DBContactBusiness objects to rows of an eleven-column SQLite table through the greenDAO
 * AbstractDao base class. createTable and dropTable manage the schema. bindValues writes an
 * entity's fields into a prepared statement for insert or update, and readKey and the two
 * readEntity methods turn a cursor row back into a key or an entity. Column order is the shared
 * contract: the Properties ordinals, the CREATE TABLE column list, the bind indexes and the cursor
 * offsets all follow one sequence, so adding or moving a column means changing every one of them
 * together.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBCONTACT_BUSINESS".
*/
public class DBContactBusinessDao extends AbstractDao<DBContactBusiness, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal rather than reading the
     * constant, so a rename has to change all three places.
     */
    public static final String TABLENAME = "DBCONTACT_BUSINESS";

    /**
     * Properties of entity DBContactBusiness.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property's first argument is its cursor offset and one less than its bind index.
         * The last argument is the SQL column it targets.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property BusinessId = new Property(1, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property BusinessOwnerId = new Property(2, String.class, "businessOwnerId", false, "BUSINESS_OWNER_ID");
        public final static Property BusinessName = new Property(3, String.class, "businessName", false, "BUSINESS_NAME");
        public final static Property BizProfilePhoto = new Property(4, String.class, "bizProfilePhoto", false, "BIZ_PROFILE_PHOTO");
        public final static Property UserProfilePhoto = new Property(5, String.class, "userProfilePhoto", false, "USER_PROFILE_PHOTO");
        public final static Property Email = new Property(6, String.class, "email", false, "EMAIL");
        public final static Property UserFullname = new Property(7, String.class, "userFullname", false, "USER_FULLNAME");
        /**
         * QbId is the only Integer column; bindValues widens it to long for binding and the
         * readEntity methods read it back with getInt.
         */
        public final static Property QbId = new Property(8, Integer.class, "qbId", false, "QB_ID");
        public final static Property LastOnline = new Property(9, Long.class, "lastOnline", false, "LAST_ONLINE");
        public final static Property SortKeyPrimary = new Property(10, String.class, "sortKeyPrimary", false, "SORT_KEY_PRIMARY");
    };


    /**
     * Hands both arguments straight to AbstractDao; this class keeps no state of its own.
     */
    public DBContactBusinessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true a second call is harmless; with false it fails because the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so inserting a NULL id
        // makes SQLite assign a fresh row number. Every other column is nullable and has no
        // default.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCONTACT_BUSINESS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"BUSINESS_ID\" TEXT," + // 1: businessId
                "\"BUSINESS_OWNER_ID\" TEXT," + // 2: businessOwnerId
                "\"BUSINESS_NAME\" TEXT," + // 3: businessName
                "\"BIZ_PROFILE_PHOTO\" TEXT," + // 4: bizProfilePhoto
                "\"USER_PROFILE_PHOTO\" TEXT," + // 5: userProfilePhoto
                "\"EMAIL\" TEXT," + // 6: email
                "\"USER_FULLNAME\" TEXT," + // 7: userFullname
                "\"QB_ID\" INTEGER," + // 8: qbId
                "\"LAST_ONLINE\" INTEGER," + // 9: lastOnline
                "\"SORT_KEY_PRIMARY\" TEXT);"); // 10: sortKeyPrimary
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCONTACT_BUSINESS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBContactBusiness entity) {
        // The statement is reused across entities, so the previous bindings are cleared first;
        // without this, a null field would keep the earlier entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
 
        // A null field is simply not bound, and an unbound parameter is NULL in SQLite; a null id
        // therefore lets SQLite choose the key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(2, businessId);
        }
 
        String businessOwnerId = entity.getBusinessOwnerId();
        if (businessOwnerId != null) {
            stmt.bindString(3, businessOwnerId);
        }
 
        String businessName = entity.getBusinessName();
        if (businessName != null) {
            stmt.bindString(4, businessName);
        }
 
        String bizProfilePhoto = entity.getBizProfilePhoto();
        if (bizProfilePhoto != null) {
            stmt.bindString(5, bizProfilePhoto);
        }
 
        String userProfilePhoto = entity.getUserProfilePhoto();
        if (userProfilePhoto != null) {
            stmt.bindString(6, userProfilePhoto);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(7, email);
        }
 
        String userFullname = entity.getUserFullname();
        if (userFullname != null) {
            stmt.bindString(8, userFullname);
        }
 
        Integer qbId = entity.getQbId();
        if (qbId != null) {
            stmt.bindLong(9, qbId);
        }
 
        Long lastOnline = entity.getLastOnline();
        if (lastOnline != null) {
            stmt.bindLong(10, lastOnline);
        }
 
        String sortKeyPrimary = entity.getSortKeyPrimary();
        if (sortKeyPrimary != null) {
            stmt.bindString(11, sortKeyPrimary);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, at position offset; isNull is checked
        // first so a NULL key yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBContactBusiness readEntity(Cursor cursor, int offset) {
        // Reads eleven consecutive columns starting at offset, in constructor argument order. With
        // offset 0 that is columns 0 to 10; with a larger offset the same entity can be read out
        // of a wider joined row. Each NULL column becomes a null field.
        DBContactBusiness entity = new DBContactBusiness( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // businessId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // businessOwnerId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // businessName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // bizProfilePhoto
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userProfilePhoto
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // email
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userFullname
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // qbId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // lastOnline
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // sortKeyPrimary
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBContactBusiness entity, int offset) {
        // Refills an existing instance in place from the same column layout, overwriting every
        // field including id, so a NULL in the row clears the matching field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBusinessId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBusinessOwnerId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBusinessName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBizProfilePhoto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUserProfilePhoto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEmail(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserFullname(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setQbId(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setLastOnline(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSortKeyPrimary(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBContactBusiness entity, long rowId) {
        // Writes the new SQLite row id into the entity so that an entity inserted with a null id
        // afterwards carries its key; for example, a row id of 42 makes getId() return 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBContactBusiness entity) {
        // A null entity gives a null key instead of throwing; an entity whose id is unset also
        // gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class treat stored entities of this type as mutable, so
        // updates and in-place refreshes are allowed.
        return true;
    }
    
}
