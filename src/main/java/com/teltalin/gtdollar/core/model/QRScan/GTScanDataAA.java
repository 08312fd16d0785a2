/*
 * Scan payload of type EAAPay carrying one object id. It is built from a scanned Uri, from a
 * Parcel, or directly from an id. getTypeKey turns it back into a link under the configured data
 * API base, with path "aapay" and the query parameters type and objectId. writeToParcel writes the
 * base state first and then the id, matching the order the Parcel constructor reads.
 */
package com.teltalin.gtdollar.core.model.QRScan;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.model.QRScan.base.GTScanDataBase;
import com.teltalin.util.ApplicationBase;

public class GTScanDataAA extends GTScanDataBase implements Parcelable {

    @Expose
    @SerializedName("objectId")
    private final String objectId;

    public GTScanDataAA(Uri uri) {
        super(TGTScanType.EAAPay);
        // getQueryParameter returns null when the parameter is absent, so objectId can be null
        // here.
        this.objectId = uri.getQueryParameter("objectId");
    }

    public GTScanDataAA(Parcel in) {
        super(in);
        objectId = in.readString();
    }

    public GTScanDataAA(String objectId) {
        super(TGTScanType.EAAPay);
        this.objectId = objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    @Override
    public String getTypeKey() {
        Uri.Builder builder = Uri.parse(ApplicationBase.getInstance().getString(R.string.data_api_base)).buildUpon();
        builder.appendPath("aapay")
                .appendQueryParameter("type", getScanType().getCode())
                .appendQueryParameter("objectId", this.objectId);
        return builder.build().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.objectId);
    }
}
