package com.teltalin.util.util;

import android.content.Context;

/**
 * Conversions between dp, px and sp with the display metrics of the context.
 */
public class DensityUtil {

    private DensityUtil() {

    }

    /**
     * dp to whole pixels, rounded, e.g. 10 dp gives 30 px at density 3.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Pixels to sp (scaled by the user's font size setting), e.g. for TextView.setTextSize(float).
     */
    public static float pxToSp(Context context, float px) {
        float scaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
        return px / scaledDensity;
    }
}
