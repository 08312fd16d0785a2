/*
 * Gson reads the "payload" object into one GTBTransactionContent, which getTransactionContent
 * returns unchanged.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gtb.GTBTransactionContent;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class GTBTransactionListResponse extends BaseResponse {
	/**
	 * Null when the response has no payload key, since no default is set.
	 */
	@SerializedName(value = "payload")
	@Expose
	private GTBTransactionContent transactionContent;

	public GTBTransactionContent getTransactionContent() {
		return transactionContent;
	}
}
