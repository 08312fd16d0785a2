/*
 * Maps the two call directions to integer codes 0 and 1 and back; fromCode falls back to INCOMING
 * for null or any unknown value, so fromCode(7) returns INCOMING.
 */
package com.teltalin.gtdollar.core.model.chat;

public enum TQBWebRTCCallDirectionType {
    INCOMING(0),
    OUTGOING(1);

    private int code = 0;

    private TQBWebRTCCallDirectionType(int code) {
        this.code = code;
    }

    public static TQBWebRTCCallDirectionType fromCode(Integer _code) {
        if (_code == null)
            return INCOMING;

        for (TQBWebRTCCallDirectionType type : TQBWebRTCCallDirectionType.values()) {
            // The Integer argument is unboxed here and compared as an int against each constant's
            // code.
            if (type.code == _code) {
                return type;
            }
        }

        return INCOMING;
    }

    public int getCode() {
        return this.code;
    }
}
