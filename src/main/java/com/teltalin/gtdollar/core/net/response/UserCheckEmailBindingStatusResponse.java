package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.CheckEmailStatus;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

/**
 * Parses a response whose "payload" Gson maps to a CheckEmailStatus object, which getStatus
 * returns; it is null when the key is absent.
 */
public class UserCheckEmailBindingStatusResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private CheckEmailStatus emailStatus;

    public CheckEmailStatus getStatus() {
        return this.emailStatus;
    }
}
