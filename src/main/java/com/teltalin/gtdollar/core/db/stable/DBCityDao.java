/*
 * Maps DBCity entities to and from the DBCITY SQLite table through greenDAO's AbstractDao, which
 * calls the overridden hooks here during inserts, updates and loads. Each row holds a numeric key,
 * a city code, a name and a sort key for each of fourteen language variants, and a required
 * country id. bindValues writes an entity into a prepared statement by 1-based parameter index.
 * Both readEntity forms read a cursor at an offset plus the same 0-based ordinals declared in
 * Properties, so the column order in createTable, Properties, bindValues and readEntity must stay
 * in lockstep. queryByCountry adds a cached, parameterised lookup by country id that is shared
 * across threads.
 */
package com.teltalin.gtdollar.core.db.stable;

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
 * DAO for table "DBCITY".
 */
public class DBCityDao extends AbstractDao<DBCity, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal rather than reading this
     * constant, so renaming the table means changing all three places.
     */
    public static final String TABLENAME = "DBCITY";

    /**
     * Properties of entity DBCity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key, marked by the true flag. Its Long type lets a null id
         * reach bindValues, so SQLite assigns the row id on insert.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        /**
         * A Property ordinal is both the 0-based cursor position used by readEntity and one less
         * than the parameter index used by bindValues. CityCode is ordinal 1, so it is read at
         * offset + 1 and bound at index 2.
         */
        public final static Property cityCode = new Property(1, String.class, "CityCode", false, "CITY_CODE");
        public final static Property cityNameEn = new Property(2, String.class, "CityName_en", false, "CITY_NAME_EN");
        public final static Property cityNameSortKeyEn = new Property(3, String.class, "CityNameSortKey_en", false, "CITY_NAME_SORT_KEY_EN");
        /**
         * Column names for region variants contain a doubled underscore, as in CITY_NAME_ZH__HANS.
         * They must match the SQL in createTable exactly, because queries built from these
         * Property objects use this column name.
         */
        public final static Property cityNameZhHans = new Property(4, String.class, "CityName_zh_HANS", false, "CITY_NAME_ZH__HANS");
        public final static Property cityNameSortKeyZhHans = new Property(5, String.class, "CityNameSortKey_zh_HANS", false, "CITY_NAME_SORT_KEY_ZH__HANS");
        public final static Property cityNameZhHant = new Property(6, String.class, "CityName_zh_HANT", false, "CITY_NAME_ZH__HANT");
        public final static Property cityNameSortKeyZhHant = new Property(7, String.class, "CityNameSortKey_zh_HANT", false, "CITY_NAME_SORT_KEY_ZH__HANT");
        public final static Property cityNameEs = new Property(8, String.class, "CityName_es", false, "CITY_NAME_ES");
        public final static Property cityNameSortKeyEs = new Property(9, String.class, "CityNameSortKey_es", false, "CITY_NAME_SORT_KEY_ES");
        public final static Property cityNameFr = new Property(10, String.class, "CityName_fr", false, "CITY_NAME_FR");
        public final static Property cityNameSortKeyFr = new Property(11, String.class, "CityNameSortKey_fr", false, "CITY_NAME_SORT_KEY_FR");
        public final static Property cityNameTh = new Property(12, String.class, "CityName_th", false, "CITY_NAME_TH");
        public final static Property cityNameSortKeyTh = new Property(13, String.class, "CityNameSortKey_th", false, "CITY_NAME_SORT_KEY_TH");
        public final static Property cityNameVi = new Property(14, String.class, "CityName_vi", false, "CITY_NAME_VI");
        public final static Property cityNameSortKeyVi = new Property(15, String.class, "CityNameSortKey_vi", false, "CITY_NAME_SORT_KEY_VI");
        public final static Property cityNameRu = new Property(16, String.class, "CityName_ru", false, "CITY_NAME_RU");
        public final static Property cityNameSortKeyRu = new Property(17, String.class, "CityNameSortKey_ru", false, "CITY_NAME_SORT_KEY_RU");
        public final static Property cityNameMs = new Property(18, String.class, "CityName_ms", false, "CITY_NAME_MS");
        public final static Property cityNameSortKeyMs = new Property(19, String.class, "CityNameSortKey_ms", false, "CITY_NAME_SORT_KEY_MS");
        public final static Property cityNameKo = new Property(20, String.class, "CityName_ko", false, "CITY_NAME_KO");
        public final static Property cityNameSortKeyKo = new Property(21, String.class, "CityNameSortKey_ko", false, "CITY_NAME_SORT_KEY_KO");
        public final static Property cityNameJa = new Property(22, String.class, "CityName_ja", false, "CITY_NAME_JA");
        public final static Property cityNameSortKeyJa = new Property(23, String.class, "CityNameSortKey_ja", false, "CITY_NAME_SORT_KEY_JA");
        public final static Property cityNameIn = new Property(24, String.class, "CityName_in", false, "CITY_NAME_IN");
        public final static Property cityNameSortKeyIn = new Property(25, String.class, "CityNameSortKey_in", false, "CITY_NAME_SORT_KEY_IN");
        public final static Property cityNameHi = new Property(26, String.class, "CityName_hi", false, "CITY_NAME_HI");
        public final static Property cityNameSortKeyHi = new Property(27, String.class, "CityNameSortKey_hi", false, "CITY_NAME_SORT_KEY_HI");
        public final static Property cityNameHiIm = new Property(28, String.class, "CityName_hi_IM", false, "CITY_NAME_HI__IM");
        public final static Property cityNameSortKeyHiIm = new Property(29, String.class, "CityNameSortKey_hi_IM", false, "CITY_NAME_SORT_KEY_HI__IM");
        /**
         * The only primitive-typed property. countryDbId is declared as long and its column is
         * INTEGER NOT NULL, so it is the one value bound and read without a null check.
         */
        public final static Property countryDbId = new Property(30, long.class, "countryDBId", false, "COUNTRY_DBID");
    }

    /**
     * Built once by queryByCountry and then reused. Each caller works on a per-thread copy
     * obtained through forCurrentThread, so a parameter set by one thread does not change another
     * thread's query.
     */
    private Query<DBCity> countryQuery;

    /**
     * Kept so that attachEntity can hand this session to each entity the DAO attaches.
     */
    private DaoSession daoSession;


    /**
     * The session is forwarded to AbstractDao and also stored locally for attachEntity.
     */
    public DBCityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // createTable(db, true) yields CREATE TABLE IF NOT EXISTS "DBCITY" (...), which leaves an
        // existing table alone. With false, execSQL fails if the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Columns appear in Property ordinal order. Only _id (INTEGER PRIMARY KEY, so it aliases
        // the SQLite rowid) and COUNTRY_DBID (NOT NULL) carry constraints; every text column
        // accepts null.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCITY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_CODE\" TEXT," + // 1: CityCode
                "\"CITY_NAME_EN\" TEXT," + // 2: CityName_en
                "\"CITY_NAME_SORT_KEY_EN\" TEXT," + // 3: CityNameSortKey_en
                "\"CITY_NAME_ZH__HANS\" TEXT," + // 4: CityName_zh_HANS
                "\"CITY_NAME_SORT_KEY_ZH__HANS\" TEXT," + // 5: CityNameSortKey_zh_HANS
                "\"CITY_NAME_ZH__HANT\" TEXT," + // 6: CityName_zh_HANT
                "\"CITY_NAME_SORT_KEY_ZH__HANT\" TEXT," + // 7: CityNameSortKey_zh_HANT
                "\"CITY_NAME_ES\" TEXT," + // 8: CityName_es
                "\"CITY_NAME_SORT_KEY_ES\" TEXT," + // 9: CityNameSortKey_es
                "\"CITY_NAME_FR\" TEXT," + // 10: CityName_fr
                "\"CITY_NAME_SORT_KEY_FR\" TEXT," + // 11: CityNameSortKey_fr
                "\"CITY_NAME_TH\" TEXT," + // 12: CityName_th
                "\"CITY_NAME_SORT_KEY_TH\" TEXT," + // 13: CityNameSortKey_th
                "\"CITY_NAME_VI\" TEXT," + // 14: CityName_vi
                "\"CITY_NAME_SORT_KEY_VI\" TEXT," + // 15: CityNameSortKey_vi
                "\"CITY_NAME_RU\" TEXT," + // 16: CityName_ru
                "\"CITY_NAME_SORT_KEY_RU\" TEXT," + // 17: CityNameSortKey_ru
                "\"CITY_NAME_MS\" TEXT," + // 18: CityName_ms
                "\"CITY_NAME_SORT_KEY_MS\" TEXT," + // 19: CityNameSortKey_ms
                "\"CITY_NAME_KO\" TEXT," + // 20: CityName_ko
                "\"CITY_NAME_SORT_KEY_KO\" TEXT," + // 21: CityNameSortKey_ko
                "\"CITY_NAME_JA\" TEXT," + // 22: CityName_ja
                "\"CITY_NAME_SORT_KEY_JA\" TEXT," + // 23: CityNameSortKey_ja
                "\"CITY_NAME_IN\" TEXT," + // 24: CityName_in
                "\"CITY_NAME_SORT_KEY_IN\" TEXT," + // 25: CityNameSortKey_in
                "\"CITY_NAME_HI\" TEXT," + // 26: CityName_hi
                "\"CITY_NAME_SORT_KEY_HI\" TEXT," + // 27: CityNameSortKey_hi
                "\"CITY_NAME_HI__IM\" TEXT," + // 28: CityName_hi_IM
                "\"CITY_NAME_SORT_KEY_HI__IM\" TEXT," + // 29: CityNameSortKey_hi_IM
                "\"COUNTRY_DBID\" INTEGER NOT NULL );"); // 30: countryDBId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail; with true the
        // statement does nothing in that case. The name is quoted the same way createTable quotes
        // it.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCITY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBCity entity) {
        // The statement can be reused for many entities, so the previous bindings must be cleared
        // first. Each field skipped below because it is null then binds as SQL NULL instead of
        // keeping the last entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // When id is null, parameter 1 stays NULL and SQLite picks a new row id for the
            // INTEGER PRIMARY KEY. updateKeyAfterInsert then copies that id back into the entity.
            stmt.bindLong(1, id);
        }

        // Each nullable text field below follows the same pattern, with a parameter index equal to
        // its Property ordinal plus one. For example, the English name (ordinal 2) goes to index 3
        // and the last sort key (ordinal 29) goes to index 30.
        String CityCode = entity.getCode();
        if (CityCode != null) {
            stmt.bindString(2, CityCode);
        }

        String CityName_en = entity.getNameEn();
        if (CityName_en != null) {
            stmt.bindString(3, CityName_en);
        }

        String CityNameSortKey_en = entity.getNameSortKeyEn();
        if (CityNameSortKey_en != null) {
            stmt.bindString(4, CityNameSortKey_en);
        }

        String CityName_zh_HANS = entity.getNameZhHans();
        if (CityName_zh_HANS != null) {
            stmt.bindString(5, CityName_zh_HANS);
        }

        String CityNameSortKey_zh_HANS = entity.getNameSortKeyZhHans();
        if (CityNameSortKey_zh_HANS != null) {
            stmt.bindString(6, CityNameSortKey_zh_HANS);
        }

        String CityName_zh_HANT = entity.getNameZhHant();
        if (CityName_zh_HANT != null) {
            stmt.bindString(7, CityName_zh_HANT);
        }

        String CityNameSortKey_zh_HANT = entity.getNameSortKeyZhHant();
        if (CityNameSortKey_zh_HANT != null) {
            stmt.bindString(8, CityNameSortKey_zh_HANT);
        }

        String CityName_es = entity.getNameEs();
        if (CityName_es != null) {
            stmt.bindString(9, CityName_es);
        }

        String CityNameSortKey_es = entity.getNameSortKeyEs();
        if (CityNameSortKey_es != null) {
            stmt.bindString(10, CityNameSortKey_es);
        }

        String CityName_fr = entity.getNameFr();
        if (CityName_fr != null) {
            stmt.bindString(11, CityName_fr);
        }

        String CityNameSortKey_fr = entity.getNameSortKeyFr();
        if (CityNameSortKey_fr != null) {
            stmt.bindString(12, CityNameSortKey_fr);
        }

        String CityName_th = entity.getNameTh();
        if (CityName_th != null) {
            stmt.bindString(13, CityName_th);
        }

        String CityNameSortKey_th = entity.getNameSortKeyTh();
        if (CityNameSortKey_th != null) {
            stmt.bindString(14, CityNameSortKey_th);
        }

        String CityName_vi = entity.getNameVi();
        if (CityName_vi != null) {
            stmt.bindString(15, CityName_vi);
        }

        String CityNameSortKey_vi = entity.getNameSortKeyVi();
        if (CityNameSortKey_vi != null) {
            stmt.bindString(16, CityNameSortKey_vi);
        }

        String CityName_ru = entity.getNameRu();
        if (CityName_ru != null) {
            stmt.bindString(17, CityName_ru);
        }

        String CityNameSortKey_ru = entity.getNameSortKeyRu();
        if (CityNameSortKey_ru != null) {
            stmt.bindString(18, CityNameSortKey_ru);
        }

        String CityName_ms = entity.getNameMs();
        if (CityName_ms != null) {
            stmt.bindString(19, CityName_ms);
        }

        String CityNameSortKey_ms = entity.getNameSortKeyMs();
        if (CityNameSortKey_ms != null) {
            stmt.bindString(20, CityNameSortKey_ms);
        }

        String CityName_ko = entity.getNameKo();
        if (CityName_ko != null) {
            stmt.bindString(21, CityName_ko);
        }

        String CityNameSortKey_ko = entity.getNameSortKeyKo();
        if (CityNameSortKey_ko != null) {
            stmt.bindString(22, CityNameSortKey_ko);
        }

        String CityName_ja = entity.getNameJa();
        if (CityName_ja != null) {
            stmt.bindString(23, CityName_ja);
        }

        String CityNameSortKey_ja = entity.getNameSortKeyJa();
        if (CityNameSortKey_ja != null) {
            stmt.bindString(24, CityNameSortKey_ja);
        }

        String CityName_in = entity.getNameIn();
        if (CityName_in != null) {
            stmt.bindString(25, CityName_in);
        }

        String CityNameSortKey_in = entity.getNameSortKeyIn();
        if (CityNameSortKey_in != null) {
            stmt.bindString(26, CityNameSortKey_in);
        }

        String CityName_hi = entity.getNameHi();
        if (CityName_hi != null) {
            stmt.bindString(27, CityName_hi);
        }

        String CityNameSortKey_hi = entity.getNameSortKeyHi();
        if (CityNameSortKey_hi != null) {
            stmt.bindString(28, CityNameSortKey_hi);
        }

        String CityName_hi_IM = entity.getNameHiIm();
        if (CityName_hi_IM != null) {
            stmt.bindString(29, CityName_hi_IM);
        }

        String CityNameSortKey_hi_IM = entity.getNameSortKeyHiIm();
        if (CityNameSortKey_hi_IM != null) {
            stmt.bindString(30, CityNameSortKey_hi_IM);
        }
        // Bound without a null check because the property is declared as primitive long and the
        // column is NOT NULL. Index 31 is ordinal 30 plus one, the last parameter of the
        // statement.
        stmt.bindLong(31, entity.getCountryDbId());
    }

    @Override
    protected void attachEntity(DBCity entity) {
        // The base class attaches the entity first. The entity then receives the session stored by
        // this DAO, so it holds the same session the DAO was built with.
        super.attachEntity(entity);
        entity.setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(DBCity entity) {
        // A null entity yields a null key rather than an exception. A non-null entity that has not
        // been inserted yet and has no id also yields null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that DBCity instances can be changed through setters.
        // That lets existing instances be refreshed in place, which is what readEntity(Cursor,
        // DBCity, int) does.
        return true;
    }

    /**
     * @inheritdoc
     */
    @Override
    public DBCity readEntity(Cursor cursor, int offset) {
        // offset lets the same mapping read DBCity columns that do not start at cursor position 0.
        // Constructor arguments must follow the Property ordinal order, and each nullable column
        // is checked with isNull first so SQL NULL becomes null in the entity.
        DBCity entity = new DBCity(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // CityCode
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // CityName_en
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // CityNameSortKey_en
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // CityName_zh_HANS
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // CityNameSortKey_zh_HANS
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // CityName_zh_HANT
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // CityNameSortKey_zh_HANT
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // CityName_es
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // CityNameSortKey_es
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // CityName_fr
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // CityNameSortKey_fr
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // CityName_th
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // CityNameSortKey_th
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // CityName_vi
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // CityNameSortKey_vi
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // CityName_ru
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // CityNameSortKey_ru
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // CityName_ms
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // CityNameSortKey_ms
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // CityName_ko
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // CityNameSortKey_ko
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // CityName_ja
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // CityNameSortKey_ja
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // CityName_in
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // CityNameSortKey_in
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // CityName_hi
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // CityNameSortKey_hi
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // CityName_hi_IM
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29),  // CityNameSortKey_hi_IM
                cursor.getLong(offset + 30) // countryDBId
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, DBCity entity, int offset) {
        // Refreshes an existing instance in place with the same offset arithmetic as the
        // constructor form. A new column must be added here and in the constructor form together,
        // or refreshed entities will keep stale values for it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNameEn(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNameSortKeyEn(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNameZhHans(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameSortKeyZhHans(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNameZhHant(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNameSortKeyZhHant(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setNameEs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNameSortKeyEs(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setNameFr(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNameSortKeyFr(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setNameTh(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setNameSortKeyTh(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNameVi(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNameSortKeyVi(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNameRu(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNameSortKeyRu(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setNameMs(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setNameSortKeyMs(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setNameKo(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNameSortKeyKo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setNameJa(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setNameSortKeyJa(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setNameIn(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setNameSortKeyIn(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setNameHi(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setNameSortKeyHi(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setNameHiIm(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setNameSortKeyHiIm(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // countryDBId is read with getLong and no isNull check, matching its NOT NULL column and
        // primitive property type.
        entity.setCountryDbId(cursor.getLong(offset + 30));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(DBCity entity, long rowId) {
        // rowId is the value returned for the insert. Because _id is the INTEGER PRIMARY KEY,
        // rowId equals the stored key, so the in-memory entity carries the same key as its row.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only the key column at offset + 0 is read, and null is preserved. This gives the key of
        // a row without building the whole entity.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Lists the cities matched against the given country DB id, building the cached query on first use.
     */
    public List<DBCity> queryByCountry(long countryDbId) {
        // Locks on this DAO so that two threads calling for the first time cannot both build and
        // assign the shared query.
        synchronized (this) {
            if (countryQuery == null) {
                QueryBuilder<DBCity> queryBuilder = queryBuilder();
                // eq(null) only reserves a parameter slot at index 0 for the country id; the real
                // value is set on each call below.
                queryBuilder.where(Properties.countryDbId.eq(null));
                countryQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a query instance tied to the calling thread. setParameter below
        // therefore changes only that instance and not the cached template other threads read
        // from.
        Query<DBCity> query = countryQuery.forCurrentThread();
        // Parameter 0 is the slot reserved by the where clause. For example, queryByCountry(7)
        // runs the query with COUNTRY_DBID = 7.
        query.setParameter(0, countryDbId);
        // list() runs the query and loads every matching row at once. A country id with no cities
        // gives an empty list, not null.
        return query.list();
    }

}
