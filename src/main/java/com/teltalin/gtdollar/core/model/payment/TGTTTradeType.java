/*
 * Lists the two trade directions, each with an int code for data exchange and a localized label
 * taken from string resources.
 */
package com.teltalin.gtdollar.core.model.payment;

import android.content.Context;

import com.teltalin.gtdollar.core.R;

public enum TGTTTradeType {

    ETGTTBuy(0),
    ETGTTSell(1),
    ;

    private int code = 0;

    TGTTTradeType(final int code) {
        this.code = code;
    }

    public static TGTTTradeType fromCode(final int code) {
        for (final TGTTTradeType tradeType : TGTTTradeType.values()) {
            if (tradeType.code == code) {
                return tradeType;
            }
        }
        // Any unknown code, for example 5, falls back to ETGTTBuy rather than failing.
        return TGTTTradeType.ETGTTBuy;
    }

    public int getCode() {
        return this.code;
    }

    public String getDisplayName(final Context context) {
        int resId;
        switch (this) {
            case ETGTTSell:
                resId = R.string.me_my_wallet_gtt_sell;
                break;
            case ETGTTBuy:
            // Both constants already have a case, but without this default Java would not treat
            // resId as definitely assigned before the return.
            default:
                resId = R.string.me_my_wallet_gtt_buy;
                break;
        }
        return context.getString(resId);
    }
}
