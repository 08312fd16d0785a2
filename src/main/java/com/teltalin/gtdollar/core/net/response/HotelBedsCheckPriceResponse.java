/*
 * Holds one HotelBeds value from "payload" and can be moved through an Android Parcel. CREATOR
 * rebuilds instances through the private Parcel constructor, which reads the single value
 * writeToParcel stored. By default Gson instantiates the class without that constructor and then
 * sets the final field reflectively.
 */
package com.teltalin.gtdollar.core.net.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.HotelBeds.HotelBeds;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class HotelBedsCheckPriceResponse extends BaseResponse implements Parcelable {
	/**
	 * Android uses this to unmarshal instances. Both overrides forward to helper methods.
	 */
	public static final Creator<HotelBedsCheckPriceResponse> CREATOR = new Creator<HotelBedsCheckPriceResponse>() {
		@Override
		public HotelBedsCheckPriceResponse createFromParcel(Parcel parcel) {
			return parseParcel(parcel);
		}

		public HotelBedsCheckPriceResponse parseParcel(Parcel parcel) {
			return new HotelBedsCheckPriceResponse(parcel);
		}

		@Override
		public HotelBedsCheckPriceResponse[] newArray(int i) {
			return allocateArray(i);
		}

		public HotelBedsCheckPriceResponse[] allocateArray(int i) {
			return new HotelBedsCheckPriceResponse[i];
		}
	};
	@SerializedName(value = "payload")
	@Expose
	private final HotelBeds hotelBeds;

	/**
	 * Uses HotelBeds' class loader so the framework can resolve the stored class. The read order
	 * must match writeToParcel.
	 */
	private HotelBedsCheckPriceResponse(Parcel parcel) {
		hotelBeds = parcel.readParcelable(HotelBeds.class.getClassLoader());
	}

	public HotelBeds getData() {
		return this.hotelBeds;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes only the hotelBeds value, with flags 0.
		parcel.writeParcelable(this.hotelBeds, 0);
	}
}
