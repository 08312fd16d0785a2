package com.teltalin.gtdollar.core.db.stable;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens the stable (reference) database. The first time a file of this name is opened, it
 * creates the tables and fills them from the data shipped in the assets ("stable/TABLE.json":
 * {"columns": [...], "rows": [[...], ...]}): countries, their cities, China cities, business
 * category types and currencies. The data never changes at run time; a new data set comes with a
 * new database name (the name carries the stable data version).
 */
public class PreloadedDBHelper extends DaoMaster.OpenHelper {

    private static final String TAG = "PreloadedDBHelper";

    /** Asset folder of the stable data. */
    static final String ASSET_FOLDER = "stable";

    /** Tables filled from the assets, in this order. */
    static final String[] TABLES = {
            DBCountryDao.TABLENAME,
            DBCityDao.TABLENAME,
            DBCityChinaDao.TABLENAME,
            DBGTCategoryTypeDao.TABLENAME,
            DBGTCurrencyDao.TABLENAME
    };

    private final Context context;

    public PreloadedDBHelper(Context context, String name, CursorFactory factory) {
        super(context, name, factory);
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        for (String table : TABLES) {
            loadTable(db, table);
        }
    }

    /**
     * Only the shipped data lives here, so an upgrade starts again from the assets.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading stable data from version " + oldVersion + " to " + newVersion);
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }

    private void loadTable(SQLiteDatabase db, String table) {
        String path = ASSET_FOLDER + "/" + table + ".json";
        try {
            JSONObject data = new JSONObject(readAsset(path));
            JSONArray columns = data.getJSONArray("columns");
            JSONArray rows = data.getJSONArray("rows");
            for (int i = 0; i < rows.length(); i++) {
                JSONArray row = rows.getJSONArray(i);
                ContentValues values = new ContentValues();
                for (int c = 0; c < columns.length(); c++) {
                    putValue(values, columns.getString(c), row.isNull(c) ? null : row.get(c));
                }
                db.insertOrThrow("\"" + table + "\"", null, values);
            }
            Log.i(TAG, table + ": " + rows.length() + " rows");
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot load stable data " + path, e);
        }
    }

    private static void putValue(ContentValues values, String column, Object value) {
        if (value == null) {
            values.putNull(column);
        } else if (value instanceof Integer) {
            values.put(column, (Integer) value);
        } else if (value instanceof Long) {
            values.put(column, (Long) value);
        } else if (value instanceof Number) {
            values.put(column, ((Number) value).doubleValue());
        } else if (value instanceof Boolean) {
            values.put(column, ((Boolean) value) ? 1 : 0);
        } else {
            values.put(column, value.toString());
        }
    }

    private String readAsset(String path) throws IOException {
        InputStream in = context.getAssets().open(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
