/*
 * Gson reads the "payload" object into a single CircleNewsComments value, which getComments
 * returns as is.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.CircleNewsComments;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class CircleNewsCommentsAddResponse extends BaseResponse {
	/**
	 * There is no default, so this stays null when the payload key is absent.
	 */
	@SerializedName(value = "payload")
	@Expose
	private CircleNewsComments comments;

	public CircleNewsComments getComments() {
		return comments;
	}
}
