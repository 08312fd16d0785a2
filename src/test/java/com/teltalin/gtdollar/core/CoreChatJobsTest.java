/*
 * Tests chat, roster and block flows between the app's user, signed in through core, and a second
 * user signed in on a separate QuickBlox chat service taken from ChatServer. setUp keeps a strict
 * order: start the harness, log in the other user and then the app's user (so the last login is
 * the app's), wait for the chat to connect, and create the second device, switching the current
 * device back to the app's before the second user logs in there. tearDown re-selects the app's
 * device after every test. Messages, friend requests and blocks sent from one side are checked on
 * the other side through core managers, the local database or ChatServer's records.
 */
package com.teltalin.gtdollar.core;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBRoster;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.users.model.QBUser;
import com.teltalin.gtdollar.core.db.user.DBChatDialogDataDao;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.event.EventChatQBConnectStatusUpdate;
import com.teltalin.gtdollar.core.logic.BlockManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionGroup;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedChatSessionPrivate;
import com.teltalin.gtdollar.core.quickblox.QBChatManager;
import com.teltalin.gtdollar.core.quickblox.QBRosterManager;

import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.chat.ChatServer;
import standin.shared.ChatAccounts;

import static com.teltalin.gtdollar.core.CoreTestHarness.await;
import static com.teltalin.gtdollar.core.CoreTestHarness.login;
import static com.teltalin.gtdollar.core.CoreTestHarness.newUser;
import static com.teltalin.gtdollar.core.CoreTestHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * Chat jobs: the app's user (through core) and a second user on another device of the chat
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CoreTestApp.class)
public class CoreChatJobsTest {

    /**
     * The chat service that core's chat layer uses; it is kept so tearDown can make it current
     * again.
     */
    private QBChatService appDevice;
    private QBChatService otherDevice;
    private GTUser other;
    private GTUser me;

