/*
 * Maps a translation response whose trans_result array becomes a list of BaiduTranslateSubResult
 * entries; getTransResult returns null when that key is absent.
 */
package com.teltalin.gtdollar.core.model.baidu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaiduTranslateResult {
    @Expose
    @SerializedName(BaiduTranslateResult.CodingKeys.TRANS_RESULT)
    private List<BaiduTranslateSubResult> transResult;

    public List<BaiduTranslateSubResult> getTransResult() {
        return transResult;
    }

    public static class CodingKeys {
        private static final String TRANS_RESULT = "trans_result";
    }
}
