/*
 * Holds one comment on a circle news item: its id, user id, user name, user profile value, comment
 * text and last-update time. The fields are filled from JSON through Gson field annotations and
 * passed between Android components as a Parcelable. The only constructor shown reads from a
 * Parcel, and CREATOR rebuilds instances through it.
 */
package com.teltalin.gtdollar.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CircleNewsComments implements Parcelable {

    public static final Parcelable.Creator<CircleNewsComments> CREATOR = new Parcelable.Creator<CircleNewsComments>() {
        @Override
        public CircleNewsComments createFromParcel(Parcel parcel) {
            return new CircleNewsComments(parcel);
        }

        @Override
        public CircleNewsComments[] newArray(int size) {
            return new CircleNewsComments[size];
        }
    };
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("lastUpdated")
    private Long lastUpdated;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("userProfile")
    private String userProfile;

    /**
     * Reads in exactly the order writeToParcel writes: id, userId, userName, userProfile, comment,
     * then lastUpdated. Changing one side alone shifts every later field.
     */
    protected CircleNewsComments(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
        this.userProfile = in.readString();
        this.comment = in.readString();
        // readValue gives back a null lastUpdated as null, because writeValue records null with
        // its own type tag.
        this.lastUpdated = ((Long) in.readValue(Long.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getComment() {
        return this.comment;
    }

    public String getId() {
        return this.id;
    }

    public Long getLastUpdated() {
        return this.lastUpdated;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getUserProfile() {
        return this.userProfile;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.id);
        parcel.writeString(this.userId);
        parcel.writeString(this.userName);
        parcel.writeString(this.userProfile);
        parcel.writeString(this.comment);
        parcel.writeValue(this.lastUpdated);
    }
}
