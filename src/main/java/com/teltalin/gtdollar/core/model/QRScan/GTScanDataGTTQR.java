/*
 * Scan payload of type EGTTQRPay carrying an amount and an object id. The Uri constructor reads
 * both from query parameters. getTypeKey rebuilds a "gtt" link under the data API base carrying
 * type, amount and objectId. The Parcel constructor reads the base state, then amount, then
 * objectId, the same order writeToParcel uses.
 */
package com.teltalin.gtdollar.core.model.QRScan;

import android.net.Uri;
import android.os.Parcel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.model.QRScan.base.GTScanDataBase;
import com.teltalin.util.ApplicationBase;

public class GTScanDataGTTQR extends GTScanDataBase  {

    @Expose
    @SerializedName("amount")
    private final Double amount;

    @Expose
    @SerializedName("objectId")
    private final String objectId;


    public GTScanDataGTTQR(Uri uri) {
        super(TGTScanType.EGTTQRPay);
        this.objectId = uri.getQueryParameter("objectId");
        // parseDouble throws when amount is missing (NullPointerException) or not numeric
        // (NumberFormatException), so a malformed code builds no object.
        this.amount = Double.parseDouble(uri.getQueryParameter("amount"));

    }

    public GTScanDataGTTQR(Parcel in) {
        super(in);
        amount = in.readDouble();
        objectId = in.readString();
    }

    public GTScanDataGTTQR(Double amount, String objectId) {
        super(TGTScanType.EGTTQRPay);
        this.amount = amount;
        this.objectId = objectId;

    }

    public Double getAmount() {
        return amount;
    }

    @Override
    public String getTypeKey() {
        Uri.Builder builder = Uri.parse(ApplicationBase.getInstance().getString(R.string.data_api_base)).buildUpon();
        builder.appendPath("gtt")
                .appendQueryParameter("type", getScanType().getCode())
                .appendQueryParameter("amount", String.valueOf(this.amount))
                .appendQueryParameter("objectId", this.objectId);
        return builder.build().toString();
    }

    public String getObjectId() {
        return objectId;
    }



    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null amount is written as 0, so it reads back as 0.0 rather than null.
        dest.writeDouble(this.amount != null ? this.amount : 0);
        dest.writeString(this.objectId);
    }
}
