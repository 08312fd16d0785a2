/*
 * Payload is a HashMap from String keys to NewsFeedChatSessionBase objects, passed unchanged to
 * BaseEvent.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.util.event.base.BaseEvent;

import java.util.HashMap;

public class EventNewsFeedChatSessionUpdate extends
        BaseEvent<HashMap<String, NewsFeedChatSessionBase>> {
    public EventNewsFeedChatSessionUpdate(HashMap<String, NewsFeedChatSessionBase> data) {
        super(data);
    }
}
