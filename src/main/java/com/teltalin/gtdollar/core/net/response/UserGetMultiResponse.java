/*
 * Parses a response whose "payload" is a JSON array of GTUser, exposed by getUsers.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class UserGetMultiResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private List<GTUser> users;

    public List<GTUser> getUsers() {
        return users;
    }
}
