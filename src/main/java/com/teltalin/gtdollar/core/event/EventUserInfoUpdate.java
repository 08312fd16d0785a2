/*
 * Carries a list of GTUser objects and can rebuild it as a map keyed by user id.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.util.event.base.BaseEvent;

import java.util.HashMap;
import java.util.List;

public class EventUserInfoUpdate extends BaseEvent<List<GTUser>> {
    public EventUserInfoUpdate(List<GTUser> data) {
        super(data);
    }

    /**
     * Builds a new map on each call. When two users share an id the later one in the list wins,
     * and a null list makes the loop throw NullPointerException.
     */
    public HashMap<String, GTUser> getUsersById() {
        HashMap<String, GTUser> users = new HashMap<>();
        for (GTUser user : getValue()) {
            users.put(user.getUserId(), user);
        }
        return users;
    }
}
