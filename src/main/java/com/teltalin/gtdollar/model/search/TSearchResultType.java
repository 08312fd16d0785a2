/*
 * The kinds of search result, each with the int tag that SearchResultBase writes first into a
 * Parcel.
 */
package com.teltalin.gtdollar.model.search;

public enum TSearchResultType {
    EBusiness(0),
    ENewsFeed(1),
    EContactBusiness(2),
    ECircle(3),
    EGroup(4);

    private final int value;

    TSearchResultType(int value) {
        this.value = value;
    }

    /**
     * An unknown tag falls back to EBusiness, so the rest of the parcel is read as a business.
     */
    static public TSearchResultType fromValue(int value) {
        for (TSearchResultType type : TSearchResultType.values()) {
            if (type.value == value) {
                return type;
            }
        }
        return EBusiness;
    }

    public int getValue() {
        return value;
    }
}
