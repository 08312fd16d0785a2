/*
 * Scan kinds, each tied to the code string sent as the "type" query parameter. fromCode finds a
 * kind by exact, case-sensitive match and falls back to EUnknown for an unmatched or null code.
 */
package com.teltalin.gtdollar.core.model.QRScan;

public enum TGTScanType {
    EQRPay("ServiceId"),
    EUserAdd("UserId"),
    EAAPay("AaId"),
    EGTTQRPay("GTT"),
    EGTBQRPay("PGTB"),
    EUnknown("Unknown");

    private final String code;

    TGTScanType(String code) {
        this.code = code;
    }

    public static TGTScanType fromCode(String code) {
        for (TGTScanType type : TGTScanType.values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return EUnknown;
    }

    public String getCode() {
        return code;
    }

}