    @Before
    public void setUp() {
        CoreTestHarness.start();
        // The other user logs in first because each login replaces the app's user, so me, logged
        // in last, is the one core acts for.
        other = login(newUser("peer"));
        me = login(newUser("me"));
        // the app's login logs the chat in as well
        waitFor(() -> QBChatManager.getInstance().getConnectStatus() == EventChatQBConnectStatusUpdate.TQBConnectStatus.EConnected);

        appDevice = ChatServer.current();
        otherDevice = ChatServer.newDevice();
        // Re-selects the app's device after the second one is created, so later core chat calls
        // keep going through it.
        ChatServer.use(appDevice);
        QBUser peer = new QBUser();
        peer.setId(other.getQbId());
        // The second device signs in with the chat password that ChatAccounts holds for that chat
        // id.
        peer.setPassword(ChatAccounts.byId(other.getQbId()).password);
        // A one-element array lets the anonymous callback set a flag that the lambda below can
        // still read.
        final boolean[] done = {false};
        otherDevice.login(peer, new QBEntityCallbackImpl<String>() {
            @Override
            public void onSuccess() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    @After
    public void tearDown() {
        ChatServer.use(appDevice);
    }

    @Test
    public void chatLoginAndMessageBothWays() {
        final List<QBChatMessage> atPeer = new ArrayList<>();
        final QBMessageListenerImpl<QBPrivateChat> peerListener = new QBMessageListenerImpl<QBPrivateChat>() {
            @Override
            public void processMessage(QBPrivateChat sender, QBChatMessage message) {
                atPeer.add(message);
            }
        };
        // the other user's app listens for chats as the app's chat layer does
        otherDevice.getPrivateChatManager().addPrivateChatManagerListener(new QBPrivateChatManagerListener() {
            @Override
            public void chatCreated(QBPrivateChat chat, boolean createdLocally) {
                chat.addMessageListener(peerListener);
            }
        });
        // This locally created chat is the one the other user replies through.
        QBPrivateChat peerChat = otherDevice.getPrivateChatManager().createChat(me.getQbId(), peerListener);

        // as the chat page: the session is opened, then the text is sent
        NewsFeedChatSessionPrivate session = NewsFeedChatSessionManager.getInstance().getPrivateSessionForUser(other);
        // The session is opened before sending, the same order as the chat page.
        QBChatManager.getInstance().openSession(session);
        DBChatMessage hello = new DBChatMessage.Builder()
                .setQbSenderId(me.getQbId())
                .setQbRecipientId(other.getQbId())
                .setGtSenderUserId(me.getUserId())
                .setSenderName("text")
                .setMessageBody("hello")
                .build();
        QBChatManager.getInstance().sendMessageWithoutAttachments(session, hello);
        waitFor(() -> !atPeer.isEmpty());
        assertEquals("hello", atPeer.get(0).getBody());

        QBChatMessage reply = new QBChatMessage();
        reply.setBody("hi back");
        // The reply carries a message_type property and is saved to history, as the app's own
        // messages are.
        reply.setProperty("message_type", "text");
        reply.setSaveToHistory(true);
        try {
            peerChat.sendMessage(reply);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The reply counts as received only once it is stored in the app's message table, not
        // merely delivered to a listener.
        waitFor(() -> hasStoredMessage("hi back"));
    }

    @Test
    public void privateSessionWithoutQbIdKeepsItNull() {
        // With an empty dialog id, saving must leave the stored qbId null; the query counts
        // exactly one such row.
        NewsFeedChatSessionPrivate session = NewsFeedChatSessionPrivate.createPrivate("", other.getUserId(), other.getBusinessId(), null);
        await(NewsFeedChatSessionManager.getInstance().saveSession(session));
        assertEquals(1, GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatDialogDataDao().queryBuilder()
                .where(DBChatDialogDataDao.Properties.qbId.isNull()).count());
    }

    @Test
    public void privateSessionWithoutQbIdIsFilledIn() {
        // With a non-empty dialog id, reading the session back must give the other user's chat id
        // as the dialog user.
        await(NewsFeedChatSessionManager.getInstance().saveSession(
                NewsFeedChatSessionPrivate.createPrivate("dialog-without-qb-id", other.getUserId(), other.getBusinessId(), null)));
        assertEquals(Integer.valueOf(other.getQbId()),
                NewsFeedChatSessionManager.getInstance().getPrivateSessionForUser(other).getDialogData().getUserId());
    }

    @Test
    public void groupSessionCopyKeepsOwnMembers() throws Exception {
        // Three parallel lists of one entry each: chat id, user id and an empty string.
        NewsFeedChatSessionGroup group = NewsFeedChatSessionGroup.createFromOccupants(
                Arrays.asList(other.getQbId()), Arrays.asList(other.getUserId()), Arrays.asList(""));
        NewsFeedChatSessionGroup copy = group.copy();
        // Emptying the copy must leave the original's single entry, which shows the copy holds its
        // own list.
        copy.removeDialogData(new ArrayList<>(copy.getDialogDataList()));
        assertEquals(1, group.getDialogDataList().size());
    }

    private static boolean hasStoredMessage(String text) {
        // loadAll reads the whole message table on every poll, so each call is a full scan.
        for (DBChatMessage message : GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().loadAll()) {
            if (text.equals(message.getMessageBody())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void friendRequestConfirmed() {
        // Mutual mode means the second user's request asks for subscription in both directions.
        QBRoster peerRoster = otherDevice.getRoster(QBRoster.SubscriptionMode.mutual, null);
        try {
            peerRoster.createEntry(me.getQbId(), null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // the app is told of the request (its notification) and keeps it until answered
        waitFor(() -> !CoreTestHarness.friendRequests.isEmpty());
        // The pending request must name the second user.
        assertEquals(other.getUserId(), CoreTestHarness.friendRequests.get(0).getUserId());

        assertTrue(await(QBRosterManager.getInstance().confirmSubscription(other.getQbId())));
        // Confirmation counts as done once ChatServer's roster for the second user lists the app's
        // user with a type other than none.
        waitFor(() -> ChatServer.roster(other.getQbId()).get(me.getQbId()) != null
                && ChatServer.roster(other.getQbId()).get(me.getQbId()).type != RosterPacket.ItemType.none);
        // A request that has been answered is no longer kept as pending.
        assertTrue(QBRosterManager.getInstance().getSubscriptionList().isEmpty());
    }

    @Test
    public void userBlocked() {
        assertTrue(await(BlockManager.getInstance().blockUser(other.getUserId(), other.getQbId())));
        assertTrue(BlockManager.getInstance().isBlocked(other.getUserId()));
        // Either direction is accepted, since the test checks only that ChatServer records a block
        // between the two users.
        assertTrue(ChatServer.blocked(me.getQbId(), other.getQbId()) || ChatServer.blocked(other.getQbId(), me.getQbId()));
        // After blocking, the block list held by BlockManager must contain at least one entry.
        assertNotEquals(0, BlockManager.getInstance().getBlockList().size());
    }
}
