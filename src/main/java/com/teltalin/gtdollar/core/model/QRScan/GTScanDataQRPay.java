/*
 * Scan payload of type EQRPay describing a payment request: service name, object id, currency
 * type, amount, remarks and discount rate. It comes from a scanned Uri's query parameters, from a
 * Parcel, or from explicit values. getTypeKey encodes all six back into a "qrpay" link under the
 * data API base. isGtdCurrency reports the currency as a 1 or 0 flag. The Parcel constructor must
 * read in the order writeToParcel writes: base state, serviceName, objectId, currencyType, amount,
 * remarks, discountRate.
 */
package com.teltalin.gtdollar.core.model.QRScan;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.model.QRScan.base.GTScanDataBase;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.Utils;

/**
 * Lint's ParcelCreator check is silenced here; this class declares no CREATOR field of its own.
 */
@SuppressLint("ParcelCreator")
public class GTScanDataQRPay extends GTScanDataBase {

    @Expose
    @SerializedName("serviceName")
    private final String serviceName;

    @Expose
    @SerializedName("objectId")
    private final String objectId;

    @Expose
    @SerializedName("currencyType")
    private final String currencyType;

    @Expose
    @SerializedName("amount")
    private final Double amount;

    @Expose
    @SerializedName("remarks")
    private final String remarks;

    @Expose
    @SerializedName("discountRate")
    private final Double discountRate;

    public GTScanDataQRPay(Uri uri) {
        super(TGTScanType.EQRPay);
        this.serviceName = uri.getQueryParameter("serviceName");
        this.remarks = uri.getQueryParameter("remarks");
        this.objectId = uri.getQueryParameter("objectId");
        // Both numeric fields go through parseDouble, so a missing or non-numeric discountRate or
        // amount throws and the object is never built. Text fields missing from the Uri simply
        // stay null.
        this.discountRate = Double.parseDouble(uri.getQueryParameter("discountRate"));
        this.currencyType = uri.getQueryParameter("currencyType");
        this.amount = Double.parseDouble(uri.getQueryParameter("amount"));
    }

    public GTScanDataQRPay(Parcel in) {
        super(in);
        serviceName = in.readString();
        objectId = in.readString();
        currencyType = in.readString();
        amount = in.readDouble();
        remarks = in.readString();
        discountRate = in.readDouble();
    }

    public GTScanDataQRPay(String serviceName, String objectId, String currencyType, Double amount, String remarks, Double discountRate) {
        super(TGTScanType.EQRPay);
        this.serviceName = serviceName;
        this.objectId = objectId;
        this.currencyType = currencyType;
        this.amount = amount;
        this.remarks = remarks;
        this.discountRate = discountRate;
    }

    public String getServiceName() {
        return serviceName;
    }

    @Override
    public String getTypeKey() {
        Uri.Builder builder = Uri.parse(ApplicationBase.getInstance().getString(R.string.data_api_base)).buildUpon();
        // Each parameter is appended in turn, and Uri.Builder percent-encodes the values. Example:
        // remarks "a b" is sent encoded as "a%20b".
        builder.appendPath("qrpay").appendQueryParameter("type", getScanType().getCode())
                .appendQueryParameter("serviceName", this.serviceName)
                .appendQueryParameter("remarks", this.remarks)
                .appendQueryParameter("objectId", this.objectId)
                .appendQueryParameter("discountRate", String.valueOf(this.discountRate))
                .appendQueryParameter("currencyType", this.currencyType)
                .appendQueryParameter("amount", String.valueOf(this.amount));
        return builder.build().toString();
    }

    public String getObjectId() {
        return objectId;
    }

    /**
     * Returns 1 when Utils.objectsEqual reports currencyType equal to "GTD", otherwise 0. The
     * result is an int, not a boolean.
     */
    public int isGtdCurrency(){
        if (Utils.objectsEqual("GTD", currencyType)){
            return 1;
        }
        return 0;
    }

    public Double getAmount() {
        return amount;
    }

    public String getRemarks() {
        return remarks;
    }

    public Double getDiscountRate() {
        return discountRate;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.serviceName);
        dest.writeString(this.objectId);
        dest.writeString(this.currencyType);
        // A null amount or discount rate is written as 0, so it reads back as 0.0, not null.
        dest.writeDouble(this.amount != null ? this.amount : 0);
        dest.writeString(this.remarks);
        dest.writeDouble(this.discountRate != null ? this.discountRate : 0);
    }
}
