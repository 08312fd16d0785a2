/*
 * Stand-in for the QuickBlox servers (REST API, chat server, content store, push subscriptions): their
 * state, held in memory in this JVM, shared by every device connection (com.quickblox.chat.QBChatService
 * object) of the process. QBChatService.getInstance() is the current device; a test that needs a second
 * user opens another device with newDevice(), logs it in, and switches back and forth with use().
 * All callbacks and incoming events reach the app on the main thread (posted to the main Looper).
 */
package standin.chat;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.chat.model.QBPrivacyList;
import com.quickblox.core.QBEntityCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.packet.RosterPacket;

public final class ChatServer {

    private ChatServer() {
    }

    // ---- device connections ----

    private static QBChatService current;
    private static final List<QBChatService> DEVICES = new ArrayList<>();

    /** The current device connection; one is opened on first use. */
    public static synchronized QBChatService current() {
        if (current == null) {
            current = new QBChatService();
            DEVICES.add(current);
        }
        return current;
    }

    /** Opens another device connection (not logged in) and makes it the current one. */
    public static synchronized QBChatService newDevice() {
        current = new QBChatService();
        DEVICES.add(current);
        return current;
    }

    /** Makes a device connection the current one (what QBChatService.getInstance() returns). */
    public static synchronized void use(QBChatService device) {
        if (device != null && !DEVICES.contains(device)) {
            DEVICES.add(device);
        }
        current = device;
    }

    /** The device connections logged in to chat as this user. */
    public static synchronized List<QBChatService> online(int userId) {
        List<QBChatService> out = new ArrayList<>();
        for (QBChatService device : DEVICES) {
            if (device.isLoggedIn() && device.getChatUserId() == userId) {
                out.add(device);
            }
        }
        return out;
    }

    /** Every device connection of the process. */
    public static synchronized List<QBChatService> devices() {
        return new ArrayList<>(DEVICES);
    }

    /** Work done on a device connection on the main thread (a delivery to it). */
    public interface DeviceTask {
        void run(QBChatService device);
    }

