/*
 * Holds the outcome of a chat call: a status code and an optional duration. Gson reads the fields,
 * and the object passes between components as a Parcelable. getDisplayText turns the status into a
 * localized line for the chat view and adds the duration in seconds for completed calls.
 */
package com.teltalin.gtdollar.core.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.R;
import com.teltalin.util.ApplicationBase;

public class GTCallInfo implements Parcelable {

	/**
	 * Maps the integer kept in callStatus to a named status, covering the values 0 to 3.
	 */
	@SuppressWarnings("PMD.AvoidDuplicateLiterals")
	public enum CallStatus {

		CALL_STATUS_CHECK(0),
		CALL_STATUS_REJECT(1),
		CALL_STATUS_CANCEL(2),
		CALL_STATUS_DURATION(3);

		CallStatus(final int value) {
			this.value = value;
		}

		private final int value;

		/**
		 * Any integer outside 0 to 3 maps to CALL_STATUS_CHECK, which getDisplayText shows as no
		 * answer.
		 */
		public static CallStatus fromValue(final int value) {
			for (final CallStatus status : values()) {
				if (value == status.getValue()) { return status; }
			}
			return CALL_STATUS_CHECK;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Boxed and null until setCallDuration is called. The duration text unboxes it; writeToParcel
	 * writes a null as 0.
	 */
	@Expose
	@SerializedName("callDuration")
	private Long      callDuration;
	/**
	 * Kept as the raw integer so Gson reads and writes the number; getCallStatus converts it on
	 * each use.
	 */
	@Expose
	@SerializedName("callStatus")
	private final int callStatus;


	public GTCallInfo(final CallStatus callStatus) {
		this.callStatus = callStatus.getValue();
	}

	/**
	 * Reads status before duration, in writeToParcel's order. After this the duration is non-null,
	 * so the duration text works on parceled copies.
	 */
	private GTCallInfo(final Parcel source) {
		this.callStatus = source.readInt();
		this.callDuration = source.readLong();
	}

	private CallStatus getCallStatus() {
		return CallStatus.fromValue(this.callStatus);
	}

	@SuppressWarnings("PMD.ConfusingTernary")
	public String getDisplayText() {
		// Two spaces are appended to the text of every status branch.
		final String emptyString = "  ";
		switch (getCallStatus()) {
		case CALL_STATUS_CANCEL:
			return ApplicationBase.getInstance().getString(R.string.chat_call_message_cancel) + emptyString;
		case CALL_STATUS_CHECK:
			return ApplicationBase.getInstance().getString(R.string.chat_call_message_no_answer) + emptyString;
		case CALL_STATUS_REJECT:
			return ApplicationBase.getInstance().getString(R.string.chat_call_message_rejected) + emptyString;
		// Math.ceil yields a double, cast to long so 61200 ms is shown as 62 followed by a double-quote mark.
		case CALL_STATUS_DURATION:
			// Duration is stored in milliseconds and shown in whole seconds
			return ApplicationBase.getInstance().getString(R.string.chat_call_message_call_duration) + ": " + (long) Math.ceil(callDuration / 1000.0) + '\"' + emptyString;
		default:
			break;
		}

		return "";
	}

	public void setCallDuration(final Long callDuration) {
		this.callDuration = callDuration;
	}

	public static final Creator<GTCallInfo> CREATOR = new Creator<GTCallInfo>() {
		@Override
		public GTCallInfo[] newArray(final int size) {
			return new GTCallInfo[size];
		}

		@Override
		public GTCallInfo createFromParcel(final Parcel source) {
			return new GTCallInfo(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeInt(callStatus);
		dest.writeLong(callDuration == null ? 0L : callDuration);
	}
}
