/*
 * Builds a system line for the chat from a raw text and a string resource id, with ahead deciding
 * which part comes first. All fields are final and set once in the constructor.
 */
package com.teltalin.gtdollar.core.model.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.util.ApplicationBase;

@SuppressWarnings("PMD.AvoidDuplicateLiterals")
public class GTSystemInfo {

	@Expose
	@SerializedName("msg")
	private final String  message;
	@Expose
	@SerializedName("msgId")
	private final int     messageId;
	@Expose
	@SerializedName("ahead")
	private final boolean ahead;

	public GTSystemInfo(final int id, final String message, final boolean ahead) {
		super();
		this.message = message;
		this.messageId = id;
		this.ahead = ahead;
	}

	@Override
	public String toString() {
		// With ahead set, message "abc" and a resource whose text is "joined" give "abc joined";
		// otherwise they give "joined abc".
		if (this.ahead) {
			return this.message + " " + ApplicationBase.getInstance().getString(this.messageId);
		}
		return ApplicationBase.getInstance().getString(this.messageId) + " " + this.message;
	}
}
