/*
 * Opens the stable-data SQLite database and keeps one DaoSession for it in a lazily created
 * singleton. loadStableData reads a boolean resource and picks a DaoMaster.DevOpenHelper or a
 * PreloadedDBHelper. The helper opens a file named from a versioned resource pattern as writable,
 * and the new session is stored. Callers must run loadStableData before getDaoSession, which
 * otherwise returns null.
 */
package com.teltalin.gtdollar.core.logic.stable;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.db.stable.DaoMaster;
import com.teltalin.gtdollar.core.db.stable.DaoSession;
import com.teltalin.gtdollar.core.db.stable.PreloadedDBHelper;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.LogUtil;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class GTStableManager {

    private static String TAG = LogUtil.getTag(GTStableManager.class);

    //region Member variable
    private static GTStableManager instance = null;

    /**
     * Null until the first loadStableData call, then replaced by a fresh session on every later
     * call.
     */
    private DaoSession daoSession;
    //endregion

    //region Constructors
    private GTStableManager() {

    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized GTStableManager getInstance() {
        if (null == instance) {
            instance = new GTStableManager();
        }
        return instance;
    }
    //endregion

    private void initSession(boolean dbUpdate){
        SQLiteOpenHelper helper = createOpenHelper( dbUpdate );
        // The writable database is opened here, on the thread that called loadStableData, not
        // inside the Single that method returns.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newDaoSession();
    }

    // Writable helper when stable data is updated, otherwise the preloaded database
    private SQLiteOpenHelper createOpenHelper(boolean dbUpdate) {
        Context appContext = ApplicationBase.getInstance().getApplicationContext();
        int version = appContext.getResources().getInteger(R.integer.gtdollar_db_data_stable_name_version);
        // The version integer is formatted into the name pattern as a string, so changing the
        // version resource points the helper at a different database file.
        String dbName = String.format(appContext.getResources().getString(R.string.gtdollar_db_data_stable_name),
                String.valueOf( version ));

        if (dbUpdate) {
            return new DaoMaster.DevOpenHelper(appContext,
                    dbName, null);
        }else{
            return new PreloadedDBHelper(appContext,
                    dbName, null);
        }
    }

    public Single<Boolean> loadStableData(){
        Context appContext = ApplicationBase.getInstance().getApplicationContext();
        boolean dbUpdate = appContext.getResources().getBoolean(R.bool.db_update_stable_data);
        // The session is built before the Single exists, so the database work happens even if
        // nobody subscribes. The Single itself only emits true on the main thread.
        initSession( dbUpdate );
        return Single.create(new SingleOnSubscribe<Boolean>() {
            @Override
            public void subscribe(SingleEmitter<Boolean> e) throws Exception {
                e.onSuccess(true);
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread());
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
