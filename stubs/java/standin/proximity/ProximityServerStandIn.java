/*
 * Stand-in for the proximity library's server (com.rennetec.library.FenceLoader talks to it at
 * Config.apiHost): the app's fences, its beacons, its Wi-Fi networks, the server config items and
 * event to action map, and the tracking records and event reports the library posts. It can't be
 * had here, so this small HTTP server on 127.0.0.1 (port 18090, or the system property
 * "standin.proximity.port") stores what it is sent and serves back the fences, beacons and
 * networks it holds. Every request needs HTTP basic credentials (USER / PASSWORD, overridable with the system
 * properties "standin.proximity.user" / "standin.proximity.password").
 *
 *   GET  /v1/fences        {"fences":[...], "config":[...], "actions":{...}, "beacons":[...]}
 *   GET  /v1/fences/{id}   one fence, 404 when unknown
 *   POST /v1/fences        a fence object or an array of them (stored, replacing the same id)
 *   POST /v1/beacons       a beacon object or an array of them
 *   GET  /v1/wifi          {"networks":[...]}
 *   POST /v1/wifi          a network object or an array of them
 *   POST /v1/config        {"config":[{"key","value","app_id","platform"}...], "actions":{...}}
 *   POST /v1/tracking      an array of tracking records (appended)
 *   POST /v1/events        one event report (appended)
 */
package standin.proximity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class ProximityServerStandIn {

    public static final String USER = System.getProperty("standin.proximity.user", "proximity");
    public static final String PASSWORD = System.getProperty("standin.proximity.password", "proximity-secret");

    private static HttpServer server;
    private static final Map<Integer, JsonObject> fences = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> networks = new LinkedHashMap<>();
    private static final Map<Integer, JsonObject> beacons = new LinkedHashMap<>();
    private static final List<JsonObject> trackingRecords = new ArrayList<>();
    private static final List<JsonObject> events = new ArrayList<>();
    private static JsonArray config = new JsonArray();
    private static JsonObject actions;

    private ProximityServerStandIn() {
    }

    public static int port() {
        return Integer.getInteger("standin.proximity.port", 18090);
    }

    /** The value for Config.apiHost. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public static synchronized void ensureStarted() throws IOException {
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port()), 0);
        server.createContext("/v1/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (RuntimeException e) {
                    reply(exchange, 400, "{\"error\":\"" + e.getClass().getSimpleName() + "\"}");
                }
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    /** Forgets everything stored. */
    public static synchronized void reset() {
        fences.clear();
        networks.clear();
        beacons.clear();
        trackingRecords.clear();
        events.clear();
        config = new JsonArray();
        actions = null;
    }

    public static synchronized List<JsonObject> trackingRecords() {
        return new ArrayList<>(trackingRecords);
    }

    public static synchronized List<JsonObject> events() {
        return new ArrayList<>(events);
    }

    private static void serve(HttpExchange exchange) throws IOException {
        String expected = "Basic " + Base64.getEncoder().encodeToString((USER + ":" + PASSWORD).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().add("WWW-Authenticate", "Basic realm=\"proximity\"");
            reply(exchange, 401, "{\"error\":\"unauthorized\"}");
            return;
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        JsonElement body = method.equals("POST") ? new JsonParser().parse(read(exchange.getRequestBody())) : null;
        synchronized (ProximityServerStandIn.class) {
            if (method.equals("GET") && path.equals("/v1/fences")) {
                JsonObject answer = new JsonObject();
                answer.add("fences", toArray(fences));
                if (config.size() > 0) answer.add("config", config);
                if (actions != null) answer.add("actions", actions);
                if (!beacons.isEmpty()) answer.add("beacons", toArray(beacons));
                reply(exchange, 200, answer.toString());
            } else if (method.equals("GET") && path.startsWith("/v1/fences/")) {
                JsonObject fence = fences.get(Integer.valueOf(path.substring("/v1/fences/".length())));
                reply(exchange, fence == null ? 404 : 200, fence == null ? "{}" : fence.toString());
            } else if (method.equals("POST") && path.equals("/v1/fences")) {
                store(fences, body);
                reply(exchange, 201, "{}");
            } else if (method.equals("POST") && path.equals("/v1/beacons")) {
                store(beacons, body);
                reply(exchange, 201, "{}");
            } else if (method.equals("GET") && path.equals("/v1/wifi")) {
                JsonObject answer = new JsonObject();
                answer.add("networks", toArray(networks));
                reply(exchange, 200, answer.toString());
            } else if (method.equals("POST") && path.equals("/v1/wifi")) {
                store(networks, body);
                reply(exchange, 201, "{}");
            } else if (method.equals("POST") && path.equals("/v1/config")) {
                JsonObject sent = body.getAsJsonObject();
                if (sent.has("config")) config = sent.getAsJsonArray("config");
                if (sent.has("actions")) actions = sent.getAsJsonObject("actions");
                reply(exchange, 201, "{}");
            } else if (method.equals("POST") && path.equals("/v1/tracking")) {
                for (JsonElement record : body.getAsJsonArray()) trackingRecords.add(record.getAsJsonObject());
                reply(exchange, 200, "{}");
            } else if (method.equals("POST") && path.equals("/v1/events")) {
                events.add(body.getAsJsonObject());
                reply(exchange, 200, "{}");
            } else {
                reply(exchange, 404, "{\"error\":\"not found\"}");
            }
        }
    }

    private static void store(Map<Integer, JsonObject> map, JsonElement body) {
        JsonArray list = body.isJsonArray() ? body.getAsJsonArray() : new JsonArray();
        if (!body.isJsonArray()) list.add(body);
        for (JsonElement element : list) {
            JsonObject item = element.getAsJsonObject();
            map.put(item.get("id").getAsInt(), item);
        }
    }

    private static JsonArray toArray(Map<Integer, JsonObject> map) {
        JsonArray array = new JsonArray();
        for (JsonObject item : map.values()) array.add(item);
        return array;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
