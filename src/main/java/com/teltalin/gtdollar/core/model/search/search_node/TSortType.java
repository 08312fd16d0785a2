package com.teltalin.gtdollar.core.model.search.search_node;

public enum TSortType {
    EByDistance(0), // default sort by
    EByPriceAsc(1), // sort by price lowest to highest
    EByPriceDesc(2), // sort by price highest to lowest
    EByPopularity(3)
    ;
    private final int value;

    TSortType(int value) {
        this.value = value;
    }

    /**
     * Null and any value with no matching constant both fall back to EByDistance, the default
     * sort.
     */
    public static TSortType fromValue(Integer value) {

        if (value == null) return EByDistance;

        TSortType[] types = TSortType.values();
        for (TSortType type : types) {
            if (type.value == value) {
                return type;
            }
        }
        return EByDistance;
    }

    public int getValue() {
        return value;
    }


}
