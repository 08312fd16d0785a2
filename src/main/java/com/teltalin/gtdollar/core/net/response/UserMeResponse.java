/*
 * Parses a response whose "payload" is the current user's GTUser, returned by getUser.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UserMeResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private GTUser user;

    public GTUser getUser() {
        return this.user;
    }
}
