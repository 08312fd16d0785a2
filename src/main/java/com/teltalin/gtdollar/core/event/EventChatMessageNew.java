/*
 * Carries chat messages grouped per session: a HashMap whose keys are NewsFeedChatSessionBase
 * objects and whose values are their DBChatMessage lists.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionBase;
import com.teltalin.util.event.base.BaseEvent;

import java.util.HashMap;
import java.util.List;

public class EventChatMessageNew extends
        BaseEvent<HashMap<NewsFeedChatSessionBase, List<DBChatMessage>>> {
    public EventChatMessageNew(HashMap<NewsFeedChatSessionBase, List<DBChatMessage>> data) {
        super(data);
    }
}
