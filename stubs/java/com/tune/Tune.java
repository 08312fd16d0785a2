// Stand-in for the TUNE marketing SDK (com.tune), which no registry serves: attribution and
// in-app analytics. Nothing is measured or sent; init keeps the ids in the process only.
package com.tune;

import android.content.Context;

public class Tune {

    private static Tune instance;

    private final String advertiserId;
    private final String conversionKey;

    private Tune(String advertiserId, String conversionKey) {
        this.advertiserId = advertiserId;
        this.conversionKey = conversionKey;
    }

    public static synchronized Tune init(Context context, String advertiserId, String conversionKey) {
        instance = new Tune(advertiserId, conversionKey);
        return instance;
    }
}
