/*
 * Stand-in (not the app's code) for the app's own back-end server: businesses, services, posts,
 * search (keyword, category, distance), banners, today's offers, circles, circle news and comments,
 * uploaded files and the business analytics chart.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import standin.backend.BackendServer.Fail;
import standin.backend.Store.Account;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.function.Predicate;

import static standin.backend.BackendServer.open;
import static standin.backend.BackendServer.openPrefix;
import static standin.backend.BackendServer.route;

final class BusinessRoutes {

    private static final List<String> NUMERIC = Arrays.asList("type", "paymentType", "directPayDiscount", "quantity",
            "price", "discountRate", "rating", "shoppingFee", "subType1", "subType2", "avgPrice", "source", "access",
            "businessType", "bizType");
    private static final List<String> FLAGS = Arrays.asList("inactive", "onSale", "deliverySupported", "hongli");
    /** Form fields that are ids or commands, not document fields. */
    private static final List<String> NOT_COPIED = Arrays.asList("businessId", "serviceId", "postId", "lat", "lng",
            "addressListStr", "deliverySettings", "addressIds", "startDate", "endDate", "tagsString", "circleId",
            "businessesString", "remove");

    private BusinessRoutes() {
    }

    static void register() {
        route("POST /business/create", r -> {
            if (businessOf(r.me()) != null) {
                throw new Fail("business_exists", "You already have a business");
            }
            JsonObject b = Store.create("business", null);
            b.addProperty("ownerId", r.uid());
            b.addProperty("source", 0);
            b.addProperty("claimed", true);
            b.addProperty("active", true);
            b.addProperty("onSale", true); // a new business sells; the app unboxes this on its service pages
            b.addProperty("qbId", Json.i(r.me().pub, "qbId"));
            b.add("insight", Json.obj("likeCount", 0, "viewCount", 0, "groupCount", 0, "followerCount", 0));
            apply(b, r);
            if (Json.s(b, "currency") == null) {
                b.addProperty("currency", r.me().currency());
            }
            if (!b.has("directPayDiscount")) {
                b.addProperty("directPayDiscount", 0); // the app reads a missing one as -1 and sends it with direct payments
            }
            r.me().pub.addProperty("businessId", Json.s(b, "mid"));
            return business(b, false);
        });
        route("POST /business/update", r -> {
            JsonObject b = owned("business", r.opt("businessId") != null ? r.opt("businessId")
                    : Json.s(r.me().pub, "businessId"), r);
            apply(b, r);
            return business(b, false);
        });
        route("POST /business/claim", r -> {
            JsonObject b = Store.get("business", r.str("businessId"), "business");
            if (Json.b(b, "claimed")) {
                throw new Fail("already_claimed", "This business is already claimed");
            }
            if (businessOf(r.me()) != null) {
                throw new Fail("business_exists", "You already have a business");
            }
            b.addProperty("ownerId", r.uid());
            b.addProperty("claimed", true);
            b.addProperty("underReview", r.opt("email"));
            r.me().pub.addProperty("businessId", Json.s(b, "mid"));
            return null;
        });
        route("GET /business/get", r -> {
            JsonObject b = Store.get("business", r.str("businessId"), "business");
            List<JsonObject> services = servicesOf(Json.s(b, "mid"));
            r.extras.put("info", Json.tree(services.size()));
            JsonObject out = business(b, false);
            out.add("services", Json.arrOf(views(r.page(services))));
            return out;
        });
        route("GET /business/list", r -> {
            JsonObject b = businessOf(r.me());
            return b == null ? null : business(b, true);
        });
        route("POST /business/follow", r -> social(r, "follow", true));
        route("POST /business/like", r -> social(r, "like", true));
        route("POST /business/view", r -> social(r, "view", false));
        route("POST /business/social-action", r -> {
            JsonObject b = Store.get("business", r.str("businessId"), "business");
            List<JsonObject> users = new ArrayList<>();
            for (String id : Json.strings(Json.a(b, "_" + r.str("type")))) {
                users.add(Store.publicUser(Store.account(id)));
            }
            return r.page(users);
        });
        route("POST /business/appoffer", BusinessRoutes::appOffer);
        route("POST /business/search", r -> search(r, "business", b -> true, null));
        route("POST /business/latest", r -> search(r, "business", b -> true,
                Comparator.comparingDouble((JsonObject b) -> -Json.d(b, "createdAt"))));
        route("POST /business/red-packet", r -> search(r, "business", b -> redPacketLeft(b) > 0, null));
        route("POST /business/search-special-type", r -> search(r, "business", b -> true, null));
        route("GET /business/search-top-special-type", r -> {
            JsonObject top = null;
            for (JsonObject b : Store.docs("business").values()) {
                if (!Json.b(b, "deleted") && (top == null || popularity(b) > popularity(top))) {
                    top = b;
                }
            }
            r.extras.put("info", Json.tree(top == null ? 0 : Json.i(top, "type")));
            return top == null ? null : business(top, false);
        });
        route("POST /business/search-service", BusinessRoutes::searchService);
        route("POST /business/search-history", BusinessRoutes::searchHistory);
        route("POST /business/banner/list", r -> {
            List<JsonObject> banners = new ArrayList<>();
            for (JsonObject p : newest(Store.docs("post").values())) {
                if (Json.s(p, "profilePhoto") != null) {
                    banners.add(Json.obj("createdAt", (long) Json.d(p, "createdAt"), "imageUrl", Json.s(p, "profilePhoto"),
                            "actionUrl", BackendServer.baseUrl() + "/web/open/postview?postId=" + Json.s(p, "mid")));
                }
            }
            return r.page(banners);
        });

        route("GET /business/service/list", r -> r.page(views(servicesOf(r.str("businessId")))));
        route("POST /business/service/create", r -> {
            JsonObject b = owned("business", r.str("businessId"), r);
            JsonObject s = Store.create("service", null);
            s.addProperty("businessId", Json.s(b, "mid"));
            s.addProperty("ownerId", r.uid());
            s.addProperty("businessName", Json.s(b, "name"));
            s.addProperty("currency", Json.s(b, "currency"));
            s.addProperty("source", "0");
            s.add("location", b.get("location"));
            s.add("insight", Json.obj("likeCount", 0, "viewCount", 0, "groupCount", 0, "followerCount", 0));
            s.addProperty("inactive", false); // a new service is on sale; the app's service list unboxes this
            s.addProperty("shoppingFee", 0); // the edit screen parses it for every service type
            s.addProperty("onSale", true); // as service/update keeps it: the business page's service rows unbox it
            apply(s, r);
            return service(s);
        });
        route("POST /business/service/update", r -> {
            JsonObject s = owned("service", r.str("serviceId"), r);
            apply(s, r);
            s.addProperty("onSale", !Json.b(s, "inactive"));
            return service(s);
        });
        route("POST /business/service/delete", r -> {
            JsonObject s = owned("service", r.str("serviceId"), r);
            Store.docs("service").remove(Json.s(s, "mid"));
            return null;
        });
        route("POST /business/service/get", r -> service(Store.get("service", r.str("serviceId"), "service")));

        route("POST /business/post/list", r -> {
            String businessId = r.opt("businessId");
            String keywords = r.opt("keywords");
            boolean mine = r.bool("mineOnly");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonObject p : newest(Store.docs("post").values())) {
                if ((businessId == null || businessId.equals(Json.s(p, "businessId")))
                        && (!mine || r.uid().equals(Json.s(p, "ownerId")))
                        && matches(p, keywords, "title", "summary", "content", "tags")) {
                    posts.add(post(p));
                }
            }
            return posts;
        });
        route("POST /business/post/create", r -> {
            // the app's post screen sends the owner's user id as businessId
            JsonObject b = r.uid().equals(r.str("businessId")) && businessOf(r.me()) != null ? businessOf(r.me())
                    : owned("business", r.str("businessId"), r);
            JsonObject p = newPost(r, b);
            p.addProperty("title", r.str("title"));
            p.addProperty("summary", r.opt("summary"));
            p.addProperty("content", r.opt("content"));
            return post(p);
        });
        route("POST /business/post/create/v2", r -> {
            JsonObject b = businessOf(r.me());
            if (b == null) {
                throw new Fail("no_business", "Create a business first");
            }
            String url = r.str("url");
            if (!url.matches("https?://\\S+")) {
                throw new Fail("invalid_url", "Invalid URL");
            }
            JsonObject p = newPost(r, b);
            String tail = url.replaceAll("^https?://", "").replaceAll("[/?#]+$", "");
            p.addProperty("title", tail.substring(tail.lastIndexOf('/') + 1).replaceAll("[-_]", " "));
            p.addProperty("summary", url);
            p.addProperty("content", "<a href=\"" + url + "\">" + url + "</a>");
            p.addProperty("url", url);
            return post(p);
        });
        route("POST /business/post/get", r -> post(Store.get("post", r.str("postId"), "post")));
        route("POST /business/post/update", r -> {
            JsonObject p = owned("post", r.str("postId"), r);
            for (String key : new String[]{"title", "summary", "content"}) {
                if (r.opt(key) != null) {
                    p.addProperty(key, r.opt(key));
                }
            }
            if (r.opt("tagsString") != null) {
                p.add("tags", Json.arrOf(r.list("tagsString")));
            }
            p.addProperty("lastModifiedAt", Store.now());
            return null;
        });
        route("POST /business/post/delete", r -> {
            Store.docs("post").remove(Json.s(owned("post", r.str("postId"), r), "mid"));
            return null;
        });

        route("POST /circle/create", r -> {
            JsonObject c = Store.create("circle", null);
            c.addProperty("ownerId", r.uid());
            c.addProperty("name", r.str("name"));
            c.addProperty("summary", r.opt("summary"));
            c.addProperty("access", r.intv("access", 0));
            c.addProperty("bizType", r.intv("businessType", 0));
            if (r.optDbl("lat") != null && r.optDbl("lng") != null) {
                c.add("location", Store.location(r.optDbl("lat"), r.optDbl("lng")));
            }
            c.add("businesses", new JsonArray());
            editBusinesses(c, r.list("businessesString"), false);
            return circle(c);
        });
        route("POST /circle/delete", r -> {
            JsonObject c = owned("circle", r.str("circleId"), r);
            editBusinesses(c, Json.strings(Json.a(c, "businesses")), true);
            Store.docs("circle").remove(Json.s(c, "mid"));
            return null;
        });
        route("POST /circle/search", r -> {
            boolean mine = r.bool("mine");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : byDistance(Store.docs("circle").values(), r.optDbl("lat"), r.optDbl("lng"))) {
                if (mine ? r.uid().equals(Json.s(c, "ownerId")) : Json.i(c, "access") == 0) {
                    out.add(circle(c));
                }
            }
            return out;
        });
        route("POST /circle/edit-businesses", r -> {
            JsonObject c = owned("circle", r.str("circleId"), r);
            editBusinesses(c, r.list("businessesString"), r.intv("remove", 0) == 1);
            return null;
        });
        route("POST /circle/update", r -> {
            JsonObject c = owned("circle", r.str("circleId"), r);
            if (r.opt("name") != null) {
                c.addProperty("name", r.opt("name"));
            }
            if (r.opt("summary") != null) {
                c.addProperty("summary", r.opt("summary"));
            }
            c.addProperty("access", r.intv("access", 0));
            c.addProperty("lastModifiedAt", Store.now());
            return null;
        });
        route("GET /circle/list-mine", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : Store.docs("circle").values()) {
                if (r.uid().equals(Json.s(c, "ownerId"))) {
                    out.add(circle(c));
                }
            }
            return out;
        });
        route("POST /circle/list-circle-post", r -> {
            List<String> businesses = new ArrayList<>();
            for (JsonObject c : Store.docs("circle").values()) {
                if (r.uid().equals(Json.s(c, "ownerId"))) {
                    businesses.addAll(Json.strings(Json.a(c, "businesses")));
                }
            }
            return r.page(postsOf(businesses));
        });
        route("POST /circle/get", r -> circle(Store.get("circle", r.str("circleId"), "circle")));
        route("POST /circle/circle-stuff-updates", r -> postsOf(Json.strings(
                Json.a(Store.get("circle", r.str("circleId"), "circle"), "businesses"))));

        route("POST /news/share", BusinessRoutes::share);
        route("POST /news/list-news", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newest(Store.docs("news").values())) {
                String sharer = Json.s(n, "_sharer");
                if (r.uid().equals(sharer) || r.me().contacts.containsKey(sharer)) {
                    out.add(news(n));
                }
            }
            r.extras.put("info", Json.arrOf(new ArrayList<>()));
            return r.page(out);
        });
        route("POST /news/my-shared", r -> {
            String who = r.opt("targetUserId") == null ? r.uid() : r.opt("targetUserId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newest(Store.docs("news").values())) {
                if (who.equals(Json.s(n, "_sharer"))) {
                    out.add(news(n));
                }
            }
            return r.page(out);
        });
        route("POST /news/get-news", r -> news(Store.get("news", r.str("newsId"), "news")));
        route("POST /news/list-comment", r -> Json.a(Store.get("news", r.str("newsId"), "news"), "comments"));
        route("POST /news/comment", r -> {
            JsonObject n = Store.get("news", r.str("newsId"), "news");
            JsonObject c = Json.obj("id", Store.newId(), "comment", r.str("comment"), "lastUpdated", Store.now(),
                    "userId", r.uid(), "userName", r.me().name(), "userProfile", Json.s(r.me().pub, "profilePhoto"));
            Json.a(n, "comments").add(c);
            if (!r.uid().equals(Json.s(n, "_sharer"))) {
                Map<String, String> custom = new HashMap<>();
                custom.put("newsId", Json.s(n, "id"));
                Store.notify(Json.s(n, "_sharer"), 2, 321, "New comment", r.me().name() + ": " + r.str("comment"),
                        r.uid(), "user", custom);
            }
            return c;
        });
        route("POST /news/delete-comment", r -> {
            JsonObject n = Store.get("news", r.str("newsId"), "news");
            JsonArray comments = Json.a(n, "comments");
            for (int i = 0; i < comments.size(); i++) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (r.str("commentId").equals(Json.s(c, "id"))) {
                    if (!r.uid().equals(Json.s(c, "userId")) && !r.uid().equals(Json.s(n, "_sharer"))) {
                        throw new Fail("forbidden", "Not your comment");
                    }
                    comments.remove(i);
                    return null;
                }
            }
            throw new Fail("comment_not_found", "No such comment");
        });
        route("POST /news/delete-shared", r -> {
            JsonObject n = Store.get("news", r.str("newsId"), "news");
            if (!r.uid().equals(Json.s(n, "_sharer"))) {
                throw new Fail("forbidden", "Not your share");
            }
            Store.docs("news").remove(Json.s(n, "id"));
            return new ArrayList<>();
        });
        route("POST /news/inc-num-shared", r -> {
            for (String kind : new String[]{"business", "post", "service"}) {
                String id = r.opt(kind + "Id");
                if (id != null) {
                    JsonObject o = Store.get(kind, id, kind);
                    o.addProperty("noOfShared", Json.i(o, "noOfShared") + r.intv("number", 1));
                }
            }
            return null;
        });

        route("POST /files/upload", BusinessRoutes::upload);
        route("POST /files/url/upload", r -> {
            String url = r.str("url");
            attach(r, r.str("objectType"), r.opt("objectId"), "Photo", url, null);
            return url;
        });
        route("POST /files/delete", r -> {
            String url = r.str("url");
            detach(r, r.str("objectType"), r.opt("objectId"), url);
            String prefix = BackendServer.baseUrl() + "/files/";
            if (url.startsWith(prefix)) {
                Store.FILES.remove(url.substring(prefix.length()).split("/")[0]);
            }
            return null;
        });
        openPrefix("/files/", r -> {
            String[] parts = r.path.substring("/files/".length()).split("/");
            Req.Upload file = Store.FILES.get(parts[0]);
            if (file == null) {
                return new BackendServer.Raw(404, "text/plain", "no such file".getBytes());
            }
            return new BackendServer.Raw(200, file.type, file.data);
        });

        route("POST /analyze/event-statistic", BusinessRoutes::chart);
    }

    // ---- documents ----

    /** Copies form fields into a document (numbers, flags, location, address and delivery lists). */
    static void apply(JsonObject doc, Req r) throws Fail {
        for (Map.Entry<String, List<String>> e : r.params.entrySet()) {
            String key = e.getKey();
            String v = r.opt(key);
            if (NOT_COPIED.contains(key) || v == null) {
                continue;
            }
            if (NUMERIC.contains(key)) {
                try {
                    double d = Double.parseDouble(v);
                    doc.addProperty(key, d == Math.rint(d) && Math.abs(d) < 1e15 ? (Number) (long) d : (Number) d);
                } catch (NumberFormatException ex) {
                    throw new Fail("invalid_" + key, "Invalid number in " + key);
                }
            } else if (FLAGS.contains(key)) {
                doc.addProperty(key, r.bool(key));
            } else {
                doc.addProperty(key, v);
            }
        }
        if (r.optDbl("lat") != null && r.optDbl("lng") != null) {
            doc.add("location", Store.location(r.optDbl("lat"), r.optDbl("lng")));
        }
        if (r.opt("addressListStr") != null) {
            JsonElement list = Json.parse(r.opt("addressListStr"));
            if (list.isJsonArray()) {
                for (JsonElement a : list.getAsJsonArray()) {
                    if (a.isJsonObject() && Json.s(a.getAsJsonObject(), "id") == null) {
                        a.getAsJsonObject().addProperty("id", Store.newId());
                    }
                }
                doc.add("addressList", list);
            }
        }
        if (r.opt("deliverySettings") != null) {
            JsonElement d = Json.parse(r.opt("deliverySettings"));
            doc.add("supportedDeliveries", d.isJsonArray() ? d : Json.arr(d));
        }
        if (r.params.containsKey("addressIds")) {
            JsonObject b = Store.docs("business").get(Json.s(doc, "businessId"));
            JsonArray chosen = new JsonArray();
            List<String> ids = r.list("addressIds");
            for (JsonElement a : b == null ? new JsonArray() : Json.a(b, "addressList")) {
                if (a.isJsonObject() && ids.contains(Json.s(a.getAsJsonObject(), "id"))) {
                    chosen.add(a);
                }
            }
            doc.add("addressList", chosen);
        }
        for (String key : new String[]{"startDate", "endDate"}) {
            if (r.opt(key) != null) {
                doc.addProperty(key + "Timestamp", parseTime(r.opt(key)));
            }
        }
        doc.addProperty("lastModifiedAt", Store.now());
    }

    private static long parseTime(String s) throws Fail {
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
                f.setTimeZone(TimeZone.getTimeZone("UTC"));
                return f.parse(s).getTime();
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        throw new Fail("invalid_date", "Invalid date " + s);
    }

    /** The document if the caller owns it (ownerId), else forbidden. */
    static JsonObject owned(String kind, String id, Req r) throws Fail {
        JsonObject o = Store.get(kind, id, kind);
        if (!r.uid().equals(Json.s(o, "ownerId"))) {
            throw new Fail("forbidden", "This " + kind + " is not yours");
        }
        return o;
    }

    /** A copy without the server's private "_" fields. */
    static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        for (String key : new ArrayList<>(v.keySet())) {
            if (key.startsWith("_")) {
                v.remove(key);
            }
        }
        return v;
    }

    static List<JsonObject> views(List<JsonObject> docs) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject d : docs) {
            out.add(service(d));
        }
        return out;
    }

    static JsonObject businessOf(Account a) {
        for (JsonObject b : Store.docs("business").values()) {
            if (a.id.equals(Json.s(b, "ownerId")) && !Json.b(b, "deleted")) {
                return b;
            }
        }
        return null;
    }

    static JsonObject business(JsonObject b, boolean withServices) {
        JsonObject v = view(b);
        if (!v.has("displayPrice")) {
            v.addProperty("displayPrice", Json.d(b, "avgPrice")); // the average price, as every business answer carries it
        }
        v.addProperty("redPacket", redPacketLeft(b) > 0);
        v.addProperty("redPacketAmount", redPacketLeft(b)); // one pool, paid from and grabbed into either balance
        v.addProperty("cashRedPacketAmount", redPacketLeft(b));
        if (withServices) {
            v.add("services", Json.arrOf(views(servicesOf(Json.s(b, "mid")))));
        }
        return v;
    }

    static double redPacketLeft(JsonObject b) {
        return Json.d(b, "_redPacket");
    }

    /** A service with its price split into cash (displayAmount) and credit (displayCredit). */
    static JsonObject service(JsonObject s) {
        JsonObject v = view(s);
        if (!v.has("photos")) {
            v.add("photos", new JsonArray()); // a service answer always carries its photo list
        }
        if (!v.has("videos")) {
            v.add("videos", new JsonArray()); // and its video list
        }
        double price = Json.d(s, "price");
        double credit = Json.round2(price * Json.d(s, "discountRate")); // a fraction, as the app sends it
        v.addProperty("displayPrice", price);
        v.addProperty("displayCredit", credit);
        v.addProperty("displayAmount", Json.round2(price - credit));
        return v;
    }

    static List<JsonObject> servicesOf(String businessId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : Store.docs("service").values()) {
            // the merchant's own service list asks with the owner's user id
            if (businessId != null && (businessId.equals(Json.s(s, "businessId")) || businessId.equals(Json.s(s, "ownerId")))) {
                out.add(s);
            }
        }
        return out;
    }

    private static JsonObject newPost(Req r, JsonObject b) {
        JsonObject p = Store.create("post", null);
        p.addProperty("businessId", Json.s(b, "mid"));
        p.addProperty("ownerId", r.uid());
        p.addProperty("author", Json.s(b, "name"));
        p.add("insight", Json.obj("likeCount", 0, "viewCount", 0, "groupCount", 0, "followerCount", 0));
        return p;
    }

    static JsonObject post(JsonObject p) {
        return view(p);
    }

    private static List<JsonObject> postsOf(List<String> businessIds) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject p : newest(Store.docs("post").values())) {
            if (businessIds.contains(Json.s(p, "businessId"))) {
                out.add(post(p));
            }
        }
        return out;
    }

    static JsonObject circle(JsonObject c) {
        JsonObject v = view(c);
        JsonArray objects = new JsonArray();
        for (String id : Json.strings(Json.a(c, "businesses"))) {
            JsonObject b = Store.docs("business").get(id);
            if (b != null) {
                objects.add(business(b, false));
            }
        }
        v.add("businessObjects", objects);
        v.add("insight", Json.obj("groupCount", objects.size()));
        return v;
    }

    private static void editBusinesses(JsonObject c, List<String> ids, boolean remove) throws Fail {
        JsonArray list = Json.a(c, "businesses");
        for (String id : ids) {
            JsonObject b = Store.get("business", id, "business");
            JsonObject insight = b.getAsJsonObject("insight");
            boolean has = Json.strings(list).contains(id);
            if (remove && has) {
                list.remove(Json.tree(id));
                if (insight != null) {
                    insight.addProperty("groupCount", Math.max(0, Json.i(insight, "groupCount") - 1));
                }
            } else if (!remove && !has) {
                list.add(id);
                if (insight != null) {
                    insight.addProperty("groupCount", Json.i(insight, "groupCount") + 1);
                }
            }
        }
        c.addProperty("lastModifiedAt", Store.now());
    }

    // ---- social and search ----

    private static Object social(Req r, String type, boolean toggle) throws Fail {
        JsonObject b = Store.get("business", r.str("businessId"), "business");
        JsonArray who = Json.a(b, "_" + type);
        boolean had = Json.strings(who).contains(r.uid());
        if (toggle && had) {
            who.remove(Json.tree(r.uid()));
        } else if (!had) {
            who.add(r.uid());
        }
        JsonObject insight = b.getAsJsonObject("insight");
        if (insight == null) {
            insight = new JsonObject();
            b.add("insight", insight);
        }
        String counter = "follow".equals(type) ? "followerCount" : type + "Count";
        insight.addProperty(counter, toggle ? who.size() : Json.i(insight, counter) + 1);
        if (!(toggle && had)) {
            JsonObject event = Store.create("event", null);
            event.addProperty("businessId", Json.s(b, "mid"));
            event.addProperty("type", type);
            event.addProperty("userId", r.uid());
        }
        return insight;
    }

    private static double popularity(JsonObject b) {
        JsonObject i = b.getAsJsonObject("insight");
        return Json.d(i, "followerCount") * 3 + Json.d(i, "likeCount") * 2 + Json.d(i, "viewCount");
    }

    static boolean matches(JsonObject o, String keywords, String... fields) {
        if (keywords == null) {
            return true;
        }
        StringBuilder text = new StringBuilder();
        for (String f : fields) {
            JsonElement e = o.get(f);
            if (e != null && !e.isJsonNull()) {
                text.append(' ').append(e.isJsonPrimitive() ? e.getAsString() : e.toString());
            }
        }
        String hay = text.toString().toLowerCase(Locale.ROOT);
        for (String word : keywords.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (!word.isEmpty() && !hay.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** Businesses or services filtered by the search form and sorted (distance, price, popularity). */
    private static List<JsonObject> find(Req r, String kind, Predicate<JsonObject> extra, Comparator<JsonObject> order) {
        String keywords = r.opt("keywords");
        Double type = r.optDbl(r.opt("specialType") != null ? "specialType" : "type");
        String country = r.opt("countryCode");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : Store.docs(kind).values()) {
            if (Json.b(o, "deleted") || Json.b(o, "inactive") || !extra.test(o)
                    || !matches(o, keywords, "name", "introduction", "summary", "keywords", "tags", "address", "city", "businessName")
                    || (type != null && type >= 0 && Json.d(o, "type") != type)
                    || (r.optDbl("subType1") != null && Json.d(o, "subType1") != r.optDbl("subType1"))
                    || (r.optDbl("subType2") != null && Json.d(o, "subType2") != r.optDbl("subType2"))) {
                continue;
            }
            JsonObject owner = "service".equals(kind) ? Store.docs("business").get(Json.s(o, "businessId")) : o;
            String cc = Json.s(owner, "countryCode");
            if (country != null && cc != null && !country.equalsIgnoreCase(cc)) {
                continue;
            }
            out.add(o);
        }
        int sorting = r.intv("sortingType", 0);
        if (order != null) {
            out.sort(order);
        } else if (sorting == 1 || sorting == 2) {
            String field = "service".equals(kind) ? "price" : "avgPrice";
            out.sort(Comparator.comparingDouble((JsonObject o) -> (sorting == 1 ? 1 : -1) * Json.d(o, field)));
        } else if (sorting == 3) {
            out.sort(Comparator.comparingDouble((JsonObject o) -> -popularity(o)));
        } else {
            out = byDistance(out, r.optDbl("lat"), r.optDbl("lng"));
        }
        return r.page(out);
    }

    private static Object search(Req r, String kind, Predicate<JsonObject> extra, Comparator<JsonObject> order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : find(r, kind, extra, order)) {
            out.add(business(b, false));
        }
        return out;
    }

    private static Object searchService(Req r) {
        List<JsonObject> services = find(r, "service", s -> true, null);
        Map<String, JsonObject> businesses = new LinkedHashMap<>();
        for (JsonObject s : services) {
            JsonObject b = Store.docs("business").get(Json.s(s, "businessId"));
            if (b != null) {
                businesses.put(Json.s(b, "mid"), business(b, false));
            }
        }
        r.extras.put("info", Json.arrOf(views(services)));
        return new ArrayList<>(businesses.values());
    }

    static List<JsonObject> byDistance(java.util.Collection<JsonObject> all, Double lat, Double lng) {
        List<JsonObject> out = new ArrayList<>(all);
        if (lat != null && lng != null) {
            out.sort(Comparator.comparingDouble((JsonObject o) -> {
                JsonObject loc = o.getAsJsonObject("location");
                return loc == null ? Double.MAX_VALUE : Store.distanceKm(lat, lng, Json.d(loc, "x"), Json.d(loc, "y"));
            }));
        }
        return out;
    }

    /** The nearest business or service (as the app sees it) to a position, or null. */
    static JsonObject nearest(String kind, double lat, double lng) {
        for (JsonObject o : byDistance(Store.docs(kind).values(), lat, lng)) {
            if (o.has("location") && !Json.b(o, "deleted")) {
                return "service".equals(kind) ? service(o) : business(o, false);
            }
        }
        return null;
    }

    static List<JsonObject> newest(java.util.Collection<JsonObject> all) {
        List<JsonObject> out = new ArrayList<>(all);
        out.sort(Comparator.comparingDouble((JsonObject o) -> -Json.d(o, "createdAt")));
        return out;
    }

    private static Object searchHistory(Req r) {
        String query = r.opt("query");
        String type = r.opt("type");
        if (query != null) {
            JsonObject found = null;
            for (JsonObject h : Store.docs("searchHistory").values()) {
                if (r.uid().equals(Json.s(h, "userId")) && query.equalsIgnoreCase(Json.s(h, "query"))
                        && String.valueOf(type).equals(String.valueOf(Json.s(h, "type")))) {
                    found = h;
                }
            }
            if (found == null) {
                found = Store.create("searchHistory", null);
                found.addProperty("userId", r.uid());
                found.addProperty("query", query);
                found.addProperty("type", type);
            }
            found.addProperty("count", Json.i(found, "count") + 1);
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject h : Store.docs("searchHistory").values()) {
            if (r.uid().equals(Json.s(h, "userId")) && (type == null || type.equals(Json.s(h, "type")))) {
                mine.add(Json.obj("userId", r.uid(), "query", Json.s(h, "query"), "count", Json.i(h, "count"),
                        "type", Json.s(h, "type")));
            }
        }
        mine.sort(Comparator.comparingInt((JsonObject h) -> -Json.i(h, "count")));
        return mine;
    }

    private static Object appOffer(Req r) {
        Account me = r.me();
        boolean complete = Json.s(me.pub, "firstName") != null && Json.s(me.pub, "profilePhoto") != null
                && Json.s(me.pub, "phone") != null;
        List<JsonObject> services = new ArrayList<>();
        for (JsonObject s : byDistance(Store.docs("service").values(), r.optDbl("lat"), r.optDbl("lng"))) {
            if (Json.d(s, "discountRate") > 0 && services.size() < 5 && !Json.b(s, "inactive")) {
                JsonObject v = service(s);
                services.add(Json.obj("profilePhoto", Json.s(s, "profilePhoto") != null ? Json.s(s, "profilePhoto") // never null: TodayAdapter parses it
                                : BackendServer.baseUrl() + "/files/service/service.png", "discountRate", Json.d(s, "discountRate"),
                        "displayPrice", Json.d(v, "displayPrice"), "displayAmount", Json.d(v, "displayAmount"),
                        "displayCredit", Json.d(v, "displayCredit"), "currency_code", Json.s(s, "currency"),
                        "name", Json.s(s, "name"), "shopname", Json.s(s, "businessName"), "businessid", Json.s(s, "businessId")));
            }
        }
        List<JsonObject> packets = new ArrayList<>();
        for (JsonObject b : Store.docs("business").values()) {
            if (redPacketLeft(b) > 0) {
                packets.add(Json.obj("businessId", Json.s(b, "mid"), "name", Json.s(b, "name"),
                        "profilePhoto", Json.s(b, "profilePhoto") != null ? Json.s(b, "profilePhoto")
                                : BackendServer.baseUrl() + "/files/business/business.png", "amount", redPacketLeft(b)));
            }
        }
        List<JsonObject> posts = newest(Store.docs("post").values());
        String top = posts.isEmpty() ? null : Json.s(posts.get(0), "profilePhoto");
        String bottom = posts.size() < 2 ? null : Json.s(posts.get(1), "profilePhoto");
        return Json.obj("completeprofile", Json.obj("description", complete ? "Your profile is complete"
                        : "Complete your profile: name, photo and phone", "image", Json.s(me.pub, "profilePhoto") != null
                        ? Json.s(me.pub, "profilePhoto") : BackendServer.baseUrl() + "/files/profile/profile.png", "showprofile", !complete),
                "shortlinksocial", Json.obj("url", BackendServer.baseUrl() + "/share?userId=" + me.id, "title", "Invite your friends",
                        "description", "Share your link", "imageUrl", BackendServer.baseUrl() + "/files/invite/invite.png"),
                "services", services, "packetlist", packets,
                "banner", Json.obj("top", top, "top_ratio", 0.5, "bottom", bottom, "bottom_ratio", 0.5));
    }

    // ---- news ----

    private static Object share(Req r) throws Fail {
        String kind = r.opt("postId") != null ? "post" : r.opt("serviceId") != null ? "service" : "business";
        int objectType = "post".equals(kind) ? 1 : "service".equals(kind) ? 2 : 3;
        JsonObject object = Store.get(kind, r.str(kind + "Id"), kind);
        String id = Store.newId();
        JsonObject n = new JsonObject();
        n.addProperty("id", id);
        n.addProperty("createdAt", Store.now());
        n.addProperty("objectType", objectType);
        n.addProperty("_kind", kind);
        n.addProperty("_objectId", Json.s(object, "mid"));
        n.addProperty("_sharer", r.uid());
        n.add("comments", new JsonArray());
        Store.docs("news").put(id, n);
        object.addProperty("noOfShared", Json.i(object, "noOfShared") + 1);
        return null;
    }

    static JsonObject news(JsonObject n) throws Fail {
        String kind = Json.s(n, "_kind");
        JsonObject object = Store.docs(kind).get(Json.s(n, "_objectId"));
        Account sharer = Store.account(Json.s(n, "_sharer"));
        JsonObject sharerBusiness = businessOf(sharer);
        JsonObject v = view(n);
        v.add("sharedBy", Json.obj("userId", sharer.id, "businessId", sharerBusiness == null ? null : Json.s(sharerBusiness, "mid"),
                "vip", false, "lastUpdated", (long) Json.d(n, "createdAt"), "profilePhoto", Json.s(sharer.pub, "profilePhoto"),
                "username", sharer.name()));
        if (object != null) {
            String creator = "business".equals(kind) ? Json.s(object, "mid") : Json.s(object, "businessId");
            JsonObject creatorBusiness = Store.docs("business").get(creator);
            v.add("createdBy", Json.obj("id", creator, "profilePhoto", Json.s(creatorBusiness, "profilePhoto")));
            v.add("object", "post".equals(kind) ? post(object) : "service".equals(kind) ? service(object) : business(object, false));
            JsonObject owner = "business".equals(kind) ? object : creatorBusiness;
            v.addProperty("hongli", owner != null && redPacketLeft(owner) > 0);
            v.addProperty("redPacketAmount", owner == null ? 0 : redPacketLeft(owner));
        } else {
            v.add("object", new JsonObject());
        }
        v.addProperty("count", Json.a(n, "comments").size());
        return v;
    }

    // ---- files ----

    private static Object upload(Req r) throws Fail {
        Req.Upload file = r.files.get("file");
        if (file == null) {
            throw new Fail("missing_file", "No file part");
        }
        String url = store(file);
        if (r.files.get("coverFile") != null) {
            r.extras.put("info", Json.tree(store(r.files.get("coverFile"))));
        }
        JsonObject photo = Json.obj("id", url, "width", r.intv("width", 0), "height", r.intv("height", 0),
                "title", r.opt("title"), "description", r.opt("description"));
        attach(r, r.str("objectType"), r.opt("objectId"), r.opt("mediaType"), url, photo);
        return url;
    }

    private static String store(Req.Upload file) {
        String id = Store.newId();
        Store.FILES.put(id, file);
        String name = file.fileName == null ? "file" : file.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        return BackendServer.baseUrl() + "/files/" + id + "/" + name;
    }

    /** Where an upload of objectType goes: {document kind, field, list?}. */
    private static String[] target(String objectType, String mediaType) {
        boolean video = "Video".equalsIgnoreCase(mediaType);
        switch (objectType) {
            case "UserProfile": return new String[]{"user", "profilePhoto", ""};
            case "UserProfileBackground": return new String[]{"user", "profilePhotoBackground", ""};
            case "CircleProfile": return new String[]{"circle", "profilePhoto", ""};
            case "BusinessProfile": return new String[]{"business", video ? "profileVideo" : "profilePhoto", ""};
            case "Business": return new String[]{"business", video ? "videos" : "photos", "list"};
            case "ServiceProfile": return new String[]{"service", video ? "profileVideo" : "profilePhoto", ""};
            case "Service": return new String[]{"service", video ? "videos" : "photos", "list"};
            case "ServiceDescription": return new String[]{"service", "descriptionPhotos", "photo"};
            case "PostDescription": return new String[]{"post", "descriptionPhotos", "photo"};
            case "PostProfile": return new String[]{"post", "profilePhoto", ""};
            default: return new String[]{"upload", "photos", "list"};
        }
    }

    private static JsonObject targetDoc(Req r, String kind, String objectId) throws Fail {
        if ("user".equals(kind)) {
            return r.me().pub;
        }
        if ("upload".equals(kind)) {
            JsonObject o = Store.docs("upload").get(r.uid());
            if (o == null) {
                o = new JsonObject();
                Store.docs("upload").put(r.uid(), o);
            }
            return o;
        }
        JsonObject o = Store.get(kind, objectId, kind);
        if (!r.uid().equals(Json.s(o, "ownerId"))) {
            throw new Fail("forbidden", "This " + kind + " is not yours");
        }
        return o;
    }

    private static void attach(Req r, String objectType, String objectId, String mediaType, String url, JsonObject photo) throws Fail {
        String[] t = target(objectType, mediaType);
        JsonObject doc = targetDoc(r, t[0], objectId);
        if ("list".equals(t[2])) {
            Json.a(doc, t[1]).add(url);
        } else if ("photo".equals(t[2])) {
            Json.a(doc, t[1]).add(photo == null ? Json.obj("id", url) : photo);
        } else {
            doc.addProperty(t[1], url);
        }
    }

    private static void detach(Req r, String objectType, String objectId, String url) throws Fail {
        for (String media : new String[]{"Photo", "Video"}) {
            String[] t = target(objectType, media);
            JsonObject doc = targetDoc(r, t[0], objectId);
            JsonElement e = doc.get(t[1]);
            if (e != null && e.isJsonArray()) {
                JsonArray a = e.getAsJsonArray();
                for (int i = a.size() - 1; i >= 0; i--) {
                    JsonElement item = a.get(i);
                    String id = item.isJsonObject() ? Json.s(item.getAsJsonObject(), "id") : item.getAsString();
                    if (url.equals(id)) {
                        a.remove(i);
                    }
                }
            } else if (url.equals(Json.s(doc, t[1]))) {
                doc.remove(t[1]);
            }
        }
    }

    // ---- analytics ----

    private static Object chart(Req r) throws Fail {
        JsonObject b = owned("business", r.str("businessId"), r);
        String type = r.opt("type");
        long from = r.optDbl("startDate") == null ? 0 : r.optDbl("startDate").longValue();
        long to = r.optDbl("endDate") == null ? Long.MAX_VALUE : r.optDbl("endDate").longValue();
        String mode = r.opt("mode") == null ? "day" : r.opt("mode");
        SimpleDateFormat f = new SimpleDateFormat("month".equalsIgnoreCase(mode) ? "yyyy-MM" : "yyyy-MM-dd", Locale.ROOT);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (JsonObject e : Store.docs("event").values()) {
            long time = (long) Json.d(e, "createdAt");
            if (Json.s(b, "mid").equals(Json.s(e, "businessId")) && time >= from && time <= to
                    && (type == null || type.equalsIgnoreCase(Json.s(e, "type")))) {
                counts.merge(f.format(time), 1, Integer::sum);
            }
        }
        List<JsonObject> data = new ArrayList<>();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            data.add(Json.obj(e.getKey(), e.getValue()));
        }
        return Json.obj("data", data, "mode", mode);
    }
}
