/*
 * Applies a circle search reply. On an ok reply it sets CircleManager's nearby counter to the
 * number of results and posts the new value; a failed reply changes nothing.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.event.EventCircleMineNearbyCountUpdate;
import com.teltalin.gtdollar.core.net.response.CircleSearchResponse;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

class CircleSearchConsumer implements Consumer<CircleSearchResponse> {

    /**
     * Must be assigned before accept runs.
     */
    CircleManager circleManager;

    @Override
    public void accept(CircleSearchResponse response) throws Exception {

        if (response.isOk()) {
            circleManager.nearbyCount = response.getSearchResults().size();
            EventBus.getDefault().post(new EventCircleMineNearbyCountUpdate(circleManager.nearbyCount));
        }
    }
}
