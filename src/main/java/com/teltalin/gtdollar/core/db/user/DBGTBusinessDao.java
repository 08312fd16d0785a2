/*
 * Maps DBGTBusiness objects to and from rows of the DBGTBUSINESS SQLite table on top of greenDAO's
 * AbstractDao. createTable and dropTable manage the schema. bindValues writes an entity into a
 * reused insert or update statement, readKey and the two readEntity methods turn cursor rows back
 * into objects, and updateKeyAfterInsert copies the new row id into the entity. All of these share
 * one column order: column n in Properties, CREATE TABLE and readEntity is bind position n + 1 in
 * bindValues. Adding, removing or reordering a column therefore needs the same change in every
 * method. A null field is stored as SQL NULL, and each Boolean is stored as the integer 0 or 1.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBGTBUSINESS".
 */
public class DBGTBusinessDao extends AbstractDao<DBGTBusiness, Long> {

    /**
     * The same table name is also typed directly into the SQL of createTable and dropTable, so
     * changing this constant does not change those statements.
     */
    public static final String TABLENAME = "DBGTBUSINESS";

    /**
     * Properties of entity DBGTBusiness.<br/>
     * Can be used for referencing column names.
     */
    public static class Properties {
        /**
         * Property arguments are the ordinal, the Java type, the entity field name, the
         * primary-key flag and the column name. Only id is flagged as the key, and it maps to the
         * "_id" column. Ordinal 0 is cursor column offset + 0 and bind position 1.
         */
        public final static Property idProperty = new Property(0, Long.class, "id", true, "_id");
        public final static Property createdAtProperty = new Property(1, Long.class, "createdAt", false, "CREATED_AT");
        public final static Property profilePhotoProperty = new Property(2, String.class, "profilePhoto", false, "PROFILE_PHOTO");
        public final static Property profileVideoProperty = new Property(3, String.class, "profileVideo", false, "PROFILE_VIDEO");
        public final static Property ownerIdProperty = new Property(4, String.class, "ownerId", false, "OWNER_ID");
        public final static Property qbIdProperty = new Property(5, Integer.class, "qbId", false, "QB_ID");
        public final static Property businessTypeProperty = new Property(6, Integer.class, "businessType", false, "BUSINESS_TYPE");
        public final static Property sourceProperty = new Property(7, Integer.class, "source", false, "SOURCE");
        public final static Property nameProperty = new Property(8, String.class, "name", false, "NAME");
        public final static Property countryProperty = new Property(9, String.class, "country", false, "COUNTRY");
        public final static Property countryCodeProperty = new Property(10, String.class, "countryCode", false, "COUNTRY_CODE");
        public final static Property cityProperty = new Property(11, String.class, "city", false, "CITY");
        public final static Property cityCodeProperty = new Property(12, String.class, "cityCode", false, "CITY_CODE");
        public final static Property addressProperty = new Property(13, String.class, "address", false, "ADDRESS");
        public final static Property postalCodeProperty = new Property(14, String.class, "postalCode", false, "POSTAL_CODE");
        public final static Property phoneProperty = new Property(15, String.class, "phone", false, "PHONE");
        public final static Property introductionProperty = new Property(16, String.class, "introduction", false, "INTRODUCTION");
        public final static Property websiteProperty = new Property(17, String.class, "website", false, "WEBSITE");
        public final static Property currencyProperty = new Property(18, String.class, "currency", false, "CURRENCY");
        public final static Property ratingProperty = new Property(19, Integer.class, "rating", false, "RATING");
        /**
         * avgPrice is a Float although its column is REAL. It is bound as a widened double and
         * read back with getFloat, so only float precision survives a round trip.
         */
        public final static Property avgPriceProperty = new Property(20, Float.class, "avgPrice", false, "AVG_PRICE");
        public final static Property displayPriceProperty = new Property(21, Double.class, "displayPrice", false, "DISPLAY_PRICE");
        public final static Property popularityProperty = new Property(22, Integer.class, "popularity", false, "POPULARITY");
        public final static Property paymentTypeProperty = new Property(23, Integer.class, "paymentType", false, "PAYMENT_TYPE");
        public final static Property editStatusProperty = new Property(24, Integer.class, "editStatus", false, "EDIT_STATUS");
        public final static Property keywordsProperty = new Property(25, String.class, "keywords", false, "KEYWORDS");
        public final static Property referenceProperty = new Property(26, String.class, "reference", false, "REFERENCE");
        /**
         * The Boolean properties (claimed, redPacket, onSale, deleted, deliverySupported) live in
         * INTEGER columns as 0 or 1, because SQLite has no boolean type.
         */
        public final static Property claimedProperty = new Property(27, Boolean.class, "claimed", false, "CLAIMED");
        public final static Property localeProperty = new Property(28, String.class, "locale", false, "LOCALE");
        public final static Property underReviewProperty = new Property(29, String.class, "underReview", false, "UNDER_REVIEW");
        public final static Property redPacketProperty = new Property(30, Boolean.class, "redPacket", false, "RED_PACKET");
        public final static Property redPacketAmountProperty = new Property(31, Double.class, "redPacketAmount", false, "RED_PACKET_AMOUNT");
        public final static Property onSaleProperty = new Property(32, Boolean.class, "onSale", false, "ON_SALE");
        public final static Property gplaceIdProperty = new Property(33, String.class, "gplaceId", false, "GPLACE_ID");
        public final static Property businessIdProperty = new Property(34, String.class, "businessId", false, "BUSINESS_ID");
        public final static Property directPayDiscountProperty = new Property(35, Double.class, "directPayDiscount", false, "DIRECT_PAY_DISCOUNT");
        public final static Property deletedProperty = new Property(36, Boolean.class, "deleted", false, "DELETED");
        /**
         * The last ordinal is 37, giving 38 columns, which matches the 38 columns in createTable
         * and the highest bind position in bindValues.
         */
        public final static Property deliverySupportedProperty = new Property(37, Boolean.class, "deliverySupported", false, "DELIVERY_SUPPORTED");
    };


