/*
 * Gson model for a profile-completion prompt holding a description, an image string and a show
 * flag, passed through Parcels in that same field order.
 */
package com.teltalin.gtdollar.core.model.today;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodayCompleteProfile implements Parcelable {

    @SerializedName("description")
    @Expose
    private final String description;
    @SerializedName("image")
    @Expose
    private final String image;
    @SerializedName("showprofile")
    @Expose
    private final Boolean showProfile;


    protected TodayCompleteProfile(Parcel in) {
        description = in.readString();
        image = in.readString();
        // Any nonzero byte reads as true. Since writeToParcel writes 1 only for a non-null true, a
        // null flag comes back as false, not null.
        showProfile = in.readByte() != 0;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    /**
     * May return null when the JSON had no showprofile key; only a copy rebuilt from a Parcel is
     * sure to be non-null.
     */
    public Boolean getShowProfile() {
        return showProfile;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(description);
        dest.writeString(image);
        dest.writeByte((byte) (showProfile != null && showProfile ? 1 : 0));
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TodayCompleteProfile> CREATOR = new Parcelable.Creator<TodayCompleteProfile>() {
        @Override
        public TodayCompleteProfile createFromParcel(Parcel in) {
            return new TodayCompleteProfile(in);
        }

        @Override
        public TodayCompleteProfile[] newArray(int size) {
            return new TodayCompleteProfile[size];
        }
    };
}
