package com.teltalin.util.observable;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.teltalin.util.model.PathWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Reads cover images out of video files.
 */
public abstract class GetVideoInfoObserver {

    /**
     * Writes a frame of the video at the wrapper's path as a JPEG to its thumbnail path, stores the
     * sizes of the video and of the cover in the wrapper and emits it. Fails when no frame can be
     * read or the cover can't be written. Works on the IO scheduler.
     */
    public static Single<PathWrapper> extractVideoCover(final PathWrapper pathWrapper) {
        return Single.create(new SingleOnSubscribe<PathWrapper>() {
            @Override
            public void subscribe(SingleEmitter<PathWrapper> emitter) throws Exception {
                final Bitmap cover = ThumbnailUtils.createVideoThumbnail(pathWrapper.getPath(), MediaStore.Images.Thumbnails.MINI_KIND);
                if (cover == null) {
                    emitter.onError(new IOException("No frame in video: " + pathWrapper.getPath()));
                    return;
                }

                final FileOutputStream out = new FileOutputStream(pathWrapper.getThumbnailPath());
                try {
                    cover.compress(Bitmap.CompressFormat.JPEG, 85, out);
                    out.flush();
                } finally {
                    out.close();
                }

                pathWrapper.setFileSize(new File(pathWrapper.getPath()).length());
                pathWrapper.setThumbnailSize(new File(pathWrapper.getThumbnailPath()).length());
                emitter.onSuccess(pathWrapper);
            }
        }).subscribeOn(Schedulers.io());
    }
}
