/*
 * Maps DBCountry objects to the DBCOUNTRY SQLite table for greenDAO. The Properties constants name
 * the 33 columns, and createTable and dropTable manage the table. bindValues writes one entity
 * into a prepared statement, and the two readEntity methods turn a cursor row back into an entity.
 * All four address columns by the same positions, so they must move in lockstep. The _id column is
 * the key: updateKeyAfterInsert copies the row id SQLite assigns back into the entity, and
 * attachEntity hands the entity the DaoSession kept from the constructor.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBCOUNTRY".
*/
public class DBCountryDao extends AbstractDao<DBCountry, Long> {

    /**
     * Table name for this DAO; createTable and dropTable spell the same name as a quoted literal,
     * so a rename has to touch those statements as well as this constant.
     */
    public static final String TABLENAME = "DBCOUNTRY";

    /**
     * Properties of entity DBCountry.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (first argument) of every property is its column position in createTable and
         * its cursor index in readEntity. The bind index in bindValues is ordinal + 1 because
         * SQLite bind indices start at 1. For example, CurrencyCode has ordinal 30, so it is bound at
         * index 31 and read at offset + 30. Reordering or inserting a property means changing all
         * four places together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Each constant pairs an entity property name (third argument) with a column name (last
         * argument). The Java constant names do not always echo the property string, as with
         * ShortNameEn for CountryNameSortKey_en, and it is the column string that appears in the
         * table.
         */
        public final static Property Code = new Property(1, String.class, "CountryISOCode", false, "COUNTRY_ISOCODE");
        public final static Property NameEn = new Property(2, String.class, "CountryName_en", false, "COUNTRY_NAME_EN");
        public final static Property ShortNameEn = new Property(3, String.class, "CountryNameSortKey_en", false, "COUNTRY_NAME_SORT_KEY_EN");
        /**
         * Column names keep the double underscore, as in COUNTRY_NAME_ZH__HANS, and createTable
         * uses exactly these strings, so hand-written SQL must spell them the same way.
         */
        public final static Property NameZhHans = new Property(4, String.class, "CountryName_zh_HANS", false, "COUNTRY_NAME_ZH__HANS");
        public final static Property ShortNameZhHans = new Property(5, String.class, "CountryNameSortKey_zh_HANS", false, "COUNTRY_NAME_SORT_KEY_ZH__HANS");
        public final static Property NameZhHant = new Property(6, String.class, "CountryName_zh_HANT", false, "COUNTRY_NAME_ZH__HANT");
        public final static Property ShortNameZhHant = new Property(7, String.class, "CountryNameSortKey_zh_HANT", false, "COUNTRY_NAME_SORT_KEY_ZH__HANT");
        public final static Property NameEs = new Property(8, String.class, "CountryName_es", false, "COUNTRY_NAME_ES");
        public final static Property ShortNameEs = new Property(9, String.class, "CountryNameSortKey_es", false, "COUNTRY_NAME_SORT_KEY_ES");
        public final static Property NameFr = new Property(10, String.class, "CountryName_fr", false, "COUNTRY_NAME_FR");
        public final static Property ShortNameFr = new Property(11, String.class, "CountryNameSortKey_fr", false, "COUNTRY_NAME_SORT_KEY_FR");
        public final static Property NameTh = new Property(12, String.class, "CountryName_th", false, "COUNTRY_NAME_TH");
        public final static Property ShortNameTh = new Property(13, String.class, "CountryNameSortKey_th", false, "COUNTRY_NAME_SORT_KEY_TH");
        public final static Property NameVi = new Property(14, String.class, "CountryName_vi", false, "COUNTRY_NAME_VI");
        public final static Property ShortNameVi = new Property(15, String.class, "CountryNameSortKey_vi", false, "COUNTRY_NAME_SORT_KEY_VI");
        public final static Property NameRu = new Property(16, String.class, "CountryName_ru", false, "COUNTRY_NAME_RU");
        public final static Property ShortNameRu = new Property(17, String.class, "CountryNameSortKey_ru", false, "COUNTRY_NAME_SORT_KEY_RU");
        public final static Property NameMs = new Property(18, String.class, "CountryName_ms", false, "COUNTRY_NAME_MS");
        public final static Property ShortNameMs = new Property(19, String.class, "CountryNameSortKey_ms", false, "COUNTRY_NAME_SORT_KEY_MS");
        public final static Property NameKo = new Property(20, String.class, "CountryName_ko", false, "COUNTRY_NAME_KO");
        public final static Property ShortNameKo = new Property(21, String.class, "CountryNameSortKey_ko", false, "COUNTRY_NAME_SORT_KEY_KO");
        public final static Property NameJa = new Property(22, String.class, "CountryName_ja", false, "COUNTRY_NAME_JA");
        public final static Property ShortNameJa = new Property(23, String.class, "CountryNameSortKey_ja", false, "COUNTRY_NAME_SORT_KEY_JA");
        public final static Property NameIn = new Property(24, String.class, "CountryName_in", false, "COUNTRY_NAME_IN");
        public final static Property ShortNameIn = new Property(25, String.class, "CountryNameSortKey_in", false, "COUNTRY_NAME_SORT_KEY_IN");
        public final static Property NameHi = new Property(26, String.class, "CountryName_hi", false, "COUNTRY_NAME_HI");
        public final static Property ShortNameHi = new Property(27, String.class, "CountryNameSortKey_hi", false, "COUNTRY_NAME_SORT_KEY_HI");
        /**
         * Ordinals 2 to 29 repeat one pattern for fourteen locale suffixes: a name column followed
         * by its sort-key column. Inserting a locale before CurrencyCode shifts CurrencyCode,
         * CurrencyName and MobileCode up by two in every mapping.
         */
        public final static Property NameHiIm = new Property(28, String.class, "CountryName_hi_IM", false, "COUNTRY_NAME_HI__IM");
        public final static Property ShortNameHiIm = new Property(29, String.class, "CountryNameSortKey_hi_IM", false, "COUNTRY_NAME_SORT_KEY_HI__IM");
        /**
         * Queries built from this constant hit CURRENCY_CODE, the same column bound at index 31
         * and read at offset + 30.
         */
        public final static Property CurrencyCode = new Property(30, String.class, "CurrencyCode", false, "CURRENCY_CODE");
        public final static Property CurrencyName = new Property(31, String.class, "CurrencyName", false, "CURRENCY_NAME");
        /**
         * Apart from the key, this is the only non-text field: an Integer stored in an INTEGER
         * column, bound with bindLong and read back with getInt.
         */
        public final static Property MobileCode = new Property(32, Integer.class, "MobileCode", false, "MOBILE_CODE");
    };

    /**
     * Kept so attachEntity can pass the session to each entity given to it; the superclass
     * receives the same session through the constructor.
     */
    private DaoSession daoSession;


    /**
     * Hands both arguments to AbstractDao and also keeps the session locally, because attachEntity
     * needs it later.
     */
    public DBCountryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing on an existing table; with false,
        // SQLite reports an error when DBCOUNTRY already exists, and execSQL throws it.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns appear in ordinal order. Because _id is INTEGER PRIMARY KEY, SQLite treats it as
        // the row id, so an insert that leaves it NULL gets a fresh id. Every other column is
        // nullable and has no default, so any entity field may be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCOUNTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"COUNTRY_ISOCODE\" TEXT," + // 1: Code
                "\"COUNTRY_NAME_EN\" TEXT," + // 2: NameEn
                "\"COUNTRY_NAME_SORT_KEY_EN\" TEXT," + // 3: ShortNameEn
                "\"COUNTRY_NAME_ZH__HANS\" TEXT," + // 4: NameZhHans
                "\"COUNTRY_NAME_SORT_KEY_ZH__HANS\" TEXT," + // 5: ShortNameZhHans
                "\"COUNTRY_NAME_ZH__HANT\" TEXT," + // 6: NameZhHant
                "\"COUNTRY_NAME_SORT_KEY_ZH__HANT\" TEXT," + // 7: ShortNameZhHant
                "\"COUNTRY_NAME_ES\" TEXT," + // 8: NameEs
                "\"COUNTRY_NAME_SORT_KEY_ES\" TEXT," + // 9: ShortNameEs
                "\"COUNTRY_NAME_FR\" TEXT," + // 10: NameFr
                "\"COUNTRY_NAME_SORT_KEY_FR\" TEXT," + // 11: ShortNameFr
                "\"COUNTRY_NAME_TH\" TEXT," + // 12: NameTh
                "\"COUNTRY_NAME_SORT_KEY_TH\" TEXT," + // 13: ShortNameTh
                "\"COUNTRY_NAME_VI\" TEXT," + // 14: NameVi
                "\"COUNTRY_NAME_SORT_KEY_VI\" TEXT," + // 15: ShortNameVi
                "\"COUNTRY_NAME_RU\" TEXT," + // 16: NameRu
                "\"COUNTRY_NAME_SORT_KEY_RU\" TEXT," + // 17: ShortNameRu
                "\"COUNTRY_NAME_MS\" TEXT," + // 18: NameMs
                "\"COUNTRY_NAME_SORT_KEY_MS\" TEXT," + // 19: ShortNameMs
                "\"COUNTRY_NAME_KO\" TEXT," + // 20: NameKo
                "\"COUNTRY_NAME_SORT_KEY_KO\" TEXT," + // 21: ShortNameKo
                "\"COUNTRY_NAME_JA\" TEXT," + // 22: NameJa
                "\"COUNTRY_NAME_SORT_KEY_JA\" TEXT," + // 23: ShortNameJa
                "\"COUNTRY_NAME_IN\" TEXT," + // 24: NameIn
                "\"COUNTRY_NAME_SORT_KEY_IN\" TEXT," + // 25: ShortNameIn
                "\"COUNTRY_NAME_HI\" TEXT," + // 26: NameHi
                "\"COUNTRY_NAME_SORT_KEY_HI\" TEXT," + // 27: ShortNameHi
                "\"COUNTRY_NAME_HI__IM\" TEXT," + // 28: NameHiIm
                "\"COUNTRY_NAME_SORT_KEY_HI__IM\" TEXT," + // 29: ShortNameHiIm
                "\"CURRENCY_CODE\" TEXT," + // 30: CurrencyCode
                "\"CURRENCY_NAME\" TEXT," + // 31: CurrencyName
                "\"MOBILE_CODE\" INTEGER);"); // 32: MobileCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an error from execSQL; with true, the
        // call does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCOUNTRY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DBCountry entity) {
        // Resets every parameter to NULL first. Each field below is bound only when it is
        // non-null, so without this reset a null field would keep the value left in the statement
        // by an earlier bind.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, so SQLite chooses the row id on insert (see
        // updateKeyAfterInsert); a non-null id is written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // An empty string is bound as an empty string; only a null reference leaves the column
        // NULL.
        String Code = entity.getCode();
        if (Code != null) {
            stmt.bindString(2, Code);
        }
 
        String NameEn = entity.getNameEn();
        if (NameEn != null) {
            stmt.bindString(3, NameEn);
        }
 
        String ShortNameEn = entity.getShortNameEn();
        if (ShortNameEn != null) {
            stmt.bindString(4, ShortNameEn);
        }
 
        String NameZhHans = entity.getNameZhHans();
        if (NameZhHans != null) {
            stmt.bindString(5, NameZhHans);
        }
 
        String ShortNameZhHans = entity.getShortNameZhHans();
        if (ShortNameZhHans != null) {
            stmt.bindString(6, ShortNameZhHans);
        }
 
        String NameZhHant = entity.getNameZhHant();
        if (NameZhHant != null) {
            stmt.bindString(7, NameZhHant);
        }
 
        String ShortNameZhHant = entity.getShortNameZhHant();
        if (ShortNameZhHant != null) {
            stmt.bindString(8, ShortNameZhHant);
        }
 
        // Name columns take the odd parameters 3 to 29 and their sort-key columns the even ones 4
        // to 30. Swapping a pair here would store each value in the other column without any
        // error.
        String NameEs = entity.getNameEs();
        if (NameEs != null) {
            stmt.bindString(9, NameEs);
        }
 
        String ShortNameEs = entity.getShortNameEs();
        if (ShortNameEs != null) {
            stmt.bindString(10, ShortNameEs);
        }
 
        String NameFr = entity.getNameFr();
        if (NameFr != null) {
            stmt.bindString(11, NameFr);
        }
 
        String ShortNameFr = entity.getShortNameFr();
        if (ShortNameFr != null) {
            stmt.bindString(12, ShortNameFr);
        }
 
        String NameTh = entity.getNameTh();
        if (NameTh != null) {
            stmt.bindString(13, NameTh);
        }
 
        String ShortNameTh = entity.getShortNameTh();
        if (ShortNameTh != null) {
            stmt.bindString(14, ShortNameTh);
        }
 
        String NameVi = entity.getNameVi();
        if (NameVi != null) {
            stmt.bindString(15, NameVi);
        }
 
        String ShortNameVi = entity.getShortNameVi();
        if (ShortNameVi != null) {
            stmt.bindString(16, ShortNameVi);
        }
 
        String NameRu = entity.getNameRu();
        if (NameRu != null) {
            stmt.bindString(17, NameRu);
        }
 
        String ShortNameRu = entity.getShortNameRu();
        if (ShortNameRu != null) {
            stmt.bindString(18, ShortNameRu);
        }
 
        String NameMs = entity.getNameMs();
        if (NameMs != null) {
            stmt.bindString(19, NameMs);
        }
 
        String ShortNameMs = entity.getShortNameMs();
        if (ShortNameMs != null) {
            stmt.bindString(20, ShortNameMs);
        }
 
        String NameKo = entity.getNameKo();
        if (NameKo != null) {
            stmt.bindString(21, NameKo);
        }
 
        String ShortNameKo = entity.getShortNameKo();
        if (ShortNameKo != null) {
            stmt.bindString(22, ShortNameKo);
        }
 
        String NameJa = entity.getNameJa();
        if (NameJa != null) {
            stmt.bindString(23, NameJa);
        }
 
        String ShortNameJa = entity.getShortNameJa();
        if (ShortNameJa != null) {
            stmt.bindString(24, ShortNameJa);
        }
 
        String NameIn = entity.getNameIn();
        if (NameIn != null) {
            stmt.bindString(25, NameIn);
        }
 
        String ShortNameIn = entity.getShortNameIn();
        if (ShortNameIn != null) {
            stmt.bindString(26, ShortNameIn);
        }
 
        String NameHi = entity.getNameHi();
        if (NameHi != null) {
            stmt.bindString(27, NameHi);
        }
 
        String ShortNameHi = entity.getShortNameHi();
        if (ShortNameHi != null) {
            stmt.bindString(28, ShortNameHi);
        }
 
        String NameHiIm = entity.getNameHiIm();
        if (NameHiIm != null) {
            stmt.bindString(29, NameHiIm);
        }
 
        String ShortNameHiIm = entity.getShortNameHiIm();
        if (ShortNameHiIm != null) {
            stmt.bindString(30, ShortNameHiIm);
        }
 
        String CurrencyCode = entity.getCurrencyCode();
        if (CurrencyCode != null) {
            stmt.bindString(31, CurrencyCode);
        }
 
        String CurrencyName = entity.getCurrencyName();
        if (CurrencyName != null) {
            stmt.bindString(32, CurrencyName);
        }
 
        // MobileCode is the last parameter, 33, matching the 33 columns in createTable; the
        // Integer is unboxed and widened to long for bindLong.
        Integer MobileCode = entity.getMobileCode();
        if (MobileCode != null) {
            stmt.bindLong(33, MobileCode);
        }
    }

    @Override
    protected void attachEntity(DBCountry entity) {
        // The superclass runs its part first, then the entity receives this DAO's session through
        // attachDaoSession.
        super.attachEntity(entity);
        entity.attachDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0; a NULL there gives null instead of a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }
    
    /** @inheritdoc */
    @Override
    public DBCountry readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so the same code works
        // when the row starts after other columns. Arguments go to the DBCountry constructor in
        // ordinal order, 0 to 32. Each isNull check keeps SQL NULL as Java null. For example, a
        // row whose MOBILE_CODE is NULL yields a null MobileCode rather than a number from getInt.
        DBCountry entity = new DBCountry(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // Code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // NameEn
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // ShortNameEn
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // NameZhHans
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ShortNameZhHans
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // NameZhHant
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // ShortNameZhHant
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // NameEs
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // ShortNameEs
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // NameFr
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ShortNameFr
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // NameTh
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // ShortNameTh
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // NameVi
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // ShortNameVi
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // NameRu
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // ShortNameRu
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // NameMs
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // ShortNameMs
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // NameKo
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // ShortNameKo
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // NameJa
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // ShortNameJa
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // NameIn
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // ShortNameIn
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // NameHi
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // ShortNameHi
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // NameHiIm
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // ShortNameHiIm
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // CurrencyCode
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // CurrencyName
            cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32) // MobileCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBCountry entity, int offset) {
        // Refills an existing instance in place instead of constructing one, using the same
        // offsets as the method above. Whenever a column moves, both readers and bindValues must
        // change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setShortNameEn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameZhHans(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShortNameZhHans(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameZhHant(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setShortNameZhHant(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNameEs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setShortNameEs(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNameFr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setShortNameFr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNameTh(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setShortNameTh(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNameVi(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setShortNameVi(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNameRu(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setShortNameRu(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNameMs(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setShortNameMs(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNameKo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setShortNameKo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNameJa(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setShortNameJa(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setNameIn(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setShortNameIn(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setNameHi(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setShortNameHi(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setNameHiIm(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setShortNameHiIm(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setCurrencyCode(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setCurrencyName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setMobileCode(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBCountry entity, long rowId) {
        // rowId is the id SQLite assigned to the new row, which equals _id because that column is
        // INTEGER PRIMARY KEY. For example, inserting an entity with a null id into an empty table
        // gives rowId 1; that value is stored on the entity and returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBCountry entity) {
        // A null entity gives null rather than an exception, and an entity whose id was never set
        // also gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true marks DBCountry entities as updatable through this DAO.
        return true;
    }
    
}
