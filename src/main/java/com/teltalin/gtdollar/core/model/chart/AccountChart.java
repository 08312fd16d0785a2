/*
 * Holds chart data for an account: a list of string-to-integer maps plus a mode string. Gson fills
 * the fields through their serialized names, and the object is carried as a Parcelable. Only
 * getData is exposed; mode travels in the parcel but has no getter.
 */
package com.teltalin.gtdollar.core.model.chart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class AccountChart implements Parcelable {

	@Expose
	@SerializedName("data")
	private final List<Map<String, Integer>> data;
	@Expose
	@SerializedName("mode")
	private final String mode;

	/**
	 * Reads in the same order writeToParcel writes: mode first, then the list.
	 */
	private AccountChart(final Parcel source) {
		this.mode = source.readString();
		this.data = source.readArrayList(Map.class.getClassLoader());
	}

	public List<Map<String, Integer>> getData() {
		return data;
	}

	public static final Creator<AccountChart> CREATOR = new Creator<AccountChart>() {
		@Override
		public AccountChart[] newArray(final int size) {
			return new AccountChart[size];
		}

		@Override
		public AccountChart createFromParcel(final Parcel source) {
			return new AccountChart(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(mode);
		dest.writeList(data);
	}
}
