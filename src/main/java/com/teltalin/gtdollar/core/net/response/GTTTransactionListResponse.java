/*
 * Gson reads the "payload" object into one GTTTransactionContent, returned unchanged by the
 * getter.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gtt.GTTTransactionContent;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class GTTTransactionListResponse extends BaseResponse {
	/**
	 * Null when the response has no payload key.
	 */
	@SerializedName(value = "payload")
	@Expose
	private GTTTransactionContent transactionContent;

	public GTTTransactionContent getTransactionContent() {
		return transactionContent;
	}
}
