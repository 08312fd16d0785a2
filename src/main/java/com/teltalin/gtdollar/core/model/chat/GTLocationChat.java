/*
 * Chat payload for a shared location. It copies latitude and longitude out of a GTLocation, lets
 * Gson read and write them by name, and parcels them as two doubles. getLocation builds a fresh
 * GTLocation from the stored pair on each call.
 */
package com.teltalin.gtdollar.core.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.util.model.GTLocation;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class GTLocationChat implements Parcelable {

	/**
	 * Both coordinates start at 0 and are overwritten by either constructor.
	 */
	@Expose
	@SerializedName("latitude")
	private double latitude = 0;
	@Expose
	@SerializedName("longitude")
	private double longitude = 0;

	public GTLocationChat(final GTLocation location) {
		this.latitude = location.getLatitude();
		this.longitude = location.getLongitude();
	}

	/**
	 * Reads latitude first, then longitude, matching writeToParcel.
	 */
	private GTLocationChat(final Parcel source) {
		this.latitude = source.readDouble();
		this.longitude = source.readDouble();
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public GTLocation getLocation() {
		return new GTLocation(this.latitude, this.longitude);
	}

	public static final Creator<GTLocationChat> CREATOR = new Creator<GTLocationChat>() {
		@Override
		public GTLocationChat[] newArray(final int size) {
			return new GTLocationChat[size];
		}

		@Override
		public GTLocationChat createFromParcel(final Parcel source) {
			return new GTLocationChat(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeDouble(latitude);
		dest.writeDouble(longitude);
	}
}
