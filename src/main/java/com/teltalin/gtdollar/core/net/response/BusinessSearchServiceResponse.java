/*
 * Gson reads two arrays from the response JSON: "payload" into Business objects and "info" into
 * BusinessService objects, and only the service list has a getter. As a Parcelable it writes
 * businesses and then services, and the Parcel constructor reads them back in that same order.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.model.business.BusinessService;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class BusinessSearchServiceResponse extends BaseResponse implements Parcelable {
    @Expose
    @SerializedName("payload")
    private List<Business> businesses = new ArrayList<>();

    @SuppressWarnings("unused")
    @Expose
    @SerializedName("info")
    private List<BusinessService> services = new ArrayList<>();

    /**
     * Needed because the Parcel constructor removes the implicit no-arg constructor; using it
     * keeps both empty-list initialisers in effect.
     */
    public BusinessSearchServiceResponse() {
    }

    public List<BusinessService> getServiceList() {
        return this.services;
    }

    private BusinessSearchServiceResponse(Parcel in) {
        businesses = in.createTypedArrayList(Business.CREATOR);
        services = in.createTypedArrayList(BusinessService.CREATOR);
    }

    public static final Creator<BusinessSearchServiceResponse> CREATOR = new Creator<BusinessSearchServiceResponse>() {
        @Override
        public BusinessSearchServiceResponse createFromParcel(Parcel in) {
            return new BusinessSearchServiceResponse(in);
        }

        @Override
        public BusinessSearchServiceResponse[] newArray(int size) {
            return new BusinessSearchServiceResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order matters: swapping these writes without swapping the reads in the Parcel
     * constructor would rebuild each list with the other type's CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(businesses);
        dest.writeTypedList(services);
    }
}
