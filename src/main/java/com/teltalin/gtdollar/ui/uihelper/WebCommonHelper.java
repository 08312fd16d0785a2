/*
 * Builds language-tagged URLs for the app's web content and opens them in a web view screen
 * through Navigator. Most methods join the configured data API base, the given api path and
 * "&setLng=" with the current locale string, then open a common web view titled by a string
 * resource. openWalletInsuranceWebView instead picks the insurance or bitcoin base and maps the
 * locale onto the language codes those pages accept. openMasterCardWebViewForResult passes its URL
 * unchanged and returns a result to the caller by request code.
 */
package com.teltalin.gtdollar.ui.uihelper;

import android.app.Activity;
import android.content.Context;

import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.TWebViewType;
import com.teltalin.gtdollar.ui.Navigator;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.controller.LanguageSettingController;

public abstract class WebCommonHelper {

    /**
     * Description : API地址拼接
     * @param api 具体的api接口
     * @return 完整的api地址
     */
    public static String buildApiUrl(String api) {
        // The suffix starts with "&", so api is expected to already contain a query string; api
        // "terms?x=1" with locale "en_US" gives base + "terms?x=1&setLng=en_US".
        final String SUFFIX = "&setLng=";
        String language = LanguageSettingController.getInstance().getLocale().toString();
        return ApplicationBase.getInstance().getString(R.string.data_api_base) + api + SUFFIX + language;
    }


    public static void openMasterCardWebView(Activity activity, String api) {
        String language = LanguageSettingController.getInstance().getLocale().toString();
        // Same URL construction as buildApiUrl, done inline.
        String urlApi = ApplicationBase.getInstance().getString(R.string.data_api_base) + api + "&setLng=" + language;
        Navigator.openCommonWebView(activity, activity.getString(R.string.me_my_master_card), urlApi, TWebViewType.ECommonWebView);
    }

    public static void openMasterCardWebViewForResult(Activity activity, String url, int requestCode) {
        // The url is used as given, with no language suffix, and the web view's result returns to
        // activity under requestCode.
        Navigator.startCommonWebViewForResult(activity, activity.getString(R.string.me_my_master_card), url, TWebViewType.ECommonWebView, requestCode);
    }

    /**
     * Description : 跳转到金融或比特币页面，结合各种情况的处理。
     * @param type TWebViewType.EFinanceWebView：金融理财页面或者保险页面
     *             TWebViewType.EBitcoinWebView：是比特币理财页面
     */
    public static void openWalletInsuranceWebView(Context context, TWebViewType type) {
        // The insurance page gets its language as the first query parameter, hence "?" rather than
        // "&".
        final String SUFFIX = "?setLng=";
        String language = LanguageSettingController.getInstance().getLocale().toString();
        // Any type other than the finance and bitcoin ones leaves this empty, and the empty URL is
        // still passed to Navigator.
        String urlApi = "";

        if (type == TWebViewType.EFinanceWebView) {
            // The finance page keeps only the two Chinese locales as they are; every other locale,
            // e.g. "en_US", becomes "eng".
            if (!language.equals("zh_CN") && !language.equals("zh_TW")) {
                language = "eng";
            }
            urlApi = ApplicationBase.getInstance().getString(R.string.data_insurance_api_base) + SUFFIX + language;
        } else if (type == TWebViewType.EBitcoinWebView) {
            // For bitcoin, "ml", "in", "th" and "ar" pass through unchanged; zh_CN (matched with
            // contains, so "zh_CN_#Hans" also counts) and zh_TW become "zh_HANS", and the rest
            // become "en".
            if (!(language.equals("ml") || language.equals("in") || language.equals("th") || language.equals("ar"))) {
                if (language.contains("zh_CN") || language.equals("zh_TW")) {
                    // 表示简体中文或繁体中文
                    language = "zh_HANS";
                } else {
                    language = "en";
                }
            }
            urlApi = ApplicationBase.getInstance().getString(R.string.data_bitcoin_api_base) + "?lang=" + language;
        }

        // The title is the insurance string for both page types; type is passed on so the web
        // screen can tell them apart.
        Navigator.openFinanceWeb(context, context.getString(R.string.me_my_wallet_insurance), urlApi, type);
    }

    /**
     * This and the following open methods differ only in the title resource; each appends
     * "&setLng=" plus the locale the same way buildApiUrl does.
     */
    public static void openTopUpClauseWebView(Context context, String api) {
        String language = LanguageSettingController.getInstance().getLocale().toString();
        String urlApi = ApplicationBase.getInstance().getString(R.string.data_api_base) + api + "&setLng=" + language;
        Navigator.openCommonWebView(context, context.getString(R.string.me_payment_topup_cc_clause), urlApi, TWebViewType.ECommonWebView);
    }

    public static void openUnionCardWebView(Activity activity, String api) {
        String language = LanguageSettingController.getInstance().getLocale().toString();
        String urlApi = ApplicationBase.getInstance().getString(R.string.data_api_base) + api + "&setLng=" + language;
        Navigator.openCommonWebView(activity, activity.getString(R.string.me_my_union_card), urlApi, TWebViewType.ECommonWebView);
    }

    /**
     * Description : 用户指南
     */
    public static void openUserGuideWebView(Context context, String api) {
        String language = LanguageSettingController.getInstance().getLocale().toString();
        String urlApi = ApplicationBase.getInstance().getString(R.string.data_api_base) + api + "&setLng=" + language;
        Navigator.openCommonWebView(context, context.getString(R.string.me_my_settings_userGuide), urlApi, TWebViewType.ECommonWebView);
    }

    /**
     * Description : 红包\旅游红包小贴士
     */
    public static void openRedPacketTourWebView(Context context, String api) {
        String language = LanguageSettingController.getInstance().getLocale().toString();
        String urlApi = ApplicationBase.getInstance().getString(R.string.data_api_base) + api + "&setLng=" + language;
        Navigator.openCommonWebView(context, context.getString(R.string.me_my_wallet_red_packet_tour_guide), urlApi, TWebViewType.ECommonWebView);
    }

    /**
     * Description : 奖励圈
     */
    public static void openBonusCircleWebView(Context context, String api) {
        String language = LanguageSettingController.getInstance().getLocale().toString();
        String urlApi = ApplicationBase.getInstance().getString(R.string.data_api_base) + api + "&setLng=" + language;
        Navigator.openCommonWebView(context, context.getString(R.string.me_my_wallet_bonus_circle), urlApi, TWebViewType.ECommonWebView);
    }

    public static void openTermsWebView(Context context, String api) {
        String language = LanguageSettingController.getInstance().getLocale().toString();
        String urlApi = ApplicationBase.getInstance().getString(R.string.data_api_base) + api + "&setLng=" + language;
        Navigator.openCommonWebView(context, context.getString(R.string.me_terms_conditions_title), urlApi, TWebViewType.ECommonWebView);
    }
}
