/*
 * Lists order states, each tied to the integer code kept in Order's status field. fromCode scans
 * the constants for a code and returns EUnknown for null or an unmatched code such as 150.
 */
package com.teltalin.gtdollar.core.model.order;

public enum TOrderStatus {
    ENew (0),
    EPaid (100),
    EOnDelivery (110),
    ECompleted (200),
    ECancelled (300),
    ERefundPlaced (400),
    ERefunded (401),
    ERefundDenied (402),
    EUnknown (-1);

    private final int code;

    TOrderStatus(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

    public static TOrderStatus fromCode(Integer code)
    {
        if (code == null) {
            return TOrderStatus.EUnknown;
        }
        for (TOrderStatus status : TOrderStatus.values())
        {
            if (status.code == code) return status;
        }
        return TOrderStatus.EUnknown;
    }
}
