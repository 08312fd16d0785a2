/*
 * Carries an Android SparseArray of QuickBlox QBPresence objects, indexed by int keys, as the
 * BaseEvent payload.
 */
package com.teltalin.gtdollar.core.event;

import android.util.SparseArray;

import com.teltalin.util.event.base.BaseEvent;
import com.quickblox.chat.model.QBPresence;

public class EventQBPresenceStatusChange extends BaseEvent<SparseArray<QBPresence>> {
    public EventQBPresenceStatusChange(SparseArray<QBPresence> qbPresences) {
        super(qbPresences);
    }
}
