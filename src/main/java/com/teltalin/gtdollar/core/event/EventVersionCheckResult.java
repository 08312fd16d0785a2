/*
 * Wraps a VersionResponse from the network layer as this event's BaseEvent payload.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.net.response.VersionResponse;
import com.teltalin.util.event.base.BaseEvent;

public class EventVersionCheckResult extends BaseEvent<VersionResponse> {
    public EventVersionCheckResult(VersionResponse response) {
        super(response);
    }
}
