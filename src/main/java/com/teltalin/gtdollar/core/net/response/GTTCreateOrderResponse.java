/*
 * Gson reads the "payload" object into a GTTCreateOrder that getOrder returns.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gtt.GTTCreateOrder;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class GTTCreateOrderResponse extends BaseResponse {
	/**
	 * Stays null when payload is absent.
	 */
	@SerializedName(value = "payload")
	@Expose
	private GTTCreateOrder order;

	public GTTCreateOrder getOrder() {
		return order;
	}
}
