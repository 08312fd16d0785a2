/*
 * Snapshot of an audio recording's progress: whether it finished, the output file, a timestamp and
 * a wave level. The short constructor leaves audioSource and channelConfig at 0 and pcmInfo null,
 * so getPcmInfo returns null for those statuses. Only the file can change after construction.
 */
package com.teltalin.gtdollar.model;

import java.io.File;

public class GTAudioRecordStatus {
    private final boolean finished;
    private final double timestamp;
    private final double wave;
    private File file;
    private GTAudioPCMInfo pcmInfo;
    private int channelConfig;
    private int audioSource;

    /**
     * Leaves the format fields unset, so toString prints zeros for audioSource and channelConfig
     * and null for the format part.
     */
    public GTAudioRecordStatus(boolean finished, File file, double timestamp, double wave) {
        this.finished = finished;
        this.file = file;
        this.timestamp = timestamp;
        this.wave = wave;
    }

    public GTAudioRecordStatus(boolean finished, File file, double timestamp, double wave, int audioSource, int channelConfig, GTAudioPCMInfo pcmInfo) {
        this.finished = finished;
        this.file = file;
        this.timestamp = timestamp;
        this.wave = wave;
        this.audioSource = audioSource;
        this.channelConfig = channelConfig;
        this.pcmInfo = pcmInfo;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    public GTAudioPCMInfo getPcmInfo() {
        return pcmInfo;
    }

    public double getTimestamp() {
        return timestamp;
    }

    public double getWave() {
        return wave;
    }

    /**
     * Multi-line dump whose last part is GTAudioPCMInfo's own multi-line text.
     */
    @Override
    public String toString() {
        return "isFinish = " + finished + "\n" +
                "file = " + file + "\n" +
                "timestamp = " + timestamp + "\n" +
                "wave = " + wave + "\n" +
                "audioSource = " + audioSource + "\n" +
                "channelConfig = " + channelConfig + "\n" +
                pcmInfo;
    }
}
