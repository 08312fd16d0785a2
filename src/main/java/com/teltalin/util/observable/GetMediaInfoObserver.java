package com.teltalin.util.observable;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.teltalin.util.ApplicationBase;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds where a picked photo or video lives.
 */
public abstract class GetMediaInfoObserver {

    /**
     * Where a picked item is: a local file path, or, for an item kept online (a web link, or a
     * Google Photos item not on the device), the address to download it from.
     */
    public static class MediaInfo {
        public final String path;
        public final boolean fromCloud;

        public MediaInfo(String path, boolean fromCloud) {
            this.path = path;
            this.fromCloud = fromCloud;
        }
    }

    private static final String GOOGLE_PHOTOS_AUTHORITY = "com.google.android.apps.photos.content";

    /**
     * file: Uris give their path; http(s) Uris are online items; Google Photos content Uris carry
     * the item's web address as their last path segment; other content Uris are looked up in the
     * media store's DATA column. When nothing is found the path is null. Works on the IO
     * scheduler.
     */
    public static Single<MediaInfo> getMediaInfo(final Uri uri) {
        return Single.create(new SingleOnSubscribe<MediaInfo>() {
            @Override
            public void subscribe(SingleEmitter<MediaInfo> emitter) throws Exception {
                final String scheme = uri.getScheme();
                if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                    emitter.onSuccess(new MediaInfo(uri.getPath(), false));
                    return;
                }
                if ("http".equals(scheme) || "https".equals(scheme)) {
                    emitter.onSuccess(new MediaInfo(uri.toString(), true));
                    return;
                }
                if (GOOGLE_PHOTOS_AUTHORITY.equals(uri.getAuthority())) {
                    // getLastPathSegment already decodes, e.g. "https://lh3.googleusercontent.com/x".
                    final String segment = uri.getLastPathSegment();
                    if (segment != null && segment.startsWith("http")) {
                        emitter.onSuccess(new MediaInfo(segment, true));
                        return;
                    }
                }

                String path = null;
                final Cursor cursor = ApplicationBase.getInstance().getContentResolver()
                        .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
                if (cursor != null) {
                    try {
                        if (cursor.moveToFirst()) {
                            path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                        }
                    } finally {
                        cursor.close();
                    }
                }
                emitter.onSuccess(new MediaInfo(path, false));
            }
        }).subscribeOn(Schedulers.io());
    }
}
