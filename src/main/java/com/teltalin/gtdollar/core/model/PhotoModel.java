/*
 * Describes an image by id, with optional pixel width and height plus an aspect ratio. It can be
 * read from JSON through Gson and passed as a Parcelable. Callers build it either from exact
 * dimensions, which derive the ratio, or from a ratio alone, which leaves the dimensions null.
 * getUrl turns the id into an image address through StringUtil.toImageUrl.
 */
package com.teltalin.gtdollar.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.util.ui.uihelper.StringUtil;

public class PhotoModel implements Parcelable {

    @Expose
    @SerializedName("id")
    private final String id;
    @Expose
    @SerializedName("width")
    private final Integer width;
    @Expose
    @SerializedName("height")
    private final Integer height;

    /**
     * Marked transient, so Gson neither reads nor writes it, yet it still travels through the
     * parcel, written after height.
     */
    private final transient double ratio;

    public int getHeight() {
        // A null height, as the ratio-only constructor sets, reads as 0.
        return (height == null) ? 0 : this.height;
    }

    public int getWidth() {
        return (width == null) ? 0 : this.width;
    }

    public PhotoModel(String id, int width, int height) {
        this.id = id;
        this.width = width;
        this.height = height;
        // Divides as doubles: for example, 800 by 600 gives about 1.333. A height of 0 yields
        // Infinity, or NaN when width is also 0, rather than an exception.
        this.ratio = (double) this.width / (double) this.height;
    }

    /**
     * Width and height stay null, so getWidth and getHeight report 0 while the ratio keeps the
     * given value.
     */
    public PhotoModel(String id, double ratio) {
        this.id = id;
        this.width = null;
        this.height = null;
        this.ratio = ratio;
    }

    public String getId() {
        return id;
    }

    /**
     * Reads in the same order writeToParcel writes, and readValue keeps null dimensions null.
     */
    private PhotoModel(Parcel in) {
        id = in.readString();
        width = (Integer) in.readValue(Integer.class.getClassLoader());
        height = (Integer) in.readValue(Integer.class.getClassLoader());
        ratio = in.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeValue(width);
        dest.writeValue(height);
        dest.writeDouble(ratio);
    }

    public static final Parcelable.Creator<PhotoModel> CREATOR = new Parcelable.Creator<PhotoModel>() {
        @Override
        public PhotoModel createFromParcel(Parcel in) {
            return new PhotoModel(in);
        }

        @Override
        public PhotoModel[] newArray(int size) {
            return new PhotoModel[size];
        }
    };

    /**
     * Download URL of the photo, made from its id.
     */
    public String getUrl() {
        return StringUtil.toImageUrl(id);
    }
}
