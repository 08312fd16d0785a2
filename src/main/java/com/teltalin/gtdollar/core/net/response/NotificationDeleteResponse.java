/*
 * Gson reads the "payload" array into a list of NewsFeedNotification objects held alongside the
 * BaseResponse fields.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class NotificationDeleteResponse extends BaseResponse {
	/**
	 * Starts as an empty list, which remains when the payload key is missing.
	 */
	@SerializedName(value = "payload")
	@Expose
	private List<NewsFeedNotification> notifications = new ArrayList<>();

}
