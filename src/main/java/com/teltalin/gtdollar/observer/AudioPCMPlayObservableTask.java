/*
 * Plays a raw PCM file as mono through a streaming AudioTrack, on the subscribing thread. It emits
 * AudioPlayStatus values: one at the start, one per buffer with elapsed seconds and amplitude, and
 * a finished one before completion. PlayPCMFileOnSubscribe needs pcmInfo, file and playTask set
 * before subscription, and it reads playTask.playing before each buffer. Samples are read with
 * DataInputStream.readShort, which reads 16-bit big-endian values.
 */
package com.teltalin.gtdollar.observer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.teltalin.gtdollar.model.GTAudioPCMInfo;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The playback loop in PlayPCMFileOnSubscribe reads playing. Clearing it ends playback after
 * the current buffer.
 */
public final class AudioPCMPlayObservableTask {

    /**
     * Must be true before subscribing; otherwise the loop is skipped and only the start and
     * finished statuses are emitted.
     */
    boolean playing = false;

    /**
     * Non-static, so each instance needs an enclosing task, hence the playTask.new form.
     */
    class AudioPlayStatus {

        private final boolean isFinish;
        /**
         * timestamp holds elapsed playback seconds; wave holds the amplitude of the last buffer,
         * or 0 on the start and finished statuses.
         */
        private final double timestamp;
        private final double wave;
        private final int channelConfig;
        private final GTAudioPCMInfo pcmInfo;

        AudioPlayStatus(boolean isFinish, double timestamp, double wave, int channelConfig, GTAudioPCMInfo pcmInfo) {
            this.isFinish = isFinish;
            this.timestamp = timestamp;
            this.wave = wave;
            this.channelConfig = channelConfig;
            this.pcmInfo = pcmInfo;
        }

        @Override
        public String toString() {
            // pcmInfo must be non-null here.
            return "isFinish = " + isFinish + "\ntimestamp = " + timestamp + "\nwave = " + wave + "\nchannelConfig = " + channelConfig + "\n" + pcmInfo.toString();
        }
    }

    static class PlayPCMFileOnSubscribe implements ObservableOnSubscribe<AudioPCMPlayObservableTask.AudioPlayStatus> {
        GTAudioPCMInfo pcmInfo;
        File file;
        AudioPCMPlayObservableTask playTask;

        @Override
        public void subscribe(ObservableEmitter<AudioPCMPlayObservableTask.AudioPlayStatus> e) throws Exception {
            // Emitted before the file is opened, so a missing file still gives one status before
            // onError.
            e.onNext(playTask.new AudioPlayStatus(false, 0, 0, AudioFormat.CHANNEL_OUT_MONO, pcmInfo));
            DataInputStream dis = null;
            try {
                dis = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
            } catch (FileNotFoundException e1) {
                e.onError(e1);
                return;
            }

            // The size is in bytes; the short buffer holds half as many samples, so 1280 bytes
            // gives 640 shorts.
            final int bufferSize = AudioTrack.getMinBufferSize(pcmInfo.getSampleRate(),
                    AudioFormat.CHANNEL_OUT_MONO, pcmInfo.getAudioFormat());

            short[] buffer = new short[bufferSize / 2];

            AudioTrack at = new AudioTrack(AudioManager.STREAM_MUSIC, pcmInfo.getSampleRate(),
                    AudioFormat.CHANNEL_OUT_MONO, pcmInfo.getAudioFormat(), bufferSize, AudioTrack.MODE_STREAM);
            at.play();
            double recordTime = 0;
            try {
                int sampleRead;
                // Stops on disposal, when playing is cleared, or when no bytes remain.
                while (!e.isDisposed() && playTask.playing && dis.available() > 0) {
                    sampleRead = 0;
                    // Fills up to one buffer, so the last round may be partial. available() counts
                    // bytes, so a single trailing byte makes readShort throw, which takes the
                    // error path.
                    while ((dis.available() > 0) && (sampleRead < buffer.length)) {
                        buffer[sampleRead] = dis.readShort();
                        sampleRead++;
                    }
                    at.write(buffer, 0, sampleRead);
                    // Seconds per round = samples / (rate × channels); for example, 640 samples at
                    // 16000 Hz mono add 0.04 s.
                    recordTime += (double) sampleRead / (double) (at.getSampleRate() * at.getChannelCount());

                    // Only the sampleRead samples filled this round are measured; older values
                    // past that point are ignored.
                    double realAmplitude = AudioPCMRecordObservableTask.calculateAmplitude(buffer, sampleRead);
                    e.onNext(playTask.new AudioPlayStatus(false, recordTime, realAmplitude, AudioFormat.CHANNEL_OUT_MONO, pcmInfo));
                }
            } catch (
                    IOException e1)

            {
                // The track is released and the stream closed before the error is reported; no
                // finished status follows.
                at.stop();
                at.release();
                try {
                    dis.close();
                } catch (IOException io) {
                }
                e.onError(e1);
                return;
            }

            at.stop();
            at.release();
            try {
                dis.close();
            } catch (
                    IOException e1)

            {
                e1.printStackTrace();
            }
            // Also reached when playback ends early because playing was cleared, with the seconds
            // played so far.
            e.onNext(playTask.new AudioPlayStatus(true, recordTime, 0, AudioFormat.CHANNEL_OUT_MONO, pcmInfo));
            e.onComplete();
        }
    }
}
