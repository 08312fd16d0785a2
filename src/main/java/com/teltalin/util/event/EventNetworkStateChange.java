package com.teltalin.util.event;

import com.teltalin.util.event.base.BaseEvent;
import com.teltalin.util.model.NetworkStateObject;

/**
 * This event is fire when network signal changed
 */
public class EventNetworkStateChange extends BaseEvent<NetworkStateObject>{
    /**
     * Stored by reference; copy() gives a snapshot that later setter calls won't change.
     */
    public EventNetworkStateChange(NetworkStateObject networkStatusObject) {
        super(networkStatusObject);
    }
}
