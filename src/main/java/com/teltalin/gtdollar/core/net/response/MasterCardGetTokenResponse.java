/*
 * Gson reads the "payload" object into a PaymentMasterCardToken, which getToken returns as parsed.
 */
package com.teltalin.gtdollar.core.net.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltalin.gtdollar.core.model.payment.PaymentMasterCardToken;
import com.teltalin.gtdollar.core.net.response.base.BaseResponse;

public class MasterCardGetTokenResponse extends BaseResponse {
	//<editor-fold desc="Fields">
	@SerializedName(value = "payload")
	@Expose
	private PaymentMasterCardToken token;
	//</editor-fold>

	//<editor-fold desc="Design">
	public PaymentMasterCardToken getToken() {
		// Null when the response carried no payload key.
		return token;
	}
	//</editor-fold>
}
