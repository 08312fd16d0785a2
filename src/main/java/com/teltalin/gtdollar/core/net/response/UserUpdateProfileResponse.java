/*
 * Parses the profile-update response, whose "payload" is the GTUser returned by getUser.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UserUpdateProfileResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private GTUser user;

    public GTUser getUser() {
        return this.user;
    }
}
