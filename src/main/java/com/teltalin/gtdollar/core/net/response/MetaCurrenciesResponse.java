/*
 * Gson reads the "payload" array into CurrenciesReward entries, each pairing a "symbol" string
 * with a "rewards" number.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.List;

public class MetaCurrenciesResponse extends BaseResponse {
	//<editor-fold desc="Fields">
	@SerializedName(value = "payload")
	@Expose
	private List<CurrenciesReward> currencyRewards;
	//</editor-fold>

	//<editor-fold desc="Design">

	public List<CurrenciesReward> getCurrencyRewards() {
		return currencyRewards;
	}
	//</editor-fold>

	public class CurrenciesReward {

		/**
		 * Read from the entry's "symbol" key.
		 */
		@SerializedName(value = "symbol")
		@Expose
		private String symbol;

		/**
		 * Boxed Double, so a missing rewards key leaves null rather than 0.0, and callers must
		 * check before unboxing.
		 */
		@SerializedName(value = "rewards")
		@Expose
		private Double rewards;

		public String getSymbol() {
			return symbol;
		}

		public Double getRewards() {
			return rewards;
		}
	}
}
