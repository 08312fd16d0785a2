/*
 * Stand-in (not the app's code) for the app's own back-end server: sign-up, verification, login
 * (e-mail / phone + password, SMS code, social token), sessions, profile, devices, contacts and
 * notifications.
 */
package standin.backend;

import com.google.gson.JsonObject;
import standin.backend.BackendServer.Fail;
import standin.backend.Store.Account;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.backend.BackendServer.open;
import static standin.backend.BackendServer.route;

/**
 * Binds each account, auth, profile, contact and notification path to a handler through open and
 * route calls in register. Each handler reads fields from a Req, looks up or changes accounts and
 * documents held by Store, and either returns the reply body or null, or throws Fail with an error
 * code and a message. Pending phone binds and recent shakes are kept in two static maps in this
 * process, and resetState empties both.
 */
final class AccountRoutes {

    /** E-mail domains the app treats as test accounts that may be activated directly. */
    private static final List<String> TEST_DOMAINS = Arrays.asList("@signup-test.example", "@test.example", "@staff.example");
    /** The profile's phone field is left out: a phone changes only through the bind-phone path. */
    private static final String[] PROFILE_FIELDS = {"firstName", "lastName", "address", "postalCode",
            "country", "city", "website", "introduction"};
    /** Pending phone binds: user id -> {countryCode, phone}. */
    private static final Map<String, String[]> PENDING_PHONE = new LinkedHashMap<>();
    /** Recent shakes: user id -> {lat, lng, type, time}. */
    private static final Map<String, double[]> SHAKES = new LinkedHashMap<>();

    private AccountRoutes() {
    }

    static void resetState() {
        PENDING_PHONE.clear();
        SHAKES.clear();
    }

