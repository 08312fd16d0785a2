package com.teltalin.gtdollar;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import standin.backend.BackendServer;

/**
 * One session on the back-end stand-in's own HTTP API (BackendServer.baseUrl()), outside the app: the
 * "other user" of a test, or a plain look at the back end's data. Keeps the SESSION cookie the back end
 * sets, sends form fields, answers the parsed JSON reply.
 */
final class BackendApi {

    /** The e-mail ({@link #emailUser}) or phone ({@link #smsUser}) this user signed up with. */
    String email;
    String phone;
    /** The signed-up user's id (mid). */
    String id;
    private String cookie;

    /** A new user: signs up with a unique e-mail (prefix...@example.com), activates it by the mailed code, signs in. */
    static BackendApi emailUser(String prefix) throws Exception {
        BackendApi api = new BackendApi();
        api.email = prefix + System.nanoTime() + "@example.com";
        api.reply("/auth/signup", "email", api.email, "password", AppTestHarness.PASSWORD, "currency", "SGD");
        api.call("/open/user/activate", "email", BackendServer.lastEmailCode(api.email));
        api.id = api.payload("/auth/login", "email", api.email, "password", AppTestHarness.PASSWORD, "remember-me", "1")
                .getAsJsonObject().get("mid").getAsString();
        return api;
    }

    /** A new user: signs up (and in) by this phone (SG) with the SMS code the back end sent. */
    static BackendApi smsUser(String phone) throws Exception {
        BackendApi api = new BackendApi();
        api.phone = phone;
        api.call("/auth/mobile/verify", "countryCode", "SG", "phone", phone);
        api.id = api.payload("/auth/mobile", "phone", phone, "mobileCode", "SG", "token", BackendServer.lastSmsCode(phone))
                .getAsJsonObject().get("mid").getAsString();
        return api;
    }

    /** One figure of this user's wallet ("balance", "gttBalance", "pgtbBalance"...). */
    double balance(String key) throws Exception {
        return payload("/payment/account-balance").getAsJsonObject().get(key).getAsDouble();
    }

    /** {@link #call}'s payload. */
    JsonElement payload(String path, String... fields) throws Exception {
        return call(path, fields).get("payload");
    }

    /** {@link #reply}, asserting the back end answered "ok". */
    JsonObject call(String path, String... fields) throws Exception {
        JsonObject reply = reply(path, fields);
        assertEquals(path + ": " + reply, "ok", reply.get("code").getAsString());
        return reply;
    }

    /**
     * A form POST of these fields (name, value, name, value...) to path, or a GET when path is "GET /path",
     * in this session; the whole JSON reply, whatever its code.
     */
    JsonObject reply(String path, String... fields) throws Exception {
        boolean get = path.startsWith("GET ");
        HttpURLConnection c = (HttpURLConnection) new URL(BackendServer.baseUrl() + path.substring(get ? 4 : 0)).openConnection();
        if (cookie != null) {
            c.setRequestProperty("Cookie", cookie);
        }
        if (!get) {
            StringBuilder body = new StringBuilder();
            for (int i = 0; i < fields.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
            }
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        for (int i = 1; c.getHeaderFieldKey(i) != null; i++) {
            String set = c.getHeaderField(i);
            if (c.getHeaderFieldKey(i).equalsIgnoreCase("Set-Cookie") && set.startsWith("SESSION=") && !set.startsWith("SESSION=;")) {
                cookie = set.substring(0, set.indexOf(';'));
            }
        }
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        try (InputStream stream = in) {
            byte[] b = new byte[4096];
            for (int n; (n = stream.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
        }
        return new JsonParser().parse(buf.toString("UTF-8")).getAsJsonObject();
    }
}
