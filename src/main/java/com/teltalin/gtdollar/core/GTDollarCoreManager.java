/*
 * Singleton that owns the per-user and anonymous database sessions and runs the app's startup
 * loading. init stores the core listener and sets up shared preferences and then GTQBManager.
 * openUserDatabase and openAnonymousDatabase must run before their session getters return anything
 * but null, while the stable session comes from GTStableManager. loadBaseData and loadManagerData
 * each chain their managers' Singles with Single.concatArray, which subscribes to one only after
 * the previous one emits and yields one Boolean per Single in list order. The first error ends the
 * Flowable, and the remaining Singles are never subscribed.
 */
package com.teltalin.gtdollar.core;

import android.database.sqlite.SQLiteDatabase;

import com.teltalin.gtdollar.core.db.anonymous.DaoSession;
import com.teltalin.gtdollar.core.db.user.DaoMaster;
import com.teltalin.gtdollar.core.logic.BlockManager;
import com.teltalin.gtdollar.core.logic.BusinessManager;
import com.teltalin.gtdollar.core.logic.BusinessPostManager;
import com.teltalin.gtdollar.core.logic.BusinessSearchManager;
import com.teltalin.gtdollar.core.logic.BusinessServiceManager;
import com.teltalin.gtdollar.core.logic.ChatMessageDispatchManager;
import com.teltalin.gtdollar.core.logic.ChatSessionNotificationManager;
import com.teltalin.gtdollar.core.logic.CircleManager;
import com.teltalin.gtdollar.core.logic.CircleNewsManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.GTARoomTypeManager;
import com.teltalin.gtdollar.core.logic.GTCategoryTypeManager;
import com.teltalin.gtdollar.core.logic.GTCountryManager;
import com.teltalin.gtdollar.core.logic.GTCurrencyTypeManager;
import com.teltalin.gtdollar.core.logic.GTLoginManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.logic.GTUserManager;
import com.teltalin.gtdollar.core.logic.GTWalletManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedManager;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.logic.OrderCheckManager;
import com.teltalin.gtdollar.core.logic.SettingFunctionManager;
import com.teltalin.gtdollar.core.logic.UnionCardManager;
import com.teltalin.gtdollar.core.logic.stable.GTStableManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.quickblox.GTQBChatDialogManager;
import com.teltalin.gtdollar.core.quickblox.GTQBManager;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.core.quickblox.QBPrivacyListsManager;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;
import com.teltalin.gtdollar.core.quickblox.QBTypingStatusManager;
import com.teltalin.gtdollar.core.quickblox.QBWebRTCManager;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.NetworkStateController;
import com.teltalin.util.util.LogUtil;

import io.reactivex.Flowable;
import io.reactivex.Single;

/**
 * Core manager.
 * Opens the databases and loads the data of the base and logic managers.
 */
public class GTDollarCoreManager {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static GTDollarCoreManager instance = null;

    /**
     * Null until openUserDatabase runs; each call replaces it with a session on that user's
     * database file.
     */
    private com.teltalin.gtdollar.core.db.user.DaoSession userDaoSession;
    /**
     * Null until openAnonymousDatabase runs.
     */
    private DaoSession anonymousDaoSession;
    private static String TAG = LogUtil.getTag(GTDollarCoreManager.class);
    /**
     * Null until init is called.
     */
    private IGTDollarCoreListener listener;
    /**
     * Created with the singleton, so getSearchParameterProvider always hands back the same object.
     */
    private final SearchParameterProvider searchParameterProvider = new SearchParameterProvider();

    private GTDollarCoreManager() {
        super();
    }

    /**
     * Synchronized so that two threads calling at once cannot each create an instance.
     */
    public static synchronized GTDollarCoreManager getInstance() {
        if (instance == null)
            instance = new GTDollarCoreManager();
        return instance;
    }


    /**
     * Stores the listener first, then initializes the shared preferences and GTQBManager in that
     * order, both with the application context.
     */
    public void init(IGTDollarCoreListener listener) {
        this.listener = listener;
        GTDollarSharedPreferences.init(ApplicationBase.getInstance());
        GTQBManager.getInstance().initialize(ApplicationBase.getInstance());
    }

    public void openUserDatabase(GTUser user) {
        // The file name is formatted from a string resource with the version code and the user id
        // as arguments. Each user and each version can then get their own file, provided the
        // format uses both.
        int versionCode = ApplicationBase.getInstance().getApplicationContext().getResources().getInteger(R.integer.gtdollar_db_data_user_name_version);
        String dbName = String.format(ApplicationBase.getInstance().getApplicationContext().getResources().getString(R.string.gtdollar_db_data_user_name), versionCode, user.getUserId());

        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ApplicationBase.getInstance(), dbName, null);

