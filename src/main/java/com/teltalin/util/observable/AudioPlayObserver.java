/*
 * Plays one audio file or URL through a MediaPlayer and emits true once playback completes.
 * Subscribing creates, prepares and starts the player on the main thread. A one-slot array holds
 * the player so the listeners and doFinally can both clear it. doFinally releases any player still
 * held after an error or a dispose.
 */
package com.teltalin.util.observable;

import android.media.MediaPlayer;

import com.teltalin.util.util.LogUtil;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Util class for playing audio files
 */
public abstract class AudioPlayObserver {

    // logging
    private static final String TAG = LogUtil.getTag(AudioPlayObserver.class);

    /**
     * Play an audio file
     *
     * @param fileUrl - Url of the file
     * @return Single Play audio result
     */
    public static Single<Boolean> playAudio(final String fileUrl) {
        final MediaPlayer[] mediaPlayer = {null};
        return Single.create((SingleOnSubscribe<Boolean>) emitter -> {
            mediaPlayer[0] = new MediaPlayer();
            mediaPlayer[0].setDataSource(fileUrl);
            mediaPlayer[0].setOnPreparedListener(mp -> mp.start());
            mediaPlayer[0].setOnErrorListener((mp, what, extra) -> {
                emitter.onError(new IllegalStateException("MediaPlayer error " + what + ", " + extra));
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener; doFinally then stops and releases the player.
                return true;
            });
            mediaPlayer[0].setOnCompletionListener(mp -> {
                mediaPlayer[0].stop();
                mediaPlayer[0].release();
                mediaPlayer[0] = null;
                emitter.onSuccess(true);
            });
            mediaPlayer[0].prepareAsync();
        }).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    if (mediaPlayer[0] != null) {
                        if (mediaPlayer[0].isPlaying()) {
                            mediaPlayer[0].stop();
                        }
                        mediaPlayer[0].release();
                        mediaPlayer[0] = null;
                    }
                });
    }
}
