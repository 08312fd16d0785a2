/*
 * Stores six strings of one share link as Gson reads them, and parcels them in a fixed order so
 * the same data can be handed to another component. No value is checked or derived; the getters
 * return exactly what was read.
 */
package com.teltalin.gtdollar.core.model.today;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The invite link offered today: link, title, description and the images of its share preview.
 */
public class TodayShortlinkSocial implements Parcelable {

    /**
     * The JSON key "url" fills link. The separate key "imageUrl" fills imageUrl below, so the two
     * must not be confused.
     */
    @SerializedName("url")
    @Expose
    private String link;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    /**
     * Three image-related keys, "image", "imageAlt" and "imageUrl", are kept apart; nothing here
     * picks one over another.
     */
    @SerializedName("image")
    @Expose
    private String image;

    @SerializedName("imageAlt")
    @Expose
    private String imageAlt;

    @SerializedName("imageUrl")
    @Expose
    private String imageUrl;

    public TodayShortlinkSocial() {
    }

    /**
     * Reads link, title, description, image, imageAlt and imageUrl, the order writeToParcel uses.
     * A change to one side must be made on the other.
     */
    protected TodayShortlinkSocial(Parcel in) {
        this.link = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.imageAlt = in.readString();
        this.imageUrl = in.readString();
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getImageAlt() {
        return imageAlt;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.imageAlt);
        dest.writeString(this.imageUrl);
    }

    public static final Creator<TodayShortlinkSocial> CREATOR = new Creator<TodayShortlinkSocial>() {
        @Override
        public TodayShortlinkSocial createFromParcel(Parcel source) {
            return new TodayShortlinkSocial(source);
        }

        @Override
        public TodayShortlinkSocial[] newArray(int size) {
            return new TodayShortlinkSocial[size];
        }
    };
}
