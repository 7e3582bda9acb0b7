/*
 * Part of the replacement of the store's server (see StubServer): messaging with the admin and with customers.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

/**
 * Each vendor's messages with the admin (no customer_id) and with its customers, in both directions
 * ("in" to the vendor, "out" from it), seeded from messaging.json and kept in memory. Lists are
 * newest first, 10 a page. Only the message view checks hashkey (the lists and sends carry the
 * app's header value in it).
 */
public class MessagingApi {

    static final int PAGE_SIZE = 10;

    private final StubServer server;
    private final JsonObject seed;
    private final List<JsonObject> messages = new ArrayList<>();
    private int lastId;

    private MessagingApi(StubServer server) {
        this.server = server;
        seed = StubServer.seed("messaging.json").getAsJsonObject();
        for (JsonElement m : seed.getAsJsonArray("messages")) {
            messages.add(m.getAsJsonObject());
            lastId = Math.max(lastId, m.getAsJsonObject().get("id").getAsInt());
        }
    }

    static void register(StubServer server) {
        MessagingApi api = new MessagingApi(server);
        server.on("vmessagingapi/admin/sent", api::sendToAdmin);
        server.on("vmessagingapi/admin/inbox", r -> api.list(r, "chatList", m -> !m.has("customer_id") && in(m)));
        server.on("vmessagingapi/admin/sentmessage", r -> api.list(r, "vendor_sent_message", m -> !m.has("customer_id") && !in(m)));
        server.on("vmessagingapi/customer/view", api::view);
        server.on("vmessagingapi/customer/configval", api::customers);
        server.on("vmessagingapi/customer/sent", api::sendToCustomer);
        server.on("vmessagingapi/customer/inbox", r -> api.list(r, "customer_inbox_messages", m -> m.has("customer_id") && in(m)));
        server.on("vmessagingapi/customer/sentmessage", r -> api.list(r, "customer_sent_messages", m -> m.has("customer_id") && !in(m)));
    }

    private static boolean in(JsonObject message) {
        return message.get("direction").getAsString().equals("in");
    }

