/*
 * Holds one GTATravel read from "payload" and can be moved through an Android Parcel. The only
 * constructor shown takes a Parcel, so CREATOR uses it to rebuild the object from what
 * writeToParcel stored. On the Gson side, by default Gson creates instances without running that
 * constructor and then sets the final field reflectively.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gta.travel.GTATravel;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class GTATravelCheckResponse extends BaseResponse implements Parcelable {
    /**
     * Android needs this to unmarshal the type. Each override delegates to a helper method in the
     * same anonymous class.
     */
    public static final Parcelable.Creator<GTATravelCheckResponse> CREATOR = new Parcelable.Creator<GTATravelCheckResponse>() {
        @Override
        public GTATravelCheckResponse createFromParcel(Parcel parcel) {
            return parseParcel(parcel);
        }

        public GTATravelCheckResponse parseParcel(Parcel parcel) {
            return new GTATravelCheckResponse(parcel);
        }

        @Override
        public GTATravelCheckResponse[] newArray(int i) {
            return allocateArray(i);
        }

        public GTATravelCheckResponse[] allocateArray(int i) {
            return new GTATravelCheckResponse[i];
        }
    };
    @SerializedName(value = "payload")
    @Expose
    private final GTATravel travel;

    /**
     * Reads with GTATravel's class loader so the stored class can be resolved. This must match the
     * single value written by writeToParcel.
     */
    private GTATravelCheckResponse(Parcel parcel) {
        travel = parcel.readParcelable(GTATravel.class.getClassLoader());
    }

    public GTATravel getData() {
        return travel;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the travel object is written, with flags 0.
        parcel.writeParcelable(travel, 0);
    }
}
