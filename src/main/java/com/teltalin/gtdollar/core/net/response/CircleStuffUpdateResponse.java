/*
 * Gson reads the "payload" array into a list of BusinessPost objects, and getBusinessPosts hands
 * that list out.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class CircleStuffUpdateResponse extends BaseResponse {
    /**
     * The field is final, but Gson assigns the parsed list reflectively; the initial empty list
     * remains only when payload is absent.
     */
    @SerializedName(value = "payload")
    @Expose
    private final List<BusinessPost> businessPosts = new ArrayList<>();

    public List<BusinessPost> getBusinessPosts() {
        return businessPosts;
    }
}
