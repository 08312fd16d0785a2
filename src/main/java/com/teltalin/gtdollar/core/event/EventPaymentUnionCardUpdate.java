/*
 * Wraps a single PaymentUnionCard as the payload, despite the constructor parameter being named
 * list.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.payment.PaymentUnionCard;
import com.teltalin.util.event.base.BaseEvent;

public class EventPaymentUnionCardUpdate extends BaseEvent<PaymentUnionCard> {
    public EventPaymentUnionCardUpdate(PaymentUnionCard list) {
        super(list);
    }
}
