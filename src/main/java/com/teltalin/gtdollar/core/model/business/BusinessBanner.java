/*
 * Holds a banner's image URL, action URL and creation time. It is parsed from JSON by Gson or
 * built in code from an image URL alone, and passed between components as a Parcelable.
 */
package com.teltalin.gtdollar.core.model.business;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BusinessBanner implements Parcelable {

    public final static Creator<BusinessBanner> CREATOR = new Creator<BusinessBanner>() {
        @Override
        public BusinessBanner createFromParcel(Parcel source) {
            return new BusinessBanner(source);
        }

        @Override
        public BusinessBanner[] newArray(int size) {
            return new BusinessBanner[size];
        }
    };

    @Expose
    @SerializedName(BusinessBanner.CodingKeys.CREATED_AT)
    private Long createdAt;

    @Expose
    @SerializedName(BusinessBanner.CodingKeys.IMAGE_URL)
    private String imageUrl;

    @Expose
    @SerializedName(BusinessBanner.CodingKeys.ACTION_URL)
    private String actionUrl;

    /**
     * Reads createdAt with readValue, so a null time written by writeToParcel comes back null; the
     * two strings follow in the order they were written.
     */
    private BusinessBanner(Parcel source) {
        this.createdAt = (Long) source.readValue(Long.class.getClassLoader());
        this.imageUrl = source.readString();
        this.actionUrl = source.readString();
    }

    /**
     * Builds a banner from an image only: createdAt and actionUrl stay null, so getActionUrl
     * returns null for it.
     */
    public BusinessBanner(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.createdAt);
        dest.writeString(this.imageUrl);
        dest.writeString(this.actionUrl);
    }

    public static class CodingKeys {
        private static final String CREATED_AT = "createdAt";
        private static final String IMAGE_URL = "imageUrl";
        private static final String ACTION_URL = "actionUrl";
    }
}
