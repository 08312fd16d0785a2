/*
 * Singleton that holds the app locale. init loads the saved locale from GTUtilSharedPreferences
 * and applies it. setLocale saves a new locale, applies it to the application's resources and
 * posts EventLanguageUpdate. applyLocale writes the locale into a context's base resource
 * configuration and also into the JVM default.
 */
package com.teltalin.util.controller;

import android.content.ContextWrapper;
import android.content.res.Configuration;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.GTUtilSharedPreferences;
import com.teltalin.util.event.EventLanguageUpdate;
import com.teltalin.util.util.LogUtil;
import com.teltalin.util.util.MemoryCheckUtil;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class LanguageSettingController {
    private volatile static LanguageSettingController instance = null;

    private static String logTag = LogUtil.getTag(LanguageSettingController.class);

    private Locale locale;

    private LanguageSettingController() {
        MemoryCheckUtil.track(this);
    }

    public static synchronized LanguageSettingController getInstance() {
        if (null == instance)
            instance = new LanguageSettingController();

        return instance;
    }

    public void init(ContextWrapper context) {
        // GTUtilSharedPreferences.init must already have run; when nothing is saved, this returns
        // Locale.getDefault().
        locale = GTUtilSharedPreferences.getLocale();
        applyLocale(context);
    }


    public void setLocale(Locale locale) {
        this.locale = locale;
        GTUtilSharedPreferences.setLocale(locale);

        applyLocale(ApplicationBase.getInstance());

        EventBus.getDefault().post(new EventLanguageUpdate());
    }

    public Configuration applyLocale(ContextWrapper context) {
        Configuration configuration = context.getBaseContext().getResources().getConfiguration();
        // Changes the Configuration object taken from the base resources in place; a null locale
        // falls back to the current JVM default.
        configuration.locale = locale;

        if (configuration.locale != null) {
        } else {
            configuration.locale = Locale.getDefault();
        }

        // Keeps Locale.getDefault() in step with the applied locale, so code that reads the
        // default sees the same locale.
        Locale.setDefault(configuration.locale);
        try {
            context.getBaseContext().getResources().updateConfiguration(configuration, context.getBaseContext().getResources().getDisplayMetrics());
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return configuration;
    }

    public Locale getLocale() {
        return locale;
    }
}
