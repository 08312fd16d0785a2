/*
 * Gson reads the "payload" array into a list of GTTExchangeRate entries, which the getter returns.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.gtt.GTTExchangeRate;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class GTTExchangeRateResponse extends BaseResponse {
	//<editor-fold desc="Fields">
	@SerializedName(value = "payload")
	@Expose
	private List<GTTExchangeRate> exchangeRates;
	//</editor-fold>

	//<editor-fold desc="Design">
	public List<GTTExchangeRate> getExchangeRates() {
		// Returns the parsed list itself; this is null when payload is missing, as no default list
		// is assigned.
		return exchangeRates;
	}
	//</editor-fold>
}
