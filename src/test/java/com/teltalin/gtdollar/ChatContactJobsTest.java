package com.teltalin.gtdollar;

import static com.teltalin.gtdollar.AppTestHarness.dialogText;
import static com.teltalin.gtdollar.AppTestHarness.idle;
import static com.teltalin.gtdollar.AppTestHarness.next;
import static com.teltalin.gtdollar.AppTestHarness.type;
import static com.teltalin.gtdollar.AppTestHarness.waitFor;
import static org.junit.Assert.assertArrayEquals;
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
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quickblox.auth.QBAuth;
import com.quickblox.auth.model.QBSession;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.QBRoster;
import com.quickblox.chat.listeners.QBMessageListenerImpl;
import com.quickblox.chat.model.QBAttachment;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.content.QBContent;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.teltalin.gtdollar.core.GTDollarCoreManager;
import com.teltalin.gtdollar.core.db.user.DBChatMessage;
import com.teltalin.gtdollar.core.logic.BlockManager;
import com.teltalin.gtdollar.core.logic.ContactBusinessManager;
import com.teltalin.gtdollar.core.logic.NewsFeedNotificationManager;
import com.teltalin.gtdollar.core.model.newsfeed.NewsFeedNotification;
import com.teltalin.gtdollar.core.model.payment.PaymentTransaction;
import com.teltalin.gtdollar.core.model.newsfeed.TNewsFeedNotificationGroupType;
import com.teltalin.gtdollar.core.logic.GTAccountManager;
import com.teltalin.gtdollar.core.model.GTUser;
import com.teltalin.gtdollar.ui.activity.ChatPageActivity;
import com.teltalin.util.ui.uihelper.GTTaskHelper;

import org.jivesoftware.smack.packet.RosterPacket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import com.google.gson.JsonObject;
import com.teltalin.gtdollar.core.logic.GTUserManager;


import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import standin.backend.BackendServer;
import standin.chat.ChatServer;
import standin.shared.ChatAccounts;

