/*
 * Each public method checks through a weak reference that its host can still use loaders, and
 * fails the Single if it cannot. Otherwise it hands the host's LoaderManager to load, which
 * restarts the loader under id with callbacks that always return the caller's loader. When the
 * load finishes, the rows are copied into a list, the list is emitted, and removal of the loader
 * is posted to the main thread. Subscribing on the main thread keeps the LoaderManager calls
 * there, and the weak references let the host be collected while the Single waits.
 */
package com.teltalin.util.observable;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.teltalin.util.util.objectcursor.ObjectCursor;
import com.teltalin.util.util.objectcursor.ObjectCursorLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Runs an ObjectCursorLoader once through a fragment's or activity's LoaderManager and emits the
 * objects of all its rows. The loader under that id is restarted, so the result is always fresh,
 * and destroyed after delivery.
 */
public abstract class LoaderManagerObserver {

    /**
     * The caller picks an id that no other loader of the fragment uses, because restarting
     * replaces whatever sits under that id.
     */
    public static <T> Single<ArrayList<T>> observeFragmentLoader(final WeakReference<? extends Fragment> fragmentRef,
                                                                 final int id, final ObjectCursorLoader<T> loader) {
        return Single.create(new SingleOnSubscribe<ArrayList<T>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<T>> emitter) throws Exception {
                Fragment fragment = fragmentRef.get();
                // A fragment that was collected or is no longer added has no usable LoaderManager,
                // so the Single fails instead of loading.
                if (fragment == null || !fragment.isAdded()) {
                    emitter.onError(new IllegalStateException("Fragment is gone"));
                    return;
                }
                load(fragment.getLoaderManager(), id, loader, emitter);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    public static <T> Single<ArrayList<T>> observeActivityLoader(final WeakReference<? extends FragmentActivity> activityRef,
                                                                 final int id, final ObjectCursorLoader<T> loader) {
        return Single.create(new SingleOnSubscribe<ArrayList<T>>() {
            @Override
            public void subscribe(SingleEmitter<ArrayList<T>> emitter) throws Exception {
                FragmentActivity activity = activityRef.get();
                // A finishing activity is treated as gone, even though it still exists.
                if (activity == null || activity.isFinishing()) {
                    emitter.onError(new IllegalStateException("Activity is gone"));
                    return;
                }
                load(activity.getSupportLoaderManager(), id, loader, emitter);
            }
        }).subscribeOn(AndroidSchedulers.mainThread());
    }

    private static <T> void load(final LoaderManager loaderManager, final int id, final ObjectCursorLoader<T> loader,
                                 final SingleEmitter<ArrayList<T>> emitter) {
        // Args stay null because the loader is already built. onCreateLoader ignores its id and
        // args and returns the caller's instance.
        loaderManager.restartLoader(id, null, new LoaderManager.LoaderCallbacks<ObjectCursor<T>>() {
            @Override
            public Loader<ObjectCursor<T>> onCreateLoader(int loaderId, Bundle args) {
                return loader;
            }

            @Override
            public void onLoadFinished(Loader<ObjectCursor<T>> finished, ObjectCursor<T> data) {
                ArrayList<T> items = new ArrayList<>();
                // A null, closed or empty cursor still succeeds, with an empty list.
                if (data != null && !data.isClosed() && data.moveToFirst()) {
                    do {
                        T item = data.getCurrent();
                        // Rows whose object is null are dropped, so 5 rows with one null give a
                        // list of 4.
                        if (item != null) {
                            items.add(item);
                        }
                    } while (data.moveToNext());
                }
                emitter.onSuccess(items);
                // Destroying closes the cursor; it is not destroyed from inside this callback.
                AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
                    @Override
                    public void run() {
                        // Once removed, the id holds no loader, so the next call with the same id
                        // starts from nothing.
                        loaderManager.destroyLoader(id);
                    }
                });
            }

            // Nothing to release here, because the items were already copied out of the cursor
            // into their own list.
            @Override
            public void onLoaderReset(Loader<ObjectCursor<T>> reset) {
            }
        });
    }
}
