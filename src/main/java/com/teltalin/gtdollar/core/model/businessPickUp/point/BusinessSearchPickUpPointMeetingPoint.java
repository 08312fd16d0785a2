/*
 * Holds a free-form meeting-point pick-up made of an address and a postal code, parcelled after
 * the base type tag in the order address, then postal code.
 */
package com.teltalin.gtdollar.core.model.businessPickUp.point;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.businessPickUp.TPickUpType;
import com.teltalin.gtdollar.core.model.businessPickUp.point.base.BusinessSearchPickUpPointBase;

@SuppressLint("ParcelCreator")
public class BusinessSearchPickUpPointMeetingPoint extends BusinessSearchPickUpPointBase {

    private String address;
    private String postCode;

    /**
     * Reads the address, then the postal code, matching writeToParcel; the type tag was consumed
     * earlier by the base CREATOR.
     */
    public BusinessSearchPickUpPointMeetingPoint(Parcel source) {
        super(TPickUpType.EMeetingPoint);

        this.address = source.readString();
        this.postCode = source.readString();
    }

    public BusinessSearchPickUpPointMeetingPoint(String address, String postCode) {
        super(TPickUpType.EMeetingPoint);

        this.address = address;
        this.postCode = postCode;
    }

    @Override
    public String getCode() {
        // No code exists for this kind, so callers of getCode must accept null.
        return null;
    }

    public String getAddress() {
        return address;
    }

    public String getPostalCode() {
        return postCode;
    }

    @Override
    public String getDescription() {
        // Address "1 Main St" and code "12345" give "1 Main St, 12345"; null parts print as
        // "null".
        return address + ", " + postCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + "; address = " + address + "; postCode = " + postCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.address);
        dest.writeString(this.postCode);
    }
}
