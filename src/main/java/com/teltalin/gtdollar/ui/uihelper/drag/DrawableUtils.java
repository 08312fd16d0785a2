/*
 * Resets a drawable to the empty state set, ignoring null drawables.
 */
package com.teltalin.gtdollar.ui.uihelper.drag;

import android.graphics.drawable.Drawable;

public class DrawableUtils {

    private static final int[] EMPTY_STATE = new int[]{};

    public static void clearState(Drawable d) {
        if (d != null) {
            d.setState(EMPTY_STATE);
        }
    }

}