    /** One page of the vendor's messages that pass the test; a page past the end is refused with a message. */
    private JsonObject list(StubServer.Request request, String key, Predicate<JsonObject> test) {
        JsonObject vendor = server.vendor(request);
        if (vendor == null) return answer("status", "false", "Unknown vendor.");
        List<JsonObject> rows = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            JsonObject m = messages.get(i);
            if (m.get("vendor_id").getAsString().equals(vendor.get("id").getAsString()) && test.test(m)) rows.add(m);
        }
        int page = StubServer.number(request.param("page"), 1);
        List<JsonObject> shown = StubServer.page(rows, page, PAGE_SIZE);
        if (shown.isEmpty()) {
            return answer("status", "false", page <= 1 ? "There are no messages." : "There are no more messages.");
        }
        JsonArray array = new JsonArray();
        for (JsonObject m : shown) {
            JsonObject row = new JsonObject();
            row.addProperty("id", m.get("id").getAsString());
            if (in(m)) row.addProperty("sender_email", other(m).get("email").getAsString());
            row.addProperty("subject", m.get("subject").getAsString());
            row.addProperty("message", m.get("message").getAsString());
            row.addProperty("receiver_name", in(m) ? vendor.get("name").getAsString() : other(m).get("name").getAsString());
            row.addProperty("date", date(m));
            row.addProperty("time", time(m));
            array.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "true");
        data.add(key, array);
        return wrap(data);
    }

    /** One of the vendor's messages by id, with the customer it was exchanged with ("" for the admin). */
    private JsonObject view(StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        if (vendor == null) return answer("status", "false", "Unknown vendor.");
        for (JsonObject m : messages) {
            if (m.get("id").getAsString().equals(request.param("id"))
                    && m.get("vendor_id").getAsString().equals(vendor.get("id").getAsString())) {
                JsonObject info = new JsonObject();
                info.addProperty("customer_id", m.has("customer_id") ? m.get("customer_id").getAsString() : "");
                info.addProperty("subject", m.get("subject").getAsString());
                info.addProperty("message", m.get("message").getAsString());
                info.addProperty("date", date(m));
                info.addProperty("time", time(m));
                JsonObject data = new JsonObject();
                data.addProperty("status", "true");
                data.add("read_info", info);
                return wrap(data);
            }
        }
        return answer("status", "false", "This message was not found.");
    }

    /** The vendor's customers (name and e-mail) and the mail settings. */
    private JsonObject customers(StubServer.Request request) {
        JsonObject vendor = server.vendor(request);
        if (vendor == null) return answer("success", "false", "Unknown vendor.");
        JsonArray details = new JsonArray();
        for (JsonObject c : customersOf(vendor)) {
            JsonObject row = new JsonObject();
            row.addProperty("name", c.get("name").getAsString());
            row.addProperty("email", c.get("email").getAsString());
            details.add(row);
        }
        JsonObject data = seed.getAsJsonObject("settings").deepCopy();
        data.addProperty("success", "true");
        data.add("customer_details", details);
        return wrap(data);
    }

    private JsonObject sendToAdmin(StubServer.Request request) {
        JsonObject vendor = server.vendor(request);
        if (vendor == null) return answer("success", "false", "Unknown vendor.");
        if (blank(request.param("subject")) || blank(request.param("message"))) {
            return answer("success", "false", "Please enter a subject and a message.");
        }
        store(vendor, null, request);
        return answer("success", "true", "Your message has been sent to the admin.");
    }

    /** To the customer named by customer_id (a reply), else by e-mail (the customer chosen in the list). */
    private JsonObject sendToCustomer(StubServer.Request request) {
        JsonObject vendor = server.vendor(request);
        if (vendor == null) return answer("success", "false", "Unknown vendor.");
        if (blank(request.param("subject")) || blank(request.param("message"))) {
            return answer("success", "false", "Please enter a subject and a message.");
        }
        boolean byId = !blank(request.param("customer_id"));
        JsonObject customer = null;
        for (JsonObject c : customersOf(vendor)) {
            if (byId ? c.get("id").getAsString().equals(request.param("customer_id"))
                    : c.get("email").getAsString().equalsIgnoreCase(String.valueOf(request.param("email")))) {
                customer = c;
            }
        }
        if (customer == null) return answer("success", "false", "Please choose one of your customers.");
        store(vendor, customer, request);
        return answer("success", "true", "Your message has been sent to " + customer.get("name").getAsString() + ".");
    }

    private void store(JsonObject vendor, JsonObject customer, StubServer.Request request) {
        JsonObject m = new JsonObject();
        m.addProperty("id", String.valueOf(++lastId));
        m.addProperty("vendor_id", vendor.get("id").getAsString());
        if (customer != null) m.addProperty("customer_id", customer.get("id").getAsString());
        m.addProperty("direction", "out");
        m.addProperty("subject", request.param("subject"));
        m.addProperty("message", request.param("message"));
        m.addProperty("mail_send", "1".equals(request.param("mail_send")));
        m.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        messages.add(m);
    }

    /** The admin or the customer at the other end of a message. */
    private JsonObject other(JsonObject message) {
        if (!message.has("customer_id")) return seed.getAsJsonObject("admin");
        for (JsonElement c : seed.getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("id").getAsString().equals(message.get("customer_id").getAsString())) {
                return c.getAsJsonObject();
            }
        }
        throw new IllegalStateException("no customer " + message.get("customer_id"));
    }

    private List<JsonObject> customersOf(JsonObject vendor) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement c : seed.getAsJsonArray("customers")) {
            if (c.getAsJsonObject().get("vendor_id").getAsString().equals(vendor.get("id").getAsString())) {
                list.add(c.getAsJsonObject());
            }
        }
        return list;
    }

    private static String date(JsonObject message) {
        return message.get("created_at").getAsString().substring(0, 10);
    }

    private static String time(JsonObject message) {
        return message.get("created_at").getAsString().substring(11, 16);
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static JsonObject answer(String flag, String value, String message) {
        JsonObject data = new JsonObject();
        data.addProperty(flag, value);
        data.addProperty("message", message);
        return wrap(data);
    }

    private static JsonObject wrap(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