        // Opens or creates the database file synchronously on the calling thread.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster daoMaster = new DaoMaster(db);
        // The new session replaces the field; code that kept the earlier session keeps using it.
        userDaoSession = daoMaster.newSession();
    }

    public IGTDollarCoreListener getListener() {
        return listener;
    }

    public SearchParameterProvider getSearchParameterProvider() {
        return searchParameterProvider;
    }

    public void openAnonymousDatabase() {
        // Only the version code goes into this name, so all users share one anonymous database per
        // version.
        int versionCode = ApplicationBase.getInstance().getApplicationContext().getResources().getInteger(R.integer.gtdollar_db_data_anonymous_name_version);
        String dbName = String.format(ApplicationBase.getInstance().getApplicationContext().getResources().getString(R.string.gtdollar_db_data_anonymous_name), versionCode);

        com.teltalin.gtdollar.core.db.anonymous.DaoMaster.DevOpenHelper helper = new com.teltalin.gtdollar.core.db.anonymous.DaoMaster.DevOpenHelper(ApplicationBase.getInstance(), dbName, null);

        SQLiteDatabase db = helper.getWritableDatabase();
        com.teltalin.gtdollar.core.db.anonymous.DaoMaster daoMaster = new com.teltalin.gtdollar.core.db.anonymous.DaoMaster(db);
        anonymousDaoSession = daoMaster.newSession();
    }

    /**
     * The stable session is owned by GTStableManager; this only forwards it.
     */
    public com.teltalin.gtdollar.core.db.stable.DaoSession getStableDaoSession() {
        return GTStableManager.getInstance().getDaoSession();
    }

    public DaoSession getAnonymousDaoSession() {
        return this.anonymousDaoSession;
    }

    public com.teltalin.gtdollar.core.db.user.DaoSession getUserDaoSession() {
        return this.userDaoSession;
    }

    /**
     * Every init() runs while this argument list is built, left to right, before Single.concatArray receives
     * the results.
     */
    public Flowable<Boolean> loadBaseData() {
        // Four Singles give up to four Booleans, emitted in this order; network monitoring is
        // subscribed only after the category, country and currency loads have each succeeded.
        return Single.concatArray(
                GTCategoryTypeManager.getInstance().loadCategories(),
                GTCountryManager.getInstance().initialize(),
                GTCurrencyTypeManager.getInstance().initialize(),
                NetworkStateController.getInstance().startMonitoring()
        );
    }

    /**
     * As in loadBaseData, every manager call below runs while the argument list is built; only
     * subscription waits on the chain. The list order is the subscription order, so, for example,
     * the user load from the database is subscribed only after the three chat readiness checks
     * succeed. The 27 Singles give up to 27 Booleans.
     */
    public Flowable<Boolean> loadManagerData() {
        return Single.concatArray(
                //Basic
                GTARoomTypeManager.getInstance().loadRoomTypes(),
                BlockManager.getInstance().initialize(),

                //Circle
                CircleManager.getInstance().clearCircles(),
                CircleNewsManager.getInstance().markRead(),

                //Business
                BusinessManager.getInstance().loadBusinessCache(),
                BusinessSearchManager.getInstance().checkAvailable(),
                BusinessServiceManager.getInstance().checkReady(),
                BusinessPostManager.getInstance().initialize(),

                //QB Chat
                ChatMessageDispatchManager.getInstance().checkReady(),
                ChatSessionNotificationManager.getInstance().checkReady(),
                GTQBChatDialogManager.getInstance().checkReady(),

                //User
                GTUserManager.getInstance().loadUsersFromDb(),

                //News feed
                NewsFeedNotificationManager.getInstance().reloadFromDb(),
                NewsFeedChatSessionManager.getInstance().loadSessions(),
                NewsFeedManager.getInstance().init(),

                ContactBusinessManager.getInstance().loadLocalContacts(),
                OrderCheckManager.getInstance().confirmReady(),

                //QB typing status, chat and WebRTC
                QBTypingStatusManager.getInstance().singleTrue(),
                QBChatManager.getInstance().completeLogout(),
                QBWebRTCManager.getInstance().releaseRtcSingle(),

                QBRosterManager.getInstance().reloadRoster(),
                QBPrivacyListsManager.getInstance().checkReady(),

                GTWalletManager.getInstance().init(),
                UnionCardManager.getInstance().loadCardsFromPreferences(),

                GTLogoutManager.getInstance().prepareLogout(),
                GTLoginManager.getInstance().loadSavedLoginInfo(),
                SettingFunctionManager.getInstance().reloadFunctionData()
        );

    }
}
