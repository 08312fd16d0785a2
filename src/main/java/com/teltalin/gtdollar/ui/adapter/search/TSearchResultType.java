/*
 * Lists the kinds of search result, each with a fixed integer code that fromCode maps back to its
 * constant.
 */
package com.teltalin.gtdollar.ui.adapter.search;

public enum TSearchResultType {
    EAllResult(0),
    EBusiness(10),
    ECircle(20),
    EContactBusiness(30),
    EGroup(40),
    ENewsFeed(50),
    ;
    private int code = 0;

    TSearchResultType(int code) {
        this.code = code;
    }

    public static TSearchResultType fromCode(int code) {
        for (TSearchResultType it : values()) {
            if (it.code == code) {
                return it;
            }
        }
        // Unknown codes fall back to EAllResult: fromCode(35) gives EAllResult, while fromCode(40)
        // gives EGroup.
        return EAllResult;
    }

    public int getCode() {
        return code;
    }

}
