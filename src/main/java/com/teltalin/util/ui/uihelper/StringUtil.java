package com.teltalin.util.ui.uihelper;

public class StringUtil {

    /**
     * Replaces every ".mp4" in the string, e.g. "a/b.mp4" becomes "a/b_cover_img.jpg". A null url
     * throws.
     */
    public static String toCoverImageUrl(String videoUrl) {
        return videoUrl.replace(".mp4","_cover_img.jpg");
    }

    public static String stripThumbnailSuffix(String thumbnailUrl) {

        // Null is returned unchanged.
        if (thumbnailUrl == null) {
            return thumbnailUrl;
        }

        if (thumbnailUrl.contains("_thumbnail")) {
            // Removes every occurrence, e.g. "x_thumbnail.jpg" becomes "x.jpg".
            thumbnailUrl = thumbnailUrl.replace("_thumbnail","");
        }

        return thumbnailUrl;
    }

}
