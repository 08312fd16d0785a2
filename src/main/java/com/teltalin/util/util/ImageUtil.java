package com.teltalin.util.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Image helpers.
 */
public class ImageUtil {

    private ImageUtil() {

    }

    /**
     * Copies the image file into the phone's gallery (MediaStore) and returns the new entry's
     * content Uri as text, or null when the file is missing or the gallery refused it.
     */
    public static String saveImageToMediaStore(Context context, String filePath) {
        if (context == null || filePath == null) {
            return null;
        }
        File file = new File(filePath);
        String uri;
        try {
            uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), filePath, file.getName(), null);
        } catch (FileNotFoundException e) {
            return null;
        }
        if (uri != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse(uri)));
        }
        return uri;
    }
}
