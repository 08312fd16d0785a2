/*
 * Maps DBGTUser objects onto the DBGTUSER SQLite table for greenDAO's AbstractDao, which calls
 * these hooks while inserting, loading and updating rows. Each column has a fixed position:
 * Properties gives it a zero-based ordinal, createTable declares columns in that order, readEntity
 * reads cursor column offset plus that ordinal, and bindUser binds statement parameter ordinal
 * plus one. Writing goes through bindValues into bindUser, reading goes through readEntity or
 * readKey, and after an insert updateKeyAfterInsert stores the new row id back into the entity.
 * Changing any column means editing Properties, createTable, bindUser and both readEntity methods
 * together.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class DBGTUserDao extends AbstractDao<DBGTUser, Long> {

    /**
     * createTable and dropTable spell the same table name inline, so a rename has to change all
     * three places.
     */
    public static final String TABLENAME = "DBGTUSER";

    /**
     * Properties of entity DBGTUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id has the primary-key flag set, and its column is _id; its ordinal 0 is the cursor
         * offset that readKeyValue reads.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property CreatedAt = new Property(1, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property ProfilePhoto = new Property(2, String.class, "profilePhoto", false, "PROFILE_PHOTO");
        public final static Property Email = new Property(3, String.class, "email", false, "EMAIL");
        public final static Property Fbid = new Property(4, String.class, "fbid", false, "FBID");
        public final static Property GpId = new Property(5, String.class, "gpId", false, "GP_ID");
        /**
         * QbId is the only Integer column; bindUser widens it with bindLong and both readEntity
         * methods narrow it back with getInt.
         */
        public final static Property QbId = new Property(6, Integer.class, "qbId", false, "QB_ID");
        public final static Property Currency = new Property(7, String.class, "currency", false, "CURRENCY");
        public final static Property FirstName = new Property(8, String.class, "firstName", false, "FIRST_NAME");
        public final static Property LastName = new Property(9, String.class, "lastName", false, "LAST_NAME");
        public final static Property Address = new Property(10, String.class, "address", false, "ADDRESS");
        public final static Property PostalCode = new Property(11, String.class, "postalCode", false, "POSTAL_CODE");
        public final static Property Phone = new Property(12, String.class, "phone", false, "PHONE");
        public final static Property Country = new Property(13, String.class, "country", false, "COUNTRY");
        public final static Property City = new Property(14, String.class, "city", false, "CITY");
        public final static Property Website = new Property(15, String.class, "website", false, "WEBSITE");
        public final static Property Introduction = new Property(16, String.class, "introduction", false, "INTRODUCTION");
        /**
         * The three Boolean properties (Verified, SignUpCreditClaimed, FaqUser) sit in INTEGER
         * columns holding 1 or 0.
         */
        public final static Property Verified = new Property(17, Boolean.class, "verified", false, "VERIFIED");
        public final static Property BusinessId = new Property(18, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property SignUpCreditClaimed = new Property(19, Boolean.class, "signUpCreditClaimed", false, "SIGN_UP_CREDIT_CLAIMED");
        public final static Property UserId = new Property(20, String.class, "userId", false, "USER_ID");
        public final static Property ChatPassword = new Property(21, String.class, "chatPassword", false, "CHAT_PASSWORD");
        public final static Property FaqUser = new Property(22, Boolean.class, "faqUser", false, "FAQ_USER");
    };


    /**
     * config carries the table metadata and statements AbstractDao works with; daoSession ties
     * this DAO to the session that created it.
     */
    public DBGTUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which SQLite treats as the row id, so leaving it
        // unbound on insert makes SQLite choose the next key.
        db.execSQL("CREATE TABLE " + constraint + "\"DBGTUSER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATED_AT\" INTEGER," + // 1: createdAt
                "\"PROFILE_PHOTO\" TEXT," + // 2: profilePhoto
                "\"EMAIL\" TEXT," + // 3: email
                "\"FBID\" TEXT," + // 4: fbid
                "\"GP_ID\" TEXT," + // 5: gpId
                "\"QB_ID\" INTEGER," + // 6: qbId
                "\"CURRENCY\" TEXT," + // 7: currency
                "\"FIRST_NAME\" TEXT," + // 8: firstName
                "\"LAST_NAME\" TEXT," + // 9: lastName
                "\"ADDRESS\" TEXT," + // 10: address
                "\"POSTAL_CODE\" TEXT," + // 11: postalCode
                "\"PHONE\" TEXT," + // 12: phone
                "\"COUNTRY\" TEXT," + // 13: country
                "\"CITY\" TEXT," + // 14: city
                "\"WEBSITE\" TEXT," + // 15: website
                "\"INTRODUCTION\" TEXT," + // 16: introduction
                "\"VERIFIED\" INTEGER," + // 17: verified
                "\"BUSINESS_ID\" TEXT," + // 18: businessId
                "\"SIGN_UP_CREDIT_CLAIMED\" INTEGER," + // 19: signUpCreditClaimed
                "\"USER_ID\" TEXT," + // 20: userId
                "\"CHAT_PASSWORD\" TEXT," + // 21: chatPassword
                "\"FAQ_USER\" INTEGER);"); // 22: faqUser
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQLite error; true
        // makes that case a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGTUSER\"";
        db.execSQL(sql);
    }

    /**
     * Binds each non-null field to parameter ordinal plus one, since SQLite parameters count from
     * 1: createdAt (ordinal 1) goes to index 2, faqUser (ordinal 22) to index 23. Null fields are
     * skipped, and those parameters end up NULL only because clearBindings ran first.
     */
    protected void bindUser(android.database.sqlite.SQLiteStatement stmt, DBGTUser entity) {
        // Statements are reused between entities, so without this a field that is null now would
        // keep the value bound for the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, which lets SQLite assign the key on insert.
            stmt.bindLong(1, id);
        }
 
        Long createdAt = entity.getCreatedAt();
        if (createdAt != null) {
            stmt.bindLong(2, createdAt);
        }
 
        String profilePhoto = entity.getProfilePhoto();
        if (profilePhoto != null) {
            stmt.bindString(3, profilePhoto);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(4, email);
        }
 
        String fbid = entity.getFbid();
        if (fbid != null) {
            stmt.bindString(5, fbid);
        }
 
        String gpId = entity.getGpId();
        if (gpId != null) {
            stmt.bindString(6, gpId);
        }
 
        Integer qbId = entity.getQbId();
        if (qbId != null) {
            stmt.bindLong(7, qbId);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(8, currency);
        }
 
        String firstName = entity.getFirstName();
        if (firstName != null) {
            stmt.bindString(9, firstName);
        }
 
        String lastName = entity.getLastName();
        if (lastName != null) {
            stmt.bindString(10, lastName);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(11, address);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(12, postalCode);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(13, phone);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(14, country);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(15, city);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(16, website);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(17, introduction);
        }
 
        Boolean verified = entity.getVerified();
        if (verified != null) {
            // Booleans are written as 1 for true and 0 for false; readEntity turns any nonzero
            // value back into true.
            stmt.bindLong(18, verified ? 1l: 0l);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(19, businessId);
        }
 
        Boolean signUpCreditClaimed = entity.getSignUpCreditClaimed();
        if (signUpCreditClaimed != null) {
            stmt.bindLong(20, signUpCreditClaimed ? 1l: 0l);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(21, userId);
        }
 
        String chatPassword = entity.getChatPassword();
        if (chatPassword != null) {
            stmt.bindString(22, chatPassword);
        }
 
        Boolean faqUser = entity.getFaqUser();
        if (faqUser != null) {
            stmt.bindLong(23, faqUser ? 1l: 0l);
        }
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBGTUser entity) {
        // AbstractDao calls this to fill its insert and update statements; all binding lives in
        // bindUser.
        bindUser(stmt, entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice of the cursor, so offset must
        // point at the _id column.
        return readKeyValue(cursor, offset);
    }

    public Long readKeyValue(Cursor cursor, int offset){
        // A NULL _id gives null rather than 0, matching how a DBGTUser that has not been inserted
        // holds its key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    @Override
    public Long getKey(DBGTUser entity) {
        // Returns null both for a null entity and for one that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }
    
    @Override
    public DBGTUser readEntity(Cursor cursor, int offset) {
        // Builds a new DBGTUser from 23 consecutive cursor columns starting at offset, passed in
        // the full constructor's parameter order; each NULL column becomes a null field. Boolean
        // columns go through getShort != 0, so 1 reads as true and 0 as false.
        return new DBGTUser( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createdAt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // profilePhoto
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // email
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fbid
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // gpId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // qbId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // currency
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // firstName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // lastName
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // address
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // postalCode
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // phone
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // country
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // city
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // website
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // introduction
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // verified
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // businessId
            cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0, // signUpCreditClaimed
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // userId
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // chatPassword
            cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0 // faqUser
        );
    }

    @Override
    public void readEntity(Cursor cursor, DBGTUser entity, int offset) {
        // Fills an existing instance instead of allocating one; every field, id included, is
        // overwritten, and a NULL column sets its field to null rather than keeping the old value.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatedAt(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProfilePhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFbid(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGpId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setQbId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCurrency(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFirstName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLastName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAddress(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setPostalCode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPhone(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setCountry(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCity(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setWebsite(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIntroduction(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setVerified(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setBusinessId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setSignUpCreditClaimed(cursor.isNull(offset + 19) ? null : cursor.getShort(offset + 19) != 0);
        entity.setUserId(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setChatPassword(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setFaqUser(cursor.isNull(offset + 22) ? null : cursor.getShort(offset + 22) != 0);
     }

    @Override
    protected Long updateKeyAfterInsert(DBGTUser entity, long rowId) {
        // _id is an alias for the SQLite row id, so the rowId returned by the insert is the new
        // key; writing it into the entity lets later updates and getKey see it.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that DBGTUser objects can be changed in place, as the
        // filling readEntity overload and updateKeyAfterInsert do.
        return true;
    }

}
