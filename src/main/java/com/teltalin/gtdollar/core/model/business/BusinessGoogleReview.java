/*
 * Holds one review with its author, text, time, rating and profile photo. The fields map from
 * snake_case JSON keys such as author_name and profile_photo_url, and the review travels as a
 * Parcelable in a fixed field order.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessGoogleReview implements Parcelable {

    public final static Creator<BusinessGoogleReview> CREATOR = new Creator<BusinessGoogleReview>() {
        @Override
        public BusinessGoogleReview createFromParcel(Parcel source) {
            return new BusinessGoogleReview(source);
        }

        @Override
        public BusinessGoogleReview[] newArray(int size) {
            return new BusinessGoogleReview[size];
        }
    };

    @Expose
    @SerializedName(BusinessGoogleReview.CodingKeys.AUTHOR_NAME)
    private String authorName;

    @Expose
    @SerializedName(BusinessGoogleReview.CodingKeys.AUTHOR_URL)
    private String authorUrl;

    @Expose
    @SerializedName(BusinessGoogleReview.CodingKeys.TEXT)
    private String text;

    /**
     * Boxed, so a review without a time stays null instead of 0; the value is passed through
     * without unit conversion.
     */
    @Expose
    @SerializedName(BusinessGoogleReview.CodingKeys.TIME)
    private Long time;

    /**
     * Boxed as well, so getRating can return null and callers must check it before unboxing.
     */
    @Expose
    @SerializedName(BusinessGoogleReview.CodingKeys.RATING)
    private Integer rating;

    @Expose
    @SerializedName(BusinessGoogleReview.CodingKeys.PROFILE_PHOTO_URL)
    private String profilePhotoUrl;

    /**
     * Reads in exactly the order writeToParcel writes; time and rating use readValue, so nulls
     * survive the round trip.
     */
    protected BusinessGoogleReview(Parcel source) {
        this.authorName = source.readString();
        this.authorUrl = source.readString();
        this.text = source.readString();
        this.time = (Long) source.readValue(Long.class.getClassLoader());
        this.rating = (Integer) source.readValue(Integer.class.getClassLoader());
        this.profilePhotoUrl = source.readString();
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorUrl() {
        return authorUrl;
    }

    public String getText() {
        return text;
    }

    public Long getTime() {
        return time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Integer getRating() {
        return rating;
    }

    public String getProfilePhotoUrl() {
        return profilePhotoUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.authorName);
        dest.writeString(this.authorUrl);
        dest.writeString(this.text);
        dest.writeValue(this.time);
        dest.writeValue(this.rating);
        dest.writeString(this.profilePhotoUrl);
    }

    /**
     * These keys use snake_case, unlike the camelCase keys of the banner and post models.
     */
    public static class CodingKeys {
        public static final String AUTHOR_NAME = "author_name";
        public static final String AUTHOR_URL = "author_url";
        public static final String TEXT = "text";
        public static final String TIME = "time";
        public static final String RATING = "rating";
        public static final String PROFILE_PHOTO_URL = "profile_photo_url";
    }
}
