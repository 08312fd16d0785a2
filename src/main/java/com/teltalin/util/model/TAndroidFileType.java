package com.teltalin.util.model;

import android.os.Environment;

/**
 * Constant representing a type of file in android system,
 * each bound to one of the standard directory names of {@link android.os.Environment}.
 */
public enum TAndroidFileType {
    /**
     * Standard directory in which to place any audio files that should be in the regular list of music
     * for the user. This may be combined with Intent.ACTION_GET_CONTENT
     * to provide the user with audio for selection.
     */
    E_DIRECTORY_MUSIC(Environment.DIRECTORY_MUSIC),

    /**
     * Standard directory in which to place any audio files that should be in the list of podcasts for the user.
     * This may be combined with Intent.ACTION_GET_CONTENT
     * to provide the user with audio for selection.
     */
    E_DIRECTORY_PODCASTS(Environment.DIRECTORY_PODCASTS),

    /**
     * Standard directory in which to place any audio files that should be in the list of ringtones that
     * the user can select (not as regular music). This may be combined with Intent.ACTION_GET_CONTENT
     * to provide the user with audio for selection.
     */
    E_DIRECTORY_RINGTONES(Environment.DIRECTORY_RINGTONES),

    /**
     * Standard directory in which to place any audio files that should be in the list of alarms that
     * the user can select (not as regular music). This may be combined with
     * Intent.ACTION_GET_CONTENT to provide the user with audio for selection.
     */
    E_DIRECTORY_ALARMS(Environment.DIRECTORY_ALARMS),

    /**
     * Standard directory in which to place any audio files that should be in the list of notifications that
     * the user can select (not as regular music). This may be combined with
     * Intent.ACTION_GET_CONTENT to provide the user with audio for selection.
     */
    E_DIRECTORY_NOTIFICATIONS(Environment.DIRECTORY_NOTIFICATIONS),

    /**
     * Standard directory in which to place pictures that are available to the user. Note that this is a
     * separate location from DIRECTORY_DCIM, and contains pictures that are not necessarily originated
     * by the camera. This may be combined with Intent.ACTION_GET_CONTENT
     * to provide the user with images for selection.
     */
    E_DIRECTORY_PICTURES(Environment.DIRECTORY_PICTURES),

    /**
     * Standard directory in which to place movies that are available to the user. This may be combined
     * with Intent.ACTION_GET_CONTENT to provide the user with images for
     * selection.
     */
    E_DIRECTORY_MOVIES(Environment.DIRECTORY_MOVIES),

    /**
     * Standard directory in which to place files that have been downloaded by the user.
     */
    E_DIRECTORY_DOWNLOADS(Environment.DIRECTORY_DOWNLOADS),

    /**
     * The traditional location for pictures and videos when mounting the device as a camera.
     */
    E_DIRECTORY_DCIM(Environment.DIRECTORY_DCIM);

    /**
     * Standard directory name
     */
    private final String directoryName;

    /**
     * Default constructor for initializing directory name
     *
     * @param directoryName Standard directory name
     */
    TAndroidFileType(String directoryName) {
        // Holds the value of an Environment DIRECTORY_* constant, which is a directory name rather
        // than a full path.
        this.directoryName = directoryName;
    }

    /**
     * Retrieve directory name
     *
     * @return Standard directory name
     */
    public String getDirectoryName() {
        // Resolve this name with Environment.getExternalStoragePublicDirectory or
        // Context.getExternalFilesDir to get a real directory.
        return directoryName;
    }
}
