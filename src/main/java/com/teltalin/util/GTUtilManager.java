/*
 * Lazily created singleton that wires up the utility layer. init stores the host's IGTUtilListener
 * and then initializes, in order, shared preferences, Gson type adapters, the location controller,
 * foreground tracking, the language controller and the network controller. Preferences come first
 * because LanguageSettingController.init reads the saved locale from them.
 */
package com.teltalin.util;

import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.controller.LanguageSettingController;
import com.teltalin.util.controller.NetworkStateController;
import com.teltalin.util.controller.SwitchRunningTaskController;
import com.teltalin.util.util.GsonUtil;
import com.teltalin.util.util.LogUtil;

public class GTUtilManager {

    private volatile static GTUtilManager instance;

    private static String logTag = LogUtil.getTag(GTUtilManager.class);

    private GTUtilManager() {

    }

    public static synchronized GTUtilManager getInstance() {
        if(instance == null) {
            instance = new GTUtilManager();
        }

        return instance;
    }

    private IGTUtilListener listener;

    /**
     * Needs a non-null listener, because getTypeAdapters is called on it. ApplicationBase.instance
     * must already be set, which ApplicationBase.onCreate does at its end.
     */
    public void init(IGTUtilListener listener) {

        this.listener = listener;

        GTUtilSharedPreferences.init(ApplicationBase.getInstance());


        GsonUtil.initialize(this.listener.getTypeAdapters());

        GTLocationController.getInstance().prepare();

        SwitchRunningTaskController.getInstance().init();

        LanguageSettingController.getInstance().init(ApplicationBase.getInstance());


        NetworkStateController.getInstance().startMonitoring();
    }

    public IGTUtilListener getListener() {
        return listener;
    }
}
