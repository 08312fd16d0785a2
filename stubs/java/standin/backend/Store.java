/*
 * Stand-in (not the app's code) for the app's own back-end server: its in-memory state (accounts,
 * sessions, issued codes, wallets and the JSON documents of every other kind) and shared helpers.
 */
package standin.backend;

import com.google.gson.JsonObject;
import standin.backend.BackendServer.Fail;
import standin.shared.ChatAccounts;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Store {

    /** A user of the server; pub is the GTUser JSON the app reads. */
    static final class Account {
        final String id;
        final JsonObject pub = new JsonObject();
        String password;
        String payPassword;
        String countryCode;
        /** Balances per currency code; also "CREDIT", "HONGLI", "GTT", "PGTB". */
        final Map<String, Double> wallet = new LinkedHashMap<>();
        /** Contact user ids, with the hongli flag they were added with. */
        final Map<String, Boolean> contacts = new LinkedHashMap<>();
        final List<String> devices = new ArrayList<>();
        Double lat;
        Double lng;
        long lastOnline;

        Account(String id) {
            this.id = id;
        }

        String email() {
            return Json.s(pub, "email");
        }

        String currency() {
            String c = Json.s(pub, "currency");
            return c == null ? "SGD" : c;
        }

        String name() {
            String first = Json.s(pub, "firstName");
            String last = Json.s(pub, "lastName");
            String full = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
            if (!full.isEmpty()) {
                return full;
            }
            return email() != null ? email() : Json.s(pub, "phone");
        }

        double balance(String currency) {
            Double v = wallet.get(currency);
            return v == null ? 0 : v;
        }

        void add(String currency, double amount) {
            wallet.put(currency, Json.round2(balance(currency) + amount));
        }

        /** Takes amount of currency, or fails with insufficient_balance. */
        void take(String currency, double amount) throws Fail {
            if (amount < 0) {
                throw new Fail("invalid_amount", "Amount must not be negative");
            }
            if (balance(currency) + 1e-9 < amount) {
                throw new Fail("insufficient_balance", "Insufficient balance");
            }
            add(currency, -amount);
        }
    }

    static final Map<String, Account> ACCOUNTS = new LinkedHashMap<>();
    private static final Map<String, String> SESSIONS = new HashMap<>();
    private static final Map<String, String> REMEMBER = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new LinkedHashMap<>();
    private static final Map<String, String> EMAIL_CODES = new LinkedHashMap<>();
    private static final Map<String, Map<String, JsonObject>> DOCS = new HashMap<>();
    static final Map<String, Req.Upload> FILES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long counter;

    private Store() {
    }

    static synchronized void reset() {
        ACCOUNTS.clear();
        SESSIONS.clear();
        REMEMBER.clear();
        SMS_CODES.clear();
        EMAIL_CODES.clear();
        DOCS.clear();
        FILES.clear();
        AccountRoutes.resetState();
        ExternalRoutes.resetState();
    }

    static long now() {
        return System.currentTimeMillis();
    }

    /** A 24-hex-digit id in the shape of a MongoDB ObjectId. */
    static synchronized String newId() {
        counter++;
        // Unlike a real MongoDB ObjectId, whose last eight bytes are a five-byte random value
        // followed by a three-byte counter, this id keeps only the top three of those bytes random
        // (the mask) and puts the counter in the low five bytes.
        return String.format("%08x%016x", now() / 1000, (RANDOM.nextLong() & 0xffffff0000000000L) | counter);
    }

    static String token(int digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits; i++) {
            sb.append(RANDOM.nextInt(10));
        }
        return sb.toString();
    }

    /** The documents of one kind ("business", "order", ...), in creation order. */
    static Map<String, JsonObject> docs(String kind) {
        return DOCS.computeIfAbsent(kind, k -> new LinkedHashMap<>());
    }

    /** A new document of kind with a fresh "mid" (also under idKey when given) and createdAt. */
    static JsonObject create(String kind, String idKey) {
        String id = newId();
        JsonObject o = new JsonObject();
        o.addProperty("mid", id);
        if (idKey != null) {
            o.addProperty(idKey, id);
        }
        o.addProperty("createdAt", now());
        o.addProperty("lastModifiedAt", now());
        docs(kind).put(id, o);
        return o;
    }

    static JsonObject get(String kind, String id, String what) throws Fail {
        JsonObject o = id == null ? null : docs(kind).get(id);
        if (o == null) {
            throw new Fail(what + "_not_found", "No such " + what + ": " + id);
        }
        return o;
    }

    // ---- accounts ----

    static Account newAccount() {
        Account a = new Account(newId());
        String chatPassword = token(12);
        ChatAccounts.Account chat = ChatAccounts.create(a.id, chatPassword);
        a.pub.addProperty("mid", a.id);
        a.pub.addProperty("qbId", chat.id);
        a.pub.addProperty("chatPassword", chatPassword);
        a.pub.addProperty("createdAt", now());
        a.pub.addProperty("verified", false);
        a.pub.addProperty("mobileVerified", false);
        a.pub.addProperty("paymentPasswordSet", false);
        a.pub.addProperty("signUpCreditClaimed", false);
        a.pub.addProperty("publicNotificationBlocked", false);
        a.pub.addProperty("verificationRequired", true);
        ACCOUNTS.put(a.id, a);
        return a;
    }

    /** Keeps the chat account's display name in step with the profile. */
    static void syncChatName(Account a) {
        ChatAccounts.Account chat = ChatAccounts.byId(Json.i(a.pub, "qbId"));
        if (chat != null) {
            chat.fullName = a.name();
        }
    }

    static Account account(String id) throws Fail {
        Account a = id == null ? null : ACCOUNTS.get(id);
        if (a == null) {
            throw new Fail("user_not_found", "No such user: " + id);
        }
        return a;
    }

    static Account byEmail(String email) {
        for (Account a : ACCOUNTS.values()) {
            if (email != null && email.equalsIgnoreCase(a.email())) {
                return a;
            }
        }
        return null;
    }

    /** The account with this phone; the country code must match when both sides have one. */
    static Account byPhone(String countryCode, String phone) {
        String digits = digits(phone);
        for (Account a : ACCOUNTS.values()) {
            String mine = digits(Json.s(a.pub, "phone"));
            if (!digits.isEmpty() && digits.equals(mine)
                    && (countryCode == null || a.countryCode == null || dial(countryCode).equalsIgnoreCase(a.countryCode))) {
                return a;
            }
        }
        return null;
    }

    static Account byQbId(int qbId) {
        for (Account a : ACCOUNTS.values()) {
            if (Json.i(a.pub, "qbId") == qbId) {
                return a;
            }
        }
        return null;
    }

    /** Finds a user by id, e-mail or phone number. */
    static Account byAny(String key) {
        if (key == null) {
            return null;
        }
        Account a = ACCOUNTS.get(key);
        if (a == null) {
            a = byEmail(key);
        }
        return a != null ? a : byPhone(null, key);
    }

    static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }

    /** The GTUser JSON others see (no chat password). */
    static JsonObject publicUser(Account a) {
        JsonObject o = a.pub.deepCopy();
        o.remove("chatPassword");
        return o;
    }

    /** The GTUser JSON the user sees about themselves. */
    static JsonObject selfUser(Account a) {
        JsonObject o = a.pub.deepCopy();
        o.addProperty("paymentPasswordSet", a.payPassword != null);
        return o;
    }

    static void checkPayPassword(Account a, String given) throws Fail {
        if (a.payPassword == null) {
            throw new Fail("payment_password_not_set", "Set a payment password first");
        }
        if (!a.payPassword.equals(given)) {
            throw new Fail("incorrect_payment_password", "Incorrect payment password");
        }
    }

    // ---- sessions ----

    static String newSession(Account a) {
        String id = newId() + token(8);
        SESSIONS.put(id, a.id);
        a.lastOnline = now();
        return id;
    }

    static String newRememberToken(Account a) {
        String t = newId() + token(16);
        REMEMBER.put(t, a.id);
        return t;
    }

    static Account sessionUser(String session) {
        String id = session == null ? null : SESSIONS.get(session);
        Account a = id == null ? null : ACCOUNTS.get(id);
        if (a != null) {
            a.lastOnline = now();
        }
        return a;
    }

    static Account rememberedUser(String token) {
        String id = token == null ? null : REMEMBER.get(token);
        return id == null ? null : ACCOUNTS.get(id);
    }

    static void endSession(String session, String remember) {
        if (session != null) {
            SESSIONS.remove(session);
        }
        if (remember != null) {
            REMEMBER.remove(remember);
        }
    }

    /** Drops every session of a user (after a password change). */
    static void endSessionsOf(String userId) {
        SESSIONS.values().removeIf(userId::equals);
        REMEMBER.values().removeIf(userId::equals);
    }

    // ---- codes sent by SMS / e-mail ----

    static String issueSms(String countryCode, String phone) {
        String code = token(6);
        SMS_CODES.remove(smsKey(countryCode, phone));
        SMS_CODES.put(smsKey(countryCode, phone), code);
        return code;
    }

    /** Whether code is the phone's outstanding code; it is used up unless kept. */
    static boolean checkSms(String countryCode, String phone, String code, boolean keep) {
        String key = smsKey(countryCode, phone);
        if (code != null && code.equals(SMS_CODES.get(key))) {
            if (!keep) {
                SMS_CODES.remove(key);
            }
            return true;
        }
        return false;
    }

    private static String smsKey(String countryCode, String phone) {
        return (countryCode == null ? "" : dial(countryCode).toUpperCase()) + "|" + digits(phone);
    }

    /** The dialling code for a two-letter country code the data set knows (SG -> 65), else the code as given. */
    static String dial(String countryCode) {
        for (String[] city : DataSet.CITIES) {
            if (city[3].equalsIgnoreCase(countryCode)) {
                return city[5];
            }
        }
        return countryCode;
    }

    static synchronized String lastSmsCode(String phone) {
        String d = digits(phone);
        String found = null;
        for (Map.Entry<String, String> e : SMS_CODES.entrySet()) {
            String number = e.getKey().substring(e.getKey().indexOf('|') + 1);
            String full = digits(e.getKey().substring(0, e.getKey().indexOf('|'))) + number;
            if (!d.isEmpty() && (number.equals(d) || full.equals(d))) {
                found = e.getValue();
            }
        }
        return found;
    }

    static String issueEmailCode(String email) {
        String code = token(8);
        EMAIL_CODES.remove(email.toLowerCase());
        EMAIL_CODES.put(email.toLowerCase(), code);
        return code;
    }

    /** The e-mail whose outstanding code this is (the code is used up), or null. */
    static String useEmailCode(String code) {
        for (Map.Entry<String, String> e : EMAIL_CODES.entrySet()) {
            if (e.getValue().equals(code)) {
                EMAIL_CODES.remove(e.getKey());
                return e.getKey();
            }
        }
        return null;
    }

    static synchronized String lastEmailCode(String email) {
        return email == null ? null : EMAIL_CODES.get(email.toLowerCase());
    }

    // ---- notifications ----

    /** Adds an unread notification (NewsFeedNotification JSON) for owner. */
    static JsonObject notify(String ownerId, int group, int type, String subject, String summary,
                             String opponentId, String opponentType, Map<String, String> custom) {
        if (ownerId == null) {
            return null;
        }
        JsonObject n = create("notification", null);
        n.addProperty("ownerId", ownerId);
        n.addProperty("group", group);
        n.addProperty("type", type);
        n.addProperty("status", 0);
        n.addProperty("subject", subject);
        n.addProperty("summary", summary);
        n.addProperty("opponentId", opponentId);
        n.addProperty("opponentType", opponentType);
        Account opponent = opponentId == null ? null : ACCOUNTS.get(opponentId);
        if (opponent != null) {
            n.addProperty("icon", Json.s(opponent.pub, "profilePhoto"));
        }
        n.add("customParams", Json.tree(custom == null ? new HashMap<String, String>() : custom));
        return n;
    }

    // ---- geography ----

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371.0;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** The GTLocation JSON ({x: latitude, y: longitude}). */
    static JsonObject location(double lat, double lng) {
        return Json.obj("x", lat, "y", lng);
    }
}
