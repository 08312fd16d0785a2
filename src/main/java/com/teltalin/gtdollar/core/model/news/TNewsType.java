/*
 * Maps the integer objectType of a news item to one of four types; fromValue returns ENone for any
 * code that matches none of them.
 */
package com.teltalin.gtdollar.core.model.news;

public enum TNewsType {
    ENone(0), EPost(1), EService(2), EBusiness(3);
    private int value = 0;

    TNewsType(int value) {
        this.value = value;
    }


    public static TNewsType fromValue(int value) {
        for (TNewsType objectType : values()) {
            if (objectType.value == value) return objectType;
        }
        return ENone;
    }

    public int getValue() {
        return value;
    }
}