    /**
     * Hands the task to every device logged in as the user, on the main thread; a device that has
     * logged out or changed user by then is skipped.
     */
    public static void toDevices(final int userId, final DeviceTask task) {
        for (final QBChatService device : online(userId)) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (device.isLoggedIn() && device.getChatUserId() == userId) {
                        task.run(device);
                    }
                }
            });
        }
    }

    /**
     * Forgets all server state and every device but the current one, which stays current (the app
     * keeps a reference to it) and is logged out with its session dropped (between tests).
     */
    public static synchronized void reset() {
        DEVICES.clear();
        if (current != null) {
            current.resetDevice();
            DEVICES.add(current);
        }
        DIALOGS.clear();
        MESSAGES.clear();
        OFFLINE.clear();
        ROSTERS.clear();
        REQUESTS.clear();
        MODES.clear();
        PRESENCES.clear();
        PRIVACY.clear();
        ACTIVE_LIST.clear();
        DEFAULT_LIST.clear();
        FILES.clear();
        SUBSCRIPTIONS.clear();
        nextFileId = 1;
        nextSubscriptionId = 1;
    }

    // ---- delivery to the app ----

    private static Handler handler;

    private static synchronized Handler handler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        handler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        handler().postDelayed(runnable, delayMillis);
    }

    public static void cancel(Runnable runnable) {
        handler().removeCallbacks(runnable);
    }

    public static <T> void ok(final QBEntityCallback<T> callback, final T result) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(result, new Bundle());
            }
        });
    }

    public static void done(final QBEntityCallback<?> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    public static void fail(final QBEntityCallback<?> callback, final String... errors) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(new ArrayList<>(Arrays.asList(errors)));
            }
        });
    }

    // ---- dialogs and history ----

    public static final class DialogRecord {
        public String id;
        public QBDialogType type;
        public String name;
        public String roomJid;
        public String photo;
        public Map<String, String> data;
        public int ownerId;
        public final List<Integer> occupants = new ArrayList<>();
        public final Set<Integer> hiddenFor = new HashSet<>();
        public Date createdAt;
        public Date updatedAt;
        public String lastMessage;
        public long lastMessageDateSent;
        public Integer lastMessageUserId;
    }

    public static final class MessageRecord {
        /** The message as the server keeps it; handed out only as copies. */
        public QBChatMessage message;
        public final Set<Integer> deliveredTo = new HashSet<>();
        public final Set<Integer> readBy = new HashSet<>();
        public final Set<Integer> deletedFor = new HashSet<>();
    }

    public static final Map<String, DialogRecord> DIALOGS = new LinkedHashMap<>();
    public static final List<MessageRecord> MESSAGES = new ArrayList<>();

    /**
     * Deliveries kept for a user who is away, by queue ("private", "system", "status") and user id;
     * a device logged in as the user takes them once it listens for that kind.
     */
    public static final Map<String, List<DeviceTask>> OFFLINE = new HashMap<>();

    public static synchronized void keepOffline(String queue, int userId, DeviceTask task) {
        List<DeviceTask> list = OFFLINE.get(queue + ":" + userId);
        if (list == null) {
            list = new ArrayList<>();
            OFFLINE.put(queue + ":" + userId, list);
        }
        list.add(task);
    }

    public static synchronized List<DeviceTask> takeOffline(String queue, int userId) {
        List<DeviceTask> list = OFFLINE.remove(queue + ":" + userId);
        return list == null ? new ArrayList<DeviceTask>() : list;
    }

    /**
     * Delivers to the user's devices that listen for this kind now, or keeps it until a device of the
     * user does.
     */
    public static synchronized void deliverOrKeep(String queue, final int userId, final DeviceTask task) {
        boolean delivered = false;
        for (final QBChatService device : online(userId)) {
            if (device.isListening(queue)) {
                delivered = true;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (device.isLoggedIn() && device.getChatUserId() == userId) {
                            task.run(device);
                        }
                    }
                });
            }
        }
        if (!delivered) {
            keepOffline(queue, userId, task);
        }
    }

    // ---- roster, subscriptions, presence ----

    public static final class RosterItem {
        public final int userId;
        public String name;
        public RosterPacket.ItemType type = RosterPacket.ItemType.none;
        public RosterPacket.ItemStatus status;

        public RosterItem(int userId) {
            this.userId = userId;
        }
    }

    /** owner id -> (contact id -> item). */
    public static final Map<Integer, Map<Integer, RosterItem>> ROSTERS = new HashMap<>();
    /** user id -> ids of users whose subscription requests wait for that user's answer. */
    public static final Map<Integer, Set<Integer>> REQUESTS = new HashMap<>();
    /** user id -> the subscription mode the user's roster last used (its name). */
    public static final Map<Integer, String> MODES = new HashMap<>();
    /** user id -> the presence the user last sent while online. */
    public static final Map<Integer, QBPresence> PRESENCES = new HashMap<>();

    public static synchronized Map<Integer, RosterItem> roster(int ownerId) {
        Map<Integer, RosterItem> items = ROSTERS.get(ownerId);
        if (items == null) {
            items = new LinkedHashMap<>();
            ROSTERS.put(ownerId, items);
        }
        return items;
    }

    public static synchronized Set<Integer> requests(int userId) {
        Set<Integer> set = REQUESTS.get(userId);
        if (set == null) {
            set = new HashSet<>();
            REQUESTS.put(userId, set);
        }
        return set;
    }

    // ---- privacy lists ----

    /** user id -> (list name -> list as stored). */
    public static final Map<Integer, Map<String, QBPrivacyList>> PRIVACY = new HashMap<>();
    public static final Map<Integer, String> ACTIVE_LIST = new HashMap<>();
    public static final Map<Integer, String> DEFAULT_LIST = new HashMap<>();

    public static synchronized Map<String, QBPrivacyList> privacyLists(int userId) {
        Map<String, QBPrivacyList> lists = PRIVACY.get(userId);
        if (lists == null) {
            lists = new LinkedHashMap<>();
            PRIVACY.put(userId, lists);
        }
        return lists;
    }

    /** True when either user's active (else default) privacy list denies the other. */
    public static synchronized boolean blocked(int from, int to) {
        return denies(to, from) || denies(from, to);
    }

    private static boolean denies(int owner, int other) {
        String name = ACTIVE_LIST.get(owner) != null ? ACTIVE_LIST.get(owner) : DEFAULT_LIST.get(owner);
        QBPrivacyList list = name == null ? null : privacyLists(owner).get(name);
        if (list == null) {
            return false;
        }
        for (com.quickblox.chat.model.QBPrivacyListItem item : list.getItems()) {
            String value = item.getValueForType();
            if (value == null) {
                continue;
            }
            try {
                if (Integer.parseInt(value.split("-")[0].trim()) == other) {
                    return !item.isAllow();
                }
            } catch (NumberFormatException ignored) {
                // not a user id
            }
        }
        return false;
    }

    // ---- content ----

    public static final class FileRecord {
        public int id;
        public int ownerId;
        public String name;
        public String contentType;
        public byte[] bytes;
        public boolean publicAccess;
        public String tags;
        public Date createdAt;
    }

    public static final Map<Integer, FileRecord> FILES = new HashMap<>();
    private static int nextFileId = 1;

    public static synchronized int newFileId() {
        return nextFileId++;
    }

    // ---- push subscriptions ----

    public static final class SubscriptionRecord {
        public int id;
        public int userId;
        public String deviceId;
        public String token;
        public String environment;
    }

    public static final Map<Integer, SubscriptionRecord> SUBSCRIPTIONS = new LinkedHashMap<>();
    private static int nextSubscriptionId = 1;

    public static synchronized int newSubscriptionId() {
        return nextSubscriptionId++;
    }
}
