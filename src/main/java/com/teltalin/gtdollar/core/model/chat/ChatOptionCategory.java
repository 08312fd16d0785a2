/*
 * Describes one option in the chat attachment menu, pairing a Type with its label text. It is
 * parceled by writing the type's integer value, then the text.
 */
package com.teltalin.gtdollar.core.model.chat;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class ChatOptionCategory implements Parcelable {

	private Type type;
	private String content;

	public ChatOptionCategory() {
		super();
	}

	public ChatOptionCategory(final Type type, final String content) {
		this.type = type;
		this.content = content;
	}

	private ChatOptionCategory(final Parcel source) {
		this.type = Type.fromValue(source.readInt());
		this.content = source.readString();
	}

	public String getContent() {
		return content;
	}

	public Type getType() {
		return type;
	}

	public static final Creator<ChatOptionCategory> CREATOR = new Creator<ChatOptionCategory>() {
		@Override
		public ChatOptionCategory[] newArray(final int size) {
			return new ChatOptionCategory[size];
		}

		@Override
		public ChatOptionCategory createFromParcel(final Parcel source) {
			return new ChatOptionCategory(source);
		}
	};

	/**
	 * Each constant carries the integer written to the parcel, with values 0 to 7 mapping one to
	 * one.
	 */
	public enum Type {

		TYPE_PHOTO(0),
		TYPE_CAMERA(1),
		TYPE_VIDEO(2),
		TYPE_AUDIO_CALL(3),
		TYPE_VIDEO_CALL(4),
		TYPE_LOCATION(5),
		TYPE_CREDIT(6),
		TYPE_CASH(7);
		final int value;

		Type(final int value) {
			this.value = value;
		}

		/**
		 * Searches the constants in order. An integer with no match, such as 8 or -1, falls back
		 * to TYPE_PHOTO rather than failing.
		 */
		public static Type fromValue(final int value) {
			for (final Type type : Type.values()) {
				if (type.getValue() == value) { return type; }
			}
			return TYPE_PHOTO;
		}

		int getValue() {
			return value;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// type is dereferenced here, so an instance built with the no-argument constructor needs a
		// type before it is parceled.
		dest.writeInt(type.getValue());
		dest.writeString(content);
	}
}
