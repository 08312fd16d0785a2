/*
 * Names two card kinds, each holding a fixed integer code, 0 or 1.
 */
package com.teltalin.gtdollar.core.model;

public enum TCreditCardType {
    EUnionCard(0),
    EMasterCard(1);

    private final int code;

    TCreditCardType(int code) {
        this.code = code;
    }
}
