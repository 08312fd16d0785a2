package com.teltalin.util.observable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.teltalin.util.model.PathWrapper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Scales, rotates and saves photos as JPEG files.
 */
public abstract class ScaleBitmapObserver {

    /**
     * Longest side of the thumbnail written next to the scaled image.
     */
    private static final int THUMBNAIL_SIZE = 200;

    private static final int JPEG_QUALITY = 85;

    /**
     * Decodes the image at sourcePath, shrinks it to fit within maxWidth x maxHeight (never
     * enlarges it), turns it upright according to the EXIF orientation value, and writes it as
     * JPEG to target's path and a small copy to target's thumbnail path. The sizes of both files are
     * stored in target, which is then emitted. An image that can't be decoded or written ends in
     * onError. No scheduler is applied; the caller picks one.
     */
    public static Single<PathWrapper> scaleRotateAndSaveToFiles(final String sourcePath, final PathWrapper target,
                                                                final int maxWidth, final int maxHeight,
                                                                final int exifOrientation) {
        return Single.create(new SingleOnSubscribe<PathWrapper>() {
            @Override
            public void subscribe(SingleEmitter<PathWrapper> emitter) throws Exception {
                final BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(sourcePath, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    emitter.onError(new IOException("Can not decode image: " + sourcePath));
                    return;
                }

                // Decodes at the largest power-of-two reduction that still covers the bounds,
                // e.g. 4000x3000 into 1600x1600 decodes at 1/2 (2000x1500).
                int sampleSize = 1;
                while (bounds.outWidth / (sampleSize * 2) >= maxWidth && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
                    sampleSize *= 2;
                }
                final BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                final Bitmap decoded = BitmapFactory.decodeFile(sourcePath, options);
                if (decoded == null) {
                    emitter.onError(new IOException("Can not decode image: " + sourcePath));
                    return;
                }

                final Bitmap scaled = fitAndRotate(decoded, maxWidth, maxHeight, toDegrees(exifOrientation));
                writeJpeg(scaled, target.getPath());
                target.setFileSize(new File(target.getPath()).length());

                if (target.getThumbnailPath() != null) {
                    final Bitmap thumbnail = fitAndRotate(scaled, THUMBNAIL_SIZE, THUMBNAIL_SIZE, 0);
                    writeJpeg(thumbnail, target.getThumbnailPath());
                    target.setThumbnailSize(new File(target.getThumbnailPath()).length());
                }

                emitter.onSuccess(target);
            }
        });
    }

    /**
     * Writes a thumbnail-sized JPEG copy of the image at sourcePath to targetPath and emits
     * targetPath. An image that can't be decoded or written ends in onError. No scheduler is
     * applied; the caller picks one.
     */
    public static Single<String> compressScaledToFile(final String sourcePath, final String targetPath) {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                final Bitmap decoded = BitmapFactory.decodeFile(sourcePath);
                if (decoded == null) {
                    emitter.onError(new IOException("Can not decode image: " + sourcePath));
                    return;
                }
                writeJpeg(fitAndRotate(decoded, THUMBNAIL_SIZE, THUMBNAIL_SIZE, 0), targetPath);
                emitter.onSuccess(targetPath);
            }
        });
    }

    /**
     * EXIF orientation to clockwise degrees: 6 is 90, 3 is 180, 8 is 270, anything else 0.
     */
    private static int toDegrees(int exifOrientation) {
        switch (exifOrientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    private static Bitmap fitAndRotate(Bitmap source, int maxWidth, int maxHeight, int degrees) {
        // The bounds apply to the upright image, so a quarter turn swaps them.
        final boolean quarterTurn = degrees == 90 || degrees == 270;
        final int width = quarterTurn ? source.getHeight() : source.getWidth();
        final int height = quarterTurn ? source.getWidth() : source.getHeight();
        final float scale = Math.min(1f, Math.min((float) maxWidth / width, (float) maxHeight / height));
        if (scale == 1f && degrees == 0) {
            return source;
        }
        final Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    private static void writeJpeg(Bitmap bitmap, String path) throws IOException {
        FileOutputStream out = new FileOutputStream(path);
        try {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                throw new IOException("Can not write image: " + path);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
