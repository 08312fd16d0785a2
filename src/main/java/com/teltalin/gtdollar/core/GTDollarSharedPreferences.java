/*
 * Keeps the app's login state, session and push tokens, cached user and payment-card JSON, and
 * assorted UI flags in one private SharedPreferences file, all through static methods. init must
 * run first, because it opens the file whose name comes from formatting a string resource with an
 * integer resource, and every other method uses that shared handle. Writes go through apply, so
 * in-memory values change at once while the disk write happens asynchronously. Objects are stored
 * as JSON through GsonUtil, and the object getters return null when their key is missing or empty.
 */
package com.teltalin.gtdollar.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.teltalin.gtdollar.core.model.GTLoginInfo;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCard;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCardInfo;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.gtdollar.core.model.payment.PaymentUnionCardInfo;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.GsonUtil;

public class GTDollarSharedPreferences {
    /**
     * These key strings are what is actually stored in the file, so renaming any of them, this one
     * included exactly as written, makes previously saved values unreachable.
     */
    private static final String PREF_KEY_REMEMBER_ME                     = "remember-me'";
    private static final String PREF_KEY_MASTER_CARD_INFO                = "PREF_KEY_MASTER_CARD_INFO";
    private static final String PREF_KEY_USER_GUIDE_VERSION              = "PREF_KEY_USER_GUIDE_VERSION";
    private static final String PREF_KEY_GTVOICE_SILENCE                 = "PREF_KEY_GTVOICE_SILENCE";
    private static final String PREF_KEY_MASTER_CARD                     = "PREF_KEY_MASTER_CARD";
    private static final String PREF_KEY_BUSINESS_TODAY_OFFER            = "PREF_KEY_BUSINESS_TODAY_OFFER";
    private static final String PREF_KEY_CIRCLE_NEW_GUIDE                = "PREF_KEY_CIRCLE_NEW_GUIDE";
    private static final String PREF_KEY_IS_OPEN_DEBUG_INFO              = "PREF_KEY_IS_OPEN_DEBUG_INFO";
    private static final String PREF_KEY_LAST_CHECK_VERSION_CODE         = "PREF_KEY_LAST_CHECK_VERSION_CODE";
    private static final String PREF_KEY_LAST_CHECK_VERSION              = "PREF_KEY_LAST_CHECK_VERSION";
    private static final String PREF_KEY_UNION_CARD                      = "PREF_KEY_UNION_CARD";
    private static final String PREF_KEY_PAYMENT_BALANCE                 = "PREF_KEY_PAYMENT_BALANCE";
    private static final String PREF_KEY_UNION_CARD_INFO                 = "PREF_KEY_UNION_CARD_INFO";
    private static final String PREF_KEY_IS_KICKOUT                      = "PREF_KEY_IS_KICKOUT";

    private static final String SESSION                                  = "SESSION";
    private static final String SEND_GCM_TOKEN                           = "send_gcm_token";
    private static final String SEND_XINGE_TOKEN_KEY                     = "send_xinge_token";

    private static final String IS_LOGIN       = "is_login";
    private static final String EMAIL          = "email";
    private static final String PWD            = "pwd";
    private static final String IS_SOCIAL      = "is_social";
    private static final String SOCIAL_PROVIDER = "social_provider";
    private static final String SOCIAL_TOKEN   = "social_token";
    private static final String PHONE_NUMBER   = "phone_number";
    private static final String MOBILE_CODE    = "mobile_code";
    private static final String MOBILE_TOKEN   = "mobile_token";


    private static final String USER           = "userObject";

    /**
     * Guards init so the file is opened only on the first call; later calls return without
     * touching the context.
     */
    private static boolean initialized = false;

    /**
     * Null until init runs, and every accessor below dereferences it directly, so calling any of
     * them before init throws a NullPointerException.
     */
    private static SharedPreferences sharedPreferences;
    /** The login password, kept in memory for the silent re-login only and never written to the file. */
    private static String password;

    private GTDollarSharedPreferences() {
    }

