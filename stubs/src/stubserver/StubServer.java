/*
 * Replacement of the store's server, for tests and tries of the app (the real server can't be had).
 * JDK HttpServer and Gson; state in memory, seeded from the JSON files in stubs/data. Each area of the
 * app registers its endpoints from its own class; paths are those the app puts after R.string.base_url.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {

    public static final Gson GSON = new Gson();
    private static StubServer running;

    private final HttpServer server;
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    public final int port;
    /** The signed-in vendors and sub-vendors, shared by every area. */
    public JsonObject store;

    /** One endpoint: the request in, the answer out (a JSON-able object, a JsonElement, or Raw). */
    public interface Handler {
        Object handle(Request request);
    }

    /** An answer that is sent as it is. */
    public static class Raw {
        final byte[] bytes;
        final String contentType;

        public Raw(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        startOnce(port);
        System.out.println("Replacement server on http://localhost:" + port + "/");
    }

    /** Starts the server on the port once per JVM; later calls return the running one. */
    public static synchronized StubServer startOnce(int port) throws IOException {
        if (running == null) {
            running = new StubServer(port);
        }
        return running;
    }

    private StubServer(int port) throws IOException {
        this.port = port;
        reset();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** Forgets every change: the seed data is read again and every area registers anew. */
    public synchronized void reset() {
        handlers.clear();
        store = seed("store.json").getAsJsonObject();
        CoreApi.register(this);
        ReportsApi.register(this);
        MessagingApi.register(this);
        FollowersBrandsApi.register(this);
        SubVendorsApi.register(this);
        QuotationsApi.register(this);
        TableRatesLoansApi.register(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The address of a path of this server, as the app would link it. */
    public String url(String path) {
        return "http://localhost:" + port + "/" + path;
    }

    public static JsonElement seed(String file) {
        InputStream in = StubServer.class.getResourceAsStream("/stubdata/" + file);
        if (in == null) throw new IllegalStateException("no seed file " + file);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        Request request = new Request(path, exchange.getRequestMethod(), exchange.getRequestURI().getRawQuery(),
                readAll(exchange.getRequestBody()), exchange.getRequestHeaders().getFirst("Content-Type"));
        Handler handler = handlers.get(path);
        String prefix = path;
        while (handler == null && prefix.contains("/")) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = handlers.get(prefix + "/*");
        }
        byte[] bytes;
        String type = "application/json; charset=utf-8";
        int code = 200;
        try {
            Object answer = handler == null ? null : handler.handle(request);
            if (answer == null) {
                code = 404;
                bytes = ("{\"data\":{\"status\":\"false\",\"message\":\"No such endpoint: " + path + "\"}}").getBytes(StandardCharsets.UTF_8);
            } else if (answer instanceof Raw) {
                bytes = ((Raw) answer).bytes;
                type = ((Raw) answer).contentType;
            } else {
                bytes = (answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            code = 500;
            bytes = ("{\"data\":{\"status\":\"false\",\"message\":\"" + e + "\"}}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        in.transferTo(all);
        return all.toString(StandardCharsets.UTF_8);
    }

    /** A request: form fields, query fields and, for a JSON body, its top-level keys. */
    public static class Request {
        public final String path;
        public final String method;
        public final String body;
        public final Map<String, String> params = new HashMap<>();
        /** The JSON body, or null when the body is not a JSON object. */
        public final JsonObject json;

        Request(String path, String method, String query, String body, String contentType) {
            this.path = path;
            this.method = method;
            this.body = body;
            parseForm(query);
            JsonObject parsed = null;
            if (contentType != null && contentType.contains("json")) {
                try {
                    parsed = JsonParser.parseString(body).getAsJsonObject();
                    for (Map.Entry<String, JsonElement> e : parsed.entrySet()) {
                        params.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                    }
                } catch (RuntimeException notAnObject) {
                    parsed = null;
                }
            } else {
                parseForm(body);
            }
            json = parsed;
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) return;
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }

        /** The last path segment as a number (for paths such as .../page/2), else 1. */
        public int pathPage() {
            try {
                return Integer.parseInt(path.substring(path.lastIndexOf('/') + 1));
            } catch (NumberFormatException e) {
                return 1;
            }
        }
    }

    // ---- helpers the areas share ----

    /** The vendor whose id the request names (vendor_id), or null for an unknown one. */
    public JsonObject vendor(Request request) {
        return vendor(request.param("vendor_id"));
    }

    /** The vendor with that id, or null for an unknown one. */
    public JsonObject vendor(String id) {
        for (JsonElement v : store.getAsJsonArray("vendors")) {
            if (v.getAsJsonObject().get("id").getAsString().equals(id)) return v.getAsJsonObject();
        }
        return null;
    }

    /** The vendor named by vendor_id whose hashkey (sent as hashkey or, by the table-rate form, Hashkey) matches, else null. */
    public JsonObject signedVendor(Request request) {
        JsonObject vendor = vendor(request);
        String key = request.param("hashkey") != null ? request.param("hashkey") : request.param("Hashkey");
        return vendor != null && vendor.get("hashkey").getAsString().equals(key) ? vendor : null;
    }

    /** The filter JSON the list screens send as "filter"; empty when absent, blank or unreadable. */
    public static JsonObject filter(Request request) {
        String text = request.param("filter");
        try {
            return text == null ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException notAnObject) {
            return new JsonObject();
        }
    }

    /** Rows page by page (pages count from 1); an empty list past the end. */
    public static <T> List<T> page(List<T> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    public static int number(String text, int otherwise) {
        try {
            return text == null || text.isEmpty() ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
