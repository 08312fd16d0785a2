package com.teltalin.util.event;

import com.teltalin.util.event.base.BaseEvent;
import com.teltalin.util.model.NetworkStateObject;

/**
 * This event is fire when wifi signal level changed
 */
public class EventNetworkWifiSignalLevelChange extends BaseEvent<NetworkStateObject> {
    /**
     * The state object is stored by reference, so later changes to it show through this event.
     */
    public EventNetworkWifiSignalLevelChange(NetworkStateObject networkStatusObject) {
        super(networkStatusObject);
    }
}
