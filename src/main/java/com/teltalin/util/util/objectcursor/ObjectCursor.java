package com.teltalin.util.util.objectcursor;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * A cursor whose rows can also be read as objects: getCurrent() turns the current row into a T
 * with the CursorCreator given to the constructor.
 */
public class ObjectCursor<T> extends CursorWrapper {

    private final CursorCreator creator;

    public ObjectCursor(Cursor cursor, CursorCreator creator) {
        super(cursor);
        this.creator = creator;
    }

    /**
     * The object made from the row the cursor is on; null when the cursor is closed or not on a
     * row.
     */
    @SuppressWarnings("unchecked")
    public T getCurrent() {
        if (isClosed() || isBeforeFirst() || isAfterLast()) {
            return null;
        }
        return (T) creator.create(getWrappedCursor());
    }
}
