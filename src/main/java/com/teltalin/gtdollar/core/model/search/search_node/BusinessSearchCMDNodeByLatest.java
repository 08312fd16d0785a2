/*
 * Command node for the latest-businesses listing, with category ELatest, no keyword and location
 * disabled. It adds no fields of its own, so its Parcel form is just the base class's fields.
 */
package com.teltalin.gtdollar.core.model.search.search_node;

import android.os.Parcel;

import com.teltalin.gtdollar.core.model.business.TGTCategoryType;
import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;

/**
 * Search node for the latest businesses.
 */
public class BusinessSearchCMDNodeByLatest extends SearchCMDNodeBase {
    public BusinessSearchCMDNodeByLatest() {
        super(TCurrentRequestType.EBusinessSearchByLatest, TGTCategoryType.ELatest);
    }

    /**
     * Pairs with writeToParcel, which writes only the base fields.
     */
    public BusinessSearchCMDNodeByLatest(Parcel parcel) {
        super(TCurrentRequestType.EBusinessSearchByLatest, parcel);
    }

    @Override
    public boolean isLocationEnable() {
        return false;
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
        String result = super.toString() + "; ";
        return result;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
    }
}
