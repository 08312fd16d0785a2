package com.teltalin.util.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * duration is transient, so Gson JSON carries only "audioLength", while a Parcel carries both
 * length and duration.
 */
public class GTAudioInfo implements Parcelable {
    /**
     * Length of the audio, serialized as "audioLength"
     */
    @Expose
    @SerializedName("audioLength")
    private final Double length;

    /**
     * Duration of the audio, not serialized
     */
    private final transient Long duration;

    public GTAudioInfo(double lengthSeconds, long durationInMills) {
        this.length = lengthSeconds;
        this.duration = durationInMills;
    }

    public Double getLength() {
        return length;
    }

    public Long getDuration() {
        return duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null length or duration is written as 0, so it reads back as 0.0 or 0, never null.
        dest.writeDouble(length == null ? 0 : length);
        dest.writeLong(duration == null ? 0 : duration);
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
     * The read order must match writeToParcel: length first, then duration.
     */
    private GTAudioInfo(Parcel p) {
        this.length = p.readDouble();
        this.duration = p.readLong();
    }
}
