/*
 * Web view kinds keyed by an int code. fromCode returns the kind with that code and falls back to
 * ECommonWebView, whose code is 0, for any unmatched number.
 */
package com.teltalin.gtdollar.core.model;

public enum TWebViewType {
    ECommonWebView(0),
    ENewsPostWebView(0x1),
    EFinanceWebView(0x2),
    EBitcoinWebView(0x3),
    EPostWebView(0x4)
    ;

    private final int code;
    TWebViewType(int code) {
        this.code = code;
    }

    public static TWebViewType fromCode(int code) {
        for (TWebViewType type : TWebViewType.values()) {
            if (type.code == code) {
                return type;
            }
        }
        return ECommonWebView;
    }

    public int getCode() {
        return this.code;
    }
}
