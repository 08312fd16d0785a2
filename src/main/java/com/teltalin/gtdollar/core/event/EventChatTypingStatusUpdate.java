/*
 * Packs a dialog id and a typing flag into a TypingStatus payload; the public getters read both
 * back through getValue.
 */
package com.teltalin.gtdollar.core.event;

import com.teltalin.util.event.base.BaseEvent;

public class EventChatTypingStatusUpdate extends BaseEvent<EventChatTypingStatusUpdate.TypingStatus> {
    public EventChatTypingStatusUpdate(String dialogId, boolean isTyping) {
        super(new TypingStatus(dialogId, isTyping));
    }

    public String getDialogId() {
        return getValue().getDialogId();
    }

    public boolean isTyping() {
        return getValue().isTyping();
    }

    /**
     * An immutable pair built only by the outer constructor; it is package-private, so code
     * outside this package reads it through the event's public getters.
     */
    static class TypingStatus {
        private final String dialogId;
        private final boolean isTyping;

        TypingStatus(String dialogId, boolean isTyping) {
            this.dialogId = dialogId;
            this.isTyping = isTyping;
        }

        String getDialogId() {
            return dialogId;
        }

        boolean isTyping() {
            return isTyping;
        }
    }
}
