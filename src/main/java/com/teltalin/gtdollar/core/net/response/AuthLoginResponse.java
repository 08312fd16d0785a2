/*
 * Login response: Gson maps the JSON "payload" object to a GTUser, and a helper scans the
 * inherited error list for the not-verified marker.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.net.response.base.JsonError;
import com.teltalin.util.util.Utils;

public class AuthLoginResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private GTUser user;

    public GTUser getUser() {
        return user;
    }

    /**
     * True as soon as any error's info equals "error_not_verified"; a null or empty error list, or
     * no matching entry, gives false.
     */
    public boolean isNotVerified() {
        if (getErrors() != null && getErrors().size() > 0 ) {
            for (JsonError error : getErrors()) {
                if (Utils.objectsEqual("error_not_verified", error.getInfo())) {
                    return true;
                }
            }
        }
        return false;
    }
}
