/*
 * Records microphone audio into a timestamped file with MediaRecorder and reports progress through
 * an RxJava Observable. All recorder work runs on one HandlerThread, driven by messages. record()
 * stores the emitter and posts START. START creates the file, starts the recorder, emits a first
 * status and begins an update loop. The loop emits elapsed seconds and a dB level every 100 ms.
 * stopRecording posts STOP, which stops the recorder, then either emits a final status or deletes
 * the file, and completes. QUIT clears pending messages and ends the thread.
 */
package com.teltalin.gtdollar.observer;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.teltalin.gtdollar.model.GTAudioRecordStatus;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.model.TAndroidFileExt;
import com.teltalin.util.model.TAndroidFileType;
import com.teltalin.util.util.FileUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class Audio3GPRecordObservableTask implements IAudioRecordTask {

    /**
     * Message codes handled by MyHandler on the recording thread.
     */
    private static final int MSG_RECORD_QUIT = 0x1000;
    private static final int MSG_RECORD_START = 0x1001;
    private static final int MSG_RECORD_STOP = 0x1002;
    private static final int MSG_RECORD_UPDATE_STATUS = 0x1003;
    /**
     * outputFile, startTime and recorder are read and written only inside handleMessage, on the
     * handler thread.
     */
    private File outputFile = null;
    private long startTime = 0L;
    private MediaRecorder recorder;
    private Handler handler;
    private HandlerThread handlerThread;
    private ObservableEmitter<GTAudioRecordStatus> subscriber;

    /**
     * getLooper waits until the started thread has its looper, so the handler is bound to this
     * thread.
     */
    public Audio3GPRecordObservableTask() {
        handlerThread = new HandlerThread("audio record handler");
        handlerThread.start();
        handler = new MyHandler(handlerThread.getLooper());
    }

    private class MyHandler extends Handler {
        MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RECORD_START: {
                    // The file goes in the app's external files directory for the alarms type; a
                    // null result takes the error path below.
                    outputFile = FileUtil.createTimestampedFile(
                            ApplicationBase.getInstance().getExternalFilesDir(
                                    TAndroidFileType.E_DIRECTORY_ALARMS.getDirectoryName()),
                            TAndroidFileExt.E_3GP.getExtension());
                    if (outputFile == null) {
                        subscriber.onError(new Throwable("Failed to create audio file!"));
                        // No recorder exists yet, so the only cleanup is ending the thread.
                        handler.sendEmptyMessage(MSG_RECORD_QUIT);
                        break;
                    }
                    String filePath = outputFile.getAbsolutePath();
                    recorder = new MediaRecorder();
                    //set audio source,also other source, such as video
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    //set format after set auto source,before set encoder
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    //set bit rate,may raies audio quality
                    recorder.setAudioEncodingBitRate(16000);
                    //set output file
                    recorder.setOutputFile(filePath);
                    //set encoder
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

                    try {
                        //prepare and start
                        recorder.prepare();
                        recorder.start();
                        // Taken after start() so elapsed time counts actual recording; the first
                        // status therefore shows about 0 seconds and 0 dB.
                        startTime = SystemClock.uptimeMillis();
                        // Elapsed seconds = (now − startTime) / 1000; for example, 2500 ms gives
                        // 2.5.
                        subscriber.onNext(new GTAudioRecordStatus(false, outputFile, (double) (SystemClock.uptimeMillis() - startTime) / 1000f, 0));
                        handler.sendEmptyMessage(MSG_RECORD_UPDATE_STATUS);
                    } catch (IOException | RuntimeException e) {
                        // The recorder is released and cleared before the error is reported, so a
                        // late update sees null and reports 0 dB.
                        recorder.release();
                        recorder = null;
                        handler.sendEmptyMessage(MSG_RECORD_QUIT);
                        subscriber.onError(e);
                    }
                    break;
                }
                case MSG_RECORD_UPDATE_STATUS: {
                    double db = 0;// 分贝
                    if (null != recorder) {
                        // getMaxAmplitude gives the peak since its previous call, so each status
                        // covers about the last 100 ms. dB = 20·log10(peak); for example, a peak
                        // of 1000 gives 60 dB, and a peak of 0 or 1 leaves 0.
                        double ratio = (double) recorder.getMaxAmplitude() / 1;
                        if (ratio > 1)
                            db = 20 * Math.log10(ratio);
                    }
                    subscriber.onNext(new GTAudioRecordStatus(false, outputFile, (double) (SystemClock.uptimeMillis() - startTime) / 1000f, db));
                    // Reschedules itself until STOP or QUIT removes the pending update.
                    handler.sendEmptyMessageDelayed(MSG_RECORD_UPDATE_STATUS, 100);
                    break;
                }
                case MSG_RECORD_STOP: {
                    // Cancels the delayed update the loop may have queued after stopRecording
                    // cleared the queue.
                    handler.removeMessages(MSG_RECORD_UPDATE_STATUS);
                    // The Boolean from stopRecording is unboxed; true means the file is deleted.
                    boolean shouldDiscardFile = (boolean) msg.obj;
                    // The recorder is null if START failed, never ran or was removed, or STOP
                    // already ran; nothing is emitted then, and the stream is not completed.
                    if (null != recorder) {
                        try {
                            // If stop() throws, onError replaces both the final status and
                            // completion.
                            recorder.stop();
                            if (!shouldDiscardFile) {
                                // The final status has the finished flag set, the total seconds
                                // and 0 dB.
                                subscriber.onNext(new GTAudioRecordStatus(true, outputFile, (double) (SystemClock.uptimeMillis() - startTime) / 1000f, 0));
                            } else {
                                // discarded: delete the recorded file
                                if (outputFile.exists()) {
                                    outputFile.delete();
                                }
                            }
                            // Reached on both the kept and the discarded paths, so a discarded
                            // recording completes without a finished status.
                            subscriber.onComplete();
                        } catch (Exception e) {
                            subscriber.onError(e);
                        } finally {
                            // Released and cleared even on failure, so any later update reports 0 dB.
                            recorder.release();
                            recorder = null;
                        }
                    }

                    break;
                }
                case MSG_RECORD_QUIT: {
                    // Clears every pending message so nothing runs after the looper quits.
                    handler.removeMessages(MSG_RECORD_START);
                    handler.removeMessages(MSG_RECORD_UPDATE_STATUS);
                    handler.removeMessages(MSG_RECORD_STOP);
                    // quit() returns false when the looper is already quitting; the fields are
                    // then left as they are.
                    if (handlerThread.quit()) {
                        handlerThread = null;
                        handler = null;
                    }
                    break;
                }
            }
        }
    }

    @Override
    public Observable<GTAudioRecordStatus> record() {
        // Every status goes out in turn, and the finished one, when the file is kept, comes last.
        return Observable.create(new ObservableOnSubscribe<GTAudioRecordStatus>() {
            @Override
            public void subscribe(ObservableEmitter<GTAudioRecordStatus> e) throws Exception {
                // The emitter is kept in a field for the handler thread, so a second subscription
                // replaces the first. Statuses are delivered on the main thread through observeOn.
                subscriber = e;
                handler.sendEmptyMessage(MSG_RECORD_START);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void stopRecording(boolean discard) {
        // Copied locally because QUIT can null the field on the handler thread between the check
        // and its use.
        Handler handler = this.handler;
        if (handler == null) {
            return;
        }
        // The removals make STOP the next message handled. Removing a pending START means a stop
        // before recording began finds no recorder and emits nothing.
        handler.removeMessages(MSG_RECORD_UPDATE_STATUS);
        handler.removeMessages(MSG_RECORD_START);
        handler.removeMessages(MSG_RECORD_STOP);
        handler.sendMessage(handler.obtainMessage(MSG_RECORD_STOP, discard));
    }
}
