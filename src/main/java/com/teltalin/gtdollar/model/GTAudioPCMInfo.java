/*
 * Describes raw PCM audio as a sample rate, an Android encoding constant and a channel count.
 * fromWaveHeader fills these from a parsed WAV header. getBitDepth and getChannelConfig turn the
 * stored encoding back into the numbers an audio setup needs.
 */
package com.teltalin.gtdollar.model;

import android.media.AudioFormat;

import com.teltalin.gtdollar.util.WaveHeader;

public class GTAudioPCMInfo {

    private int sampleRate;
    private int audioFormat;
    private short numChannels;

    private GTAudioPCMInfo() {
    }

    public GTAudioPCMInfo(int sampleRate, int audioFormat, short numChannels) {
        this.sampleRate = sampleRate;
        this.audioFormat = audioFormat;
        this.numChannels = numChannels;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getAudioFormat() {
        return audioFormat;
    }

    public short getNumChannels() {
        return numChannels;
    }

    /**
     * Only 8 and 16 bits per sample are mapped. Any other depth, such as 24, leaves audioFormat at
     * 0, so getBitDepth later returns 0 for that info.
     */
    public static GTAudioPCMInfo fromWaveHeader(WaveHeader header) {
        GTAudioPCMInfo pcmInfo = new GTAudioPCMInfo();
        pcmInfo.sampleRate = header.getSampleRate();
        switch(header.getBitsPerSample()) {
            case 16:
                pcmInfo.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
                break;
            case 8:
                pcmInfo.audioFormat = AudioFormat.ENCODING_PCM_8BIT;
                break;
        }
        pcmInfo.numChannels = header.getNumChannels();
        return pcmInfo;
    }

    @Override
    public String toString() {
        return "sampleRateInHz = " + sampleRate + "\n" +
                "audioFormat = " + audioFormat + "\n" +
                "numChannels = " + numChannels;
    }

    public short getBitDepth() {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
                return 16;
            case AudioFormat.ENCODING_PCM_8BIT:
                return 8;
            default:
                return 0;
        }
    }

    /**
     * For the two known encodings, two channels give the stereo output mask and any other count
     * gives 1. An unknown encoding gives 6.
     */
    public short getChannelConfig() {
        switch (audioFormat) {
            case AudioFormat.ENCODING_PCM_16BIT:
            case AudioFormat.ENCODING_PCM_8BIT:
                return numChannels == 2 ? (short) AudioFormat.CHANNEL_OUT_STEREO : 1;
            default:
                return 6;
        }
    }
}
