/*
 * Maps the one-letter codes "M" and "F" to gender constants; fromCode returns EMale for any string
 * matching neither, such as "X".
 */
package com.teltalin.gtdollar.core.model;

import com.teltalin.util.util.Utils;

public enum TGTGender {
    EMale("M"),
    EFemale("F");

    private final String code;

    TGTGender(String code) {
        this.code = code;
    }

    public static TGTGender fromCode(String code) {
        for (TGTGender eType : values()) {
            if (Utils.objectsEqual(eType.code, code)) return eType;
        }
        return EMale;
    }

    public String getCode() {
        return code;
    }
}
