/*
 * Holds four server counters, read by Gson from JSON and passed as a Parcelable. The fields are
 * boxed, so a count the server left out stays null at parse time and becomes 0 only in the
 * getters.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Counters the server keeps for a business, post or service: likes, views, circles (groups) it
 * is in, and followers.
 */
public class BusinessInsight implements Parcelable {

    /**
     * Boxed Integer: null means the key was absent from the JSON.
     */
    @SerializedName("likeCount")
    @Expose
    private Integer likeCount;

    @SerializedName("viewCount")
    @Expose
    private Integer viewCount;

    @SerializedName("groupCount")
    @Expose
    private Integer groupCount;

    @SerializedName("followerCount")
    @Expose
    private Integer followerCount;

    public BusinessInsight() {
    }

    /**
     * readValue with the Integer class loader reads the type tag that writeValue wrote first, so a
     * null count survives the round trip; the order must match writeToParcel.
     */
    protected BusinessInsight(Parcel in) {
        this.likeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.viewCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.groupCount = (Integer) in.readValue(Integer.class.getClassLoader());
        this.followerCount = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /** 0 when the server sent no count; the same holds for the getters below. */
    public int getLikeCount() {
        // The null check comes before unboxing; returning likeCount directly would throw
        // NullPointerException for a missing count.
        return likeCount == null ? 0 : likeCount;
    }

    public int getViewCount() {
        return viewCount == null ? 0 : viewCount;
    }

    public int getGroupCount() {
        return groupCount == null ? 0 : groupCount;
    }

    public int getFollowerCount() {
        return followerCount == null ? 0 : followerCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue rather than writeInt, since a null Integer passed to writeInt would throw on
        // unboxing.
        dest.writeValue(this.likeCount);
        dest.writeValue(this.viewCount);
        dest.writeValue(this.groupCount);
        dest.writeValue(this.followerCount);
    }

    public static final Creator<BusinessInsight> CREATOR = new Creator<BusinessInsight>() {
        @Override
        public BusinessInsight createFromParcel(Parcel source) {
            return new BusinessInsight(source);
        }

        @Override
        public BusinessInsight[] newArray(int size) {
            return new BusinessInsight[size];
        }
    };
}
