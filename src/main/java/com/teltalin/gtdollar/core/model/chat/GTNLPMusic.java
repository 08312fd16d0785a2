/*
 * Chat payload holding a music URL, filled by Gson from the url field or rebuilt from a Parcel
 * that carries just that string.
 */
package com.teltalin.gtdollar.core.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class GTNLPMusic implements Parcelable {

	@Expose
	@SerializedName("url")
	private String url;

	/**
	 * This is the only declared constructor and it is private, so code outside the class gets
	 * instances through CREATOR.
	 */
	private GTNLPMusic(final Parcel source) {
		this.url = source.readString();
	}

	public String getUrl() {
		return url;
	}

	public static final Creator<GTNLPMusic> CREATOR = new Creator<GTNLPMusic>() {
		@Override
		public GTNLPMusic[] newArray(final int size) {
			return new GTNLPMusic[size];
		}

		@Override
		public GTNLPMusic createFromParcel(final Parcel source) {
			return new GTNLPMusic(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(url);
	}
}
