/*
 * Holds the Business list that Gson parses from the JSON "payload" array, and implements
 * Parcelable so the list can travel between Android components. writeToParcel writes only that
 * list and the Parcel constructor reads it back with Business.CREATOR, so inherited BaseResponse
 * data is not kept across parceling.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.business.Business;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class BusinessSearchResponse extends BaseResponse implements Parcelable {

    @Expose
    @SerializedName("payload")
    private List<Business> businesses = new ArrayList<>();

    /**
     * Declaring the Parcel constructor removes the implicit no-arg one, so this constructor is
     * declared to keep plain construction, and with it the empty-list initialiser, available for
     * Gson and other callers.
     */
    public BusinessSearchResponse() {
    }

    public List<Business> getBusinessList() {
        return this.businesses;
    }

    private BusinessSearchResponse(Parcel in) {
        businesses = in.createTypedArrayList(Business.CREATOR);
    }

    public static final Creator<BusinessSearchResponse> CREATOR = new Creator<BusinessSearchResponse>() {
        @Override
        public BusinessSearchResponse createFromParcel(Parcel in) {
            return new BusinessSearchResponse(in);
        }

        @Override
        public BusinessSearchResponse[] newArray(int size) {
            return new BusinessSearchResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the one list that the Parcel constructor reads; anything added here must be read back
     * there in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(businesses);
    }
}
