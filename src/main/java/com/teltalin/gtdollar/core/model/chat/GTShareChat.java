/*
 * Chat payload for sharing an item such as a business, post or circle into a conversation. The
 * share kind is kept as its string value, so Gson writes the raw text. TShareType.fromValue maps
 * it back on each read and falls back to EBusiness. getShareText joins a localized lead-in, chosen
 * by kind, with the title. All six strings travel in the parcel in a fixed order.
 */
package com.teltalin.gtdollar.core.model.chat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.R;
import com.teltalin.util.ApplicationBase;
import com.teltalin.util.util.Utils;

public class GTShareChat implements Parcelable {

	public enum TShareType {

		EBusiness("business"),
		EUser("user"),
		EPost("post"),
		EService("service"),
		EServiceShopping("serviceShopping"),
		EHongliQRCode("hongliqrcode"),
		ECircle("circle"),
		EPublicNews("publicnews");

		private String value;

		TShareType(final String value) {
			this.value = value;
		}

		/**
		 * Null or any unmatched string, such as "video", yields EBusiness, so this never returns
		 * null.
		 */
		public static TShareType fromValue(final String value) {
			if (value == null) { return EBusiness; }
			for (final TShareType shareType : values()) {
				if (Utils.objectsEqual(shareType.value, value)) { return shareType; }
			}
			return EBusiness;
		}
	}

	@Expose
	@SerializedName("type")
	private String      shareType;
	@Expose
	@SerializedName("mid")
	private String      messageId;
	@Expose
	@SerializedName("imageUrl")
	private String      imageUrl;
	@Expose
	@SerializedName("title")
	private String      title;
	@Expose
	@SerializedName("content")
	private String      content;
	/**
	 * The public constructor does not set this, so it stays null until setOwnerId is called.
	 */
	@Expose
	@SerializedName("ownerId")
	private String ownerId;

	private GTShareChat(final Parcel source) {
		this.shareType = source.readString();
		this.messageId = source.readString();
		this.imageUrl = source.readString();
		this.title = source.readString();
		this.content = source.readString();
		this.ownerId = source.readString();
	}

	/**
	 * Stores the enum's string value rather than the enum, so a kind read by Gson stays as raw
	 * text until it is converted.
	 */
	public GTShareChat(final TShareType type, final String mid, final String imageUrl, final String title, final String content) {
		this.shareType = type.value;
		this.messageId = mid;
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
	}

	public String getImageUrl() {
		return imageUrl;
	}
	/**
	 * Each of the three notification getters returns the same localized share string, whatever
	 * this object's fields hold.
	 */
	public String getShareNotification(final Context context) {
		return context.getString(R.string.chat_notification_share);
	}

	public void setOwnerId(final String ownerId) {
		this.ownerId = ownerId;
	}
	public String getTitle() {
		return title;
	}
	public String getShareNotificationTitle(final Context context) {
		return context.getString(R.string.chat_notification_share);
	}

	public String getContent() {
		return content;
	}
	public String getShareNotificationContent(final Context context) {
		return context.getString(R.string.chat_notification_share);
	}
	public String getOwnerId() {
		return ownerId;
	}

	public static final Creator<GTShareChat> CREATOR = new Creator<GTShareChat>() {
		@Override
		public GTShareChat[] newArray(final int size) {
			return new GTShareChat[size];
		}

		@Override
		public GTShareChat createFromParcel(final Parcel source) {
			return new GTShareChat(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public TShareType getShareType() {
		return TShareType.fromValue(shareType);
	}

	public String getMessageId() {
		return messageId;
	}

	public String getShareText() {
		final String text;

		// EUser, EPost, EHongliQRCode and EPublicNews all take the default post text, and only
		// that branch adds a space before the title.
		switch (TShareType.fromValue(this.shareType)) {
		case EBusiness:
			text = ApplicationBase.getInstance().getString(R.string.meta_share_business_to_friend);
			break;
		case EService:
			text = ApplicationBase.getInstance().getString(R.string.meta_share_service_to_friend);
			break;
		case EServiceShopping:
			text = ApplicationBase.getInstance().getString(R.string.meta_share_shopping_service_to_friend);
			break;
		case ECircle:
			text = ApplicationBase.getInstance().getString(R.string.meta_share_circle_to_friend);
			break;
		default:
			text = ApplicationBase.getInstance().getString(R.string.meta_share_post_to_friend) + " ";
		}

		// A null title is appended as the text "null".
		return text + this.title;
	}

	@Override
	public String toString() {
		return "type = " + this.shareType + " mid" + this.messageId;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must match the Parcel constructor: type, message id, image, title,
		// content, owner.
		dest.writeString(this.shareType);
		dest.writeString(this.messageId);
		dest.writeString(this.imageUrl);
		dest.writeString(this.title);
		dest.writeString(this.content);
		dest.writeString(this.ownerId);
	}
}
