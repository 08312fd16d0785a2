/*
 * Gson reads the JSON "payload" object of this response into an AccountChart, which
 * getAccountChart returns, or null when the payload is missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.chart.AccountChart;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class AccountChartByDateResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private AccountChart accountChart;

    public AccountChart getAccountChart() {
        return accountChart;
    }
}
