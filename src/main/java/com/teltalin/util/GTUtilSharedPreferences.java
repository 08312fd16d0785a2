/*
 * Static wrapper over one private SharedPreferences file. The file stores the chosen locale as
 * separate language, country and variant strings, plus a flag about resolving Google Play
 * services. init must run first, since every getter and setter uses preferences and only init
 * assigns it. The file name is built by filling a format string resource with a version integer
 * resource.
 */
package com.teltalin.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Locale;

public class GTUtilSharedPreferences {

    private static final String PREF_KEY_LOCALE_LANGUAGE = "PREF_KEY_LOCALE_LANGUAGE";
    private static final String PREF_KEY_LOCALE_COUNTRY = "PREF_KEY_LOCALE_COUNTRY";
    private static final String PREF_KEY_LOCALE_VARIANT = "PREF_KEY_LOCALE_VARIANT";
    private static final String PREF_KEY_NEED_RESOLVE_GOOGLE_PLAY_SERVICE = "PREF_KEY_NEED_RESOLVE_GOOGLE_PLAY_SERVICE";

    private static SharedPreferences preferences;

    private static boolean initialized = false;

    private GTUtilSharedPreferences() {

    }

    public static Locale getLocale() {
        String language = preferences.getString(PREF_KEY_LOCALE_LANGUAGE, "");
        String country = preferences.getString(PREF_KEY_LOCALE_COUNTRY, "");
        String variant = preferences.getString(PREF_KEY_LOCALE_VARIANT, "");

        // All three parts empty means no locale has been saved, so the device default is returned.
        // Otherwise the Locale is rebuilt from its parts; for example, language "en" with country
        // "SG" and an empty variant gives en_SG.
        if (TextUtils.isEmpty(language) && TextUtils.isEmpty(country) && TextUtils.isEmpty(variant))
            return Locale.getDefault();

        return new Locale(language, country, variant);
    }

    public static void init(Context context) {

        // Only the first call opens the file. The context is used only to read resources; the file
        // itself is opened through ApplicationBase.getInstance(), which therefore must be
        // non-null.
        if (!initialized) {
            initialized = true;

            int configDataNameVersion = context.getResources().getInteger(R.integer.gtutil_sp_data_name_version);
            String configDataName = String.format(context.getResources().getString(R.string.gtutil_sp_data_name), configDataNameVersion);
            preferences = ApplicationBase.getInstance().getSharedPreferences(configDataName, Context.MODE_PRIVATE);
        }
    }

    public static void setLocale(Locale locale) {
        preferences.edit().putString(PREF_KEY_LOCALE_LANGUAGE, locale.getLanguage()).apply();
        preferences.edit().putString(PREF_KEY_LOCALE_COUNTRY, locale.getCountry()).apply();
        preferences.edit().putString(PREF_KEY_LOCALE_VARIANT, locale.getVariant()).apply();
    }

    public static void setNeedResolveGooglePlayService(boolean needResolve) {
        preferences.edit().putBoolean(PREF_KEY_NEED_RESOLVE_GOOGLE_PLAY_SERVICE, needResolve).apply();
    }

    public static boolean isNeedResolveGooglePlayService() {
        // Returns true when no value has been stored yet.
        return preferences.getBoolean(PREF_KEY_NEED_RESOLVE_GOOGLE_PLAY_SERVICE, true);
    }
}
