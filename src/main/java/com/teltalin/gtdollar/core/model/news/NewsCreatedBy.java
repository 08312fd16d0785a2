/*
 * Holds the creator of a news item, an id and a profile photo, and parcels both strings for
 * Android transfer. writeToParcel writes userId and then profilePhoto, and the Parcel constructor
 * reads them back in that same order. Any new field must be added to both in the same position.
 */
package com.teltalin.gtdollar.core.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NewsCreatedBy implements Parcelable {


    /**
     * Gson fills this field from the JSON key id, not userId.
     */
    @Expose
    @SerializedName(value = "id")
    private String userId;

    @Expose
    @SerializedName(value = "profilePhoto")
    private String profilePhoto;



    protected NewsCreatedBy(Parcel in) {
        this.userId = in.readString();
        this.profilePhoto = in.readString();
    }

    public String getUserId() {
        return this.userId;
    }

    public String getProfilePhoto() {
        return this.profilePhoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.profilePhoto);
    }

    public static final Creator<NewsCreatedBy> CREATOR = new Creator<NewsCreatedBy>() {
        @Override
        public NewsCreatedBy createFromParcel(Parcel in) {
            return new NewsCreatedBy(in);
        }

        @Override
        public NewsCreatedBy[] newArray(int size) {
            return new NewsCreatedBy[size];
        }
    };
}
