package com.teltalin.gtdollar.observer;

import com.teltalin.gtdollar.model.GTAudioPCMInfo;

/**
 * The playback loop in AudioPCMPlayObservableTask$1 reads playing. Clearing it ends playback after
 * the current buffer.
 */
public final class AudioPCMPlayObservableTask {

    boolean playing = false;

    /**
     * One progress snapshot: finished flag, elapsed seconds, amplitude, channel config and the
     * source PCM info.
     */
    class AudioPlayStatus {

        private final boolean isFinish;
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
            return "isFinish = " + isFinish + "\ntimestamp = " + timestamp + "\nwave = " + wave + "\nchannelConfig = " + channelConfig + "\n" + pcmInfo.toString();
        }
    }


}
