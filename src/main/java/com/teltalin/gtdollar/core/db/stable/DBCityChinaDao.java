/*
 * Maps DBCityChina objects to and from the DBCITY_CHINA SQLite table on top of greenDAO's
 * AbstractDao. The id, code, name and province id sit at fixed column positions 0 to 3. That order
 * is shared by Properties, the CREATE TABLE statement, bindValues (as binding indexes 1 to 4,
 * since SQLite bindings are 1-based) and both readEntity methods (as offset plus 0 to 3).
 * AbstractDao calls bindValues when writing rows, readKey and readEntity when loading them, and
 * attachEntity to give each entity the session. After an insert, updateKeyAfterInsert copies the
 * new row id into the entity.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "DBCITY_CHINA".
 */
public class DBCityChinaDao extends AbstractDao<DBCityChina, Long> {

    public static final String TABLENAME = "DBCITY_CHINA";

    /**
     * Properties of entity DBCityChina.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first number is the column position, and true marks the primary key. The last
         * argument is the SQL column name used when building queries.
         */
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property cityCode = new Property(1, String.class, "CityCode", false, "CITY_CODE");
        public final static Property cityName = new Property(2, String.class, "CityName", false, "CITY_NAME");
        public final static Property provinceDbId = new Property(3, long.class, "ProvinceDBId", false, "PROVINCE_DBID");
    }

    private DaoSession daoSession;

    public DBCityChinaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so the statement fails if the table already
        // exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" is an INTEGER PRIMARY KEY, so inserting NULL there lets SQLite assign the next row
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"DBCITY_CHINA\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CITY_CODE\" TEXT," + // 1: cityCode
                "\"CITY_NAME\" TEXT," + // 2: cityName
                "\"PROVINCE_DBID\" INTEGER NOT NULL );"); // 3: provinceDbId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table fails.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBCITY_CHINA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBCityChina entity) {
        // The statement is reused across entities. Clearing first makes any null field skipped
        // below bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id is left unbound, so it is inserted as NULL and SQLite assigns the key.
            stmt.bindLong(1, id);
        }
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(2, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
        // Always bound, since the province id is a primitive and the column is NOT NULL.
        stmt.bindLong(4, entity.getProvinceId());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(DBCityChina entity) {
        super.attachEntity(entity);
        // Gives the entity the session held by this DAO, from which the entity looks up its own
        // DAO.
        entity.setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read when this entity's columns do not start at column 0 of
        // the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBCityChina readEntity(Cursor cursor, int offset) {
        // isNull checks keep SQL NULL as Java null for the boxed id and the strings. The province
        // id is read directly because its column is NOT NULL.
        DBCityChina entity = new DBCityChina(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cityCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cityName
            cursor.getLong(offset + 3) // provinceDbId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBCityChina entity, int offset) {
        // Same column mapping as above, but it overwrites the fields of an existing instance
        // instead of creating one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setProvinceId(cursor.getLong(offset + 3));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBCityChina entity, long rowId) {
        // The row id returned by the insert becomes the entity id and is also returned as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBCityChina entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // True allows existing DBCITY_CHINA rows to be updated through this DAO.
        return true;
    }
    
}
