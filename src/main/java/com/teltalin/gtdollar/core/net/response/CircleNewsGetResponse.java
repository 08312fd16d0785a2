/*
 * Gson reads the "payload" object into one News item, which getNews returns as is.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class CircleNewsGetResponse extends BaseResponse {
	/**
	 * Null when the response has no payload key.
	 */
	@SerializedName(value = "payload")
	@Expose
	private News news;

	public News getNews() {
		return news;
	}
}
