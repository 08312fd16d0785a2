/*
 * Command node for a business search by special type, holding an optional location, a location
 * flag, a keyword and an int special type. It is either built in code or read from a Parcel. The
 * Parcel holds the base fields first, then location, flag, keyword and special type, matching
 * writeToParcel. getLocation falls back lazily to the device location.
 */
package com.teltalin.gtdollar.core.model.search.search_node;

import android.location.Location;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;

public class BusinessSearchCMDNodeBySpecialType extends SearchCMDNodeBase {
    private GTLocation location;
    private boolean locationEnabled = false;
    private String keyword = null;
    /**
     * A node built with the four-argument constructor always keeps 2, since nothing else sets this
     * field; only the Parcel constructor can load another value.
     */
    private int specialType = 2;

    /**
     * Same field order as writeToParcel, with specialType read last.
     */
    public BusinessSearchCMDNodeBySpecialType(Parcel parcel) {
        super(TCurrentRequestType.EBusinessSearchBySpecialType, parcel);
        this.location = parcel.readParcelable(GTLocation.class.getClassLoader());
        this.locationEnabled = parcel.readInt() == 1;
        this.keyword = parcel.readString();
        this.specialType = parcel.readInt();
    }

    public BusinessSearchCMDNodeBySpecialType(TGTCategoryType tgtCategoryType, GTLocation gtLocation, boolean enable, String keyword) {
        super(TCurrentRequestType.EBusinessSearchBySpecialType, tgtCategoryType);
        this.location = gtLocation;
        this.locationEnabled = enable;
        this.keyword = keyword;
    }

    public GTLocation getLocation() {
        // Falls back to the device's current location when none was given
        if (location == null) {
            Location location = GTLocationController.getInstance().getLocation();
            // With no device fix, null is returned and later calls try again.
            if (location != null) {
                this.location = new GTLocation(location.getLatitude(), location.getLongitude());
            }
        }
        return location;
    }

    @Override
    public boolean isLocationEnable() {
        return locationEnabled;
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    public int getSpecialType() {
        return this.specialType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        String result = super.toString();
        // Shows the stored location, which is null until getLocation fills it in.
        result += "; gtLocation = " + location + "; ";
        result += "isLocationEnable = " + locationEnabled + "; ";
        result += "keyword = " + keyword + "; ";
        result += "specialType = " + specialType + "; ";
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(location, flags);
        out.writeInt(locationEnabled ? 1 : 0);
        out.writeString(keyword);
        out.writeInt(specialType);
    }
}
