/*
 * Holds the seven pay-request values as strings, filled by Gson and passed between components as a
 * Parcelable. The class only stores and returns the values; it neither checks nor transforms any
 * of them.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The WeChat Pay request the server prepares for a top-up; its values go into the WeChat SDK's
 * pay request unchanged.
 */
public class WeChatPay implements Parcelable {

    @SerializedName("appId")
    @Expose
    private String appId;

    @SerializedName("partnerId")
    @Expose
    private String partnerId;

    @SerializedName("prepayId")
    @Expose
    private String prepayId;

    /**
     * Every JSON key in this class equals its field name, unlike the other payment models.
     */
    @SerializedName("packageValue")
    @Expose
    private String packageValue;

    @SerializedName("nonceStr")
    @Expose
    private String nonceStr;

    /**
     * Kept as text, not a number, so the value is passed on exactly as received.
     */
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;

    @SerializedName("sign")
    @Expose
    private String sign;

    public WeChatPay() {
    }

    /**
     * Reads the seven strings in writeToParcel's order; a null written by writeString reads back
     * as null.
     */
    protected WeChatPay(Parcel in) {
        this.appId = in.readString();
        this.partnerId = in.readString();
        this.prepayId = in.readString();
        this.packageValue = in.readString();
        this.nonceStr = in.readString();
        this.timeStamp = in.readString();
        this.sign = in.readString();
    }

    public String getAppId() {
        return appId;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public String getPackageValue() {
        return packageValue;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes appId first and sign last; the Parcel constructor depends on this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.appId);
        dest.writeString(this.partnerId);
        dest.writeString(this.prepayId);
        dest.writeString(this.packageValue);
        dest.writeString(this.nonceStr);
        dest.writeString(this.timeStamp);
        dest.writeString(this.sign);
    }

    /**
     * Required by Parcelable: the system looks up this static field to rebuild single instances
     * and arrays.
     */
    public static final Creator<WeChatPay> CREATOR = new Creator<WeChatPay>() {
        @Override
        public WeChatPay createFromParcel(Parcel source) {
            return new WeChatPay(source);
        }

        @Override
        public WeChatPay[] newArray(int size) {
            return new WeChatPay[size];
        }
    };
}
