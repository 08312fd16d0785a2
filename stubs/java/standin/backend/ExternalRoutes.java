/*
 * Stand-in (not the app's code) for the app's own back-end server and the outside services its
 * URL settings name: the app-update version list, the translation (Google / Baidu shaped) and
 * reverse-geocoding endpoints, the web pages the app opens (posts, shares, guides, QR landing
 * pages), the billing pages of card / UnionPay / WeChat Pay payments, and the NLP robot.
 */
package standin.backend;

import com.google.gson.JsonObject;
import standin.backend.BackendServer.Fail;
import standin.backend.BackendServer.Raw;

import java.util.ArrayList;
import java.util.List;
import java.nio.charset.StandardCharsets;

import static standin.backend.BackendServer.open;
import static standin.backend.BackendServer.openPrefix;
import static standin.backend.BackendServer.route;

final class ExternalRoutes {

    private static final List<JsonObject> VERSIONS = new ArrayList<>();

    private ExternalRoutes() {
    }

    static void resetState() {
        VERSIONS.clear();
    }

    static void publishVersion(String version, int versionCode, boolean mandatory) {
        synchronized (Store.class) {
            VERSIONS.add(Json.obj("version", version, "versionCode", versionCode, "mandatory", mandatory,
                    "isShowUpdateDialog", true, "url", BackendServer.baseUrl() + "/app-version/download/" + versionCode + ".apk"));
        }
    }

    static void register() {
        openPrefix("/app-version/", r -> {
            if (r.path.startsWith("/app-version/download/")) {
                String code = r.path.substring("/app-version/download/".length()).replace(".apk", "");
                for (JsonObject v : VERSIONS) {
                    if (code.equals(Json.s(v, "versionCode"))) {
                        return new Raw(200, "application/vnd.android.package-archive",
                                ("stand-in package of version " + Json.s(v, "version")).getBytes());
                    }
                }
                return new Raw(404, "text/plain", "no such version".getBytes());
            }
            return Raw.text("application/json; charset=utf-8", Json.arrOf(VERSIONS).toString());
        });
        // Google's Cloud Translation v2 needs an API key and translates any text. This stub checks
        // no key and only maps the few DataSet glossary phrases; any other text comes back
        // unchanged.
        open("GET /language/translate/v2", r -> Raw.text("application/json; charset=utf-8",
                Json.obj("data", Json.obj("translations", Json.arr(Json.obj("translatedText",
                        DataSet.translate(r.opt("q"), r.opt("target")))))).toString()));
        // Baidu's translation API needs appid, salt and sign, and answers with an error code
        // without them. This stub checks none of these and only translates the glossary phrases.
        open("GET /api/trans/vip/translate", r -> Raw.text("application/json; charset=utf-8",
                Json.obj("from", r.opt("from"), "to", r.opt("to"), "trans_result", Json.arr(Json.obj("src", r.opt("q"),
                        "dst", DataSet.translate(r.opt("q"), r.opt("to"))))).toString()));
        open("GET /maps/api/geocode/json", ExternalRoutes::geocode);
        openPrefix("/web/", ExternalRoutes::webPage);
        for (String path : new String[]{"/share", "/aapay", "/pgtb", "/gtt", "/qrpay", "/unknown", "/signup.do"}) {
            open("GET " + path, ExternalRoutes::webPage);
        }
        openPrefix("/billing/", r -> {
            String tx = r.opt("tx");
            String state = tx == null ? null : WalletRoutes.billingState(tx);
            if (state == null) {
                return new Raw(404, "text/html; charset=utf-8", page("Payment", "<p>No such payment.</p>").getBytes(StandardCharsets.UTF_8));
            }
            JsonObject t = Store.docs("tx").get(tx);
            String channel = r.path.substring("/billing/".length());
            return Raw.text("text/html; charset=utf-8", page(channel + " payment", "<p id=\"amount\">"
                    + Json.d(t, "amount") + " " + Json.s(t, "currency") + "</p><p id=\"status\">" + state + "</p>"));
        });
        route("POST /nlp/get-common-response", r -> Json.obj("text", DataSet.autoReply(r.opt("sentence"),
                r.opt("language") == null ? r.language : r.opt("language")), "contextId", r.opt("contextId"),
                "serviceType", r.opt("serviceType")));
        route("GET /nlp/init-robot", r -> Json.obj("robotNames", Json.arr("GT Robot", "Voice Helper")));
    }

