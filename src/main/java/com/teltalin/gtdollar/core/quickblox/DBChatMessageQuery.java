/*
 * Loads chat messages from the user's local database as an RxJava Single source. When subscribed,
 * it selects every stored message whose dialog id and delivery status equal the two fields, orders
 * them by highest primary key first, and emits that list. Both fields should be set before
 * anything subscribes.
 */
package com.teltalin.gtdollar.core.quickblox;

import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.db.user.DBChatMessageDao;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

class DBChatMessageQuery implements SingleOnSubscribe<List<DBChatMessage>> {
    String qbDialogId;
    Integer deliveryStatus;
    @Override
    public void subscribe(SingleEmitter<List<DBChatMessage>> e) throws Exception {
        // The query runs synchronously on whichever thread subscribes. An exception thrown here
        // leaves subscribe, and RxJava then routes it to the emitter as an error.
        List<DBChatMessage> list= GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().queryBuilder()
                .where(DBChatMessageDao.Properties.qbDialogId.eq(qbDialogId))
                .where(DBChatMessageDao.Properties.deliveryStatus.eq(deliveryStatus))
                .orderDesc(DBChatMessageDao.Properties.primaryKey)
                .list();
        e.onSuccess(list);
    }
}