    /**
     * The base class takes the table metadata from config and keeps daoSession, which ties this
     * DAO to the session that created it.
     */
    public DBGTBusinessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists set, the statement starts "CREATE TABLE IF NOT EXISTS "DBGTBUSINESS"".
        // Running it against a database that already has the table then does nothing instead of
        // raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY makes the id an alias of SQLite's rowid. An insert that leaves
        // id unbound therefore gets the next rowid automatically. No column carries NOT NULL, so
        // every field may be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"DBGTBUSINESS\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CREATED_AT\" INTEGER," + // 1: createdAt
                "\"PROFILE_PHOTO\" TEXT," + // 2: profilePhoto
                "\"PROFILE_VIDEO\" TEXT," + // 3: profileVideo
                "\"OWNER_ID\" TEXT," + // 4: ownerId
                "\"QB_ID\" INTEGER," + // 5: qbId
                "\"BUSINESS_TYPE\" INTEGER," + // 6: businessType
                "\"SOURCE\" INTEGER," + // 7: source
                "\"NAME\" TEXT," + // 8: name
                "\"COUNTRY\" TEXT," + // 9: country
                "\"COUNTRY_CODE\" TEXT," + // 10: countryCode
                "\"CITY\" TEXT," + // 11: city
                "\"CITY_CODE\" TEXT," + // 12: cityCode
                "\"ADDRESS\" TEXT," + // 13: address
                "\"POSTAL_CODE\" TEXT," + // 14: postalCode
                "\"PHONE\" TEXT," + // 15: phone
                "\"INTRODUCTION\" TEXT," + // 16: introduction
                "\"WEBSITE\" TEXT," + // 17: website
                "\"CURRENCY\" TEXT," + // 18: currency
                "\"RATING\" INTEGER," + // 19: rating
                "\"AVG_PRICE\" REAL," + // 20: avgPrice
                "\"DISPLAY_PRICE\" REAL," + // 21: displayPrice
                "\"POPULARITY\" INTEGER," + // 22: popularity
                "\"PAYMENT_TYPE\" INTEGER," + // 23: paymentType
                "\"EDIT_STATUS\" INTEGER," + // 24: editStatus
                "\"KEYWORDS\" TEXT," + // 25: keywords
                "\"REFERENCE\" TEXT," + // 26: reference
                "\"CLAIMED\" INTEGER," + // 27: claimed
                "\"LOCALE\" TEXT," + // 28: locale
                "\"UNDER_REVIEW\" TEXT," + // 29: underReview
                "\"RED_PACKET\" INTEGER," + // 30: redPacket
                "\"RED_PACKET_AMOUNT\" REAL," + // 31: redPacketAmount
                "\"ON_SALE\" INTEGER," + // 32: onSale
                "\"GPLACE_ID\" TEXT," + // 33: gplaceId
                "\"BUSINESS_ID\" TEXT," + // 34: businessId
                "\"DIRECT_PAY_DISCOUNT\" REAL," + // 35: directPayDiscount
                "\"DELETED\" INTEGER," + // 36: deleted
                "\"DELIVERY_SUPPORTED\" INTEGER);"); // 37: deliverySupported
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "DBGTBUSINESS", which fails if the table
        // is absent. With true it becomes DROP TABLE IF EXISTS "DBGTBUSINESS" and is a no-op in
        // that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGTBUSINESS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBGTBusiness entity) {
        // The statement object is reused for successive entities, and fields that are null are
        // skipped below rather than bound. Clearing first makes every skipped position NULL;
        // without it, a skipped position would keep the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves position 1 as NULL. Because "_id" is INTEGER PRIMARY KEY, SQLite then
        // assigns a fresh rowid on insert.
        if (id != null) {
            // SQLite bind positions are 1-based, so each field goes to its Properties ordinal plus
            // one. For example, id (ordinal 0) goes to position 1 and createdAt (ordinal 1) to
            // position 2.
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
 
        String profileVideo = entity.getProfileVideo();
        if (profileVideo != null) {
            stmt.bindString(4, profileVideo);
        }
 
        String ownerId = entity.getOwnerId();
        if (ownerId != null) {
            stmt.bindString(5, ownerId);
        }
 
        Integer qbId = entity.getQbId();
        if (qbId != null) {
            // Integer fields are widened to long for bindLong. The value is unchanged, and
            // readEntity narrows it back with getInt.
            stmt.bindLong(6, qbId);
        }
 
        Integer businessType = entity.getBusinessType();
        if (businessType != null) {
            stmt.bindLong(7, businessType);
        }
 
        Integer source = entity.getSource();
        if (source != null) {
            stmt.bindLong(8, source);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(9, name);
        }
 
        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(10, country);
        }
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(11, countryCode);
        }
 
        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(12, city);
        }
 
        String cityCode = entity.getCityCode();
        if (cityCode != null) {
            stmt.bindString(13, cityCode);
        }
 
        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(14, address);
        }
 
        String postalCode = entity.getPostalCode();
        if (postalCode != null) {
            stmt.bindString(15, postalCode);
        }
 
        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(16, phone);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(17, introduction);
        }
 
        String website = entity.getWebsite();
        if (website != null) {
            stmt.bindString(18, website);
        }
 
        String currency = entity.getCurrency();
        if (currency != null) {
            stmt.bindString(19, currency);
        }
 
        Integer rating = entity.getRating();
        if (rating != null) {
            stmt.bindLong(20, rating);
        }
 
        Float avgPrice = entity.getAvgPrice();
        if (avgPrice != null) {
            // The Float is widened to double here; the getFloat call in readEntity narrows it
            // again.
            stmt.bindDouble(21, avgPrice);
        }
 
        Double displayPrice = entity.getDisplayPrice();
        if (displayPrice != null) {
            stmt.bindDouble(22, displayPrice);
        }
 
        Integer popularity = entity.getPopularity();
        if (popularity != null) {
            stmt.bindLong(23, popularity);
        }
 
        Integer paymentType = entity.getPaymentType();
        if (paymentType != null) {
            stmt.bindLong(24, paymentType);
        }
 
        Integer editStatus = entity.getEditStatus();
        if (editStatus != null) {
            stmt.bindLong(25, editStatus);
        }
 
        String keywords = entity.getKeywords();
        if (keywords != null) {
            stmt.bindString(26, keywords);
        }
 
        String reference = entity.getReference();
        if (reference != null) {
            stmt.bindString(27, reference);
        }
 
        Boolean claimed = entity.getClaimed();
        if (claimed != null) {
            // true is stored as 1 and false as 0. readEntity turns them back with getShort(...) !=
            // 0.
            stmt.bindLong(28, claimed ? 1L: 0L);
        }
 
        String locale = entity.getLocale();
        if (locale != null) {
            stmt.bindString(29, locale);
        }
 
        String underReview = entity.getUnderReview();
        if (underReview != null) {
            stmt.bindString(30, underReview);
        }
 
        Boolean redPacket = entity.getRedPacket();
        if (redPacket != null) {
            stmt.bindLong(31, redPacket ? 1L: 0L);
        }
 
        Double redPacketAmount = entity.getRedPacketAmount();
        if (redPacketAmount != null) {
            stmt.bindDouble(32, redPacketAmount);
        }
 
        Boolean onSale = entity.getOnSale();
        if (onSale != null) {
            stmt.bindLong(33, onSale ? 1L: 0L);
        }
 
        String gplaceId = entity.getGplaceId();
        if (gplaceId != null) {
            stmt.bindString(34, gplaceId);
        }
 
        String businessId = entity.getBusinessId();
        if (businessId != null) {
            stmt.bindString(35, businessId);
        }
 
        Double directPayDiscount = entity.getDirectPayDiscount();
        if (directPayDiscount != null) {
            stmt.bindDouble(36, directPayDiscount);
        }
 
        Boolean deleted = entity.getDeleted();
        if (deleted != null) {
            stmt.bindLong(37, deleted ? 1L: 0L);
        }
 
        Boolean deliverySupported = entity.getDeliverySupported();
        if (deliverySupported != null) {
            // Position 38 is the last column, deliverySupported (ordinal 37), and ends the
            // one-to-one match with the CREATE TABLE column list.
            stmt.bindLong(38, deliverySupported ? 1L: 0L);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index where this table's columns begin, so offset + 0 is "_id".
        // With offset 0 the key is cursor column 0; with offset 5 it is column 5. A NULL id reads
        // as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBGTBusiness readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow the ordinal order exactly. Two adjacent fields of the
        // same type, such as country and countryCode, would silently swap if reordered. Each
        // isNull check keeps SQL NULL as Java null instead of the 0 that getLong or getInt would
        // return.
        DBGTBusiness entity = new DBGTBusiness(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // createdAt
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // profilePhoto
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // profileVideo
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // ownerId
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // qbId
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // businessType
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // source
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // name
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // country
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // countryCode
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // city
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // cityCode
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // address
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // postalCode
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // phone
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // introduction
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // website
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // currency
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // rating
            cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20), // avgPrice
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // displayPrice
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // popularity
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23), // paymentType
            cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24), // editStatus
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // keywords
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // reference
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // claimed
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // locale
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // underReview
            cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0, // redPacket
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // redPacketAmount
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // onSale
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // gplaceId
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // businessId
            cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35), // directPayDiscount
            cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0, // deleted
            cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0 // deliverySupported
        );
        // The object returned here is newly built from the current cursor row and holds no
        // reference to the cursor.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBGTBusiness entity, int offset) {
        // Fills an existing instance from the row at offset and overwrites every field. A NULL
        // column sets the field to null, so no stale value from the old state survives a refresh.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCreatedAt(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setProfilePhoto(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProfileVideo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOwnerId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setQbId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBusinessType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setSource(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setCountry(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCountryCode(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setCity(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCityCode(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAddress(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setPostalCode(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setIntroduction(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWebsite(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCurrency(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setRating(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        // getFloat is the counterpart of the Float widening in bindValues.
        entity.setAvgPrice(cursor.isNull(offset + 20) ? null : cursor.getFloat(offset + 20));
        entity.setDisplayPrice(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        entity.setPopularity(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setPaymentType(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
        entity.setEditStatus(cursor.isNull(offset + 24) ? null : cursor.getInt(offset + 24));
        entity.setKeywords(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setReference(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // Any nonzero stored integer reads as true. For example, 1 gives true, 0 gives false and
        // NULL gives null, matching the 1L/0L written by bindValues.
        entity.setClaimed(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setLocale(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setUnderReview(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setRedPacket(cursor.isNull(offset + 30) ? null : cursor.getShort(offset + 30) != 0);
        entity.setRedPacketAmount(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setOnSale(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setGplaceId(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setBusinessId(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDirectPayDiscount(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setDeleted(cursor.isNull(offset + 36) ? null : cursor.getShort(offset + 36) != 0);
        // deliverySupported at offset + 37 is the last column and must stay in step with ordinal
        // 37 and bind position 38.
        entity.setDeliverySupported(cursor.isNull(offset + 37) ? null : cursor.getShort(offset + 37) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBGTBusiness entity, long rowId) {
        // rowId is the row id SQLite returned for the insert, which equals "_id" because of the
        // INTEGER PRIMARY KEY alias. Storing it lets later getKey calls address the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBGTBusiness entity) {
        // A null entity yields a null key instead of a NullPointerException. An entity whose id
        // was never set also yields null, because the id field is returned as is.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update entities in place by their key, using
        // bindValues for the new column values.
        return true;
    }
    
}
