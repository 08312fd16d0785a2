/*
 * Carries a list of BusinessService that Gson parses from the JSON "payload" array, and can be
 * passed between Android components as a Parcelable. Parceling writes only the service list and
 * the Parcel constructor reads only that list back, so inherited BaseResponse data is not carried
 * across.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class BusinessPickUpAdvanceSearchResponse extends BaseResponse implements Parcelable {


    public static final Creator<BusinessPickUpAdvanceSearchResponse> CREATOR = new Creator<BusinessPickUpAdvanceSearchResponse>() {
        @Override
        public BusinessPickUpAdvanceSearchResponse createFromParcel(Parcel in) {
            return new BusinessPickUpAdvanceSearchResponse(in);
        }

        @Override
        public BusinessPickUpAdvanceSearchResponse[] newArray(int size) {
            return new BusinessPickUpAdvanceSearchResponse[size];
        }
    };

    @Expose
    @SerializedName("payload")
    private List<BusinessService> services = new ArrayList<>();

    public List<BusinessService> getServiceList() {
        return services;
    }

    /**
     * The only constructor of this class; it rebuilds the list in the form writeToParcel wrote it,
     * using BusinessService.CREATOR to recreate each element.
     */
    private BusinessPickUpAdvanceSearchResponse(Parcel in) {
        services = in.createTypedArrayList(BusinessService.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(services);
    }
}
