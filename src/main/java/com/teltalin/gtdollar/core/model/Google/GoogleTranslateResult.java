/*
 * Gson model of a translation response, where the JSON "data" object holds a "translations" list.
 * getTranslatedText returns the first entry's text, or null when data or the list is missing or
 * the list is empty.
 */
package com.teltalin.gtdollar.core.model.Google;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.Google.base.GoogleResultBase;

import java.util.List;

public class GoogleTranslateResult extends GoogleResultBase{
    @Expose
    @SerializedName("data")
    private Data data;

    public String getTranslatedText() {
        if (data != null && data.translations != null && data.translations.size() > 0) {
            return data.translations.get(0).translatedText;
        }
        return null;
    }



    public class Data {
        @Expose
        @SerializedName("translations")
        private List<TranslationsData> translations;
    }

    private class TranslationsData {
        @Expose
        @SerializedName("translatedText")
        private String translatedText;
    }
}
