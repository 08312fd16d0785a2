package com.teltalin.util.util;

import java.io.File;
import java.io.IOException;

/**
 * File helpers.
 */
public class FileUtil {

    private FileUtil() {

    }

    /**
     * Creates a new empty file named after the current timestamp plus the given ending (for example
     * ".jpg" or "_thumbnail.jpg") in the directory, creating the directory if needed. Returns null
     * when the directory is null or the file can't be created.
     */
    public static File createTimestampedFile(File directory, String ending) {
        if (directory == null) {
            return null;
        }
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        File file = new File(directory, TimeFormatterUtil.timestampWithId() + ending);
        try {
            if (!file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Size in bytes, or 0 when the path is null or there is no such file.
     */
    public static Long getFileSize(String path) {
        if (path == null) {
            return 0L;
        }
        return new File(path).length();
    }
}
