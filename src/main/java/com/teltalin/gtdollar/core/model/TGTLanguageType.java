/*
 * Supported app languages, each holding the code compared against a Locale's language. fromLocale
 * first matches that code. It then maps zh with country CN or TW to the two Chinese scripts, and
 * otherwise falls back to English. getLocale goes the other way: it returns the Java Chinese
 * constants for the two scripts and a plain language Locale for the rest. getDisplayName looks up
 * a string resource for each language, except Arabic, whose name is a literal.
 */
package com.teltalin.gtdollar.core.model;

import android.content.Context;

import com.teltalin.gtdollar.core.R;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public enum TGTLanguageType {
    E_en("en"),
    E_zh_HANS("zh_HANS"),
    E_zh_HANT("zh_HANT"),
    E_es("es"),
    E_fr("fr"),
    E_th("th"),
    E_vi("vi"),
    E_ru("ru"),
    E_ms("ms"),
    E_ko("ko"),
    E_ja("ja"),
    E_in("in"),
    E_hi("hi"),
    /**
     * The code here is "ne", so a locale whose language is "ne" maps to this constant, and
     * getLocale builds a "ne" locale.
     */
    E_hi_IM("ne"),
    E_ar("ar")
    ;

    private final String languageCode;
    TGTLanguageType(String languageCode) {
        this.languageCode = languageCode;
    }

    /**
     * Example: Locale("zh", "CN") has language "zh", which equals none of the codes, since
     * "zh_HANS" and "zh_HANT" are never a language. The country check then gives E_zh_HANS.
     * Locale("zh", "HK") passes neither check and gives E_en.
     */
    public static TGTLanguageType fromLocale(Locale locale) {
        for (TGTLanguageType type : TGTLanguageType.values()) {
            if (type.languageCode.equals(locale.getLanguage())) {
                return type;
            }
        }
        // Chinese variants are picked by country, since their codes never match a plain language code
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("CN")){
            return E_zh_HANS;
        }
        if (locale.getLanguage().equals("zh") && locale.getCountry().equals("TW")){
            return E_zh_HANT;
        }
        return E_en;
    }

    /**
     * Arrays.asList returns a fixed-size list backed by a fresh values() array, so add and remove
     * throw, while set changes only that copy.
     */
    public static List<TGTLanguageType> getAll(){
        return Arrays.asList(TGTLanguageType.values());
    }

    public String getDisplayName(Context context) {
        int resourceId;
        switch (this) {
            case E_en:
                resourceId = R.string.meta_language_english;
                break;
            case E_zh_HANS:
                resourceId = R.string.meta_language_simplified_chinese;
                break;
            case E_zh_HANT:
                resourceId = R.string.meta_language_traditional_chinese;
                break;
            case E_es:
                resourceId = R.string.meta_language_spanish;
                break;
            case E_fr:
                resourceId = R.string.meta_language_frence;
                break;
            case E_th:
                resourceId = R.string.meta_language_thai;
                break;
            case E_vi:
                resourceId = R.string.meta_language_vietnamese;
                break;
            case E_ru:
                resourceId = R.string.meta_language_russian;
                break;
            case E_ms:
                resourceId = R.string.meta_language_malay;
                break;
            case E_ko:
                resourceId = R.string.meta_language_korean;
                break;
            case E_ja:
                resourceId = R.string.meta_language_japanese;
                break;
            case E_in:
                resourceId = R.string.meta_language_indonesia;
                break;
            case E_hi:
                resourceId = R.string.meta_language_hindi;
                break;
            case E_hi_IM:
                resourceId = R.string.meta_language_nepal;
                break;
            case E_ar:
                return "العربية";
            // Every constant has its own case, so this branch is not reached; it keeps resourceId
            // definitely assigned before getString.
            default:
                resourceId = R.string.meta_language_english;
                break;
        }
        return context.getString(resourceId);
    }

    public String getLanguageCode() {
        return this.languageCode;
    }

    public Locale getLocale() {
        switch (this) {
            case E_zh_HANS:
                // Locale.SIMPLIFIED_CHINESE is zh_CN and TRADITIONAL_CHINESE is zh_TW, so
                // fromLocale maps each of them back to the same constant.
                return Locale.SIMPLIFIED_CHINESE;

            case E_zh_HANT:
                return Locale.TRADITIONAL_CHINESE;

            default:
                // Example: E_fr gives new Locale("fr"), and E_hi_IM gives new Locale("ne"), which
                // fromLocale maps back to E_hi_IM.
                return new Locale(getLanguageCode());
        }
    }

    public boolean isEnglishOrChinese(){
        switch (this){
            case E_en:
            case E_zh_HANS:
            case E_zh_HANT:
                return true;
            default:
                return false;
        }
    }
}
