/*
 * Scan payload for EUnknown codes that carries no data beyond the base type. getTypeKey builds an
 * "unknown" link with only the type parameter. writeToParcel adds nothing after the base state, so
 * the Parcel constructor reads just the base.
 */
package com.teltalin.gtdollar.core.model.QRScan;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Parcel;

import com.teltalin.gtdollar.core.R;
import com.teltalin.gtdollar.core.model.QRScan.base.GTScanDataBase;
import com.teltalin.util.ApplicationBase;

@SuppressLint("ParcelCreator")
public class GTScanDataUnknown extends GTScanDataBase {

    public GTScanDataUnknown() {
        super(TGTScanType.EUnknown);
    }

    public GTScanDataUnknown(Parcel in) {
        super(in);
    }

    @Override
    public String getTypeKey() {
        Uri.Builder builder = Uri.parse(ApplicationBase.getInstance().getString(R.string.data_api_base)).buildUpon();
        builder.appendPath("unknown")
                .appendQueryParameter("type", getScanType().getCode());
        return builder.build().toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }
}
