/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.core.request.QBRequestUpdateBuilder): array
 * changes of an update request (push adds values to an array field, pullAll removes them). A value
 * may be a single item, a collection, or several items joined with commas ("11,12").
 */
package com.quickblox.core.request;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QBRequestUpdateBuilder {

    private final Map<String, List<String>> pushes = new LinkedHashMap<>();
    private final Map<String, List<String>> pulls = new LinkedHashMap<>();

    public QBRequestUpdateBuilder push(String field, Object... values) {
        add(pushes, field, values);
        return this;
    }

    public QBRequestUpdateBuilder pullAll(String field, Object... values) {
        add(pulls, field, values);
        return this;
    }

    /** Stand-in internal: the values pushed to a field (empty if none). */
    public List<String> getPushed(String field) {
        List<String> values = pushes.get(field);
        return values == null ? new ArrayList<String>() : values;
    }

    /** Stand-in internal: the values pulled from a field (empty if none). */
    public List<String> getPulled(String field) {
        List<String> values = pulls.get(field);
        return values == null ? new ArrayList<String>() : values;
    }

    private static void add(Map<String, List<String>> target, String field, Object[] values) {
        List<String> list = target.get(field);
        if (list == null) {
            list = new ArrayList<>();
            target.put(field, list);
        }
        for (Object value : values) {
            if (value instanceof Collection) {
                for (Object item : (Collection<?>) value) {
                    split(list, item);
                }
            } else {
                split(list, value);
            }
        }
    }

    private static void split(List<String> list, Object value) {
        if (value == null) {
            return;
        }
        for (String part : value.toString().split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(part.trim());
            }
        }
    }
}