    /**
     * Google's reverse geocoding answers a malformed latlng with status INVALID_REQUEST in its
     * JSON. This stub throws Fail instead, and it never asks for an API key.
     */
    private static Object geocode(Req r) throws Fail {
        String[] latlng = r.str("latlng").split(",");
        if (latlng.length != 2) {
            throw new Fail("invalid_latlng", "latlng must be lat,lng");
        }
        String[] p;
        try {
            p = DataSet.nearestPlace(Double.parseDouble(latlng[0].trim()), Double.parseDouble(latlng[1].trim()));
        } catch (NumberFormatException e) {
            throw new Fail("invalid_latlng", "latlng must be lat,lng");
        }
        JsonObject result = Json.obj("formatted_address", p[0] + ", " + p[1] + " " + p[3] + ", " + p[2],
                "address_components", Json.arr(
                        Json.obj("long_name", p[0], "short_name", p[0], "types", Json.arr("route")),
                        Json.obj("long_name", p[1], "short_name", p[1], "types", Json.arr("locality", "political")),
                        Json.obj("long_name", p[2], "short_name", p[2], "types", Json.arr("country", "political")),
                        Json.obj("long_name", p[3], "short_name", p[3], "types", Json.arr("postal_code"))));
        // Google returns many results, each with geometry and place_id. This stub always returns
        // exactly one nearest place from its six fixed places, with status OK however far away it
        // is.
        return Raw.text("application/json; charset=utf-8", Json.obj("results", Json.arr(result), "status", "OK").toString());
    }

    /** The pages the app shows in its web view, made from the server's own data. */
    private static Object webPage(Req r) throws Fail {
        String body;
        if (r.path.equals("/web/open/postview")) {
            JsonObject p = Store.get("post", r.str("postId"), "post");
            body = "<h1>" + esc(Json.s(p, "title")) + "</h1><p>" + esc(Json.s(p, "summary")) + "</p><div>"
                    + (Json.s(p, "content") == null ? "" : Json.s(p, "content")) + "</div>";
        } else if (r.path.equals("/web/open/postlist")) {
            StringBuilder sb = new StringBuilder("<ul>");
            for (JsonObject p : BusinessRoutes.newest(Store.docs("post").values())) {
                sb.append("<li><a href=\"/web/open/postview?postId=").append(Json.s(p, "mid")).append("\">")
                        .append(esc(Json.s(p, "title"))).append("</a></li>");
            }
            body = sb.append("</ul>").toString();
        } else if (r.path.equals("/share")) {
            String title = "GTDollar";
            for (String kind : new String[]{"business", "circle", "post", "service"}) {
                JsonObject o = r.opt(kind + "Id") == null ? null : Store.docs(kind).get(r.opt(kind + "Id"));
                if (o != null) {
                    title = Json.s(o, Json.s(o, "name") != null ? "name" : "title");
                }
            }
            if (r.opt("userId") != null && Store.ACCOUNTS.get(r.opt("userId")) != null) {
                title = Store.ACCOUNTS.get(r.opt("userId")).name();
            }
            body = "<h1>" + esc(title) + "</h1><p>Open in the GTDollar app.</p>";
        } else {
            String name = r.opt("name") != null ? r.opt("name") : r.path.substring(r.path.lastIndexOf('/') + 1);
            body = "<h1>" + esc(name.replace('_', ' ')) + "</h1><p>" + esc(r.params.toString()) + "</p>";
        }
        return Raw.text("text/html; charset=utf-8", page("GTDollar", body));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
