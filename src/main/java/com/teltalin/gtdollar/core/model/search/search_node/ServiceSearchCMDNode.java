/*
 * Command node for a service search in a given category, with the same fields as the business
 * node: an optional location, a location flag and a keyword. SearchCMD adds it for travel (before
 * the business node), shopping and insurance. Its Parcel form is the base fields followed by
 * location, flag and keyword.
 */
package com.teltalin.gtdollar.core.model.search.search_node;

import android.location.Location;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;

public class ServiceSearchCMDNode extends SearchCMDNodeBase {
    private GTLocation location;
    private boolean locationEnabled = false;
    private String keyword = null;

    /**
     * Reads in writeToParcel's order: base fields, location, flag, keyword.
     */
    public ServiceSearchCMDNode(Parcel parcel) {
        super(TCurrentRequestType.EServiceSearch, parcel);
        this.location = parcel.readParcelable(GTLocation.class.getClassLoader());
        this.locationEnabled = parcel.readInt() == 1;
        this.keyword = parcel.readString();
    }

    public ServiceSearchCMDNode(TGTCategoryType tgtCategoryType, GTLocation gtLocation, boolean enable, String keyword) {
        super(TCurrentRequestType.EServiceSearch, tgtCategoryType);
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
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(location, flags);
        out.writeInt(locationEnabled ? 1 : 0);
        out.writeString(keyword);
    }
}
