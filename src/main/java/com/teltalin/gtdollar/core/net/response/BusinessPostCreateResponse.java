/*
 * Gson reads the JSON "payload" object into a BusinessPost, which getPost returns, or null when
 * the response has no payload.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class BusinessPostCreateResponse extends BaseResponse {
    @Expose
    @SerializedName("payload")
    private BusinessPost post;

    public BusinessPost getPost() {
        return post;
    }
}
