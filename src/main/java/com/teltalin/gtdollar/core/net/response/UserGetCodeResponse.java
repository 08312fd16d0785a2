/*
 * Parses a response whose "payload" is a single string, exposed as the user code by getUserCode.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UserGetCodeResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private String userCode;

    public String getUserCode() {
        return userCode;
    }
}
