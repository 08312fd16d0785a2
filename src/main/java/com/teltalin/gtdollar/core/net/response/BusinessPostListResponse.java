/*
 * Gson fills an ArrayList of BusinessPost from the JSON "payload" array; because the field starts
 * empty, getPosts returns an empty list, not null, when the key is missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessPost;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;

public class BusinessPostListResponse extends BaseResponse {

    @Expose
    @SerializedName("payload")
    private final ArrayList<BusinessPost> posts = new ArrayList<>();

    public ArrayList<BusinessPost> getPosts() {
        return this.posts;
    }
}
