/*
 * Renders scan data as a QR code bitmap with the app launcher icon drawn in its centre.
 * encodeToBitmap encodes the data's type key through encodeTextToBitmap, which runs QRCodeEncoder
 * and hands the result to overlayLogo. Each stage is a Single that subscribes on an io thread and
 * delivers on the main thread. The two encoding stages relay their inner result or error outward,
 * while overlayLogo falls back to the plain code whenever the logo cannot be used.
 */
package com.teltalin.gtdollar.observer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.teltalin.gtdollar.R;
import com.teltalin.gtdollar.core.model.QRScan.base.GTScanDataBase;
import com.teltalin.util.observable.GetBitmapFromUrlObserver;
import com.teltalin.util.util.qrcode.QRCodeEncoder;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

abstract public class QRCodeEncodeObserver {

    public static Single<Bitmap> encodeToBitmap(final GTScanDataBase data) {
        return Single
                .create(new SingleOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(final SingleEmitter<Bitmap> e) throws Exception {
                        // Only getTypeKey() is encoded; no other field of the data reaches the
                        // bitmap.
                        QRCodeEncodeObserver.encodeTextToBitmap(data.getTypeKey()).subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                e.onSuccess(bitmap);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                e.onError(throwable);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Single<Bitmap> overlayLogo(final Bitmap bm) {
        return Single
                .create(new SingleOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(final SingleEmitter<Bitmap> e) throws Exception {
                        // A null code bitmap passes through as a null success, not an error.
                        if(bm == null) {
                            e.onSuccess(null);
                            return;
                        }
                        final int bmWidth = bm.getWidth();
                        final int bmHeight = bm.getHeight();
                        // A zero-sized code is returned as is, which also keeps logoSize from
                        // being zero.
                        if(bmWidth == 0 || bmHeight == 0) {
                            e.onSuccess(bm);
                            return;
                        }
                        // The logo gets a tenth of the code's width: a code 1000 pixels wide gives
                        // a 100-pixel logo.
                        final int logoSize = (int) (bmWidth * 1.0f / 10);
                        // The launcher icon is addressed by a res URI whose path is its resource
                        // id, and the same id is also passed to getBitmap.
                        final Uri uri = new Uri.Builder()
                            .scheme("res")
                                .path(String.valueOf(R.mipmap.ic_launcher))
                                .build();
                        GetBitmapFromUrlObserver.getBitmap(uri, R.mipmap.ic_launcher, logoSize, (int) (bmHeight * 1.0f / 10)).subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap logo) throws Exception {
                                int imgWidth = logo.getWidth();
                                int imgHeight = logo.getHeight();
                                // A zero-width logo would make the scale below divide by zero, so
                                // the plain code is returned.
                                if(imgWidth == 0 || imgHeight == 0) {
                                    e.onSuccess(bm);
                                    return;
                                }
                                // One factor is used for both axes, so the logo keeps its
                                // proportions while its width becomes logoSize.
                                float scale = logoSize / (float) imgWidth;
                                Bitmap bmp = Bitmap.createBitmap(bmWidth, bmHeight, Bitmap.Config.ARGB_8888);
                                Canvas canvas = new Canvas(bmp);
                                float paddingW = 0f;
                                float paddingH = 0f;
                                // The code is copied into a new ARGB bitmap, leaving the source
                                // bitmap unchanged, and the logo is painted over it.
                                canvas.drawBitmap(bm, paddingW, paddingH, null);
                                // Scaling about the centre and then drawing the logo centred in
                                // unscaled coordinates keeps it centred. Example: a 1000-pixel
                                // code and a 200-pixel logo give scale 0.5, and the logo's span
                                // 400 to 600 maps to 450 to 550 around 500.
                                canvas.scale(scale, scale,  (bmWidth) / 2, (bmHeight) / 2);
                                canvas.drawBitmap(logo, (bmWidth - imgWidth) / 2, (bmHeight - imgHeight) / 2, null);
                                canvas.save(Canvas.ALL_SAVE_FLAG);
                                canvas.restore();

                                e.onSuccess(bmp);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // If the logo cannot be loaded, the code is returned without it.
                                e.onSuccess(bm);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Single<Bitmap> encodeTextToBitmap(final String text) {
        return Single
                .create(new SingleOnSubscribe<Bitmap>() {
                    @Override
                    public void subscribe(final SingleEmitter<Bitmap> e) throws Exception {
                        // An exception from encoding escapes subscribe, and Single.create turns it
                        // into onError.
                        QRCodeEncoder encoder = new QRCodeEncoder(text, null, "TEXT_TYPE", BarcodeFormat.QR_CODE.toString(), 1120);
                        Bitmap bitmap = encoder.encodeAsBitmap();
                        // The encoded code always goes through overlayLogo, so callers receive it
                        // with the logo drawn on, or plain if the logo cannot be used.
                        QRCodeEncodeObserver.overlayLogo(bitmap).subscribe(new Consumer<Bitmap>() {
                            @Override
                            public void accept(Bitmap bitmap) throws Exception {
                                e.onSuccess(bitmap);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                e.onError(throwable);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
