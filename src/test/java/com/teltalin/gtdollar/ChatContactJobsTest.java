package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.click;
import static com.teltalin.gtdollar.AppTestHarness.dialogText;
import static com.teltalin.gtdollar.AppTestHarness.idle;
import static com.teltalin.gtdollar.AppTestHarness.next;
import static com.teltalin.gtdollar.AppTestHarness.type;
import static com.teltalin.gtdollar.AppTestHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBRoster;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.GTDollarSharedPreferences;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.logic.BlockManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedChatSessionManager;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationGroupType;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.logic.GTLogoutManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.model.operation.OperationForwardMessage;
import com.teltalin.gtdollar.ui.Navigator;

import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import standin.chat.ChatServer;
import standin.shared.ChatAccounts;

/**
 * Contacts, chat and calls (screens.md family F): two users, both signed up through the screens; the
 * app then runs as the second one ("me") while the first ("peer") uses another device of the chat
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContactJobsTest {

    private String peerPhone;
    private GTUser peer;
    private GTUser me;
    private Activity main;
    private QBChatService appDevice;
    private QBChatService peerDevice;

    @Before
    public void setUp() throws Exception {
        AppTestHarness.startStandIns();
        // a user signed in by an earlier test of this sandbox is signed out first
        final boolean[] out = {false};
        GTLogoutManager.getInstance().logout(false).subscribe(b -> { }, e -> out[0] = true, () -> out[0] = true);
        assertTrue(waitFor(() -> out[0]));
        peerPhone = AppTestHarness.newPhone();
        Activity first = AppTestHarness.signUp(peerPhone);
        peer = GTAccountManager.getInstance().getCurrentUser();
        signOut(first);
        main = AppTestHarness.signUp(AppTestHarness.newPhone());
        me = GTAccountManager.getInstance().getCurrentUser();
        appDevice = ChatServer.current();
    }

    @After
    public void tearDown() {
        if (appDevice != null) {
            ChatServer.use(appDevice);
        }
    }

    /** The peer's own chat connection, on a second device of the chat stand-in. */
    private QBChatService peerDevice() throws Exception {
        if (peerDevice == null) {
            peerDevice = ChatServer.newDevice();
            ChatServer.use(appDevice);
            QBUser user = new QBUser();
            user.setId(peer.getQbId());
            user.setPassword(ChatAccounts.byId(peer.getQbId()).password);
            final boolean[] done = {false};
            peerDevice.login(user, new QBEntityCallbackImpl<String>() {
                @Override
                public void onSuccess() {
                    done[0] = true;
                }
            });
            assertTrue(waitFor(() -> done[0]));
        }
        return peerDevice;
    }

    /** F2: search the peer by mobile, open the profile, add; the peer accepts: both rosters. */
    @Test
    public void addFriendBothRosters() throws Exception {
        Navigator.openAddFriendByEmail(main);
        Activity search = next("SearchEmailOrMobileForAddFriendActivity");
        type(search, R.id.et_all, peerPhone);
        search.findViewById(R.id.btn_search).performClick();
        Activity profile = next("UserProfileActivity");
        profile.findViewById(R.id.btnAddFriend).performClick();
        assertTrue(waitFor(() -> ContactBusinessManager.getInstance().hasContact(peer)));
        QBChatService peerChat = peerDevice();
        assertTrue(waitFor(() -> ChatServer.requests(peer.getQbId()).contains(me.getQbId())));
        ChatServer.use(peerChat);
        peerChat.getRoster(QBRoster.SubscriptionMode.mutual, null).confirmSubscription(me.getQbId());
        ChatServer.use(appDevice);
        assertTrue(waitFor(() -> both(peer.getQbId(), me.getQbId()) && both(me.getQbId(), peer.getQbId())));
    }

    private static boolean both(int owner, int other) {
        ChatServer.RosterItem item = ChatServer.roster(owner).get(other);
        return item != null && item.type == RosterPacket.ItemType.both;
    }
    /** F4: block the user on the profile: the chat server blocks them, and their messages no longer arrive. */
    @Test
    public void blockUserStopsMessages() throws Exception {
        Navigator.openUserProfile(main, peer, null);
        Activity profile = next("UserProfileActivity");
        ((CompoundButton) profile.findViewById(R.id.switchBlockList)).setChecked(true);
        assertTrue(waitFor(() -> BlockManager.getInstance().isBlocked(peer.getUserId())));
        assertTrue(ChatServer.blocked(peer.getQbId(), me.getQbId()));
        peerSends("are you there?");
        idle(1500);
        assertTrue(!hasStoredMessage("are you there?"));
    }

    /** F6: a message typed and sent on the chat page arrives at the peer; the peer's reply is in my history. */
    @Test
    public void chatMessageArrives() throws Exception {
        final List<QBChatMessage> atPeer = new ArrayList<>();
        QBChatService peerChat = peerDevice();
        ChatServer.use(peerChat);
        final QBMessageListenerImpl<QBPrivateChat> listener = new QBMessageListenerImpl<QBPrivateChat>() {
            @Override
            public void processMessage(QBPrivateChat sender, QBChatMessage message) {
                atPeer.add(message);
            }
        };
        peerChat.getPrivateChatManager().addPrivateChatManagerListener((chat, local) -> chat.addMessageListener(listener));
        peerChat.getPrivateChatManager().createChat(me.getQbId(), listener);
        ChatServer.use(appDevice);
        Navigator.openChatSession(main, NewsFeedChatSessionManager.getInstance().getPrivateSessionForUser(peer));
        Activity chat = next("ChatPageSubActivity");
        type(chat, R.id.et_message, "hello peer");
        chat.findViewById(R.id.iv_send).performClick();
        assertTrue(waitFor(() -> !atPeer.isEmpty()));
        assertEquals("hello peer", atPeer.get(0).getBody());
        peerSends("hello me");
        assertTrue(waitFor(() -> hasStoredMessage("hello me")));
    }

    // ---- helpers ----

    /** Signs out through the settings screen; returns the welcome screen. */
    private static Activity signOut(Activity from) throws Exception {
        Navigator.openSettings(from);
        Activity a = next("SettingsActivity");
        a.findViewById(R.id.btn_logout).performClick();
        next("SplashActivity");
        Activity welcome = next("WelcomeActivity");
        assertTrue(!GTDollarSharedPreferences.isLogin());
        return welcome;
    }

    /** The peer sends me a text from their own device. */
    private void peerSends(String text) throws Exception {
        QBChatService peerChat = peerDevice();
        ChatServer.use(peerChat);
        try {
            QBChatMessage message = new QBChatMessage();
            message.setBody(text);
            message.setProperty("message_type", "text");
            message.setSaveToHistory(true);
            peerChat.getPrivateChatManager().createChat(me.getQbId(), null).sendMessage(message);
        } finally {
            ChatServer.use(appDevice);
        }
    }

    private static boolean hasStoredMessage(String text) {
        for (DBChatMessage message : GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().loadAll()) {
            if (text.equals(message.getText())) {
                return true;
            }
        }
        return false;
    }
}
