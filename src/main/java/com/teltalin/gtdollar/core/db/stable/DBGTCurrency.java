package com.teltalin.gtdollar.core.db.stable;

import android.content.Context;
import android.text.TextUtils;

import java.util.Currency;
import java.util.Locale;

/**
 * Entity mapped to table "DBGTCURRENCY": a currency the app supports, with its ISO 4217 code, its
 * symbol and its English name.
 */
public class DBGTCurrency {

    private Long id;
    private String code;
    private String symbol;
    private String name;

    public DBGTCurrency() {
    }

    public DBGTCurrency(Long id) {
        this.id = id;
    }

    public DBGTCurrency(Long id, String code, String symbol, String name) {
        this.id = id;
        this.code = code;
        this.symbol = symbol;
        this.name = name;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The currency's name in the language the context's resources use, for example "Singapore
     * Dollar". Falls back to the stored English name when the platform does not know the code.
     */
    public String getLocalizedName(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        try {
            String localized = Currency.getInstance(code).getDisplayName(locale);
            if (!TextUtils.isEmpty(localized) && !localized.equals(code)) {
                return localized;
            }
        } catch (RuntimeException e) {
            // unknown or null code: use the stored name
        }
        return name;
    }

    /**
     * Code and localized name, for example "SGD - Singapore Dollar".
     */
    public String getDisplayName(Context context) {
        return code + " - " + getLocalizedName(context);
    }
}
