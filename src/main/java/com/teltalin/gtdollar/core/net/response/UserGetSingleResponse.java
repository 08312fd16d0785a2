/*
 * Parses a single-user response: "payload" holds the GTUser and a sibling "info" object holds
 * extra data. The accessors read business and contact details out of that info object and allow
 * for it being missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.GTInfo;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class UserGetSingleResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private GTUser user;

    @Expose
    @SerializedName("info")
    private GTInfo info;

    public GTUser getUser() {
        return user;
    }

    /**
     * Returns null when "info" was absent instead of throwing, and otherwise returns whatever the
     * info object holds.
     */
    public Business getBusiness() {
        return info == null ? null : info.getBusiness();
    }

    /**
     * True only when "info" is present and marks the user as a contact; a missing info counts as
     * false.
     */
    public boolean isFlagged() {
        return info != null && info.isContact();
    }
}
