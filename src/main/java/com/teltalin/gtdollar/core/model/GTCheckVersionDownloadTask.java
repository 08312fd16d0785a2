/*
 * Describes one download of a file to a local target. Its URL, checksum, version name and force
 * flag are fixed at construction, while its status and progress change as the download proceeds.
 * Task ids come from the static counter behind nextTaskId, and the nested enum gives the five
 * status states. The class is Serializable, but the static counter is not part of the serialized
 * form.
 */
package com.teltalin.gtdollar.core.model;

import java.io.File;
import java.io.Serializable;

public class GTCheckVersionDownloadTask implements Serializable {

    /**
     * Counts upward from 0 for the life of the process; nextTaskId reads it and then increments
     * it.
     */
    private static int instanceCount = 0;

    /**
     * Five states, each carrying a code equal to its declaration position: 0 for EDownloadWaiting
     * up to 4 for EDownloadFailed.
     */
    public enum TDownloadStatus {

        //region Enums
        EDownloadWaiting(0),
        EDownloadRunning(1),
        EDownloadCanceled(2),
        EDownloadComplete(3),
        EDownloadFailed(4);
        //endregion

        //region Member variable
        private int code = 0;
        //endregion

        //region Constructors
        TDownloadStatus(int code) {
            this.code = code;
        }
        //endregion

        @Override
        public String toString() {
            // Returns each constant's own name; EDownloadFailed is reached through the default
            // branch.
            switch (this) {
                case EDownloadRunning:
                    return "EDownloadRunning";
                case EDownloadWaiting:
                    return "EDownloadWaiting";
                case EDownloadCanceled:
                    return "EDownloadCanceled";
                case EDownloadComplete:
                    return "EDownloadComplete";
                default:
                    return "EDownloadFailed";
            }
        }
    }

    private final int taskId;
    private final String url;
    private final String checksum;
    private final File targetFile;
    private final String versionName;
    private final boolean forceUpdate;

    private TDownloadStatus status;
    private int progress;

    public GTCheckVersionDownloadTask(int taskId, String url, String checksum, File targetFile, String versionName, boolean forceUpdate) {
        this.taskId = taskId;
        this.url = url;
        this.checksum = checksum;
        this.targetFile = targetFile;
        this.versionName = versionName;
        // Every task starts as EDownloadWaiting, with progress at its default of 0.
        this.status = TDownloadStatus.EDownloadWaiting;
        this.forceUpdate = forceUpdate;
    }

    /**
     * Post-increment returns the value before adding one, so the first call yields 0 and the next
     * yields 1.
     */
    public static int nextTaskId() {
        return instanceCount++;
    }

    public void setProgress(int progress){
        this.progress = progress;
    }

    public void setStatus(TDownloadStatus status){
        this.status = status;
    }

    public int getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public String getChecksum() {
        return checksum;
    }

    public File getTargetFile() {
        return targetFile;
    }

    public String getVersionName() {
        return versionName;
    }

    public TDownloadStatus getStatus() {
        return status;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }
}
