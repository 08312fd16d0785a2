/*
 * Maps lowercase identity-document codes to constants. fromCode compares against each code in
 * declaration order and returns ENRIC for any string matching none, such as "pp".
 */
package com.teltalin.gtdollar.core.model;

import com.teltalin.util.util.Utils;

public enum TGTIDType {
    ENRIC("nric"),
    EPassport("passport"),
    EEP("epfin"),
    ESP("spass"),
    EWP("wp");

    private final String code;

    TGTIDType(String code) {
        this.code = code;
    }

    public static TGTIDType fromCode(String code) {
        for (TGTIDType eType : values()) {
            if (Utils.objectsEqual(eType.code, code)) return eType;
        }
        return ENRIC;
    }

    public String getCode() {
        return code;
    }
}
