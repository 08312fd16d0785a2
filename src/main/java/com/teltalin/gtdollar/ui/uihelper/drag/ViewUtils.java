/*
 * Hit-tests a point against a view's parent-relative bounds shifted by its rounded translation, so
 * the point must be in the parent's coordinates.
 */
package com.teltalin.gtdollar.ui.uihelper.drag;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ViewUtils {

    /**
     * 判断坐标是否在view内
     * @param view view
     * @param x X坐标
     * @param y y坐标
     * @return x,y坐标是否在view内
     */
    public static boolean isPointInsideView(View view, int x, int y) {
        final int left, right, top, bottom;
        final int translationX, translationY;

        // Adding .5f before the cast rounds non-negative translations, e.g. 2.6 becomes 3.
        translationX = (int) (ViewCompat.getTranslationX(view) + .5f);
        translationY = (int) (ViewCompat.getTranslationY(view) + .5f);

        left = view.getLeft() + translationX;
        right = view.getRight() + translationX;
        top = view.getTop() + translationY;
        bottom = view.getBottom() + translationY;

        // Edges are inclusive, so a point exactly on right or bottom counts as inside.
        return x >= left && x <= right && y >= top && y <= bottom;
    }

}
