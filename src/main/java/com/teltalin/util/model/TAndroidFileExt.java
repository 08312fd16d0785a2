package com.teltalin.util.model;

/**
 * Constant presenting possible file extension
 */
public enum TAndroidFileExt {
    /**
     * JPG file extension
     */
    E_JPG(".jpg"),

    /**
     * PNG file extension
     */
    E_PNG(".png"),

    /**
     * 3gp file extension
     */
    E_3GP(".3gp"),

    /**
     * MP4 extension
     */
    E_MP4(".mp4"),

    /**
     * pcm file extension
     */
    E_PCM(".pcm"),

    /**
     * Wave file extension
     */
    E_WAV(".wav");

    /**
     * Extension of file
     */
    private final String extension;

    /**
     * Default constructor to initiate file extension
     *
     * @param extension Extension of file
     */
    TAndroidFileExt(String extension) {
        // Each extension keeps its leading dot, so it can be appended to a base name or passed
        // straight as a file suffix.
        this.extension = extension;
    }

    /**
     * Retrieve extension of file
     *
     * @return Extension of file
     */
    public String getExtension() {
        return extension;
    }
}