    static void register() {
        open("POST /auth/signup", AccountRoutes::signUp);
        open("POST /auth/login", AccountRoutes::login);
        open("POST /auth/mobile/verify", r -> {
            Store.issueSms(r.opt("countryCode"), r.str("phone"));
            // the number being verified, as the user the code will sign in (the app reads mobileCode and phone)
            return Json.obj("mobileCode", Store.dial(r.opt("countryCode")), "phone", Store.digits(r.str("phone")));
        });
        open("POST /auth/mobile", AccountRoutes::loginBySms);
        open("POST /auth/googleplus/", r -> social(r, "gpId", r.str("token")));
        open("POST /auth/facebook/", r -> social(r, "fbid", r.str("token")));
        open("POST /auth/wechat", r -> social(r, "wcId", r.opt("openId") != null ? r.opt("openId") : r.str("token")));
        open("POST /auth/wechat/code", r -> social(r, "wcId", r.str("code")));
        open("POST /auth/reset-password", AccountRoutes::resetPassword);
        open("GET /auth/logout", r -> {
            r.endSession();
            return null;
        });
        open("POST /open/user/activate", AccountRoutes::activate);
        open("POST /auth/resend-verification", r -> {
            Account a = Store.byEmail(r.str("email"));
            if (a == null) {
                throw new Fail("user_not_found", "No account with this e-mail");
            }
            Store.issueEmailCode(a.email());
            return null;
        });
        route("POST /oauth2/authorize", r -> {
            JsonObject grant = Store.create("oauthCode", null);
            grant.addProperty("userId", r.uid());
            grant.addProperty("clientId", r.str("clientId"));
            grant.addProperty("scope", r.opt("scope"));
            grant.addProperty("responseType", r.opt("responseType"));
            return Json.s(grant, "mid");
        });

        route("GET /user/me", r -> Store.selfUser(r.me()));
        route("POST /user/update-profile", AccountRoutes::updateProfile);
        route("POST /user/get-single", AccountRoutes::getSingle);
        route("POST /user/get-multi", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (String id : r.list("qbIds")) {
                Account a = Store.byQbId((int) Double.parseDouble(id));
                if (a != null) {
                    out.add(Store.publicUser(a));
                }
            }
            return out;
        });
        route("POST /user/email/bind", AccountRoutes::bindEmail);
        route("POST /user/email/unbind", r -> {
            String target = r.opt("targetUserId") == null ? r.uid() : r.opt("targetUserId");
            if (!target.equals(r.uid())) {
                throw new Fail("forbidden", "Only your own e-mail can be unbound");
            }
            if (Json.s(r.me().pub, "phone") == null) {
                throw new Fail("last_login_method", "Bind a phone number before removing the e-mail");
            }
            r.me().pub.remove("email");
            r.me().pub.addProperty("verified", false);
            return Store.selfUser(r.me());
        });
        route("POST /user/email/check-binding-status", r -> {
            Account a = Store.byEmail(r.str("email"));
            return Json.obj("email", r.str("email"), "bound", a != null,
                    "verified", a != null && Json.b(a.pub, "verified"), "mine", a == r.me());
        });
        route("POST /user/mobile/bind", r -> {
            String cc = r.opt("countryCode");
            String phone = r.str("phone");
            Account other = Store.byPhone(cc, phone);
            if (other != null && other != r.me()) {
                throw new Fail("phone_taken", "This phone number is used by another account");
            }
            PENDING_PHONE.put(r.uid(), new String[]{cc, phone});
            Store.issueSms(cc, phone);
            return Store.selfUser(r.me());
        });
        route("POST /user/mobile/confirm", r -> {
            String[] pending = PENDING_PHONE.get(r.uid());
            if (pending == null || !Store.checkSms(pending[0], pending[1], r.str("token"), false)) {
                throw new Fail("invalid_token", "Wrong or expired code");
            }
            PENDING_PHONE.remove(r.uid());
            setPhone(r.me(), pending[0], pending[1]);
            return Store.selfUser(r.me());
        });
        open("POST /user/change-password", AccountRoutes::changePassword);
        route("POST /user/register-device", r -> {
            String token = r.str("token");
            if (!r.me().devices.contains(token)) {
                r.me().devices.add(token);
            }
            return null;
        });
        route("POST /user/unregister-device", r -> {
            r.me().devices.remove(r.str("token"));
            return null;
        });
        route("POST /user/yao-yi-yao-v2", AccountRoutes::shake);
        route("GET /user/yao-yi-yao/cancel", r -> {
            SHAKES.remove(r.uid());
            return null;
        });
        route("POST /user/update/qbId", r -> {
            if (r.opt("userId") != null && !r.uid().equals(r.opt("userId"))) {
                throw new Fail("forbidden", "Only your own chat id can be changed");
            }
            r.me().pub.addProperty("qbId", r.intv("qbId", Json.i(r.me().pub, "qbId")));
            return null;
        });
        route("POST /user/set-currency-password", r -> {
            String currency = r.opt("currency");
            if (currency != null && DataSet.rate(currency) > 0) {
                r.me().pub.addProperty("currency", currency.toUpperCase());
            }
            r.me().password = r.str("password");
            return Store.selfUser(r.me());
        });
        route("POST /user/auto-reply-message", r -> DataSet.autoReply(r.opt("keyword"), r.language));
        route("POST /user/update-public-notification-blocked", r -> {
            r.me().pub.addProperty("publicNotificationBlocked", r.bool("publicNotificationBlocked"));
            return null;
        });
        route("POST /user/report", r -> {
            Store.account(r.str("reporteeId"));
            JsonObject report = Store.create("report", null);
            report.addProperty("reporterId", r.uid());
            report.addProperty("reporteeId", r.str("reporteeId"));
            report.addProperty("type", r.opt("type"));
            return null;
        });

        route("POST /user/contacts/add", r -> {
            Account other = Store.account(r.str("userId"));
            if (other == r.me()) {
                throw new Fail("invalid_contact", "You cannot add yourself");
            }
            boolean isNew = !r.me().contacts.containsKey(other.id);
            r.me().contacts.put(other.id, r.bool("hongli"));
            if (!other.contacts.containsKey(r.uid())) {
                other.contacts.put(r.uid(), false);
            }
            if (isNew) {
                Store.notify(other.id, 0, 73, "New contact", r.me().name() + " added you as a contact",
                        r.uid(), "user", null);
            }
            return contacts(r.me());
        });
        route("POST /user/contacts/delete", r -> {
            String id = r.opt("userId");
            if (id == null && r.opt("businessId") != null) {
                id = Json.s(Store.get("business", r.opt("businessId"), "business"), "ownerId");
            }
            r.me().contacts.remove(id);
            return contacts(r.me());
        });
        route("GET /user/contacts", r -> contacts(r.me()));
        route("POST /user/contact/invite", r -> {
            for (String to : invitees(concat(r.list("mobiles"), r.list("emails")))) {
                JsonObject invite = Store.create("invite", null);
                invite.addProperty("from", r.uid());
                invite.addProperty("to", to);
            }
            return null;
        });

