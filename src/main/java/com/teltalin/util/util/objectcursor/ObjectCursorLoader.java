/*
 * Runs a content query on a background thread, wraps the result in an ObjectCursor and hands it to
 * the loader's listener. The loader owns the last delivered cursor: deliverResult replaces it and
 * closes the previous one, onCanceled closes results that arrive after a cancel, and onReset
 * closes the held one. Each loaded cursor registers the shared observer, so a change to the
 * queried data starts a new load.
 */
package com.teltalin.util.util.objectcursor;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loads a content query in the background, like the support CursorLoader, and delivers it as an
 * ObjectCursor whose rows CursorCreator turns into objects. The content is watched, so a change
 * loads again while the loader is started.
 */
public class ObjectCursorLoader<T> extends AsyncTaskLoader<ObjectCursor<T>> {

    /**
     * Calls onContentChanged, which reloads at once while the loader is started, or flags the
     * change for takeContentChanged in the next onStartLoading.
     */
    private final ForceLoadContentObserver observer = new ForceLoadContentObserver();

    private final Uri uri;
    private final String[] projection;
    private final String selection;
    private final String sortOrder;
    private final CursorCreator creator;

    private ObjectCursor<T> cursor;

    public ObjectCursorLoader(Context context, Uri uri, String[] projection, String selection, String sortOrder,
                              CursorCreator creator) {
        super(context);
        this.uri = uri;
        this.projection = projection;
        this.selection = selection;
        this.sortOrder = sortOrder;
        this.creator = creator;
    }

    @Override
    public ObjectCursor<T> loadInBackground() {
        Cursor inner = getContext().getContentResolver().query(uri, projection, selection, null, sortOrder);
        // A null query result is delivered as null, so the next start loads again.
        if (inner == null) {
            return null;
        }
        // Fills the window now, on the background thread.
        inner.getCount();
        inner.registerContentObserver(observer);
        return new ObjectCursor<>(inner, creator);
    }

    @Override
    public void deliverResult(ObjectCursor<T> data) {
        // After a reset no one receives the cursor, so it is closed here.
        if (isReset()) {
            if (data != null) {
                data.close();
            }
            return;
        }
        ObjectCursor<T> old = cursor;
        cursor = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
        // The old cursor is closed only after the new one has been handed over, and not when
        // onStartLoading redelivers the same object.
        if (old != null && old != data && !old.isClosed()) {
            old.close();
        }
    }

    @Override
    protected void onStartLoading() {
        if (cursor != null) {
            deliverResult(cursor);
        }
        if (takeContentChanged() || cursor == null) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(ObjectCursor<T> data) {
        if (data != null && !data.isClosed()) {
            data.close();
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        onStopLoading();
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        cursor = null;
    }
}
