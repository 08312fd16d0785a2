package com.teltalin.util.observable;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.teltalin.util.ApplicationBase;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

/**
 * This observer will load image from url and convert that into a resized Bitmap
 */
public abstract class GetBitmapFromUrlObserver {

    /**
     * This method will asynchronously fetch image data from an url and resize the returned bitmap.
     * @param uri           : The Uri to load image
     * @param defaultResId  : The id of the resource of the default image used when the url is not valid or null
     * @param width         : The width of the bound that the bitmap has to be resized to
     * @param height        : The height of the bound that the bitmap has to be resized to
     * @return A Single wrapping around a Bitmap that will notify the caller when the operation done
     */
    public static Single<Bitmap> getBitmap(final Uri uri, final int defaultResId, final int width, final int height) {
        // No scheduler is applied here, so the work starts on the subscribing thread.
        return Single.create(new SingleOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
                // Built before branching because both the null-uri case and the failure fallback
                // load this resource image.
                final Uri defaultImageUri = new Uri.Builder()
                        .scheme("res")
                        .path(String.valueOf(defaultResId))
                        .build();

                // A null uri skips straight to the default image.
                if (uri == null) {
                    loadBitmapFromFresco(defaultImageUri, width, height).subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            emitter.onSuccess(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable failure) throws Exception {
                            emitter.onError(failure);
                        }
                    });

                } else {
                    // The given uri is tried first. Any failure falls back to the default image,
                    // and the caller sees an error only if that load fails too.
                    loadBitmapFromFresco(uri, width, height).subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            emitter.onSuccess(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable failure) throws Exception {
                            loadBitmapFromFresco(defaultImageUri, width, height).subscribe(new Consumer<Bitmap>() {
                                @Override
                                public void accept(Bitmap bitmap) throws Exception {
                                    emitter.onSuccess(bitmap);
                                }
                            }, new Consumer<Throwable>() {
                                @Override
                                public void accept(Throwable failure) throws Exception {
                                    emitter.onError(failure);
                                }
                            });
                        }
                    });
                }
            }
        });
    }

    /**
     * Load image from an url as Bitmap
     * @param uri           : The url to load image
     * @param width         : The width of the bounds that the bitmap is desired to resized to
     * @param height        : The height of the bounds that the bitmap is desired to resized to
     * @return A Single wrapping around a Bitmap indicate the operation is finished
     */
    private static Single<Bitmap> loadBitmapFromFresco(final Uri uri, final int width, final int height) {
        // Decodes through the image pipeline. The Single fails with the data source's failure
        // cause, or with a generic exception when no cause is recorded.
        return Single.create((SingleOnSubscribe<Bitmap>) emitter -> {
            final ImagePipeline imagePipeline = Fresco.getImagePipeline();
            final ImageDecodeOptions decodeOptions = ImageDecodeOptions.newBuilder()
                    .build();
            final ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                    .setImageDecodeOptions(decodeOptions)
                    .setRotationOptions(RotationOptions.autoRotate())
                    .setAutoRotateEnabled(true)
                    .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                    .setProgressiveRenderingEnabled(false);

            final ImageRequest imageRequest;
            // Resizing applies only when both bounds are positive. Zero or negative values decode
            // at the original size.
            if (width > 0 && height > 0) {
                final ResizeOptions resizeOptions = new ResizeOptions(width, height);
                imageRequest = builder.setResizeOptions(resizeOptions)
                        .build();
            } else {
                imageRequest = builder.build();
            }

            final DataSource<CloseableReference<CloseableImage>> resultDataSource = imagePipeline.fetchDecodedImage(imageRequest, ApplicationBase.getInstance().getApplicationContext());
            resultDataSource.subscribe(new BaseBitmapDataSubscriber() {
                @Override
                public void onNewResultImpl(@Nullable Bitmap bitmap) {
                    // The pipeline releases its bitmap once this callback returns, so a copy is emitted.
                    emitter.onSuccess(bitmap == null ? null : bitmap.copy(bitmap.getConfig(), bitmap.isMutable()));
                }

                @Override
                public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    // The failure cause can be null, which is why a fallback exception is created
                    // below.
                    final Throwable throwable = dataSource.getFailureCause();
                    if (throwable != null) {
                        emitter.onError(throwable);
                    } else {
                        emitter.onError(new Exception("unknown error!"));
                    }
                }
            }, CallerThreadExecutor.getInstance());
        });
    }
}
