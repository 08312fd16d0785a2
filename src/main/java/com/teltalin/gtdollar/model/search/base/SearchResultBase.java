/*
 * Abstract Parcelable base for search results. A parcel holds the result-type tag, then the
 * subclass fields. CREATOR reads the tag and constructs the matching subclass from the same
 * Parcel. Subclasses must write the tag through super.writeToParcel before their own fields.
 */
package com.teltalin.gtdollar.model.search.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.gtdollar.model.search.SearchResultBusiness;
import com.teltalin.gtdollar.model.search.SearchResultCircle;
import com.teltalin.gtdollar.model.search.SearchResultContactBusiness;
import com.teltalin.gtdollar.model.search.SearchResultGroup;
import com.teltalin.gtdollar.model.search.SearchResultNewsFeed;
import com.teltalin.gtdollar.model.search.TSearchResultType;

abstract public class SearchResultBase implements Parcelable {

    /**
     * Must be non-null at parcelling time, since writeToParcel calls getValue on it.
     */
    private TSearchResultType resultType;
    public static final Creator<SearchResultBase> CREATOR = new Creator<SearchResultBase>() {
        @Override
        public SearchResultBase createFromParcel(Parcel in) {
            // fromValue never returns null; an unknown int becomes EBusiness, and the remaining
            // data is then read as a business name.
            TSearchResultType type = TSearchResultType.fromValue(in.readInt());
            SearchResultBase operation;
            switch (type) {
                case EBusiness:
                    operation = new SearchResultBusiness(in);
                    break;
                case ENewsFeed:
                    operation = new SearchResultNewsFeed(in);
                    break;
                case EContactBusiness:
                    operation = new SearchResultContactBusiness(in);
                    break;
                case ECircle:
                    operation = new SearchResultCircle(in);
                    break;
                case EGroup:
                    operation = new SearchResultGroup(in);
                    break;
                // Keeps operation definitely assigned; it isn't reached, since each constant has a
                // case.
                default:
                    operation = null;
            }
            return operation;
        }

        @Override
        public SearchResultBase[] newArray(int size) {
            return new SearchResultBase[size];
        }
    };

    protected SearchResultBase(TSearchResultType resultType) {
        this.resultType = resultType;
    }

    /**
     * Does not read from the Parcel; CREATOR already took the tag.
     */
    public SearchResultBase(TSearchResultType resultType, Parcel in) {
        this.resultType = resultType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This must be the first write so that CREATOR's readInt gets the tag.
        dest.writeInt(resultType.getValue());
    }
}