        route("POST /notification/list/v2_5", AccountRoutes::notifications);
        route("POST /notification/mark/read", r -> touchNotifications(r, false));
        route("POST /notification/delete", r -> touchNotifications(r, true));
    }

    // ---- auth ----

    private static Object signUp(Req r) throws Fail {
        String email = r.str("email").toLowerCase();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new Fail("invalid_email", "Invalid e-mail address");
        }
        String password = r.str("password");
        if (password.length() < 6) {
            throw new Fail("weak_password", "The password needs at least 6 characters");
        }
        if (Store.byEmail(email) != null) {
            throw new Fail("email_taken", "This e-mail is already registered");
        }
        Account a = Store.newAccount();
        a.pub.addProperty("email", email);
        a.password = password;
        String currency = r.opt("currency");
        a.pub.addProperty("currency", currency != null && DataSet.rate(currency) > 0 ? currency.toUpperCase() : "SGD");
        Store.syncChatName(a);
        Store.issueEmailCode(email);
        throw new Fail("error_not_verified", "A verification e-mail has been sent to " + email);
    }

    private static Object login(Req r) throws Fail {
        Account a;
        String email = r.opt("email");
        if (email != null) {
            a = Store.byEmail(email);
        } else {
            // The app fills mobileCode and phone with the country code and the number; either way
            // round is accepted.
            String x = r.opt("mobileCode");
            String y = r.opt("phone");
            a = Store.byPhone(y, x);
            if (a == null) {
                a = Store.byPhone(x, y);
            }
        }
        if (a == null || a.password == null || !a.password.equals(r.opt("password"))) {
            throw new Fail("error_bad_credentials", "Wrong account or password");
        }
        if (email != null && !Json.b(a.pub, "verified")) {
            throw new Fail("error_not_verified", "Please verify your e-mail address first");
        }
        r.startSession(a, r.intv("remember-me", 0) == 1 || r.bool("firstLogin"));
        return Store.selfUser(a);
    }

    private static Object loginBySms(Req r) throws Fail {
        String x = r.opt("phone");
        String y = r.opt("mobileCode");
        String code = r.str("token");
        String cc;
        String number;
        // the code that signed a phone in stays good as its sign-in until a new code is sent
        if (Store.checkSms(x, y, code, true)) {
            cc = x;
            number = y;
        } else if (Store.checkSms(y, x, code, true)) {
            cc = y;
            number = x;
        } else {
            throw new Fail("invalid_token", "Wrong or expired SMS code");
        }
        Account a = Store.byPhone(cc, number);
        if (a == null) {
            a = Store.newAccount();
            setPhone(a, cc, number);
        }
        a.pub.addProperty("mobileVerified", true);
        r.startSession(a, true);
        return Store.selfUser(a);
    }

    private static Object social(Req r, String key, String identity) throws Fail {
        Account a = null;
        for (Account each : Store.ACCOUNTS.values()) {
            if (identity.equals(Json.s(each.pub, key))) {
                a = each;
            }
        }
        if (a == null) {
            a = Store.newAccount();
            a.pub.addProperty(key, identity);
            a.pub.addProperty("verified", true);
        }
        r.startSession(a, true);
        JsonObject user = Store.selfUser(a);
        user.addProperty("socialToken", identity);
        return user;
    }

    private static Object resetPassword(Req r) throws Fail {
        String email = r.opt("email");
        if (email != null) {
            if (Store.byEmail(email) == null) {
                throw new Fail("user_not_found", "No account with this e-mail");
            }
            Store.issueEmailCode(email);
        } else {
            String cc = r.opt("countryCode");
            String phone = r.str("phone");
            if (Store.byPhone(cc, phone) == null) {
                throw new Fail("user_not_found", "No account with this phone number");
            }
            Store.issueSms(cc, phone);
        }
        return null;
    }

    private static Object activate(Req r) throws Fail {
        String value = r.str("email");
        String email = Store.useEmailCode(value);
        if (email == null && value.contains("@")) {
            for (String domain : TEST_DOMAINS) {
                if (value.toLowerCase().endsWith(domain)) {
                    email = value;
                }
            }
        }
        Account a = email == null ? null : Store.byEmail(email);
        if (a == null) {
            throw new Fail("invalid_activation", "Invalid or used activation code");
        }
        a.pub.addProperty("verified", true);
        a.pub.addProperty("verificationRequired", false);
        return null;
    }

    private static Object changePassword(Req r) throws Fail {
        String password = r.str("password");
        Account a;
        String token = r.opt("token");
        // with the old password, token is the device's push token, not a reset code
        if (token != null && r.opt("oldPassword") == null) {
            String email = Store.useEmailCode(token);
            a = email != null ? Store.byEmail(email) : smsAccount(r, token);
            if (a == null) {
                throw new Fail("invalid_token", "Wrong or expired code");
            }
        } else {
            a = r.me();
            if (a == null) {
                throw new Fail("forbidden", "Login required", 403);
            }
            if (a.password != null && !a.password.equals(r.opt("oldPassword"))) {
                throw new Fail("incorrect_password", "The old password is wrong");
            }
        }
        a.password = password;
        Store.endSessionsOf(a.id);
        if (a == r.me()) {
            r.startSession(a, false);
        }
        return null;
    }

    private static Account smsAccount(Req r, String code) {
        for (Account a : Store.ACCOUNTS.values()) {
            if (Store.checkSms(a.countryCode, Json.s(a.pub, "phone"), code, false)) {
                return a;
            }
        }
        return null;
    }

    static void setPhone(Account a, String countryCode, String phone) {
        a.countryCode = Store.dial(countryCode);
        a.pub.addProperty("mobileCode", a.countryCode);
        a.pub.addProperty("phone", Store.digits(phone));
        a.pub.addProperty("mobileVerified", true);
        a.pub.addProperty("verified", true);
        Store.syncChatName(a);
    }

    // ---- profile ----

    private static Object updateProfile(Req r) {
        for (String key : PROFILE_FIELDS) {
            if (r.opt(key) != null) {
                r.me().pub.addProperty(key, r.opt(key));
            }
        }
        if (r.optDbl("lat") != null && r.optDbl("lng") != null) {
            r.me().lat = r.optDbl("lat");
            r.me().lng = r.optDbl("lng");
        }
        Store.syncChatName(r.me());
        return Store.selfUser(r.me());
    }

    private static Object getSingle(Req r) throws Fail {
        Account a = null;
        if (r.opt("userId") != null) {
            a = Store.ACCOUNTS.get(r.opt("userId"));
        } else if (r.opt("email") != null) {
            a = Store.byEmail(r.opt("email"));
        } else if (r.opt("phone") != null) {
            a = Store.byPhone(null, r.opt("phone"));
        } else if (r.opt("qbId") != null) {
            a = Store.byQbId(r.intv("qbId", -1));
        }
        if (a == null) {
            throw new Fail("user_not_found", "No such user");
        }
        JsonObject business = r.bool("withBusiness") ? BusinessRoutes.businessOf(a) : null;
        r.extras.put("info", Json.obj("business", business, "contact", r.me().contacts.containsKey(a.id)));
        return a == r.me() ? Store.selfUser(a) : Store.publicUser(a);
    }

    private static Object bindEmail(Req r) throws Fail {
        String email = r.str("email").toLowerCase();
        Account other = Store.byEmail(email);
        if (other != null && other != r.me()) {
            throw new Fail("email_taken", "This e-mail is used by another account");
        }
        r.me().pub.addProperty("email", email);
        r.me().pub.addProperty("verified", false);
        Store.issueEmailCode(email);
        return Store.selfUser(r.me());
    }

    private static Object shake(Req r) throws Fail {
        double lat = r.dbl("lat");
        double lng = r.dbl("lng");
        int type = r.intv("type", 0);
        long now = Store.now();
        SHAKES.put(r.uid(), new double[]{lat, lng, type, now});
        JsonObject out = new JsonObject();
        if (type == 0) {
            String best = null;
            for (Map.Entry<String, double[]> e : SHAKES.entrySet()) {
                double[] s = e.getValue();
                if (!e.getKey().equals(r.uid()) && s[2] == 0 && now - s[3] < 60_000
                        && (best == null || s[3] > SHAKES.get(best)[3])) {
                    best = e.getKey();
                }
            }
            if (best != null) {
                double[] s = SHAKES.get(best);
                out.add("user", Store.publicUser(Store.account(best)));
                out.add("location", Json.obj("lat", s[0], "lon", s[1]));
            }
        } else {
            JsonObject nearest = BusinessRoutes.nearest(type == 1 ? "business" : "service", lat, lng);
            if (nearest != null) {
                out.add(type == 1 ? "business" : "service", nearest);
                JsonObject loc = nearest.getAsJsonObject("location");
                if (loc != null) {
                    out.add("location", Json.obj("lat", Json.d(loc, "x"), "lon", Json.d(loc, "y")));
                }
            }
        }
        return out.size() == 0 ? null : out;
    }

    // ---- contacts ----

    /** The ContactBusiness JSON for a user. */
    static JsonObject contact(Account a) {
        JsonObject business = BusinessRoutes.businessOf(a);
        return Json.obj("businessId", business == null ? null : Json.s(business, "mid"),
                "businessOwnerId", a.id,
                "businessName", business == null ? null : Json.s(business, "name"),
                "bizProfilePhoto", business == null ? null : Json.s(business, "profilePhoto"),
                "userProfilePhoto", Json.s(a.pub, "profilePhoto"),
                "email", a.email(),
                "userFullname", a.name(),
                "qbId", Json.i(a.pub, "qbId"),
                "lastOnline", a.lastOnline);
    }

    static List<JsonObject> contacts(Account me) throws Fail {
        List<JsonObject> out = new ArrayList<>();
        for (String id : me.contacts.keySet()) {
            out.add(contact(Store.account(id)));
        }
        return out;
    }

    /** The app joins invitees with "_;*;_" and sends an e-mail as "address;;name": one address each. */
    private static List<String> invitees(List<String> fields) {
        List<String> out = new ArrayList<>();
        for (String field : fields) {
            for (String entry : field.split("_;\\*;_")) {
                if (!entry.trim().isEmpty()) {
                    out.add(entry.split(";;")[0].trim());
                }
            }
        }
        return out;
    }

    private static List<String> concat(List<String> a, List<String> b) {
        List<String> out = new ArrayList<>(a);
        out.addAll(b);
        return out;
    }

    // ---- notifications ----

    private static List<JsonObject> notificationsOf(String userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject n : Store.docs("notification").values()) {
            if (userId.equals(Json.s(n, "ownerId"))) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparingDouble((JsonObject n) -> -Json.d(n, "createdAt")));
        return out;
    }

    private static Object notifications(Req r) {
        Integer only = r.opt("group") == null ? null : r.intv("group", 0);
        JsonObject payload = new JsonObject();
        for (int g = 0; g <= 5; g++) {
            if (only != null && only != g) {
                continue;
            }
            List<JsonObject> group = new ArrayList<>();
            for (JsonObject n : notificationsOf(r.uid())) {
                if (Json.i(n, "group") == g) {
                    group.add(n);
                }
            }
            payload.add(String.valueOf(g), Json.arrOf(r.page(group)));
        }
        return payload;
    }

    private static Object touchNotifications(Req r, boolean delete) throws Fail {
        List<JsonObject> touched = new ArrayList<>();
        for (String id : r.list("notificationId")) {
            JsonObject n = Store.get("notification", id, "notification");
            if (!r.uid().equals(Json.s(n, "ownerId"))) {
                throw new Fail("forbidden", "Not your notification");
            }
            if (delete) {
                Store.docs("notification").remove(id);
            } else {
                n.addProperty("status", 1);
                touched.add(n);
            }
        }
        if (delete) {
            return notificationsOf(r.uid());
        }
        return touched;
    }
}
