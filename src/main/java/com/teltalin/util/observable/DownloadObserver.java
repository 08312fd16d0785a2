/*
 * Downloads URLs into files or streams and copies input streams into timestamped files, all as
 * RxJava sources that work on a new thread and deliver on the main thread. Each public method ends
 * in copyStream, either directly or through copyUrlToStream, which opens the HTTP connection and
 * checks the status. A FlowableEmitter passed down that chain gets percent progress, completion or
 * an HTTP error. With a null emitter the copy is silent and an HTTP failure throws instead. Every
 * method closes the output it opened, whether the copy succeeds or fails.
 */
package com.teltalin.util.observable;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.model.TAndroidFileExt;
import com.teltalin.util.model.TAndroidFileType;
import com.teltalin.util.util.FileUtil;
import com.teltalin.util.util.LogUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Util class for downloading files and copying streams
 */
public abstract class DownloadObserver {

    // logging
    private static final String TAG = LogUtil.getTag(DownloadObserver.class);

    /**
     * Emits whole-number download percentages and then completes. Progress, the completion and any
     * HTTP status error all come from copyUrlToStream through this emitter. BUFFER queues progress
     * values that a slow subscriber has not yet taken.
     */
    public static Flowable<Integer> downloadFile(final String fileUrl, final File fileDirectory, final String fileName) {
        return Flowable.create((FlowableOnSubscribe<Integer>) emitter -> {
            FileOutputStream fileOutputStream = null;
            try {
                // The mkdirs result is ignored; if the directory cannot exist, the
                // FileOutputStream constructor throws and the Flowable errors.
                fileDirectory.mkdirs();
                final File outputFile = new File(fileDirectory, fileName);
                if (outputFile.exists()) {
                    outputFile.delete();
                }

                fileOutputStream = new FileOutputStream(outputFile);
                copyUrlToStream(fileUrl, fileOutputStream, emitter);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        // Flush and close errors are swallowed, so a failing close never replaces
                        // the download's own result.
                        fileOutputStream.flush();
                        fileOutputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }, BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<String> saveStreamToFile(final InputStream inputStream,
                                                  final File fileDirectory,
                                                  final TAndroidFileType androidFileType,
                                                  final TAndroidFileExt androidFileExt) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            OutputStream outputStream = null;

            try {
                // A null file from the helper is turned into an error, and the method returns
                // before any stream is opened.
                final File outputFile = FileUtil.createTimestampedFile(fileDirectory, androidFileExt.getExtension());
                if (outputFile == null) {
                    emitter.onError(new Exception("if (outputFile == null) "));
                    return;
                }

                if (androidFileType == TAndroidFileType.E_DIRECTORY_DCIM) {
                    final File thumbnailFile = FileUtil.createTimestampedFile(fileDirectory, "_thumbnail" + androidFileExt.getExtension());
                    if (thumbnailFile == null) {
                        emitter.onError(new Exception("if (outputFile == null) "));
                        return;
                    }
                }

                outputStream = new FileOutputStream(outputFile);
                // Length 0 and a null emitter give a plain copy with no progress or completion
                // events. The input stream is not closed here; it stays with the caller.
                copyStream(0, inputStream, outputStream, null);
                emitter.onSuccess(outputFile.getAbsolutePath());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        })
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Download a file from URL
     *
     * @param fileUrl - the url of the file
     * @return Single with the absolute path of the downloaded file
     */
    public static Single<String> downloadToExternalFile(final String fileUrl, final TAndroidFileType androidFileType,final TAndroidFileExt androidFileExt) {
        return Single.create((SingleOnSubscribe<String>) emitter -> {
            OutputStream outputStream = null;
            try {
                // The file goes in the app's external files directory named by the file type, with
                // a timestamped name and the type's extension.
                final File outputFile = FileUtil.createTimestampedFile(ApplicationBase.getInstance().getApplicationContext().getExternalFilesDir(androidFileType.getDirectoryName()), androidFileExt.getExtension());
                if (outputFile == null) {
                    emitter.onError(new Exception("if (outputFile == null) "));
                    return;
                }

                outputStream = new FileOutputStream(outputFile);
                // With no emitter there are no progress events, and a non-200/201 status throws
                // an IOException.
                copyUrlToStream(fileUrl, outputStream, null);
                // Emitted only after the whole body is written. An IOException from the copy
                // escapes the lambda, and Single.create turns it into onError.
                emitter.onSuccess(outputFile.getAbsolutePath());
            } finally {
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());


    }

    /**
     * Fetches a URL and writes its body into the given stream, leaving that stream open. With an
     * emitter, an HTTP failure goes to onError and the method returns normally. With a null
     * emitter it throws an IOException.
     */
    public static void copyUrlToStream(final String fileUrl, final OutputStream outputStream, final FlowableEmitter<Integer> emitter) throws IOException {
        final URL url = new URL(fileUrl);
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.connect();
            // Both 200 and 201 count as success; any other status ends the call before the body is
            // read.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK
                    && urlConnection.getResponseCode() != HttpURLConnection.HTTP_CREATED) {
                if (emitter != null) {
                    emitter.onError(new Throwable("HTTP request failed: " + urlConnection.getResponseCode()));
                } else {
                    throw new IOException("HTTP request failed: " + urlConnection.getResponseCode());
                }
                return;
            }

            // The length is -1 when the server does not send it, and copyStream then reports no
            // progress.
            final int contentLength = urlConnection.getContentLength();
            // The body is read from url.openStream(); the connection above supplies only the
            // status and the length.
            inputStream = url.openStream();
            copyStream(contentLength, inputStream, outputStream, emitter);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignore) {
                }
            }
            // Disconnect runs on every path, including the early return after a bad status.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Copy from one stream to another
     */
    private static void copyStream(final int contentLength,
                                   final InputStream inputStream,
                                   final OutputStream outputStream,
                                   final FlowableEmitter<Integer> emitter) throws IOException {
        final byte buffer[] = new byte[4096];
        int n;
        // A double keeps readBytes * 100 from overflowing int on large files. For example, with
        // length 10000, reads of 4096, 4096 and 1808 bytes give 40, 81 and 100.
        double readBytes = 0.0;
        int previousPercent = 0;
        while ((n = inputStream.read(buffer)) != -1) {
            readBytes += n;
            outputStream.write(buffer, 0, n);
            final int newPercent = contentLength > 0 ? (int) (readBytes * 100.0 / contentLength) : 0;
            // Only a change in the whole percent is emitted. Because previousPercent starts at 0,
            // a 0 is never sent, and with an unknown length nothing is sent at all.
            if (newPercent != previousPercent) {
                previousPercent = newPercent;
                if (emitter != null) {
                    emitter.onNext(newPercent);
                }
            }
        }

        // Completion is signalled here only when an emitter was given, after the last chunk is
        // written.
        if (emitter != null) {
            emitter.onComplete();
        }
    }
}
