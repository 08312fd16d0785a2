/*
 * Wraps a HashMap from String keys to NewsFeedChatSessionBase objects, so one event can carry
 * several sessions, each reachable by its key.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.util.event.base.BaseEvent;

import java.util.HashMap;

public class EventNewsFeedChatSessionDelete extends
        BaseEvent<HashMap<String, NewsFeedChatSessionBase>> {
    public EventNewsFeedChatSessionDelete(HashMap<String, NewsFeedChatSessionBase> newsFeedSessionBases) {
        super(newsFeedSessionBases);
    }
}