    public static void init(Context context) {
        if (!initialized) {
            initialized = true;
            int gtDollarSpDataNameVersion = context.getResources().getInteger(R.integer.gtdollar_sp_data_name_version);
            String gtDollarSpDataName = context.getResources().getString(R.string.gtdollar_sp_data_name);
            // The file name is the resource format filled with the version integer: a format of
            // name_%d with version 2 gives name_2, so raising the version resource switches to a
            // new, empty file.
            String spName = String.format(gtDollarSpDataName, gtDollarSpDataNameVersion);
            // Only the resources come from the passed context; the file itself is opened on the
            // application instance in private mode.
            sharedPreferences = ApplicationBase.getInstance().getSharedPreferences(spName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Logs out locally by removing the account, session, push-token, cached-user and card keys
     * plus the circle-guide and today-offer flags. The user guide version, debug flag, last
     * checked version, kickout flag and per-id voice silence keys survive.
     */
    public static void clear() {
        // Reset first so getLoginInfo returns an empty password straight away for the rest of the
        // process.
        password = null;
        sharedPreferences.edit()
                .remove(IS_LOGIN)
                .remove(EMAIL)
                .remove(PWD)
                .remove(IS_SOCIAL)
                .remove(SOCIAL_PROVIDER)
                .remove(SOCIAL_TOKEN)
                .remove(PHONE_NUMBER)
                .remove(MOBILE_TOKEN)
                .remove(MOBILE_CODE)
                .remove(USER)
                .remove(PREF_KEY_REMEMBER_ME)
                .remove(SESSION)
                .remove(SEND_GCM_TOKEN)
                .remove(SEND_XINGE_TOKEN_KEY)
                .remove("PREF_KEY_NEED_RESOLVE_GOOGLE_PLAY_SERVICE")
                .remove(PREF_KEY_UNION_CARD)
                .remove(PREF_KEY_UNION_CARD_INFO)
                .remove(PREF_KEY_PAYMENT_BALANCE)
                .remove(PREF_KEY_MASTER_CARD)
                .remove(PREF_KEY_MASTER_CARD_INFO)
                .remove(PREF_KEY_CIRCLE_NEW_GUIDE)
                .remove(PREF_KEY_BUSINESS_TODAY_OFFER)
                .apply();
    }

    /**
     * Replaces the stored credentials with those in loginInfo and marks the user as logged in. The
     * password goes only to the static field, and PWD is removed so no earlier password remains in
     * the file. A null getter value clears its key, because putString with null acts as remove,
     * and that key then reads back as an empty string.
     */
    public static void saveLoginInfo(GTLoginInfo loginInfo) {
        password = loginInfo.getPassword();
        sharedPreferences.edit()
                .putBoolean(IS_LOGIN, true)
                .putString(EMAIL, loginInfo.getEmail())
                .remove(PWD)
                .putBoolean(IS_SOCIAL, !TextUtils.isEmpty(loginInfo.getSocialProvider()))
                .putString(SOCIAL_PROVIDER, loginInfo.getSocialProvider())
                .putString(SOCIAL_TOKEN, loginInfo.getSocialToken())
                .putString(PHONE_NUMBER, loginInfo.getPhone())
                .putString(MOBILE_CODE, loginInfo.getMobileCode())
                .putString(MOBILE_TOKEN, loginInfo.getMobileToken())
                .apply();
    }

    /**
     * Stores the whole user as one JSON string; getUser parses it back.
     */
    public static void saveUser(GTUser user) {
        sharedPreferences.edit()
                .putString(USER, GsonUtil.toJson(user))
                .apply();
    }

    public static void savePaymentBalance(PaymentAccountBalance account) {
        sharedPreferences.edit()
                .putString(PREF_KEY_PAYMENT_BALANCE, GsonUtil.toJson(account))
                .apply();
    }

    public static void saveMasterCard(PaymentMasterCard card) {
        sharedPreferences.edit()
                .putString(PREF_KEY_MASTER_CARD, GsonUtil.toJson(card))
                .apply();
    }

    public static void saveMasterCardInfo(PaymentMasterCardInfo info) {
        sharedPreferences.edit()
                .putString(PREF_KEY_MASTER_CARD_INFO, GsonUtil.toJson(info))
                .apply();
    }

    public static void saveUnionCard(PaymentUnionCard card) {
        sharedPreferences.edit()
                .putString(PREF_KEY_UNION_CARD, GsonUtil.toJson(card))
                .apply();
    }

    /**
     * Writes the same key as setUnionCardInfo, so the two methods have the same effect.
     */
    public static void saveUnionCardInfo(PaymentUnionCardInfo unionCard) {
        sharedPreferences.edit()
                .putString(PREF_KEY_UNION_CARD_INFO, GsonUtil.toJson(unionCard))
                .apply();
    }

    /**
     * Stores the cookie string as given; getRememberMe returns an empty string when none is set or
     * after clear.
     */
    public static void setRememberMe(String cookies) {
        sharedPreferences.edit()
                .putString(PREF_KEY_REMEMBER_ME, cookies)
                .apply();
    }

    /**
     * clear does not remove this flag, so it persists across logouts until it is set again.
     */
    public static void setKickout(boolean isKickout) {
        sharedPreferences.edit()
                .putBoolean(PREF_KEY_IS_KICKOUT, isKickout)
                .apply();
    }

    public static void setGtVoiceSilence(boolean silence, String id) {
        // There is one boolean per id, keyed by the prefix with the id appended: id 42 gives
        // PREF_KEY_GTVOICE_SILENCE42. clear removes none of these keys.
        sharedPreferences.edit()
                .putBoolean(PREF_KEY_GTVOICE_SILENCE + id, silence)
                .apply();
    }

    /**
     * Rebuilds credentials from the file plus the static password, which is empty after a process
     * restart because it lives only in memory.
     */
    public static GTLoginInfo getLoginInfo() {
        String email = sharedPreferences.getString(EMAIL, "");
        String pwd = password != null ? password : "";
        String socialProvider = sharedPreferences.getString(SOCIAL_PROVIDER, "");
        String socialToken = sharedPreferences.getString(SOCIAL_TOKEN, "");
        String phone = sharedPreferences.getString(PHONE_NUMBER, "");
        String code = sharedPreferences.getString(MOBILE_CODE, "");
        String token = sharedPreferences.getString(MOBILE_TOKEN, "");

        // The branch depends on the stored provider, not on IS_SOCIAL. An empty provider builds
        // the five-argument form from email, code, phone, token and password; otherwise only the
        // provider and social token are used.
        if (TextUtils.isEmpty(socialProvider)) {
            return new GTLoginInfo(email, code, phone, token, pwd);
        } else {
            return new GTLoginInfo(socialProvider, socialToken);
        }
    }

    public static void setUserGuideVersion(int userGuideVersion) {
        sharedPreferences.edit()
                .putInt(PREF_KEY_USER_GUIDE_VERSION, userGuideVersion)
                .apply();
    }

    /**
     * Writes the same key as saveUnionCardInfo.
     */
    public static void setUnionCardInfo(PaymentUnionCardInfo paymentUnionCardInfo) {
        sharedPreferences.edit()
                .putString(PREF_KEY_UNION_CARD_INFO, GsonUtil.toJson(paymentUnionCardInfo))
                .apply();
    }

    public static void setSession(String session) {
        sharedPreferences.edit()
                .putString(SESSION, session)
                .apply();
    }

    public static void setOpenDebugInfo(boolean open) {
        sharedPreferences.edit()
                .putBoolean(PREF_KEY_IS_OPEN_DEBUG_INFO, open)
                .apply();
    }

    public static void setSendGcmToken(String sendGcmToken) {
        sharedPreferences.edit()
                .putString(SEND_GCM_TOKEN, sendGcmToken)
                .apply();
    }

    public static void setCircleNewGuide(boolean hasShown) {
        sharedPreferences.edit()
                .putBoolean(PREF_KEY_CIRCLE_NEW_GUIDE, hasShown)
                .apply();
    }

    /**
     * Defaults to false when the flag was never set.
     */
    public static boolean isKickout() {
        return sharedPreferences.getBoolean(PREF_KEY_IS_KICKOUT, false);
    }

    public static void setSendXingeToken(String sendXingeTokenKey) {
        sharedPreferences.edit()
                .putString(SEND_XINGE_TOKEN_KEY, sendXingeTokenKey)
                .apply();
    }

    /**
     * True from saveLoginInfo until clear removes the key; false by default.
     */
    public static boolean isLogin() {
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    public static String getRememberMe() {
        return sharedPreferences.getString(PREF_KEY_REMEMBER_ME, "");
    }

    public static void setLastCheckVersion(String description) {
        sharedPreferences.edit()
                .putString(PREF_KEY_LAST_CHECK_VERSION, description)
                .apply();
    }

    public static String getSession() {
        return sharedPreferences.getString(SESSION, "");
    }

    public static boolean isGtVoiceSilence(String id) {
        return sharedPreferences.getBoolean(PREF_KEY_GTVOICE_SILENCE + id, false);
    }

    public static String getSendGcmToken() {
        return sharedPreferences.getString(SEND_GCM_TOKEN, "");
    }

    public static void setBusinessTodayOffer(String businessId) {
        sharedPreferences.edit()
                .putString(PREF_KEY_BUSINESS_TODAY_OFFER, businessId)
                .apply();
    }

    public static String getSendXingeToken() {
        return sharedPreferences.getString(SEND_XINGE_TOKEN_KEY, "");
    }

    public static boolean isOpenDebugInfo() {
        return sharedPreferences.getBoolean(PREF_KEY_IS_OPEN_DEBUG_INFO, false);
    }

    public static String getLastCheckVersion() {
        return sharedPreferences.getString(PREF_KEY_LAST_CHECK_VERSION, "");
    }

    /**
     * Returns 0 until setLastCheckVersionCode has stored a value; clear keeps it.
     */
    public static int getLastCheckVersionCode() {
        return sharedPreferences.getInt(PREF_KEY_LAST_CHECK_VERSION_CODE, 0);
    }

    public static PaymentUnionCard getUnionCard() {
        String unionCardInfoString = sharedPreferences.getString(PREF_KEY_UNION_CARD, "");
        // A missing or empty entry returns null instead of being parsed, so callers must handle
        // null.
        if (TextUtils.isEmpty(unionCardInfoString)) {
            return null;
        }
        return GsonUtil.fromJson(PaymentUnionCard.class, unionCardInfoString);
    }

    public static PaymentUnionCardInfo getUnionCardInfo() {
        String unionCardInfoString = sharedPreferences.getString(PREF_KEY_UNION_CARD_INFO, "");
        if (TextUtils.isEmpty(unionCardInfoString)) {
            return null;
        }
        return GsonUtil.fromJson(PaymentUnionCardInfo.class, unionCardInfoString);
    }

    public static PaymentMasterCard getMasterCard() {
        String masterCardString = sharedPreferences.getString(PREF_KEY_MASTER_CARD, "");
        if (TextUtils.isEmpty(masterCardString)) {
            return null;
        }
        return GsonUtil.fromJson(PaymentMasterCard.class, masterCardString);
    }

    public static PaymentMasterCardInfo getMasterCardInfo() {
        String masterCardInfoString = sharedPreferences.getString(PREF_KEY_MASTER_CARD_INFO, "");
        if (TextUtils.isEmpty(masterCardInfoString)) {
            return null;
        }
        return GsonUtil.fromJson(PaymentMasterCardInfo.class, masterCardInfoString);
    }

    public static void setLastCheckVersionCode(int versionCode) {
        sharedPreferences.edit()
                .putInt(PREF_KEY_LAST_CHECK_VERSION_CODE, versionCode)
                .apply();
    }

    public static PaymentAccountBalance getPaymentBalance() {
        String balanceString = sharedPreferences.getString(PREF_KEY_PAYMENT_BALANCE, "");
        if (TextUtils.isEmpty(balanceString)) {
            return null;
        }
        return GsonUtil.fromJson(PaymentAccountBalance.class, balanceString);
    }

    /**
     * Returns 0 when never set; clear keeps this value.
     */
    public static int getUserGuideVersion() {
        return sharedPreferences.getInt(PREF_KEY_USER_GUIDE_VERSION, 0);
    }

    public static String getBusinessTodayOffer() {
        return sharedPreferences.getString(PREF_KEY_BUSINESS_TODAY_OFFER, "");
    }

    public static GTUser getUser() {
        String userJson = sharedPreferences.getString(USER, "");
        // No saved user, or one removed by clear, gives null rather than an empty object.
        if (TextUtils.isEmpty(userJson)) {
            return null;
        }
        return GsonUtil.fromJson(GTUser.class, userJson);
    }
}
