/*
 * Handles the server reply to a circle deletion. On an ok reply it posts the deleted circles on
 * the default EventBus, then lowers CircleManager's nearby and all-circle counters by one each and
 * posts each new value.
 */
package com.teltalin.gtdollar.core.logic;

import com.teltalin.gtdollar.core.event.EventCircleDelete;
import com.teltalin.gtdollar.core.event.EventCircleMineAllCountUpdate;
import com.teltalin.gtdollar.core.event.EventCircleMineNearbyCountUpdate;
import com.teltalin.gtdollar.core.net.response.CircleDeleteResponse;

import de.greenrobot.event.EventBus;

import io.reactivex.functions.Consumer;

import java.util.List;

class CircleDeleteConsumer implements Consumer<CircleDeleteResponse> {

    List deletedCircles;
      CircleManager circleManager;

    @Override
    public void accept(CircleDeleteResponse response) throws Exception {

        // Both fields must be set before accept runs; a reply that is not ok leaves the counters
        // unchanged and posts nothing.
        if (response.isOk()) {
            EventBus.getDefault().post(new EventCircleDelete(deletedCircles));

            circleManager.nearbyCount--;
            EventBus.getDefault().post(new EventCircleMineNearbyCountUpdate(circleManager.nearbyCount));

            circleManager.allCount--;
            EventBus.getDefault().post(new EventCircleMineAllCountUpdate(circleManager.allCount));
        }
    }
}
