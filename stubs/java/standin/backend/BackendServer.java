/*
 * Stand-in (not the app's code) for the app's own back-end server, the one behind
 * com.teltalin.gtdollar.core.net.GTDollarAPIService. A loopback HTTP server (JDK HttpServer + Gson)
 * that answers the interface's paths with the {code, errors[{info,text}], payload} envelope, keeps
 * the SESSION / remember-me cookies and does the work in memory (see the *Routes classes).
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class BackendServer {

    /** A route's work: returns the payload (or a Raw reply); throws Fail for an error envelope. */
    interface Handler {
        Object handle(Req r) throws Fail;
    }

    /** A reply that is not the JSON envelope (web pages, served files, the version list). */
    static final class Raw {
        final int status;
        final String type;
        final byte[] body;

        Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Raw text(String type, String text) {
            return new Raw(200, type, text.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** An error reply: envelope code "error" with one {info, text}; status 403 when forbidden. */
    static final class Fail extends Exception {
        final String info;
        final int status;

        Fail(String info, String text) {
            this(info, text, 200);
        }

        Fail(String info, String text, int status) {
            super(text);
            this.info = info;
            this.status = status;
        }
    }

    private static final class Route {
        final boolean open;
        final Handler handler;

        Route(boolean open, Handler handler) {
            this.open = open;
            this.handler = handler;
        }
    }

    private static final Map<String, Route> ROUTES = new LinkedHashMap<>();
    private static final List<Route> PREFIX_ROUTES = new ArrayList<>();
    private static final List<String> PREFIXES = new ArrayList<>();
    private static HttpServer server;

    static {
        AccountRoutes.register();
        WalletRoutes.register();
        BusinessRoutes.register();
        OrderRoutes.register();
        ExternalRoutes.register();
    }

    private BackendServer() {
    }

    /** Registers "VERB /path" as needing a session. */
    static void route(String key, Handler handler) {
        ROUTES.put(key, new Route(false, handler));
    }

    /** Registers "VERB /path" as answered without a session. */
    static void open(String key, Handler handler) {
        ROUTES.put(key, new Route(true, handler));
    }

    /** Registers an open GET handler for every path under prefix. */
    static void openPrefix(String prefix, Handler handler) {
        PREFIXES.add(prefix);
        PREFIX_ROUTES.add(new Route(true, handler));
    }

    /** Starts the server once, on 127.0.0.1 and port standin.backend.port (default 18080). */
    public static synchronized void ensureStarted() {
        if (server != null) {
            return;
        }
        try {
            HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port()), 0);
            s.createContext("/", BackendServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(runnable -> {
                Thread thread = new Thread(runnable, "standin-backend");
                thread.setDaemon(true);
                return thread;
            }));
            s.start();
            server = s;
        } catch (IOException e) {
            throw new IllegalStateException("back-end stand-in cannot bind 127.0.0.1:" + port(), e);
        }
    }

    public static int port() {
        return Integer.getInteger("standin.backend.port", 18080);
    }

    /** http://127.0.0.1:port, the value data_api_base holds. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Clears every user, session, wallet and object (for tests). */
    public static void reset() {
        Store.reset();
    }

    /** The last SMS code issued to a phone number (with or without its country code), or null. */
    public static String lastSmsCode(String phone) {
        return Store.lastSmsCode(phone);
    }

    /** The last activation / reset code e-mailed to an address, or null. */
    public static String lastEmailCode(String email) {
        return Store.lastEmailCode(email);
    }

    /** Settles a pending card / UnionPay / WeChat Pay payment, as the billing service would. */
    public static boolean settlePayment(String transactionId) {
        return WalletRoutes.settle(transactionId);
    }

    /** Approves a pending credit application (status Approved, 10: its fee can then be paid), as the back office would. */
    public static boolean approveCreditApplication(String applicationId) {
        synchronized (Store.class) {
            JsonObject app = Store.docs("creditApplication").get(applicationId);
            if (app == null || Json.i(app, "status") != 0) {
                return false;
            }
            app.addProperty("status", 10);
            return true;
        }
    }

    /** Issues tokens ("GTT" or "PGTB") to a user (id, e-mail or phone), as the token issuer would (for tests). */
    public static boolean issueTokens(String user, String token, double quantity) {
        return WalletRoutes.issue(user, token, quantity);
    }

    /** The phone numbers / e-mails a user has sent contact invites to, oldest first (for tests). */
    public static synchronized List<String> invitesFrom(String userId) {
        List<String> out = new ArrayList<>();
        for (JsonObject invite : Store.docs("invite").values()) {
            if (userId.equals(Json.s(invite, "from"))) {
                out.add(Json.s(invite, "to"));
            }
        }
        return out;
    }

    /** Publishes a version entry in the app-update list of every channel. */
    public static void publishVersion(String version, int versionCode, boolean mandatory) {
        ExternalRoutes.publishVersion(version, versionCode, mandatory);
    }

    public static void main(String[] args) throws InterruptedException {
        ensureStarted();
        System.out.println("back-end stand-in listening on " + baseUrl());
        Thread.currentThread().join();
    }

    private static void serve(HttpExchange ex) throws IOException {
        try {
            Req r = new Req(ex);
            Route route = ROUTES.get(r.method + " " + r.path);
            if (route == null) {
                for (int i = 0; i < PREFIXES.size() && route == null; i++) {
                    if (r.path.startsWith(PREFIXES.get(i))) {
                        route = PREFIX_ROUTES.get(i);
                    }
                }
            }
            Object result;
            int status = 200;
            if (route == null) {
                status = 404;
                result = envelope(new Fail("not_found", "No such endpoint: " + r.method + " " + r.path));
            } else {
                try {
                    synchronized (Store.class) {
                        r.bindSession();
                        if (!route.open && r.user == null) {
                            throw new Fail("forbidden", "Login required", 403);
                        }
                        Object out = route.handler.handle(r);
                        result = out instanceof Raw ? out : r.envelope(out);
                    }
                } catch (Fail f) {
                    status = f.status;
                    result = envelope(f);
                }
            }
            for (String cookie : r.setCookies) {
                ex.getResponseHeaders().add("Set-Cookie", cookie);
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                send(ex, raw.status, raw.type, raw.body);
            } else {
                send(ex, status, "application/json; charset=utf-8",
                        Json.GSON.toJson((JsonElement) result).getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            JsonObject body = envelope(new Fail("server_error", String.valueOf(e)));
            send(ex, 500, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    static JsonObject envelope(Fail f) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "error");
        o.add("errors", Json.arr(Json.obj("info", f.info, "text", f.getMessage())));
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void parseQuery(String query, Map<String, List<String>> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }
}
