/*
 * Pick-up point kinds, each with the one-letter code that tags a point in a parcel.
 */
package com.teltalin.gtdollar.core.model.businessPickUp;

public enum TPickUpType {
    EHotel("H"),
    EAirport("A"),
    EPort("P"),
    EStation("S"),
    EMeetingPoint("O");

    private final String code;

    TPickUpType(String code) {
        this.code = code;
    }

    /**
     * Calls equals on the stored code, so a null argument matches nothing and also yields
     * EMeetingPoint; "A" gives EAirport.
     */
    public static TPickUpType fromCode(String code) {
        for (TPickUpType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        // Unknown codes fall back to a meeting point
        return EMeetingPoint;
    }

    public String getCode() {
        return code;
    }
}
