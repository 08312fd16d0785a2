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
import android.content.Intent;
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
import com.quickblox.users.model.QBUser;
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
import com.teltalin.gtdollar.core.model.GTUser;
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
        peerPhone = AppTestHarness.newPhone();
        AppTestHarness.signUp(peerPhone);
        peer = GTAccountManager.getInstance().getCurrentUser();
        signOut();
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
    /** F1: the contacts screen lists the added contact; its remove button deletes it on the server. */
    @Test
    public void contactsListAndDelete() throws Exception {
        addPeerThroughCore();
        Navigator.showContacts(main);
        Activity contacts = next("ContactsActivity");
        View remove = null;
        assertTrue(waitFor(() -> removeButtons(contacts.getWindow().getDecorView(), new ArrayList<>()).size() > 0));
        for (View each : removeButtons(contacts.getWindow().getDecorView(), new ArrayList<>())) {
            if (AppTestHarness.texts((View) each.getParent().getParent()).toString().contains(peerPhone)) {
                remove = each;
            }
        }
        assertNotNull("no row for " + peerPhone + ": " + AppTestHarness.texts(contacts.getWindow().getDecorView()), remove);
        remove.performClick();
        assertTrue(waitFor(() -> !ContactBusinessManager.getInstance().hasContact(peer)));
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

    /** F5: my QR business card shows the QR image of my user id. */
    @Test
    public void myQrCard() throws Exception {
        Navigator.openContactQR(main, me, null);
        Activity qr = next("ContactQRActivity");
        ImageView image = qr.findViewById(R.id.iv_qr_image);
        assertTrue(waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap() != null));
    }

    /** F6: a message typed and sent on the chat page arrives at the peer; the peer's reply is in my history. */
    @Test
    public void chatMessageArrives() throws Exception {
        final List<QBChatMessage> atPeer = new ArrayList<>();
        QBChatService peerChat = peerDevice();
        ChatServer.use(peerChat);
        peerChat.getPrivateChatManager().addPrivateChatManagerListener((chat, local) -> chat.addMessageListener(
                new QBMessageListenerImpl<QBPrivateChat>() {
                    @Override
                    public void processMessage(QBPrivateChat sender, QBChatMessage message) {
                        atPeer.add(message);
                    }
                }));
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

    /** F7: a group chat created with the peer, then renamed from its info screen: the chat server holds both. */
    @Test
    public void groupChatCreateAndRename() throws Exception {
        addPeerThroughCore();
        Navigator.showCreateGroupContactSelect(main);
        Activity select = next("ContactBusinessMultiSelectActivity");
        assertTrue(waitFor(() -> AppTestHarness.texts(select.getWindow().getDecorView()).toString().contains(peerPhone)));
        click(select, peerPhone);
        idle(100);
        shadowOf(select).clickMenuItem(R.id.action_finish);
        next("ChatPageSubActivity");
        ChatServer.DialogRecord group = null;
        for (ChatServer.DialogRecord d : ChatServer.DIALOGS.values()) {
            if (d.occupants.contains(peer.getQbId()) && d.occupants.contains(me.getQbId()) && d.roomJid != null) {
                group = d;
            }
        }
        assertNotNull("no group dialog", group);
        Navigator.openChatSessionProfile(main, group.id);
        Activity info = next("ChatInfoActivity");
        info.findViewById(R.id.ll_meet_manager_container).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity edit = next("ChatGroupEditActivity");
        type(edit, R.id.et_meeting_name, "Weekend trip");
        edit.findViewById(R.id.btn_create_meeting).performClick();
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        final ChatServer.DialogRecord created = group;
        assertTrue(waitFor(() -> "Weekend trip".equals(created.name)));
    }

    /** F10: the peer's "added you" notification is listed; tapping it marks it read on the server. */
    @Test
    public void notificationsListAndMarkRead() throws Exception {
        addPeerThroughCore();
        signOut().findViewById(R.id.btn_login).performClick();
        Activity a = next("AuthUserSignInPhoneActivity");
        type(a, R.id.et_phone_number, peerPhone);
        type(a, R.id.et_password, AppTestHarness.PASSWORD);
        a.findViewById(R.id.btn_login).performClick();
        main = next("MainActivity");
        Navigator.showNewsFeedNotification(main, TNewsFeedNotificationGroupType.ENewsFeedNotificationOther);
        Activity list = next("NewsFeedNotificationActivity");
        assertTrue(waitFor(() -> AppTestHarness.texts(list.getWindow().getDecorView()).toString().contains("added you")));
        NewsFeedNotification n = NewsFeedNotificationManager.getInstance()
                .getNotifications(TNewsFeedNotificationGroupType.ENewsFeedNotificationOther).get(0);
        assertEquals(0, n.getStatus());
        click(list, "added you");
        idle(500);
        final int[] status = {-1};
        NewsFeedNotificationManager.getInstance().fetchNotifications(TNewsFeedNotificationGroupType.ENewsFeedNotificationOther, 1)
                .subscribe(r -> status[0] = NewsFeedNotificationManager.getInstance()
                        .getNotifications(TNewsFeedNotificationGroupType.ENewsFeedNotificationOther).get(0).getStatus(), e -> { });
        assertTrue(waitFor(() -> status[0] == 1));
    }

    /** Error paths: an empty search, an unknown user, an empty chat message. */
    @Test
    public void formChecksAndErrors() throws Exception {
        Navigator.openAddFriendByEmail(main);
        Activity search = next("SearchEmailOrMobileForAddFriendActivity");
        search.findViewById(R.id.btn_search).performClick();
        idle(200);
        assertTrue(dialogText(), dialogText().contains(main.getString(R.string.common_zvalidations_empty)));
        AppTestHarness.confirmDialog();
        type(search, R.id.et_all, "nobody@test.example");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(waitFor(() -> dialogText().contains(main.getString(R.string.contacts_add_by_email_user_not_exist))));
        AppTestHarness.confirmDialog();

        Navigator.openChatSession(main, NewsFeedChatSessionManager.getInstance().getPrivateSessionForUser(peer));
        Activity chat = next("ChatPageSubActivity");
        int before = ChatServer.MESSAGES.size();
        chat.findViewById(R.id.iv_send).performClick();
        idle(500);
        assertEquals(before, ChatServer.MESSAGES.size());
    }

    // ---- helpers ----

    /** Signs out through the settings screen; returns the welcome screen. */
    private static Activity signOut() throws Exception {
        Navigator.openSettings(RuntimeEnvironment.getApplication());
        Activity a = next("SettingsActivity");
        a.findViewById(R.id.btn_logout).performClick();
        next("SplashActivity");
        Activity welcome = next("WelcomeActivity");
        assertTrue(!GTDollarSharedPreferences.isLogin());
        return welcome;
    }

    /** I add the peer as a contact (as the profile's add button does). */
    private void addPeerThroughCore() throws Exception {
        final boolean[] done = {false};
        GTAccountManager.getInstance().addContact(peer.getUserId(), true).subscribe(c -> done[0] = true, e -> { throw new AssertionError(e); });
        assertTrue(waitFor(() -> done[0] && ContactBusinessManager.getInstance().hasContact(peer)));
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

    private static List<View> removeButtons(View v, List<View> out) {
        if (v.getId() == R.id.btn_remove_item) {
            out.add(v);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                removeButtons(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }
}
