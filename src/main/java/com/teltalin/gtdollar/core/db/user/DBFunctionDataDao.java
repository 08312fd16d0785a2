/*
 * Stores DBFunctionData rows in a five-column SQLite table through greenDAO's AbstractDao.
 * bindValues turns an entity into statement parameters, and the readEntity methods rebuild it from
 * a cursor; both use the column order of Properties and createTable. Boolean fields have no SQLite
 * type of their own, so they are written as INTEGER 1 or 0 and read back as true for any nonzero
 * value.
 */
package com.teltalin.gtdollar.core.db.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DBFUNCTION_DATA".
*/
public class DBFunctionDataDao extends AbstractDao<DBFunctionData, Long> {

    /**
     * createTable and dropTable repeat this name as a quoted literal instead of using the
     * constant, so a rename must touch all three.
     */
    public static final String TABLENAME = "DBFUNCTION_DATA";

    /**
     * Properties of entity DBFunctionData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FunctionId = new Property(1, Integer.class, "functionId", false, "FUNCTION_ID");
        public final static Property IsSupportSetting = new Property(2, Boolean.class, "isSupportSetting", false, "IS_SUPPORT_SETTING");
        public final static Property IsShown = new Property(3, Boolean.class, "isShown", false, "IS_SHOWN");
        /**
         * ORDER is a reserved SQL word, so every SQL text that names this column must quote it, as
         * createTable does.
         */
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
    };


    public DBFunctionDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists decides whether an existing table is tolerated or makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ORDER works as a column name only because of its double quotes; unquoted, this CREATE
        // TABLE would be a syntax error.
        db.execSQL("CREATE TABLE " + constraint + "\"DBFUNCTION_DATA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FUNCTION_ID\" INTEGER," + // 1: functionId
                "\"IS_SUPPORT_SETTING\" INTEGER," + // 2: isSupportSetting
                "\"IS_SHOWN\" INTEGER," + // 3: isShown
                "\"ORDER\" INTEGER);"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DBFUNCTION_DATA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DBFunctionData entity) {
        // Clears the reused statement so that a null field in this entity is bound as NULL rather
        // than keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer functionId = entity.getFunctionId();
        if (functionId != null) {
            stmt.bindLong(2, functionId);
        }
 
        Boolean isSupportSetting = entity.getIsSupportSetting();
        if (isSupportSetting != null) {
            // true is stored as 1 and false as 0, while null stays unbound and so becomes NULL,
            // keeping all three states distinct.
            stmt.bindLong(3, isSupportSetting ? 1L: 0L);
        }
 
        Boolean isShown = entity.getIsShown();
        if (isShown != null) {
            stmt.bindLong(4, isShown ? 1L: 0L);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(5, order);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DBFunctionData readEntity(Cursor cursor, int offset) {
        DBFunctionData entity = new DBFunctionData( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // functionId
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isSupportSetting
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isShown
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // order
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DBFunctionData entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFunctionId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        // Uses the same flag decoding as the constructor path, but on an existing instance; every
        // field is overwritten, including id.
        entity.setIsSupportSetting(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsShown(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(DBFunctionData entity, long rowId) {
        // Copies the new row id into the entity so that it carries its key after the insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DBFunctionData entity) {
        // Returns null both for a null entity and for one whose id is unset.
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
