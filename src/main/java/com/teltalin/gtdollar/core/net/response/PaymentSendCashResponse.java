package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.PaymentBaseResponse;

///////////////////////////////////////////////////////
// PaymentSendCashResponse
//

public class PaymentSendCashResponse extends PaymentBaseResponse {
}
