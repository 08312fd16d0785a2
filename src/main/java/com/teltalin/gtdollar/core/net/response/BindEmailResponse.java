/*
 * Gson reads the JSON "payload" object of this response into a GTUser, which getUser returns, or
 * null when no payload arrives.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class BindEmailResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private GTUser user;

    public GTUser getUser() {
        return user;
    }
}
