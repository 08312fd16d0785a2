/*
 * Gson reads the "payload" array into a list of MasterCardHistory records that getHistory exposes.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.MasterCardHistory;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class MasterCardHistoryResponse extends BaseResponse {
	//<editor-fold desc="Fields">
	@SerializedName(value = "payload")
	@Expose
	private List<MasterCardHistory> history = new ArrayList<>();
	//</editor-fold>

	//<editor-fold desc="Design">
	public List<MasterCardHistory> getHistory() {
		// Returns the parsed list, or the initial empty list when payload was absent, so callers
		// can iterate without a null check in that case.
		return this.history;
	}
	//</editor-fold>
}
