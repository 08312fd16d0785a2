/*
 * Lists three transaction kinds, each with an int code for data exchange and a localized label
 * taken from string resources.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.content.Context;

import com.teltalin.gtdollar.core.R;

public enum TTransactionType {

    ETransactionCredit(0),
    ETransferCash(1),
    ETransferBonus(2)
    ;

    private int code = 0;

    TTransactionType(final int code) {
        this.code = code;
    }

    public static TTransactionType fromCode(final int code) {
        for (final TTransactionType transactionType : TTransactionType.values()) {
            if (transactionType.code == code) {
                return transactionType;
            }
        }
        // Any unknown code, for example 3 or -1, falls back to ETransactionCredit.
        return TTransactionType.ETransactionCredit;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Picks a string resource for the constant and resolves it through the given Context, so the
     * label follows the device locale.
     */
    public String getDisplayName(final Context context) {
        int resId;
        switch (this) {
            case ETransferCash:
                resId = R.string.me_my_wallet_send_cash;
                break;
            case ETransferBonus:
                resId = R.string.me_my_wallet_cash_bonus;
                break;
            case ETransactionCredit:
            // Every constant is covered, but the default keeps resId definitely assigned so the
            // method compiles.
            default:
                resId = R.string.me_my_wallet_gtdollar;
                break;
        }
        return context.getString(resId);
    }
}
