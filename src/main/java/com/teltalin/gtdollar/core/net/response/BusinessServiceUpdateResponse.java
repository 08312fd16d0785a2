/*
 * Carries no payload of its own; its one helper reports whether the inherited error list holds the
 * "credit_limit_low" marker.
 */
package com.teltalin.gtdollar.core.net.response;

import com.teltalin.gtdollar.core.net.response.base.BaseResponse;
import com.teltalin.gtdollar.core.net.response.base.JsonError;
import com.teltalin.util.util.Utils;

public class BusinessServiceUpdateResponse extends BaseResponse  {

    /**
     * Stops at the first matching info; getErrors() must not be null here, since it is looped over
     * directly.
     */
    public boolean hasCreditLimitLow() {
        for (JsonError error: getErrors()) {
            if (Utils.objectsEqual(error.getInfo(), "credit_limit_low"))
                return true;
        }
        return false;
    }
}
