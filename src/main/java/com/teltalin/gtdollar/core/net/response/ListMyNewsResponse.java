/*
 * Gson reads two News arrays from one response, "payload" and "info", into separate lists, each
 * with its own getter.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.news.News;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ListMyNewsResponse extends BaseResponse {
	/**
	 * Empty by default, so a missing payload key gives an empty list rather than null.
	 */
	@Expose
	@SerializedName(value = "payload")
	private List<News> news = new ArrayList<>();

	/**
	 * Filled from the separate "info" key and also empty when that key is missing.
	 */
	@Expose
	@SerializedName(value = "info")
	private List<News> infoNews = new ArrayList<>();

	public List<News> getNews() {
		return news;
	}

	public List<News> getInfoNews() {
		return infoNews;
	}
}
