package com.teltalin.gtdollar.core.model.search.search_node;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.util.model.GTLocation;

/**
 * Search node for the businesses that hand out red packets near a location. Fixed to the
 * ERedPacket category; there is no keyword.
 */
public class BusinessSearchCMDNodeByRedPacket extends SearchCMDNodeBase {
    private GTLocation location;

    public BusinessSearchCMDNodeByRedPacket(GTLocation gtLocation) {
        super(TCurrentRequestType.EBusinessSearchByRedPacket, TGTCategoryType.ERedPacket);
        this.location = gtLocation;
    }

    /**
     * Reads the location after the base fields consumed by super, in writeToParcel's order.
     */
    public BusinessSearchCMDNodeByRedPacket(Parcel parcel) {
        super(TCurrentRequestType.EBusinessSearchByRedPacket, parcel);
        this.location = parcel.readParcelable(GTLocation.class.getClassLoader());
    }

    /**
     * May be null; the search then goes without a position.
     */
    public GTLocation getLocation() {
        return location;
    }

    @Override
    public boolean isLocationEnable() {
        return location != null;
    }

    @Override
    public String getKeyword() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return super.toString() + "; gtLocation = " + location + "; ";
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeParcelable(location, flags);
    }
}
