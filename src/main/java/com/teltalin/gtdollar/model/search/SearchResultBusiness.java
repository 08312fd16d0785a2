/*
 * A search result for a business, carrying only its name. It is parcelled as the base type tag
 * followed by the name. SearchResultBase.CREATOR reads the tag, then calls the Parcel constructor
 * here.
 */
package com.teltalin.gtdollar.model.search;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.model.search.base.SearchResultBase;

/**
 * The class has no CREATOR of its own; unparcelling goes through SearchResultBase.CREATOR.
 */
@SuppressLint("ParcelCreator")
public class SearchResultBusiness extends SearchResultBase {

    private String businessName;

    /**
     * Expects the Parcel to be positioned just after the type tag.
     */
    public SearchResultBusiness(Parcel in) {
        super(TSearchResultType.EBusiness, in);
        businessName = in.readString();
    }

    public SearchResultBusiness(String businessName) {
        super(TSearchResultType.EBusiness);
        this.businessName = businessName;
    }

    public String getBusinessName() {
        return businessName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The super call comes first so the tag is written before the name.
        super.writeToParcel(dest, flags);
        dest.writeString(businessName);
    }
}
