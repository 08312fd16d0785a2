/*
 * Event carrying a single NewsFeedChatSessionBase as payload, passed unchanged to BaseEvent.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.util.event.base.BaseEvent;

public class EventClearChatMessage extends BaseEvent<NewsFeedChatSessionBase> {
    public EventClearChatMessage(NewsFeedChatSessionBase data) {
        super(data);
    }
}
