/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.core.helper.StringifyArrayList): a list that
 * prints as its items joined with commas, the form request parameters take.
 */
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<T> extends ArrayList<T> {

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (T item : this) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(item);
        }
        return sb.toString();
    }
}
