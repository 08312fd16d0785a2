/*
 * Reads an audio file's duration with MediaMetadataRetriever and its size with FileUtil, and emits
 * both as a GTAudioInfo. The work runs on the io scheduler and the result is delivered on the main
 * thread.
 */
package com.teltalin.util.observable;

import android.media.MediaMetadataRetriever;

import com.teltalin.util.model.GTAudioInfo;
import com.teltalin.util.util.FileUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public abstract class GetAudioInfoObserver {

    public static Single<GTAudioInfo> getAudioInfo(final String filePath) {
        return Single.create((SingleOnSubscribe<GTAudioInfo>) emitter -> {
            final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(filePath);
                // Duration comes back in milliseconds as text; 2500 becomes 2.5 seconds below. A
                // missing duration makes parseLong throw, and the Single then errors.
                final long durationInMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                final long fileSizeInByte = FileUtil.getFileSize(filePath);
                emitter.onSuccess(new GTAudioInfo(((double)durationInMs)/1000.0, fileSizeInByte));
            } finally {
                // The retriever is released whether extraction succeeds or fails.
                retriever.release();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
