/*
 * Stand-in for the QuickBlox Android SDK (com.quickblox.core.request.QBRequestGetBuilder): the filter,
 * sort and page size of a list request. The in-memory server applies it to its rows with apply().
 */
package com.quickblox.core.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class QBRequestGetBuilder {

    /** Stand-in internal: reads a field of a server row by its request name. */
    public interface FieldReader<T> {
        Object read(T row, String field);
    }

    private static final int DEFAULT_LIMIT = 100;

    private final List<Object[]> conditions = new ArrayList<>();
    private String sortField;
    private boolean sortDescending;
    private int limit = DEFAULT_LIMIT;

    public QBRequestGetBuilder setPagesLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public QBRequestGetBuilder in(String field, Object... values) {
        conditions.add(new Object[]{"in", field, Arrays.asList(values)});
        return this;
    }

    public QBRequestGetBuilder lt(String field, Object value) {
        conditions.add(new Object[]{"lt", field, value});
        return this;
    }

    public QBRequestGetBuilder sortDesc(String field) {
        sortField = field;
        sortDescending = true;
        return this;
    }

    /** Stand-in internal: the rows that pass every condition, sorted, at most one page. */
    public <T> List<T> apply(List<T> rows, final FieldReader<T> reader) {
        // Filtering, sorting and paging run here in process over the rows the in-memory server
        // passes in, whereas the SDK's builder only turns these settings into parameters of the
        // list request it sends to the server.
        List<T> out = new ArrayList<>();
        for (T row : rows) {
            if (matches(row, reader)) {
                out.add(row);
            }
        }
        if (sortField != null) {
            Collections.sort(out, new Comparator<T>() {
                @Override
                public int compare(T a, T b) {
                    int c = compareValues(reader.read(a, sortField), reader.read(b, sortField));
                    return sortDescending ? -c : c;
                }
            });
        }
        return out.size() > limit ? new ArrayList<>(out.subList(0, Math.max(limit, 0))) : out;
    }

    private <T> boolean matches(T row, FieldReader<T> reader) {
        for (Object[] condition : conditions) {
            String op = (String) condition[0];
            Object actual = reader.read(row, (String) condition[1]);
            if ("in".equals(op)) {
                if (!anyIn(actual, (List<?>) condition[2])) {
                    return false;
                }
            } else if ("lt".equals(op)) {
                if (actual == null || compareValues(actual, condition[2]) >= 0) {
                    return false;
                }
            }
        }
        return true;
    }

    private static boolean anyIn(Object actual, List<?> wanted) {
        Collection<?> actualValues = actual instanceof Collection
                ? (Collection<?>) actual : Collections.singletonList(actual);
        for (Object a : actualValues) {
            for (Object w : wanted) {
                if (a != null && w != null && compareValues(a, w) == 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Numbers (or number strings) compare by value, anything else by text. */
    static int compareValues(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        Double x = asNumber(a);
        Double y = asNumber(b);
        if (x != null && y != null) {
            return Double.compare(x, y);
        }
        return a.toString().compareTo(b.toString());
    }

    private static Double asNumber(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        try {
            return Double.valueOf(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
