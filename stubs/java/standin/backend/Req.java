/*
 * Stand-in (not the app's code) for the app's own back-end server: one request as the server sees
 * it (form / query / multipart fields, cookies, the session's user) and the reply's cookies and
 * extra envelope fields.
 */
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import standin.backend.BackendServer.Fail;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Req {

    /** One uploaded multipart file. */
    static final class Upload {
        final String fileName;
        final String type;
        final byte[] data;

        Upload(String fileName, String type, byte[] data) {
            this.fileName = fileName;
            this.type = type;
            this.data = data;
        }
    }

    final String method;
    final String path;
    final Map<String, List<String>> params = new LinkedHashMap<>();
    final Map<String, Upload> files = new LinkedHashMap<>();
    final Map<String, String> cookies = new LinkedHashMap<>();
    final List<String> setCookies = new ArrayList<>();
    final Map<String, JsonElement> extras = new LinkedHashMap<>();
    final String language;
    Store.Account user;
    String sessionId;

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod().toUpperCase();
        path = ex.getRequestURI().getPath();
        BackendServer.parseQuery(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = BackendServer.readAll(ex.getRequestBody());
        if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type);
        } else if (body.length > 0) {
            BackendServer.parseQuery(new String(body, StandardCharsets.UTF_8), params);
        }
        List<String> cookieHeaders = ex.getRequestHeaders().get("Cookie");
        if (cookieHeaders != null) {
            for (String header : cookieHeaders) {
                for (String part : header.split(";")) {
                    int eq = part.indexOf('=');
                    if (eq > 0) {
                        cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                    }
                }
            }
        }
        String lang = ex.getRequestHeaders().getFirst("accept-language");
        language = lang == null ? "en" : lang;
    }

    /** Finds the session by the SESSION cookie, or opens a new one from a valid remember-me. */
    void bindSession() {
        sessionId = cookies.get("SESSION");
        user = Store.sessionUser(sessionId);
        if (user == null) {
            Store.Account remembered = Store.rememberedUser(cookies.get("remember-me"));
            if (remembered != null) {
                startSession(remembered, false);
            }
        }
    }

    /** Logs this client in as account: a new SESSION cookie (and remember-me when asked). */
    void startSession(Store.Account account, boolean rememberMe) {
        sessionId = Store.newSession(account);
        user = account;
        setCookies.add("SESSION=" + sessionId + "; Path=/; HttpOnly");
        if (rememberMe) {
            setCookies.add("remember-me=" + Store.newRememberToken(account) + "; Path=/; Max-Age=1209600; HttpOnly");
        }
    }

    void endSession() {
        Store.endSession(sessionId, cookies.get("remember-me"));
        user = null;
        setCookies.add("SESSION=; Path=/; Max-Age=0");
        setCookies.add("remember-me=; Path=/; Max-Age=0");
    }

    JsonObject envelope(Object payload) {
        JsonObject o = new JsonObject();
        o.addProperty("code", "ok");
        o.add("errors", new com.google.gson.JsonArray());
        o.add("payload", Json.tree(payload));
        for (Map.Entry<String, JsonElement> e : extras.entrySet()) {
            o.add(e.getKey(), e.getValue());
        }
        return o;
    }

    // ---- field access ----

    /** The field's value, or null when absent or blank. */
    String opt(String key) {
        List<String> values = params.get(key);
        if (values == null || values.isEmpty()) {
            return null;
        }
        String v = values.get(0);
        return v == null || v.trim().isEmpty() || "null".equals(v) ? null : v.trim();
    }

    String str(String key) throws Fail {
        String v = opt(key);
        if (v == null) {
            throw new Fail("missing_" + key, "Missing field " + key);
        }
        return v;
    }

    List<String> list(String key) {
        List<String> values = params.get(key);
        List<String> out = new ArrayList<>();
        for (String v : values == null ? Collections.<String>emptyList() : values) {
            for (String part : v.split(",")) {
                if (!part.trim().isEmpty()) {
                    out.add(part.trim());
                }
            }
        }
        return out;
    }

    double dbl(String key) throws Fail {
        try {
            return Double.parseDouble(str(key));
        } catch (NumberFormatException e) {
            throw new Fail("invalid_" + key, "Invalid number in " + key);
        }
    }

    Double optDbl(String key) {
        try {
            String v = opt(key);
            return v == null ? null : Double.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    int intv(String key, int def) {
        Double d = optDbl(key);
        return d == null ? def : d.intValue();
    }

    boolean bool(String key) {
        String v = opt(key);
        return "true".equalsIgnoreCase(v) || "1".equals(v);
    }

    /** Pages a list by pageNum (1-based; 0 is taken as 1) and pageSize (none: everything). */
    <T> List<T> page(List<T> all) {
        int size = intv("pageSize", 0);
        if (size <= 0) {
            return all;
        }
        int num = Math.max(1, intv("pageNum", 1));
        int from = Math.min(all.size(), (num - 1) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    Store.Account me() {
        return user;
    }

    String uid() {
        return user == null ? null : user.id;
    }

    // ---- multipart ----

    private void parseMultipart(byte[] body, String type) {
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = type.substring(b + 9).replace("\"", "");
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2);
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    String ct = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            ct = line.substring(13).trim();
                        }
                    }
                    files.put(name, new Upload(fileName, ct, data));
                } else {
                    params.computeIfAbsent(name, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        String marker = key + "=\"";
        int i = headers.indexOf("; " + marker);
        if (i < 0) {
            return null;
        }
        int from = i + 2 + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
