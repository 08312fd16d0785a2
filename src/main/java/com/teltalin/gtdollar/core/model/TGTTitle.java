/*
 * Personal titles, each paired with the short text getValue returns, such as "Dr" for EDoctor.
 */
package com.teltalin.gtdollar.core.model;

public enum TGTTitle {
    EMr("Mr"),
    EMrs("Mrs"),
    EMiss("Miss"),
    EDoctor("Dr"),
    EMadam("Madam")
    ;

    private final String value;
    TGTTitle(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }
}
