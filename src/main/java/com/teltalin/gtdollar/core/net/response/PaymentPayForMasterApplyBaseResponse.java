/*
 * Adds a check for a rejected payment password: hasIncorrectPasswordError walks BaseResponse's
 * error list and returns true at the first JsonError whose info equals
 * "incorrect_payment_password", and false otherwise, including when the list is empty.
 */
package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.net.response.base.JsonError;
import com.teltalin.util.util.Utils;

///////////////////////////////////////////////////////
// PaymentPayForMasterApplyBaseResponse
//

public class PaymentPayForMasterApplyBaseResponse extends BaseResponse {

    public boolean hasIncorrectPasswordError() {
        for (JsonError item : getErrors()) {
            if (Utils.objectsEqual(item.getInfo(), "incorrect_payment_password")) {
                return true;
            }
        }
        return false;
    }

}
