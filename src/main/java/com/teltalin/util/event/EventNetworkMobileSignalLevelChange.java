package com.teltalin.util.event;

import com.teltalin.util.event.base.BaseEvent;
import com.teltalin.util.model.NetworkStateObject;

/**
 * This event is fire when mobile network signal changed
 */
public class EventNetworkMobileSignalLevelChange extends BaseEvent<NetworkStateObject> {
    /**
     * The state object is stored by reference, so later changes to it show through this event.
     */
    public EventNetworkMobileSignalLevelChange(NetworkStateObject networkStatusObject) {
        super(networkStatusObject);
    }
}
