/*
 * Gson model for a banner with top and bottom strings and matching ratios, also passed between
 * Android components as a Parcelable. Fields are final and set only by the parcel constructor or
 * by Gson from the JSON keys. The parcel order is top, bottom, top ratio, bottom ratio in both
 * directions.
 */
package com.teltalin.gtdollar.core.model.today;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TodayBanner implements Parcelable {

    @SerializedName("bottom")
    @Expose
    private final String bottom;
    @SerializedName("bottom_ratio")
    @Expose
    private final Double bottomRatio;
    @SerializedName("top")
    @Expose
    private final String top;
    @SerializedName("top_ratio")
    @Expose
    private final Double topRatio;

    protected TodayBanner(Parcel in) {
        top = in.readString();
        bottom = in.readString();
        // readValue paired with writeValue keeps a null ratio as null across the parcel, which a
        // primitive double could not do.
        topRatio = (Double) in.readValue(Double.class.getClassLoader());
        bottomRatio = (Double) in.readValue(Double.class.getClassLoader());
    }

    /**
     * 取得 Banner 上方
     *
     * @return Banner 上方
     */
    public String getTop() {
        return top;
    }

    /**
     * 取得 Banner 下方
     *
     * @return Banner 下方
     */
    public String getBottom() {
        return bottom;
    }

    /**
     * 取得 Banner 上方比例
     *
     * @return Banner 上方比例
     */
    public Double getTopRatio() {
        // A missing top_ratio reads as 0.0 here, so callers never see null even though the field
        // may hold it.
        return topRatio == null ? 0 : topRatio;
    }

    /**
     * 取得 Banner 下方比例
     *
     * @return Banner 下方比例
     */
    public Double getBottomRatio() {
        return bottomRatio == null ? 0 : bottomRatio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(top);
        dest.writeString(bottom);
        dest.writeValue(topRatio);
        dest.writeValue(bottomRatio);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<TodayBanner> CREATOR = new Parcelable.Creator<TodayBanner>() {
        @Override
        public TodayBanner createFromParcel(Parcel in) {
            return new TodayBanner(in);
        }

        @Override
        public TodayBanner[] newArray(int size) {
            return new TodayBanner[size];
        }
    };
}