/**
 * Contacts, chat and calls: the app runs as a user signed up through the screens
 * ("me"); the other party ("peer", and Carol where a third is needed) is signed up through the back end's
 * own HTTP API and, where it chats or calls, uses another device of the chat stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContactJobsTest {

    private BackendApi peerApi;
    private GTUser peer;
    private GTUser me;
    private Activity main;
    private QBChatService appDevice;
    private QBChatService peerDevice;

    @Before
    public void setUp() throws Exception {
        AppTestHarness.startStandIns();
        // a user signed in by an earlier test of this sandbox is signed out first
        AppTestHarness.signOut();
        // the peer signs up through the back end's own API (SMS code login), then names themselves
        peerApi = BackendApi.smsUser(AppTestHarness.newPhone());
        peerApi.call("/user/update-profile", "firstName", "Peer", "lastName", "Lee");
        main = AppTestHarness.signUp(AppTestHarness.newPhone());
        me = GTAccountManager.getInstance().getCurrentUser();
        appDevice = ChatServer.current();
        final GTUser[] found = {null};
        GTUserManager.getInstance().fetchUserRemote(peerApi.id, false)
                .subscribe(r -> found[0] = r.getUser(), e -> { throw new AssertionError(e); });
        assertTrue(waitFor(() -> found[0] != null));
        peer = found[0];
    }

    @After
    public void tearDown() throws Exception {
        if (appDevice != null) {
            ChatServer.use(appDevice);
        }
        StartApp.freshInstall();
    }

    /** The peer's own chat connection, on a second device of the chat stand-in. */
    private QBChatService peerDevice() throws Exception {
        if (peerDevice == null) {
            peerDevice = ChatServer.newDevice();
            ChatServer.use(appDevice);
            final boolean[] done = {false};
            peerDevice.login(peerUser(), new QBEntityCallbackImpl<String>() {
                @Override
                public void onSuccess() {
                    done[0] = true;
                }
            });
            assertTrue(waitFor(() -> done[0]));
        }
        return peerDevice;
    }

    /** The peer's chat account, as their device signs in with it. */
    private QBUser peerUser() {
        QBUser user = new QBUser();
        user.setId(peer.getQbId());
        user.setPassword(ChatAccounts.byId(peer.getQbId()).password);
        return user;
    }

    /** Search the peer by mobile, open the profile, add; the peer accepts: both rosters. */
    @Test
    public void addFriendBothRosters() throws Exception {
        Activity profile = peerProfile(friendSearch());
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
    /** Block the user on the profile: the chat server blocks them, and their messages no longer arrive. */
    @Test
    public void blockUserStopsMessages() throws Exception {
        Activity profile = peerProfile(friendSearch());
        ((CompoundButton) profile.findViewById(R.id.switchBlockList)).setChecked(true);
        assertTrue(waitFor(() -> BlockManager.getInstance().isBlocked(peer.getUserId())));
        assertTrue(ChatServer.blocked(peer.getQbId(), me.getQbId()));
        peerSends("are you there?");
        idle(1500);
        assertTrue(!hasStoredMessage("are you there?"));
    }

    /** A message typed and sent on the chat page arrives at the peer; the peer's reply is in my history. */
    @Test
    public void chatMessageArrives() throws Exception {
        final List<QBChatMessage> atPeer = peerListens();
        peerProfile(friendSearch()).findViewById(R.id.btn_send_message).performClick();
        Activity chat = next("ChatPageSubActivity");
        type(chat, R.id.et_message, "hello peer");
        AppTestHarness.tap(chat.findViewById(R.id.iv_send));
        assertTrue(waitFor(() -> !atPeer.isEmpty()));
        assertEquals("hello peer", atPeer.get(0).getBody());
        peerSends("hello me");
        assertTrue(waitFor(() -> hasStoredMessage("hello me")));
    }

    /** A message from a user chatted with before a sign-out, sent to the account signed in next, is stored once. */
    @Test
    public void messageStoredOnceAfterSignOut() throws Exception {
        peerSends("before sign-out");
        assertTrue(waitFor(() -> hasStoredMessage("before sign-out")));
        AppTestHarness.signOut();
        main = AppTestHarness.signUp(AppTestHarness.newPhone());
        me = GTAccountManager.getInstance().getCurrentUser();
        peerSends("after sign-in");
        assertTrue(waitFor(() -> hasStoredMessage("after sign-in")));
        idle(1000);
        assertEquals(1, storedCount("after sign-in"));
    }

    /** Pulling the chat page down for older history keeps the newer messages stored on the phone. */
    @Test
    public void olderHistoryKeepsNewerMessages() throws Exception {
        chatWithOlderHistory();
        assertTrue(hasStoredMessage("m20"));
    }

    /**
     * The peer has sent m0 to m20, one second apart; the chat page opened from the chat tab shows the 20 newest,
     * then is scrolled up and pulled down for the earlier one.
     */
    private Activity chatWithOlderHistory() throws Exception {
        long start = System.currentTimeMillis() / 1000 - 100;
        for (int i = 0; i <= 20; i++) {
            QBChatMessage message = new QBChatMessage();
            message.setBody("m" + i);
            message.setProperty("message_type", "text");
            message.setSaveToHistory(true);
            message.setDateSent(start + i);
            peerSends(message);
        }
        assertTrue(waitFor(() -> hasStoredMessage("m20")));
        AppTestHarness.tab(main, R.string.me_my_chat_title);
        AppTestHarness.tap(main.findViewById(R.id.view_pager), "m20");
        Activity chat = next("ChatPageSubActivity");
        android.support.v7.widget.RecyclerView list = chat.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 20));
        list.scrollToPosition(0);
        idle(300);
        android.support.v4.widget.SwipeRefreshLayout frame = chat.findViewById(R.id.rotate_header_list_view_frame);
        pullDown(frame);
        assertTrue(waitFor(() -> !frame.isRefreshing()));
        return chat;
    }

    /** A photo the picker hands the chat page reaches the peer as an attachment naming the uploaded file, which holds the photo. */
    @Test
    public void photoSentWithItsFile() throws Exception {
        final List<QBChatMessage> atPeer = peerListens();
        peerProfile(friendSearch()).findViewById(R.id.btn_send_message).performClick();
        Activity chat = next("ChatPageSubActivity");
        byte[] photo = jpeg(64, 48);
        File full = new File(chat.getExternalCacheDir(), "photo.jpg");
        File thumbnail = new File(chat.getExternalCacheDir(), "photo_thumb.jpg");
        Files.write(full.toPath(), photo);
        Files.write(thumbnail.toPath(), jpeg(32, 24));
        Method picked = ChatPageActivity.class.getDeclaredMethod("onPhotoResult", boolean.class, String.class, String.class, Long.class, Long.class, GTTaskHelper.TPhotoType.class);
        picked.setAccessible(true);
        picked.invoke(chat, true, full.getPath(), thumbnail.getPath(), (long) photo.length, thumbnail.length(), null);
        assertTrue(waitFor(() -> !atPeer.isEmpty()));
        QBAttachment sent = atPeer.get(0).getAttachments().iterator().next();
        assertNotNull("the attachment names no file: " + sent, sent.getId());
        assertArrayEquals(photo, ChatServer.FILES.get(Integer.valueOf(sent.getId())).bytes);
    }

    /** A voice message held on the chat page's audio button and released on it reaches the peer. */
    @Test
    public void voiceMessageSentOnRelease() throws Exception {
        final List<QBChatMessage> atPeer = peerListens();
        Activity chat = holdMicInChat();
        View hold = chat.findViewById(R.id.audio_input_layout);
        File dir = chat.getExternalFilesDir(Environment.DIRECTORY_ALARMS);
        assertTrue(waitFor(() -> dir.list() != null && dir.list().length > 0));
        ShadowMediaMetadataRetriever.addMetadata(dir.listFiles()[0].getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        idle(500);
        hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertTrue(waitFor(() -> !atPeer.isEmpty()));
    }

    /** A voice message held past 5 s shows the seconds left on the recording overlay. */
    @Test
    public void voiceRecordCountsDown() throws Exception {
        TextView timer = holdMicInChat().findViewById(R.id.tv_record_timer);
        assertTrue(waitFor(() -> timer.getText().toString().startsWith("5 ")));
    }

    /** Opens the chat with the peer, switches to voice input and presses the hold-to-talk button. */
    private Activity holdMicInChat() throws Exception {
        peerProfile(friendSearch()).findViewById(R.id.btn_send_message).performClick();
        Activity chat = next("ChatPageSubActivity");
        shadowOf(chat.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppTestHarness.tap(chat.findViewById(R.id.iv_mic));
        chat.findViewById(R.id.audio_input_layout).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        return chat;
    }

    /** A photo the peer sends, with nothing after it, is stored once, with a local file holding the peer's bytes. */
    @Test
    public void photoReceivedWithItsFile() throws Exception {
        QBChatService peerChat = peerDevice();
        byte[] photo = jpeg(40, 30);
        File upload = File.createTempFile("peer", ".jpg");
        Files.write(upload.toPath(), photo);
        // the peer's device opens its session, then uploads the photo
        final QBSession[] session = {null};
        final QBFile[] uploaded = {null};
        ChatServer.use(peerChat);
        QBAuth.createSession(peerUser(), new QBEntityCallbackImpl<QBSession>() {
            @Override
            public void onSuccess(QBSession opened, android.os.Bundle bundle) {
                session[0] = opened;
            }
        });
        ChatServer.use(appDevice);
        assertTrue(waitFor(() -> session[0] != null));
        ChatServer.use(peerChat);
        QBContent.uploadFileTask(upload, false, null, new QBEntityCallbackImpl<QBFile>() {
            @Override
            public void onSuccess(QBFile file, android.os.Bundle bundle) {
                uploaded[0] = file;
            }
        }, null);
        ChatServer.use(appDevice);
        assertTrue(waitFor(() -> uploaded[0] != null));
        QBChatMessage message = new QBChatMessage();
        message.setBody("photo");
        message.setProperty("message_type", "image");
        message.setSaveToHistory(true);
        QBAttachment attachment = new QBAttachment("photo");
        attachment.setId(uploaded[0].getId().toString());
        attachment.setContentType("image/jpeg");
        attachment.setSize(photo.length);
        message.addAttachment(attachment);
        peerSends(message);
        assertTrue(waitFor(() -> storedImages().size() == 1 && !storedImages().get(0).getAttachments().isEmpty() && storedImages().get(0).getAttachments().get(0).getLocalTargetPath() != null));
        idle(1500);
        List<DBChatMessage> stored = storedImages();
        assertEquals(1, stored.size());
        assertArrayEquals(photo, Files.readAllBytes(new File(stored.get(0).getAttachments().get(0).getLocalTargetPath()).toPath()));
    }

    private static List<DBChatMessage> storedImages() {
        List<DBChatMessage> images = new ArrayList<>();
        for (DBChatMessage message : GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().loadAll()) {
            if ("image".equals(message.getMessageType())) {
                images.add(message);
            }
        }
        return images;
    }

    /** A JPEG of this size, as a camera or the gallery gives one. */
    private static byte[] jpeg(int width, int height) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(width, height, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", out);
        return out.toByteArray();
    }

    /** The contacts list shows the peer; its remove button deletes the contact on the back end and in the list. */
    @Test
    public void contactsListAndDelete() throws Exception {
        addContact(peer);
        chatMenu(R.id.action_contacts);
        Activity contacts = next("ContactsActivity");
        View row = row(contacts, "Peer Lee");
        row.findViewById(R.id.btn_remove_item).performClick();
        assertTrue(waitFor(() -> !ContactBusinessManager.getInstance().hasContact(peer)));
        assertTrue(!peerApi.payload("GET /user/contacts").toString().contains(peer.getUserId()));
    }

    /** My business card shared to a friend from its menu: the peer gets my card, with my user id. */
    @Test
    public void myCardSharedToFriend() throws Exception {
        addContact(peer);
        final List<QBChatMessage> atPeer = peerListens();
        AppTestHarness.tab(main, R.string.me_my_home_title);
        AppTestHarness.tap(main.findViewById(R.id.iv_qr)); // the QR icon in Home's header
        Activity card = next("ContactQRActivity");
        shadowOf(card).clickMenuItem(1);
        Activity select = next("ContactBusinessAndGroupSelectActivity");
        row(select, "Peer Lee").findViewById(R.id.root_layout).performClick();
        Activity chat = next("ChatPageSubActivity");
        assertTrue(waitFor(() -> !atPeer.isEmpty()));
        String sent = atPeer.get(0).toString();
        assertTrue(sent, sent.contains("share") && sent.contains(me.getUserId()));
        // the sent card is drawn in the chat list (laid out at a phone's size), titled with my phone as the card shows it
        View list = chat.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(((TextView) card.findViewById(R.id.tv_user_phone)).getText().toString(), ((TextView) list.findViewById(R.id.tv_share_title)).getText().toString());
    }

    /**
     * A group made with the peer on the multi-select screen; on its info screen Carol is added, the peer
     * removed, and the group renamed (an empty name is not sent): the chat server's dialog holds each change.
     */
    @Test
    public void groupChatCreateAddRemoveRename() throws Exception {
        GTUser carol = backEndUser("Carol", "Tan");
        addContact(peer);
        addContact(carol);
        chatMenu(R.id.action_create_group);
        Activity create = next("ContactBusinessMultiSelectActivity");
        AppTestHarness.tap(row(create, "Peer Lee"), "Peer Lee");
        shadowOf(create).clickMenuItem(R.id.action_finish);
        Activity chat = next("ChatPageSubActivity");
        ChatServer.DialogRecord group = null;
        for (ChatServer.DialogRecord d : ChatServer.DIALOGS.values()) {
            if (d.roomJid != null && d.occupants.contains(me.getQbId())) {
                group = d;
            }
        }
        assertNotNull("no group dialog", group);
        assertEquals(sorted(java.util.Arrays.asList(me.getQbId(), peer.getQbId())), sorted(group.occupants));

        menu(chat, R.id.menu_view_profile);
        Activity info = next("ChatInfoActivity");
        pickForResult(info, cell(info, "ViewHolderAddMember"), "Carol Tan");
        final ChatServer.DialogRecord dialog = group;
        assertTrue(waitFor(() -> dialog.occupants.contains(carol.getQbId())));
        pickForResult(info, cell(info, "ViewHolderDeleteMember"), "Peer Lee");
        assertTrue(waitFor(() -> !dialog.occupants.contains(peer.getQbId())));
        assertEquals(sorted(java.util.Arrays.asList(me.getQbId(), carol.getQbId())), sorted(dialog.occupants));

        String before = dialog.name;
        rename(info, "");
        idle(500);
        assertEquals(before, dialog.name);
        rename(info, "Weekend trip");
        assertTrue(waitFor(() -> "Weekend trip".equals(dialog.name)));
    }

    /** Opens a member cell's contact picker, picks the row with this text and hands the result back to the info screen. */
    private static void pickForResult(Activity info, View cell, String text) throws Exception {
        cell.performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity pick = next("ContactBusinessMultiSelectActivity");
        row(pick, text).findViewById(R.id.root_layout).performClick();
        idle(100);
        shadowOf(pick).clickMenuItem(R.id.action_finish);
        shadowOf(info).receiveResult(request, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
    }

    /** Renames the group on its edit screen (opened from the info screen) and hands the result back. */
    private static void rename(Activity info, String name) throws Exception {
        info.findViewById(R.id.ll_meet_manager_container).performClick();
        Intent request = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity edit = next("ChatGroupEditActivity");
        type(edit, R.id.et_meeting_name, name);
        edit.findViewById(R.id.btn_create_meeting).performClick();
        shadowOf(info).receiveResult(request, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
    }

    /** The member grid's cell whose view holder has this class name. */
    private static View cell(Activity info, String holder) throws Exception {
        final View[] found = {null};
        assertTrue("no " + holder, waitFor(() -> {
            found[0] = cell(info.getWindow().getDecorView(), holder);
            return found[0] != null;
        }));
        return found[0].findViewById(R.id.root_layout);
    }

    private static View cell(View v, String holder) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView list = (android.support.v7.widget.RecyclerView) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (list.getChildViewHolder(list.getChildAt(i)).getClass().getSimpleName().equals(holder)) {
                    return list.getChildAt(i);
                }
            }
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = cell(((android.view.ViewGroup) v).getChildAt(i), holder);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String sorted(List<Integer> ids) {
        List<Integer> copy = new ArrayList<>(ids);
        java.util.Collections.sort(copy);
        return copy.toString();
    }

    /** A message the peer sent me, forwarded to another contact: it is in that contact's history, sent by me. */
    @Test
    public void forwardIntoChat() throws Exception {
        GTUser carol = backEndUser("Carol", "Tan");
        addContact(carol);
        peerSends("forward me");
        assertTrue(waitFor(() -> hasStoredMessage("forward me")));
        // the chat tab's row of the peer's chat, then the message's long-press menu: Forward
        AppTestHarness.tab(main, R.string.me_my_chat_title);
        AppTestHarness.tap(main.findViewById(R.id.view_pager), "forward me"); // its last message
        Activity chat = next("ChatPageSubActivity");
        contextMenu(chat, "forward me", main.getString(R.string.chat_content_foward));
        Activity select = next("ContactBusinessAndGroupSelectActivity");
        row(select, "Carol Tan").findViewById(R.id.root_layout).performClick();
        next("ChatPageSubActivity");
        assertTrue(waitFor(() -> inHistory(carol.getQbId(), "forward me")));
    }

    /** Phone contacts picked on the invite screen are invited: the back end holds the invite; success is shown. */
    @Test
    public void invitePhoneContact() throws Exception {
        Activity contacts = openPhoneContacts();
        idle(300);
        View inviteEntry = contacts.findViewById(R.id.tv_invite_user);
        assertTrue("the invite entry is not shown", inviteEntry.isShown() && inviteEntry.getHeight() > 0);
        inviteEntry.performClick();
        Activity invite = next("InviteContactActivity");
        row(invite, "Ann Lee").findViewById(R.id.root_layout).performClick();
        idle(100);
        row(invite, "Bob Ong").findViewById(R.id.root_layout).performClick();
        idle(100);
        shadowOf(invite).clickMenuItem(R.id.action_finish);
        assertTrue(waitFor(() -> dialogText().contains(main.getString(R.string.contacts_invite_invite_successful))));
        assertEquals("[81112222, 81113333]", BackendServer.invitesFrom(me.getUserId()).toString());
    }

    /** The phone contacts tab lists each number and e-mail once after the address book changes under it. */
    @Test
    public void phoneContactsAfterBookChange() throws Exception {
        Activity contacts = openPhoneContacts();
        row(contacts, "Cat Tan");
        // phone numbers change twice, then an e-mail address
        for (Uri changed : new Uri[]{ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_URI, ContactsContract.CommonDataKinds.Email.CONTENT_URI}) {
            contacts.getContentResolver().notifyChange(changed, null);
            idle(1500);
        }
        AppTestHarness.layOut(contacts.getWindow().getDecorView());
        List<String> shown = AppTestHarness.texts(contacts.getWindow().getDecorView());
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Ann Lee"));
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Cat Tan"));
    }

    /** The phone's address book: two contacts with a mobile number each, one with an e-mail address. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(projection);
            boolean email = uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString());
            String[][] book = email ? new String[][]{{"Cat Tan", "cat@walletapp.example"}} : new String[][]{{"Ann Lee", "81112222"}, {"Bob Ong", "81113333"}};
            for (int n = 0; n < book.length && (email || uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())); n++) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    String column = projection[i];
                    row[i] = column.equals(ContactsContract.CommonDataKinds.Phone.NUMBER) ? book[n][1]
                            : column.equals(ContactsContract.Contacts.HAS_PHONE_NUMBER) ? (Object) 1
                            : column.endsWith("_id") ? (Object) (n + (email ? 3 : 1))
                            : column.startsWith("display_name") || column.startsWith("sort_key") ? book[n][0] : "x";
                }
                cursor.addRow(row);
            }
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The peer sends me cash, which puts a payment notification in my list; a tap opens that transfer's
     * detail screen and marks it read on the back end; delete removes it there.
     */
    @Test
    public void notificationTapAndDelete() throws Exception {
        JsonObject topUp = peerApi.payload("/payment/top-up", "amount", "20", "dps", "true").getAsJsonObject();
        assertTrue(BackendServer.settlePayment(topUp.get("transaction_id").getAsString()));
        peerApi.call("/payment/set-payment-password", "password", "135790");
        JsonObject sent = peerApi.payload("/payment/transfer", "userIds", me.getUserId(), "amount", "5", "payPassword", "135790").getAsJsonObject();
        // the chat tab, pulled down to refresh, then its Payment row
        AppTestHarness.tab(main, R.string.me_my_chat_title);
        pullDown(main.findViewById(R.id.rotate_header_list_view_frame));
        AppTestHarness.tap(main.findViewById(R.id.view_pager), main.getString(R.string.newsFeed_newsfeed_payment));
        Activity list = next("NewsFeedNotificationActivity");
        row(list, "sent you").findViewById(R.id.root_layout).performClick();
        Activity detail = next("WalletCashTransactionDetailsActivity");
        PaymentTransaction shown = detail.getIntent().getParcelableExtra("INTENT_EXTRA_TRANSACTION_RECORD");
        String id = sent.get("transaction_id").getAsString();
        assertTrue(shown.getId() + "/" + shown.getTransactionId(), id.equals(shown.getId()) || id.equals(shown.getTransactionId()));
        assertTrue(waitFor(() -> "[1]".equals(notificationStates())));
        // the tap redraws the row as read (a new row view): take the one on screen now
        row(list, "sent you").findViewById(R.id.btn_remove_item).performClick();
        assertTrue(waitFor(() -> "[]".equals(notificationStates())));
    }

    /**
     * The peer sends me cash 21 times: my Payment list shows a page of 20 and, scrolled to its end, loads the 21st;
     * back on the chat tab the Payment row still counts all 21 unread.
     */
    @Test
    public void notificationListNextPage() throws Exception {
        JsonObject topUp = peerApi.payload("/payment/top-up", "amount", "30", "dps", "true").getAsJsonObject();
        assertTrue(BackendServer.settlePayment(topUp.get("transaction_id").getAsString()));
        peerApi.call("/payment/set-payment-password", "password", "135790");
        for (int i = 0; i < 21; i++) {
            peerApi.call("/payment/transfer", "userIds", me.getUserId(), "amount", "1", "payPassword", "135790");
        }
        AppTestHarness.tab(main, R.string.me_my_chat_title);
        pullDown(main.findViewById(R.id.rotate_header_list_view_frame));
        AppTestHarness.tap(main.findViewById(R.id.view_pager), main.getString(R.string.newsFeed_newsfeed_payment));
        Activity list = next("NewsFeedNotificationActivity");
        android.support.v7.widget.RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() == 20));
        // scrolled to the end, the list shows its load-more row, then asks for the next page
        rows.scrollToPosition(19);
        AppTestHarness.layOut(rows);
        assertTrue(waitFor(() -> ((com.teltalin.util.ui.adapter.baserecycle.RecyclerViewBaseAdapter<?>) rows.getAdapter()).getDataCount() == 21));
        list.finish();
        assertTrue(waitFor(() -> "21".equals(((TextView) row(main, main.getString(R.string.newsFeed_newsfeed_payment))
                .findViewById(R.id.tv_unread_count)).getText().toString())));
    }

    private static final TNewsFeedNotificationGroupType PAYMENT = TNewsFeedNotificationGroupType.ENewsFeedNotificationPayment;

    /** The states of my payment notifications as the back end now lists them. */
    private static String notificationStates() throws Exception {
        final String[] states = {null};
        NewsFeedNotificationManager.getInstance().fetchNotifications(PAYMENT, 1)
                .subscribe(r -> {
                    List<Integer> out = new ArrayList<>();
                    for (NewsFeedNotification n : NewsFeedNotificationManager.getInstance().getNotifications(PAYMENT)) {
                        out.add(n.getStatus());
                    }
                    states[0] = out.toString();
                }, e -> states[0] = e.toString());
        waitFor(() -> states[0] != null);
        return states[0];
    }

    /** An audio call from the profile reaches the peer; the peer accepts, then hangs up: the call screen closes. */
    @Test
    public void audioCallOfferAcceptHangUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        // the host's media player plays the call screen's ringing beep as a one-second clip
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(1000, 0));
        final List<QBRTCSession> offers = new ArrayList<>();
        QBChatService peerChat = peerDevice();
        ChatServer.use(peerChat);
        final QBRTCClient peerCalls = QBRTCClient.getInstance();
        peerChat.getVideoChatWebRTCSignalingManager().addSignalingManagerListener((signaling, local) -> {
            if (!local) {
                peerCalls.addSignaling((QBWebRTCSignaling) signaling);
            }
        });
        peerCalls.prepareToProcessCalls(RuntimeEnvironment.getApplication());
        peerCalls.addSessionCallbacksListener(new QBRTCClientSessionCallbacks() {
            @Override
            public void onReceiveNewSession(QBRTCSession session) {
                offers.add(session);
            }

            @Override
            public void onUserNotAnswer(QBRTCSession session, Integer userId) {
            }

            @Override
            public void onCallRejectByUser(QBRTCSession session, Integer userId, java.util.Map<String, String> userInfo) {
            }

            @Override
            public void onReceiveHangUpFromUser(QBRTCSession session, Integer userId) {
            }

            @Override
            public void onSessionStartClose(QBRTCSession session) {
            }

            @Override
            public void onSessionClosed(QBRTCSession session) {
            }
        });
        ChatServer.use(appDevice);
        Activity profile = peerProfile(friendSearch());
        profile.findViewById(R.id.btn_audio_call).performClick();
        Activity call = next("RTCCallActivity");
        assertTrue(waitFor(() -> !offers.isEmpty()));
        QBRTCSession offer = offers.get(0);
        assertEquals(Integer.valueOf(me.getQbId()), offer.getCallerID());
        ChatServer.use(peerChat);
        offer.acceptCall(null);
        ChatServer.use(appDevice);
        idle(1000);
        assertTrue(!call.isFinishing());
        ChatServer.use(peerChat);
        offer.hangUp(null);
        ChatServer.use(appDevice);
        assertTrue(waitFor(call::isFinishing));
    }

    /** Error paths: an empty search field, a user that does not exist, an empty chat message. */
    @Test
    public void formChecksAndErrors() throws Exception {
        Activity search = friendSearch();
        search.findViewById(R.id.btn_search).performClick();
        idle(200);
        assertEquals(main.getString(R.string.common_zvalidations_empty), String.valueOf(((android.widget.EditText) search.findViewById(R.id.et_all)).getError()));
        type(search, R.id.et_all, "nobody@test.example");
        search.findViewById(R.id.btn_search).performClick();
        assertTrue(waitFor(() -> dialogText().contains(main.getString(R.string.contacts_add_by_email_user_not_exist))));
        AppTestHarness.confirmDialog();

        peerProfile(search).findViewById(R.id.btn_send_message).performClick();
        Activity chat = next("ChatPageSubActivity");
        int before = ChatServer.MESSAGES.size();
        AppTestHarness.tap(chat.findViewById(R.id.iv_send));
        idle(500);
        assertEquals(before, ChatServer.MESSAGES.size());
    }

    // ---- helpers ----

    /** Another user, signed up through the back end's own API and named; as the app fetches them. */
    private static GTUser backEndUser(String first, String last) throws Exception {
        BackendApi user = BackendApi.smsUser(AppTestHarness.newPhone());
        user.call("/user/update-profile", "firstName", first, "lastName", last);
        final GTUser[] found = {null};
        GTUserManager.getInstance().fetchUserRemote(user.id, false)
                .subscribe(r -> found[0] = r.getUser(), e -> { throw new AssertionError(e); });
        assertTrue(waitFor(() -> found[0] != null));
        return found[0];
    }

    /** I add a user as a contact (as the profile's add button does). */
    private static void addContact(GTUser user) throws Exception {
        final boolean[] done = {false};
        GTAccountManager.getInstance().addContact(user.getUserId(), true).subscribe(c -> done[0] = true, e -> { throw new AssertionError(e); });
        assertTrue(waitFor(() -> done[0] && ContactBusinessManager.getInstance().hasContact(user)));
    }

    /** With the address book readable, the chat menu's Contacts, then its Phone contacts tab. */
    private Activity openPhoneContacts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS);
        org.robolectric.Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        chatMenu(R.id.action_contacts);
        Activity contacts = next("ContactsActivity");
        ((android.support.design.widget.TabLayout) contacts.findViewById(R.id.tabLayout)).getTabAt(1).select(); // phone contacts
        return contacts;
    }

    /** The main screen's chat tab, tapped, then this item of the menu its toolbar shows. */
    private void chatMenu(int item) throws Exception {
        AppTestHarness.tab(main, R.string.me_my_chat_title);
        menu(main, item);
    }

    /** This item of the screen's options menu (its action bar), picked. */
    private static void menu(Activity a, int item) {
        android.view.Menu menu = shadowOf(a).getOptionsMenu();
        assertNotNull("the screen shows no menu", menu);
        assertTrue(menu.findItem(item).isVisible());
        menu.performIdentifierAction(item, 0);
    }

    /** The chat tab's Contacts, then its add-friend menu's "by e-mail or mobile" entry: the friend search. */
    private Activity friendSearch() throws Exception {
        chatMenu(R.id.action_contacts);
        Activity contacts = next("ContactsActivity");
        shadowOf(contacts).getOptionsMenu().findItem(R.id.menu_add_friend).getActionView().performClick();
        org.robolectric.shadows.ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_add_friend_by_email, 0);
        return next("SearchEmailOrMobileForAddFriendActivity");
    }

    /** The peer's profile, found by their mobile on the friend search. */
    private Activity peerProfile(Activity search) throws Exception {
        type(search, R.id.et_all, peerApi.phone);
        search.findViewById(R.id.btn_search).performClick();
        return next("UserProfileActivity");
    }

    /** A long press on the message showing this text, then the item with this title of the menu it opens. */
    private static void contextMenu(Activity chat, String text, String item) throws Exception {
        View window = chat.getWindow().getDecorView();
        final ArrayList<View> found = new ArrayList<>();
        assertTrue("no message \"" + text + "\"", waitFor(() -> {
            AppTestHarness.layOut(window);
            window.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        }));
        View v = found.get(0);
        while (!v.isLongClickable()) {
            v = (View) v.getParent();
        }
        assertTrue("the message pressed is laid out 0 px high", v.getHeight() > 0);
        v.performLongClick();
        android.app.AlertDialog menu = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        android.widget.ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        throw new AssertionError("no " + item + " in the menu");
    }

    /**
     * A pull down on the list from its top (swipe to refresh). The spinner's animation then ends as a drawn one does:
     * Robolectric draws no frames, so the spinner view's onAnimationEnd, which starts the refresh, never comes by itself.
     */
    private static void pullDown(View frame) throws Exception {
        long t = android.os.SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        for (int y = 30; y <= 600; y += 30) {
            frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + y, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 700, android.view.MotionEvent.ACTION_UP, 100, 600, 0));
        java.lang.reflect.Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (int i = 0; i < ((android.view.ViewGroup) frame).getChildCount(); i++) {
            View spinner = ((android.view.ViewGroup) frame).getChildAt(i);
            if (spinner.getClass().getSimpleName().equals("CircleImageView")) {
                end.invoke(spinner);
            }
        }
        idle(1000);
    }

    /** The list row (the list's child) showing this text, once the list shows it. */
    private static View row(Activity a, String text) throws Exception {
        final List<View> found = new ArrayList<>();
        assertTrue("no row \"" + text + "\": " + AppTestHarness.texts(a.getWindow().getDecorView()), waitFor(() -> {
            found.clear();
            a.getWindow().getDecorView().findViewsWithText((ArrayList<View>) (List<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty() && found.get(0).isShown();
        }));
        View v = found.get(0);
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Messages that reach the peer's device from now on. */
    private List<QBChatMessage> peerListens() throws Exception {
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
        return atPeer;
    }

    /** Whether the chat server's history of a dialog the user is in holds this text sent by me. */
    private boolean inHistory(int userQbId, String text) {
        synchronized (ChatServer.class) {
            for (ChatServer.MessageRecord r : ChatServer.MESSAGES) {
                ChatServer.DialogRecord d = ChatServer.DIALOGS.get(r.message.getDialogId());
                if (d != null && d.occupants.contains(userQbId) && text.equals(r.message.getBody())
                        && Integer.valueOf(me.getQbId()).equals(r.message.getSenderId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The peer sends me a text from their own device. */
    private void peerSends(String text) throws Exception {
        QBChatMessage message = new QBChatMessage();
        message.setBody(text);
        message.setProperty("message_type", "text");
        message.setSaveToHistory(true);
        peerSends(message);
    }

    /** The peer sends me this message from their own device. */
    private void peerSends(QBChatMessage message) throws Exception {
        QBChatService peerChat = peerDevice();
        ChatServer.use(peerChat);
        try {
            peerChat.getPrivateChatManager().createChat(me.getQbId(), null).sendMessage(message);
        } finally {
            ChatServer.use(appDevice);
        }
    }

    private static int storedCount(String text) {
        int count = 0;
        for (DBChatMessage message : GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().loadAll()) {
            if (text.equals(message.getMessageBody())) {
                count++;
            }
        }
        return count;
    }

    private static boolean hasStoredMessage(String text) {
        for (DBChatMessage message : GTDollarCoreManager.getInstance().getUserDaoSession().getDBChatMessageDao().loadAll()) {
            if (text.equals(message.getMessageBody())) {
                return true;
            }
        }
        return false;
    }
}
