/*
 * Wraps a single GTABookTransferRequest, which Gson fills from the JSON key "bookTransferRequest".
 * The wrapper passes it through a Parcel as a nested Parcelable.
 */
package com.teltalin.gtdollar.core.model.gta.pickUp;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings({"unused", "WeakerAccess"})
public class GTATransferInfo implements Parcelable {

    public static final Creator<GTATransferInfo> CREATOR = new Creator<GTATransferInfo>() {
        @Override
        public GTATransferInfo createFromParcel(Parcel in) {
            return new GTATransferInfo(in);
        }

        @Override
        public GTATransferInfo[] newArray(int size) {
            return new GTATransferInfo[size];
        }
    };
    @SuppressWarnings("unused")
    @Expose
    @SerializedName(value = "bookTransferRequest")
    private GTABookTransferRequest bookTransferRequest;

    private GTATransferInfo(Parcel in) {
        // The class loader of GTABookTransferRequest lets readParcelable find that class's
        // CREATOR. If null was written, null is read back.
        bookTransferRequest = in.readParcelable(GTABookTransferRequest.class.getClassLoader());
    }

    public GTABookTransferRequest getBookTransferRequest() {
        return bookTransferRequest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the caller's flags on to the nested request's write.
        dest.writeParcelable(bookTransferRequest, flags);
    }
}
