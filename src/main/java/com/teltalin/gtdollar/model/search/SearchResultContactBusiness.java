package com.teltalin.gtdollar.model.search;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.teltalin.gtdollar.core.model.contact.ContactBusiness;
import com.teltalin.gtdollar.model.search.base.SearchResultBase;

/**
 * A search hit on a contact (user or business). Lint is suppressed because SearchResultBase.CREATOR builds this class.
 */
@SuppressLint("ParcelCreator")
public class SearchResultContactBusiness extends SearchResultBase {

    private ContactBusiness contactBusiness;

    /**
     * The type int has already been consumed by SearchResultBase.CREATOR, so only the contactBusiness is
     * read here.
     */
    public SearchResultContactBusiness(Parcel in) {
        super(TSearchResultType.EContactBusiness, in);
        contactBusiness = in.readParcelable(ContactBusiness.class.getClassLoader());
    }

    public SearchResultContactBusiness(ContactBusiness contactBusiness) {
        super(TSearchResultType.EContactBusiness);
        this.contactBusiness = contactBusiness;
    }

    public ContactBusiness getContactBusiness() {
        return contactBusiness;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent writes the type tag first, which must come before the contactBusiness.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(contactBusiness, flags);
    }
}
