/*
 * The JSON "payload" array is read by Gson into GTUser entries; getUsers returns null if that key
 * is absent.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class BusinessSocialActionResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<GTUser> users;

    public List<GTUser> getUsers() {
        return this.users;
    }
}
