package com.teltalin.util.util.objectcursor;

import android.database.Cursor;

/**
 * Turns the cursor's current row into one object (for example a contact).
 */
public interface CursorCreator {
    Object create(Cursor cursor);
}
