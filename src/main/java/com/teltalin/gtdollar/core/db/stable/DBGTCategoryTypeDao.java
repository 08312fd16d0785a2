/*
 * Maps DBGTCategoryType entities to the three-column table DBGTCATEGORY_TYPE for greenDAO's
 * AbstractDao. DaoMaster calls the static createTable and dropTable, bindValues fills an insert or
 * update statement from an entity, and readEntity and readKey rebuild data from a cursor row. The
 * column order is id, type, name everywhere: Property ordinals 0 to 2, statement indexes 1 to 3
 * and cursor offsets offset+0 to offset+2. A new or moved column must change all of them together.
 */
package com.teltalin.gtdollar.core.db.stable;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBGTCATEGORY_TYPE".
*/
public class DBGTCategoryTypeDao extends AbstractDao<DBGTCategoryType, Long> {

    public static final String TABLENAME = "DBGTCATEGORY_TYPE";

    /**
     * Properties of entity DBGTCategoryType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, property name, primary-key flag and column name;
         * only id is the key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
    };


    public DBGTCategoryTypeDao(DaoConfig config) {
        super(config);
    }

    public DBGTCategoryTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // An INTEGER PRIMARY KEY column is SQLite's rowid, so an insert with a null id gets a new
        // one.
        db.execSQL("CREATE TABLE " + constraint + "\"DBGTCATEGORY_TYPE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"NAME\" TEXT);"); // 2: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBGTCATEGORY_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBGTCategoryType entity) {
        // The statement is reused, so clearing first keeps a null field from inheriting the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // A null id stays NULL, which lets SQLite choose the row id that updateKeyAfterInsert
            // writes back.
            stmt.bindLong(1, id);
        }

        Integer type = entity.getTypeId();
        if (type != null) {
            stmt.bindLong(2, type);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBGTCategoryType readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, which lets one cursor carry
        // several entities; each NULL column becomes a null field.
        DBGTCategoryType entity = new DBGTCategoryType( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // name
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBGTCategoryType entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBGTCategoryType entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DBGTCategoryType entity) {
        // A null entity has no key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
