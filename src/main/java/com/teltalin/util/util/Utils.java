package com.teltalin.util.util;

import android.app.Activity;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;

/**
 * General UI and comparison helpers.
 */
public class Utils {

    private Utils() {

    }

    /**
     * Null-safe equals: two nulls are equal, a null and a non-null are not.
     */
    public static boolean objectsEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * Null-safe equalsIgnoreCase: two nulls are equal.
     */
    public static boolean stringsEqualIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /**
     * Shows the text in a long Snackbar at the bottom of the activity's content view. Does nothing
     * when the activity is gone (null or finishing) or the text is empty.
     */
    public static void showSnackbarText(Activity activity, String text) {
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(text)) {
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        Snackbar.make(content, text, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Same as showSnackbarText with the text of a string resource.
     */
    public static void showSnackbar(Activity activity, int stringResId) {
        if (activity == null) {
            return;
        }
        showSnackbarText(activity, activity.getString(stringResId));
    }
}
