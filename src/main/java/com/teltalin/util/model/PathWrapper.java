/*
 * Holds a media file path and a thumbnail path with their sizes, and passes them between
 * components through a Parcel. Each factory builds a name prefix from a timestamp, creates empty
 * files in destDir, and returns null if any create throws an IOException. Sizes stay null until
 * setFileSize, setThumbnailSize or update sets them. writeToParcel writes a null size as 0, so a
 * wrapper read back from a Parcel has 0 sizes rather than null.
 */
package com.teltalin.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.teltalin.util.util.TimeFormatterUtil;

import java.io.File;
import java.io.IOException;

/**
 * This model contain some basic media informations (path, size, ...)
 */
public class PathWrapper implements Parcelable {
    /** Path to the media */
    private String path;

    /** Path to the thumbnail */
    private String thumbnailPath;

    /** Size of the file */
    private Long fileSize;

    /** Size of the thumbnail */
    private Long thumbnailSize;

    /**
     * Private, so instances come only from the factories or from a Parcel; all four fields start
     * null.
     */
    private PathWrapper() {
        super();
    }


    public void setThumbnailSize(Long thumbnailSize) {
        this.thumbnailSize = thumbnailSize;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getPath() {
        return path;
    }

    public void setFileSize(Long fileSize) {
        this.fileSize = fileSize;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * Overwrites all four fields together; null arguments are stored as given.
     */
    public void update(String path, String thumbnailPath, Long fileSize, Long thumbnailSize) {
        this.path = path;
        this.thumbnailPath = thumbnailPath;
        this.fileSize = fileSize;
        this.thumbnailSize = thumbnailSize;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Long getThumbnailSize() {
        return thumbnailSize;
    }

    /**
     * The image and its thumbnail share one prefix, e.g. JPEG_<stamp>_ and
     * JPEG_<stamp>_thumbnail_, and createTempFile adds its own unique part before ".jpg", so
     * repeated calls do not clash.
     */
    public static PathWrapper createImage(File destDir) {
        PathWrapper wrapper = new PathWrapper();
        String jpgBase = "JPEG_" + TimeFormatterUtil.timestampWithId() + "_";
        String thumbBase = jpgBase + "thumbnail_";
        File imgFile, thumbFile;
        try {
            imgFile = File.createTempFile(jpgBase, ".jpg", destDir);
            wrapper.path = imgFile.getAbsolutePath();

            thumbFile = File.createTempFile(thumbBase, ".jpg", destDir);
            wrapper.thumbnailPath = thumbFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            // Either create failing gives null, so callers must check the result before use.
            return null;
        }
        return wrapper;
    }

    /**
     * The caller's path is stored as is, without being created or checked; only the thumbnail file
     * is created in destDir.
     */
    public static PathWrapper createImageWithPath(File destDir, String path) {
        PathWrapper wrapper = new PathWrapper();
        String jpgBase = "JPEG_" + TimeFormatterUtil.timestampWithId() + "_";
        String thumbBase = jpgBase + "thumbnail_";
        File thumbFile;
        try {
            wrapper.path = path;

            thumbFile = File.createTempFile(thumbBase, ".jpg", destDir);
            wrapper.thumbnailPath = thumbFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return wrapper;
    }


    /**
     * The video file ends in ".mp4", while its preview image still ends in ".jpg", named under the
     * prefix MP4_<stamp>_thumbnail_.
     */
    public static PathWrapper createVideo(File destDir) {
        PathWrapper wrapper = new PathWrapper();
        String mp4Base = "MP4_" + TimeFormatterUtil.timestampWithId() + "_";
        String thumbBase = mp4Base + "thumbnail_";
        File videoFile, previewFile;
        try {
            videoFile = File.createTempFile(mp4Base, ".mp4", destDir);
            wrapper.path = videoFile.getAbsolutePath();

            previewFile = File.createTempFile(thumbBase, ".jpg", destDir);
            wrapper.thumbnailPath = previewFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return wrapper;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.thumbnailPath);
        // writeLong takes a primitive, so a null size must be replaced by 0 before it is written.
        dest.writeLong(this.fileSize == null ? 0 : this.fileSize);
        dest.writeLong(this.thumbnailSize == null ? 0 : this.thumbnailSize);
    }

    public static final Creator<PathWrapper> CREATOR = new Creator<PathWrapper>() {
        @Override
        public PathWrapper createFromParcel(Parcel source) {
            return new PathWrapper(source);
        }

        @Override
        public PathWrapper[] newArray(int size) {
            return new PathWrapper[size];
        }
    };

    /**
     * Reads must follow writeToParcel's order; either path may come back null, and each size comes
     * back boxed, 0 where null was written.
     */
    private PathWrapper(Parcel p) {
        this.path = p.readString();
        this.thumbnailPath = p.readString();
        this.fileSize = p.readLong();
        this.thumbnailSize = p.readLong();
    }


}
