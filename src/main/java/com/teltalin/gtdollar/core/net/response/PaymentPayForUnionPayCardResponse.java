/*
 * Declares the UnionPay card payment reply, which adds no serialized fields to
 * PaymentBaseResponse, so all its data comes from that base.
 */
package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.PaymentBaseResponse;

///////////////////////////////////////////////////////
// PaymentPayForUnionPayCardResponse
//

public class PaymentPayForUnionPayCardResponse extends PaymentBaseResponse {

    private class PaymentPayForUnionPayCardPayload {
    }

}
