/*
 * Holds one entry of a translation response, taking the translated text from the dst key; the
 * value stays null when that key is missing.
 */
package com.teltalin.gtdollar.core.model.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaiduTranslateSubResult {
    @Expose
    @SerializedName(BaiduTranslateSubResult.CodingKeys.DESTINATION)
    private String translation;

    public String getTranslation() {
        return translation;
    }

    public static class CodingKeys {
        public static final String DESTINATION = "dst";
    }
}
