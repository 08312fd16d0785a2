package com.teltalin.util.ui.uihelper;

import com.teltalin.util.ApplicationBase;
import com.teltalin.util.R;

public class StringUtil {

    /**
     * The download URL of an uploaded file. Ids the server gives as full URLs are returned as they
     * are; a bare id is looked up under the back end's files path (data_api_base + "/files/" + id).
     * Null stays null.
     */
    public static String toImageUrl(String imageId) {
        if (imageId == null || imageId.contains("://")) {
            return imageId;
        }
        return ApplicationBase.getInstance().getString(R.string.data_api_base) + "/files/" + imageId;
    }

    /**
     * The thumbnail's URL: "_thumbnail" goes before the file extension, e.g. "a/b.jpg" becomes
     * "a/b_thumbnail.jpg" (the reverse of stripThumbnailSuffix). URLs that already name a thumbnail,
     * and null, are returned as they are.
     */
    public static String toThumbnailUrl(String imageUrl) {
        if (imageUrl == null || imageUrl.contains("_thumbnail")) {
            return imageUrl;
        }
        final int dot = imageUrl.lastIndexOf('.');
        if (dot > imageUrl.lastIndexOf('/')) {
            return imageUrl.substring(0, dot) + "_thumbnail" + imageUrl.substring(dot);
        }
        return imageUrl + "_thumbnail";
    }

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
