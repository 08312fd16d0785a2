/*
 * Captures a view as a JPEG in two stages: the callable draws it into a bitmap on the main thread,
 * then the map step compresses and writes that bitmap on the IO scheduler. The two stages share an
 * Object array whose slot order, bitmap first and folder second, both sides must keep. The path is
 * emitted on the IO thread unless the caller observes elsewhere.
 */
package com.teltalin.util.observable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.teltalin.util.util.TimeFormatterUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

/**
 * Saves what a view shows as an image file.
 */
public abstract class WidgetToBitmapObserver {

    private static final int JPEG_QUALITY = 90;

    /**
     * Draws the view (on the main thread) into a bitmap on a white background and writes it as a
     * JPEG file in the app's cache folder (on the IO scheduler); emits the file's path. A view that
     * is gone or not laid out yet ends in onError.
     */
    public static Single<String> captureViewToFile(final WeakReference<View> viewRef) {
        // subscribeOn(mainThread) makes the drawing run on the main thread, which views require.
        return Single.fromCallable(new Callable<Object[]>() {
            @Override
            public Object[] call() throws Exception {
                // The weak reference keeps the pending Single from holding the view; get() returns
                // null once it has been collected.
                View view = viewRef.get();
                if (view == null) {
                    throw new IllegalStateException("The view is gone");
                }
                // Bitmap.createBitmap throws IllegalArgumentException for a zero or negative size,
                // so an unmeasured view is rejected here with a clearer message.
                if (view.getWidth() <= 0 || view.getHeight() <= 0) {
                    throw new IllegalStateException("The view has no size");
                }
                Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // JPEG has no alpha channel, so the white fill decides how transparent areas of
                // the view come out.
                canvas.drawColor(Color.WHITE);
                view.draw(canvas);
                // getExternalCacheDir returns null when shared storage is unavailable, hence the
                // internal cache fallback.
                File dir = view.getContext().getExternalCacheDir();
                if (dir == null) {
                    dir = view.getContext().getCacheDir();
                }
                return new Object[]{bitmap, dir};
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(Schedulers.io())
                .map(new Function<Object[], String>() {
                    @Override
                    public String apply(Object[] captured) throws Exception {
                        Bitmap bitmap = (Bitmap) captured[0];
                        File dir = (File) captured[1];
                        if (!dir.exists() && !dir.mkdirs()) {
                            throw new IOException("Can not create " + dir);
                        }
                        File file = new File(dir, "capture_" + TimeFormatterUtil.timestampWithId() + ".jpg");
                        FileOutputStream out = new FileOutputStream(file);
                        try {
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                                throw new IOException("Can not write " + file);
                            }
                            out.flush();
                        } finally {
                            // Runs whether or not compress succeeded, so the stream is closed and
                            // the bitmap freed either way.
                            out.close();
                            bitmap.recycle();
                        }
                        return file.getAbsolutePath();
                    }
                });
    }
}
