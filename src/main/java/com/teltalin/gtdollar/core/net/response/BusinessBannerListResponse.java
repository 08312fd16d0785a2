/*
 * Gson maps the JSON "payload" array to a list of BusinessBanner; the field has no initialiser, so
 * getBanners returns null rather than an empty list when the key is missing.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessBanner;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

@SuppressWarnings("unused")
public class BusinessBannerListResponse extends BaseResponse {
    @Expose
    @SerializedName("payload")
    private List<BusinessBanner> banners;

    public List<BusinessBanner> getBanners() {
        return this.banners;
    }
}
