/*
 * Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the endpoints the app calls under /portalapi/api/ and serves stored files under
 * /portalapi/. Its data comes fresh from seed.json at each start and is kept in memory, so what
 * the app saves changes it and later reads show the change.
 */
package com.pelvovan.ehr.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

    /** One endpoint: the request's query (keys in lower case) and JSON body give the answer. */
    public interface Endpoint {
        JSONObject answer(Request request) throws JSONException;
    }

    /** What the app sent. */
    public static class Request {
        final Map<String, String> query;
        final JSONObject body;

        Request(Map<String, String> query, JSONObject body) {
            this.query = query;
            this.body = body;
        }

        /** The query value, its key matched whatever its case; "" when it was not sent. */
        public String q(String key) {
            String value = query.get(key.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }

        /** The body value; "" when it was not sent. */
        public String b(String key) {
            return body.optString(key, "");
        }
    }

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    /** The data, loaded from seed.json. */
    public final JSONObject data;

    private StandInServer() throws IOException, JSONException {
        data = new JSONObject(read(StandInServer.class.getResourceAsStream("seed.json")));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/portalapi/", this::handle);
        // One thread answers the requests in the order they come, as the app sends its chains.
        server.setExecutor(Executors.newSingleThreadExecutor());
        Accounts.register(this);
        Lookups.register(this);
        Charts.register(this);
        Schedules.register(this);
        Rounds.register(this);
        Charges.register(this);
        Prescriptions.register(this);
        Appointments.register(this);
    }

    /** Starts a server with fresh data on a free port. */
    public static StandInServer start() throws IOException, JSONException {
        StandInServer standIn = new StandInServer();
        standIn.server.start();
        return standIn;
    }

    public void stop() {
        server.stop(0);
    }

    /** The address that stands for Constants.IMAGE_URL; the API is under it at "api/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/portalapi/";
    }

    void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    /** Stores a file that is then served at baseUrl() + path. */
    void putFile(String path, byte[] content) {
        synchronized (files) {
            files.put(path, content);
        }
    }

    static JSONObject ok(Object result) throws JSONException {
        return new JSONObject().put("status", "2").put("message", "Success").put("result", result);
    }

    static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("status", "1").put("message", message).put("result", JSONObject.NULL);
    }

    /** The elements of an array of objects whose field equals the value, whatever its case. */
    static JSONArray where(JSONArray rows, String field, String value) throws JSONException {
        JSONArray found = new JSONArray();
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equalsIgnoreCase(value)) {
                found.put(rows.getJSONObject(i));
            }
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/portalapi/".length());
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("api/")) {
                Endpoint endpoint = endpoints.get(path.substring(4).toLowerCase(Locale.ROOT));
                JSONObject answer;
                if (endpoint == null) {
                    answer = fail("No such endpoint: " + path);
                } else {
                    String text = read(exchange.getRequestBody());
                    JSONObject body = text.trim().startsWith("{") ? new JSONObject(text) : new JSONObject();
                    answer = endpoint.answer(new Request(query(exchange.getRequestURI().getRawQuery()), body));
                }
                out = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                synchronized (files) {
                    out = files.get(path);
                }
                if (out == null) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                type = path.toLowerCase(Locale.ROOT).endsWith(".pdf") ? "application/pdf" : "image/jpeg";
            }
        } catch (JSONException | RuntimeException e) {
            out = ("{\"status\":\"0\",\"message\":\"" + e.getClass().getSimpleName() + "\",\"result\":null}")
                    .getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream body = exchange.getResponseBody()) {
            body.write(out);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) {
            return query;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8").toLowerCase(Locale.ROOT),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }
}
