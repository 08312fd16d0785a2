/*
 * Records 16 kHz mono 16-bit microphone audio into a new .pcm file and reports progress as a
 * stream of status objects. record() raises the shared recording flag and returns an Observable.
 * Subscribing to it runs a blocking read loop on a new thread, and the statuses are delivered on
 * the Android main thread. stopRecording() clears the flag and chooses whether the file is kept.
 * The loop notices on its next pass, releases the recorder and closes the file, then either emits
 * one final status or deletes the file before completing.
 */
package com.teltalin.gtdollar.observer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.teltalin.gtdollar.model.GTAudioPCMInfo;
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

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class AudioPCMRecordObservableTask implements IAudioRecordTask {

    /**
     * Read by the recording thread on each pass and written by stopRecording from another thread,
     * hence volatile. It is set when record() is called, not on subscription, so a stop issued in
     * between makes the loop exit before its first read.
     */
    private volatile boolean recording = false;
    /**
     * Keeps its last value across recordings until stopRecording sets it again.
     */
    private boolean discardOnStop = false;

    // Peak amplitude of the read samples, from the high byte, as a percentage.
    static double calculateAmplitude(short[]buffer, int bufferReadResult) {
        double amplitude = 0.0;
        short max = 0;
        short min = 0;
        // Only the first bufferReadResult entries are scanned; for zero reads both peaks stay 0
        // and the result is 0.
        for (int i = 0; i < bufferReadResult; i++) {
            if(buffer[i] > max) max = buffer[i];
            if(buffer[i] < min) min = buffer[i];
        }
        // The larger magnitude wins, and on a tie the negative peak is used. With max 16384 and
        // min -8000 this gives 16384 >> 8 = 64, and 64 / 127 * 100 is about 50.4.
        if(Math.abs(max) > Math.abs(min)) {
            amplitude = max >> 8;
        } else {
            amplitude = min >> 8;
        }
        return Math.abs((byte) amplitude) / 127.0 * 100;
    }

    @Override
    public Observable<GTAudioRecordStatus> record() {

        recording = true;

        return Observable.create(new ObservableOnSubscribe<GTAudioRecordStatus>() {
            @Override
            public void subscribe(ObservableEmitter<GTAudioRecordStatus> emitter) throws Exception {
                try {
                    final int sampleRate = 16000;
                    // A null file ends the stream with an error before any AudioRecord is created.
                    File audioFile = FileUtil.createTimestampedFile(ApplicationBase.getInstance().getExternalFilesDir(TAndroidFileType.E_DIRECTORY_ALARMS.getDirectoryName()), TAndroidFileExt.E_PCM.getExtension());
                    if (audioFile == null) {
                        emitter.onError(new Throwable("if (file == null)"));
                        return;
                    }
                    int bufferSize = AudioRecord.getMinBufferSize(
                            sampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT);

                    AudioRecord aRecorder = new AudioRecord(
                            MediaRecorder.AudioSource.MIC,
                            sampleRate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            bufferSize
                    );

                    // A first status with zero duration and amplitude tells subscribers the target
                    // file and format before any audio is read.
                    emitter.onNext(new GTAudioRecordStatus(
                            false,
                            audioFile,
                            0,
                            0,
                            1,
                            16,
                            new GTAudioPCMInfo(
                                    sampleRate,
                                    AudioFormat.ENCODING_PCM_16BIT,
                                    Integer.valueOf(aRecorder.getChannelCount()).shortValue())
                    ));

                    DataOutputStream outputStream = null;

                    try {
                        outputStream = new DataOutputStream(
                                new BufferedOutputStream(
                                    new FileOutputStream(audioFile)
                                )
                        );
                    } catch (FileNotFoundException e1) {
                        aRecorder.release();
                        emitter.onError(e1);
                        return;
                    }

                    // getMinBufferSize counts bytes and each sample takes two, so a 1280-byte
                    // minimum gives 640 shorts per read.
                    short[] buffer = new short[bufferSize / 2];

                    aRecorder.startRecording();

                    double duration = 0;

                    // Either a dispose or a stop is seen only after the current blocking read
                    // returns.
                    while (!emitter.isDisposed() && AudioPCMRecordObservableTask.this.recording) {

                        int bufferReadResult = aRecorder.read(buffer, 0, buffer.length);
                        // These error codes are retried without writing or emitting anything.
                        if (bufferReadResult == AudioRecord.ERROR_INVALID_OPERATION || bufferReadResult == AudioRecord.ERROR_BAD_VALUE) continue;

                        // 640 shorts at 16000 Hz mono add 0.04 s.
                        duration += (double)bufferReadResult / (aRecorder.getSampleRate() * aRecorder.getChannelCount());
                        double amplitude = AudioPCMRecordObservableTask.calculateAmplitude(buffer, bufferReadResult);
                        try {
                            for (int i = 0; i < bufferReadResult; i++) {
                                // DataOutputStream.writeShort writes the high byte first, so the
                                // file holds big-endian samples.
                                outputStream.writeShort(buffer[i]);
                            }
                        } catch (IOException e) {
                            // A write failure releases the recorder and closes the stream before
                            // the error is emitted.
                            aRecorder.stop();
                            aRecorder.release();
                            try {
                                outputStream.close();
                            } catch (IOException ex1) {
                                ex1.printStackTrace();
                            }
                            emitter.onError(e);
                            return;
                        }
                        emitter.onNext(new GTAudioRecordStatus(
                                false,
                                audioFile,
                                duration,
                                amplitude,
                                1,
                                16,
                                new GTAudioPCMInfo(sampleRate, AudioFormat.ENCODING_PCM_16BIT, Integer.valueOf(aRecorder.getChannelCount()).shortValue())
                        ));
                    }

                    // Closing flushes the buffered stream, so it must finish before the file is
                    // announced as complete.
                    aRecorder.stop();
                    aRecorder.release();
                    try {
                        outputStream.close();
                    } catch (IOException e) {
                        emitter.onError(e);
                        return;
                    }

                    // The finished status carries zero amplitude. When discarding, the file is
                    // deleted instead and no finished status is sent, but the stream still
                    // completes.
                    if (!AudioPCMRecordObservableTask.this.discardOnStop) {
                        emitter.onNext(new GTAudioRecordStatus(
                                true,
                                audioFile,
                                duration,
                                0,
                                1,
                                16,
                                new GTAudioPCMInfo(sampleRate, AudioFormat.ENCODING_PCM_16BIT, Integer.valueOf(aRecorder.getChannelCount()).shortValue())
                        ));
                    } else if (audioFile.exists()) {
                        audioFile.delete();
                    }
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void stopRecording(boolean discardOnStop) {
        // Only sets flags; the recording thread performs the stop and cleanup.
        recording = false;
        this.discardOnStop = discardOnStop;
    }
}
