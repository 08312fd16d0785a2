package com.teltalin.util.observable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Reads a barcode (e.g. a QR code) from an image file, such as a photo picked from the gallery.
 */
public abstract class ScanLocalQRObservable {

    /**
     * Longest side the image is decoded at; larger photos are subsampled first.
     */
    private static final int MAX_SIDE = 1024;

    /**
     * Decodes the image at path on the IO scheduler and looks for a barcode of the given formats
     * (all formats for null or empty); emits zxing's Result on the main thread. No barcode found
     * ends in onError with a readable message.
     */
    public static Single<Result> scanQrFromFile(final String path, final Collection<BarcodeFormat> formats) {
        return Single.fromCallable(new Callable<Result>() {
            @Override
            public Result call() throws Exception {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    throw new IOException("Can not decode image: " + path);
                }
                int sampleSize = 1;
                while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                    sampleSize *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                Bitmap bitmap = BitmapFactory.decodeFile(path, options);
                if (bitmap == null) {
                    throw new IOException("Can not decode image: " + path);
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int[] pixels = new int[width * height];
                bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
                bitmap.recycle();

                Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
                if (formats != null && !formats.isEmpty()) {
                    hints.put(DecodeHintType.POSSIBLE_FORMATS, new ArrayList<>(formats));
                }
                hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                MultiFormatReader reader = new MultiFormatReader();
                reader.setHints(hints);

                LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
                try {
                    return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
                } catch (NotFoundException e) {
                    reader.reset();
                }
                try {
                    // The histogram binarizer copes better with low-contrast photos.
                    return reader.decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
                } catch (NotFoundException e) {
                    throw new IOException(notFoundMessage());
                } finally {
                    reader.reset();
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static String notFoundMessage() {
        ApplicationBase application = ApplicationBase.getInstance();
        return application != null ? application.getString(R.string.common_qrcode_not_found) : "No QR code found";
    }
}
