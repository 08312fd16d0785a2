/*
 * Scan payload of type EUserAdd naming a user object id, a bonus flag and a business id. The id
 * and flag come from a scanned Uri or from explicit values. businessId is filled only by the
 * Parcel constructor or by setBusinessId. getTypeKey picks a sign-up link for bonus codes and a
 * "share" link under the data API base otherwise. It then adds type, flag, id, the current locale
 * and businessId. Parcel order is base state, objectId, bonusQR, businessId.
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
import com.teltalin.util.controller.LanguageSettingController;

@SuppressLint("ParcelCreator")
public class GTScanUserAdd extends GTScanDataBase {

    @Expose
    @SerializedName("objectId")
    private final String objectId;

    @Expose
    @SerializedName("businessId")
    private String businessId;

    @Expose
    @SerializedName("isBonusQR")
    private final Boolean bonusQR;

    public GTScanUserAdd(Uri uri) {
        super(TGTScanType.EUserAdd);
        // A missing parameter gives false. A value of "false" or "0", in any case, also gives
        // false; any other value gives true.
        this.bonusQR = uri.getBooleanQueryParameter("isBonusQR", false);
        this.objectId = uri.getQueryParameter("objectId");

    }

    public GTScanUserAdd(Parcel in) {
        super(in);
        objectId = in.readString();
        bonusQR = (Boolean) in.readValue(Boolean.class.getClassLoader());
        businessId = in.readString();
    }

    public GTScanUserAdd(String objectId, boolean bonusQR) {
        super(TGTScanType.EUserAdd);
        this.objectId = objectId;
        this.bonusQR = bonusQR;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    @Override
    public String getTypeKey() {
        Uri.Builder builder;
        // Bonus codes lead to the sign-up page, others to the share link
        if (bonusQR) {
            builder = Uri.parse("https://www.wallet.example").buildUpon();
            builder.appendPath("signup.do");
        } else {
            builder = Uri.parse(ApplicationBase.getInstance().getString(R.string.data_api_base)).buildUpon();
            builder.appendPath("share");
        }
        // Locale.toString gives forms such as "en" or "zh_CN", and that text is sent as setLng.
        String setLng = LanguageSettingController.getInstance().getLocale().toString();
        builder.appendQueryParameter("type", getScanType().getCode())
                .appendQueryParameter("isBonusQR", String.valueOf(this.bonusQR))
                .appendQueryParameter("objectId", this.objectId)
                .appendQueryParameter("setLng", setLng)
                .appendQueryParameter("businessId", this.businessId);
        return builder.build().toString();
    }

    /**
     * Reads the flag without assuming it is set: a null bonusQR, which readValue can produce from
     * a Parcel, counts as false.
     */
    public boolean isBonusCircle() {
        if (this.bonusQR != null) {
            return this.bonusQR;
        }
        return false;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.objectId);
        // writeValue keeps the Boolean's null state, matching readValue in the Parcel constructor.
        dest.writeValue(this.bonusQR);
        dest.writeString(this.businessId);
    }
}
