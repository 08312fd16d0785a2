/*
 * Describes who shared a news item: user and business ids, a vip flag, a last-updated value, a
 * profile photo and a username. Gson fills them from the annotated keys, and the object is
 * parcelled for Android transfer. writeToParcel and the private Parcel constructor use one field
 * order. vip travels as an int and lastUpdated as a nullable value.
 */
package com.teltalin.gtdollar.core.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsSharedBy implements Parcelable {


    @Expose
    @SerializedName(value = "userId")
    private String userId;

    @Expose
    @SerializedName(value = "businessId")
    private String businessId;

    /**
     * A primitive, so a record without a vip key is treated as not vip.
     */
    @Expose
    @SerializedName(value = "vip")
    private boolean vip;

    @Expose
    @SerializedName(value = "lastUpdated")
    private Long lastUpdated;

    @Expose
    @SerializedName(value = "profilePhoto")
    private String profilePhoto;

    @Expose
    @SerializedName(value = "username")
    private String username;


    /**
     * Private, so instances come only from Gson or from CREATOR when unparcelling.
     */
    private NewsSharedBy(Parcel in) {
        this.userId = in.readString();
        this.businessId = in.readString();
        // writeToParcel writes 1 or 0, and only exactly 1 reads back as true.
        this.vip = in.readInt() == 1;
        this.lastUpdated = (Long) in.readValue(Long.class.getClassLoader());
        this.profilePhoto = in.readString();
        this.username = in.readString();
    }

    public String getUserId() {
        return this.userId;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public boolean isVip() {
        return this.vip;
    }

    public Long getLastUpdated() {
        return this.lastUpdated;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getProfilePhoto() {
        return this.profilePhoto;
    }

    public String getUsername() {
        return this.username;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.businessId);
        dest.writeInt(this.vip ? 1 : 0);
        // writeValue keeps a null lastUpdated null after the round trip, which a plain writeLong
        // could not.
        dest.writeValue(this.lastUpdated);
        dest.writeString(this.profilePhoto);
        dest.writeString(this.username);
    }

    public static final Creator<NewsSharedBy> CREATOR = new Creator<NewsSharedBy>() {
        @Override
        public NewsSharedBy createFromParcel(Parcel in) {
            return new NewsSharedBy(in);
        }

        @Override
        public NewsSharedBy[] newArray(int size) {
            return new NewsSharedBy[size];
        }
    };

}
