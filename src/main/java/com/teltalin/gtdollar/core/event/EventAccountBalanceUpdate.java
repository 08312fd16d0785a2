/*
 * Wraps a PaymentAccountBalance as the BaseEvent payload, passed through unchanged from the
 * constructor.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.payment.PaymentAccountBalance;
import com.teltalin.util.event.base.BaseEvent;

public class EventAccountBalanceUpdate extends BaseEvent<PaymentAccountBalance> {
    public EventAccountBalanceUpdate(PaymentAccountBalance data) {
        super(data);
    }
}
