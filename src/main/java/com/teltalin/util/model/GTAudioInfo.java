package com.teltalin.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * fileSize is transient, so Gson JSON carries only "audioLength", while a Parcel carries both
 * length and fileSize.
 */
public class GTAudioInfo implements Parcelable {
    /**
     * Length of the audio, serialized as "audioLength"
     */
    @Expose
    @SerializedName("audioLength")
    private final Double length;

    /**
     * Size of the audio file in bytes, not serialized
     */
    private final transient Long fileSize;

    public GTAudioInfo(double lengthSeconds, long fileSizeInBytes) {
        this.length = lengthSeconds;
        this.fileSize = fileSizeInBytes;
    }

    public Double getLength() {
        return length;
    }

    public Long getFileSize() {
        return fileSize;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null length or fileSize is written as 0, so it reads back as 0.0 or 0, never null.
        dest.writeDouble(length == null ? 0 : length);
        dest.writeLong(fileSize == null ? 0 : fileSize);
    }

    public static final Creator<GTAudioInfo> CREATOR = new Creator<GTAudioInfo>() {
        @Override
        public GTAudioInfo createFromParcel(Parcel source) {
            return new GTAudioInfo(source);
        }

        @Override
        public GTAudioInfo[] newArray(int size) {
            return new GTAudioInfo[size];
        }
    };

    /**
     * The read order must match writeToParcel: length first, then fileSize.
     */
    private GTAudioInfo(Parcel p) {
        this.length = p.readDouble();
        this.fileSize = p.readLong();
    }
}
