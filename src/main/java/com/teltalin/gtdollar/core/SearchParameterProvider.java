package com.teltalin.gtdollar.core;

import com.teltalin.gtdollar.core.model.search.search_node.base.SearchCMDNodeBase;
import com.teltalin.util.controller.GTLocationController;
import com.teltalin.util.model.GTLocation;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Last step before a search request is sent (BusinessSearchManager): completes the parameters
 * every search shares and reports the search to the app's listener.
 * A "lat"/"lng" pair put without a value is filled with the device's last known location; keys
 * still without a value are then dropped, since a form field cannot carry null.
 */
public class SearchParameterProvider {

    public void appendParameters(SearchCMDNodeBase node, Map<String, String> parameters) {
        if (parameters.containsKey("lat") && parameters.get("lat") == null
                && parameters.containsKey("lng") && parameters.get("lng") == null) {
            GTLocation location = GTLocationController.getInstance().getGTLocation();
            if (location != null) {
                parameters.put("lat", String.valueOf(location.getLatitude()));
                parameters.put("lng", String.valueOf(location.getLongitude()));
            }
        }

        Iterator<Map.Entry<String, String>> iterator = parameters.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue() == null) {
                iterator.remove();
            }
        }

        IGTDollarCoreListener listener = GTDollarCoreManager.getInstance().getListener();
        if (listener != null) {
            listener.onSearchCommand(node, new HashMap<>(parameters));
        }
    }
}
