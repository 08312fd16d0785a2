/*
 * Payment reply that reports whether any error carries the info key incorrect_payment_password.
 */
package com.teltalin.gtdollar.core.net.response.base;

import com.teltalin.util.util.Utils;

public class PaymentBaseResponse extends BaseResponse {

    /**
     * Scans errors in order and stops at the first match; an empty list gives false.
     */
    public boolean hasIncorrectPaymentPassword() {
        for (JsonError error : getErrors()) {
            if (Utils.objectsEqual(error.getInfo(), "incorrect_payment_password")) {
                return true;
            }
        }
        return false;
    }
}
