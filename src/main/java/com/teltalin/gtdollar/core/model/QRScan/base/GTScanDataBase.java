/*
 * Turns a scanned QR payload into one of several scan-data subclasses, and rebuilds the same
 * subclass from a Parcel. The payload is either a web URL with a type query parameter or a JSON
 * object with a type key. Both paths read the type string first, map it through
 * TGTScanType.fromCode and pick the subclass with a switch. The stored type string is the only
 * state the base class keeps, and getScanType re-derives the enum from it on each call. Input that
 * neither switch turns into a subclass object ends as a GTScanDataUnknown.
 */
package com.teltalin.gtdollar.core.model.QRScan.base;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Patterns;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataAA;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTBQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataGTTQR;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataQRPay;
import com.teltalin.gtdollar.core.model.QRScan.GTScanDataUnknown;
import com.teltalin.gtdollar.core.model.QRScan.GTScanUserAdd;
import com.teltalin.gtdollar.core.model.QRScan.TGTScanType;
import com.teltalin.util.util.GsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class GTScanDataBase implements Parcelable {

    /**
     * Reads the type string first, as writeToParcel writes it, then hands the rest of the parcel
     * to the matching subclass constructor. Each subclass therefore reads its own fields right
     * after that string, so the type must stay the first value written.
     */
    public final static Creator<GTScanDataBase> CREATOR = new Creator<GTScanDataBase>() {
        @Override
        public GTScanDataBase createFromParcel(Parcel source) {
            GTScanDataBase scanData = null;

            final String code = source.readString();
            TGTScanType type = TGTScanType.fromCode(code);

            switch (type) {
                case EQRPay:
                    scanData = new GTScanDataQRPay(source);
                    break;
                case EUserAdd:
                    scanData = new GTScanUserAdd(source);
                    break;
                case EAAPay:
                    scanData = new GTScanDataAA(source);
                    break;
                case EGTTQRPay:
                    scanData = new GTScanDataGTTQR(source);
                    break;
                case EGTBQRPay:
                    scanData = new GTScanDataGTBQR(source);
                    break;
                // Any code not listed above lands here, so an unrecognised type in a parcel still
                // produces an object rather than leaving scanData null.
                default:
                    scanData = new GTScanDataUnknown(source);
            }

            // Set here because the base Parcel constructor leaves type unset. Keeping the raw code
            // read from the parcel preserves the string exactly as it was written, even for
            // unknown types.
            scanData.type = code;
            return scanData;
        }

        @Override
        public GTScanDataBase[] newArray(int size) {
            return new GTScanDataBase[size];
        }
    };

    /**
     * Raw type code. It is filled by Gson from the JSON type key, by the TGTScanType constructor,
     * or by CREATOR after unparcelling.
     */
    @Expose
    @SerializedName(GTScanDataBase.CodingKeys.TYPE)
    private String type;


    // The type string has already been consumed by CREATOR before subclasses are built.
    public GTScanDataBase(Parcel source) {
    }

    /**
     * Stores the enum's code string, so writeToParcel and getScanType see the same value that a
     * parsed or unparcelled object would carry.
     */
    public GTScanDataBase(TGTScanType type) {
        this.type = type.getCode();
    }

    /**
     * A value matching Patterns.WEB_URL is read as a Uri: its type query parameter chooses the
     * subclass, which then reads its own fields from the Uri. Any other value is treated as JSON:
     * the type key chooses the subclass, and Gson fills it from the whole string. Malformed JSON
     * or a missing type key throws a JSONException, which is caught, so for example the text {abc
     * ends as GTScanDataUnknown.
     */
    public static GTScanDataBase parse(String value) {
        GTScanDataBase scanData = null;

        if (Patterns.WEB_URL.matcher(value).matches()) {
            final Uri uri = Uri.parse(value);

            final TGTScanType type = TGTScanType.fromCode(uri.getQueryParameter(CodingKeys.TYPE));

            switch (type) {
                case EQRPay:
                    scanData = new GTScanDataQRPay(uri);
                    break;
                case EUserAdd:
                    scanData = new GTScanUserAdd(uri);
                    break;
                case EAAPay:
                    scanData = new GTScanDataAA(uri);
                    break;
                case EGTTQRPay:
                    scanData = new GTScanDataGTTQR(uri);
                    break;
                case EGTBQRPay:
                    scanData = new GTScanDataGTBQR(uri);
                    break;
                case EUnknown:
                    scanData = new GTScanDataUnknown();
                    break;
            }
        } else {
            try {
                JSONObject jsonObject = new JSONObject(value);
                final TGTScanType type = TGTScanType.fromCode(jsonObject.getString(CodingKeys.TYPE));

                switch (type) {
                    case EQRPay:
                        scanData = GsonUtil.fromJson(GTScanDataQRPay.class, value);
                        break;
                    case EUserAdd:
                        scanData = GsonUtil.fromJson(GTScanUserAdd.class, value);
                        break;
                    case EAAPay:
                        scanData = GsonUtil.fromJson(GTScanDataAA.class, value);
                        break;
                    case EGTTQRPay:
                        scanData = GsonUtil.fromJson(GTScanDataGTTQR.class, value);
                        break;
                    case EGTBQRPay:
                        scanData = GsonUtil.fromJson(GTScanDataGTBQR.class, value);
                        break;
                    case EUnknown:
                        scanData = new GTScanDataUnknown();
                        break;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Final fallback for every branch that left scanData null, including a caught JSON error
        // or a null result from GsonUtil, so parse does not return null.
        if (scanData == null)
            return  new GTScanDataUnknown();
        else
            return scanData;
    }

    /**
     * Derived from the stored string on each call, so an object whose type came from JSON through
     * Gson reports the same enum as one built with the TGTScanType constructor.
     */
    public TGTScanType getScanType() {
        return TGTScanType.fromCode(type);
    }

    public abstract String getTypeKey();


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the type. CREATOR reads it back before choosing which subclass constructor
     * consumes the rest of the parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.type);
    }


    /**
     * TYPE serves both as the JSON field name for type and as the URL query parameter name looked
     * up in parse.
     */
    public static class CodingKeys {
        private static final String TYPE = "type";
    }
}
