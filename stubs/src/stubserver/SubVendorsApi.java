/*
 * Part of the replacement of the store's server (see StubServer): sub-vendor accounts.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A vendor's sub-vendor accounts (the rows of store.json "sub_vendors", shared with the sign-in):
 * list, approve, disapprove, delete, permissions, profile, create and edit. The permission tree
 * comes from subvendors.json; a sub-vendor's chosen resources are kept on its row ("all" for all).
 */
public class SubVendorsApi {

    static final int PAGE_SIZE = 10;
    static final String BASE = "vsubaccountapi/customer/";

    static void register(StubServer server) {
        JsonArray tree = StubServer.seed("subvendors.json").getAsJsonObject().getAsJsonArray("resource_tree");
        server.on(BASE + "item", request -> list(server, request));
        server.on(BASE + "approve", request -> setStatus(server, request, "1", "The sub-vendor is approved."));
        server.on(BASE + "disapprove", request -> setStatus(server, request, "2", "The sub-vendor is disapproved."));
        server.on(BASE + "deleteSubvendor", request -> delete(server, request));
        server.on(BASE + "view", request -> view(server, request, tree));
        server.on(BASE + "saveResource", request -> saveResource(server, request));
        server.on(BASE + "profile", request -> profile(server, request));
        server.on(BASE + "saveSubvendor", request -> create(server, request));
        server.on(BASE + "saveProfile", request -> saveProfile(server, request));
    }

    static JsonArray subVendors(StubServer server) {
        return server.store.getAsJsonArray("sub_vendors");
    }

    /** The vendor's sub-vendor with the given id, or null. */
    static JsonObject subVendor(StubServer server, JsonObject vendor, String id) {
        for (JsonElement s : subVendors(server)) {
            JsonObject sub = s.getAsJsonObject();
            if (sub.get("id").getAsString().equals(id)
                    && sub.get("parent_vendor_id").getAsString().equals(vendor.get("id").getAsString())) return sub;
        }
        return null;
    }

    static JsonObject answer(String flag, boolean ok, String message) {
        JsonObject data = new JsonObject();
        data.addProperty(flag, ok);
        data.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    static boolean contains(JsonObject row, String key, String wanted) {
        return wanted == null || wanted.isEmpty()
                || row.get(key).getAsString().toLowerCase(Locale.ROOT).contains(wanted.toLowerCase(Locale.ROOT));
    }

    /** Newest first; filter (JSON text) by first_name, last_name, email (parts) and status (exact). */
    static JsonObject list(StubServer server, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        if (vendor == null) return answer("success", false, "Please sign in again.");
        JsonObject filter = StubServer.filter(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement s : subVendors(server)) {
            JsonObject sub = s.getAsJsonObject();
            if (!sub.get("parent_vendor_id").getAsString().equals(vendor.get("id").getAsString())) continue;
            if (!contains(sub, "first_name", text(filter, "first_name")) || !contains(sub, "last_name", text(filter, "last_name"))
                    || !contains(sub, "email", text(filter, "email"))) continue;
            if (filter.has("status") && !sub.get("status").getAsString().equals(filter.get("status").getAsString())) continue;
            rows.add(sub);
        }
        rows.sort((a, b) -> Integer.compare(Integer.parseInt(b.get("id").getAsString()), Integer.parseInt(a.get("id").getAsString())));
        List<JsonObject> page = StubServer.page(rows, StubServer.number(request.param("page"), 1), PAGE_SIZE);
        if (page.isEmpty()) return answer("success", false, "No sub-vendors found.");
        JsonArray out = new JsonArray();
        for (JsonObject sub : page) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "first_name", "last_name", "email", "status", "created_at"}) {
                row.add(key, sub.get(key));
            }
            out.add(row);
        }
        JsonObject answer = answer("success", true, "");
        JsonObject data = answer.getAsJsonObject("data");
        data.remove("message");
        data.add("subaccount_list", out);
        data.add("sub_vendor", out);
        data.addProperty("count", rows.size());
        return answer;
    }

    static String text(JsonObject filter, String key) {
        return filter.has(key) ? filter.get(key).getAsString() : null;
    }

    static JsonObject setStatus(StubServer server, StubServer.Request request, String status, String message) {
        JsonObject vendor = server.signedVendor(request);
        JsonObject sub = vendor == null ? null : subVendor(server, vendor, request.param("sub_id"));
        if (sub == null) return answer("status", false, "No such sub-vendor.");
        sub.addProperty("status", status);
        return answer("status", true, message);
    }

    static JsonObject delete(StubServer server, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        JsonObject sub = vendor == null ? null : subVendor(server, vendor, request.param("sub_id"));
        if (sub == null) return answer("status", false, "No such sub-vendor.");
        subVendors(server).remove(sub);
        return answer("status", true, "The sub-vendor is deleted.");
    }

    /** The tree and the sub-vendor's chosen resource ids ("all" when it may use everything). */
    static JsonObject view(StubServer server, StubServer.Request request, JsonArray tree) {
        JsonObject vendor = server.signedVendor(request);
        JsonObject sub = vendor == null ? null : subVendor(server, vendor, request.param("sub_id"));
        if (sub == null) return answer("status", false, "No such sub-vendor.");
        JsonObject answer = answer("status", true, "");
        answer.getAsJsonObject("data").add("resource_tree", tree.deepCopy());
        answer.getAsJsonObject("data").add("selected", sub.has("resources") ? sub.get("resources").deepCopy() : new JsonArray());
        return answer;
    }

    /** resource "1" means all; otherwise the JSON array of the chosen ids. */
    static JsonObject saveResource(StubServer server, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        JsonObject sub = vendor == null ? null : subVendor(server, vendor, request.param("sub_id"));
        if (sub == null) return answer("status", false, "No such sub-vendor.");
        String resource = request.param("resource");
        if (resource == null || resource.isEmpty()) return answer("status", false, "Please choose the permissions.");
        JsonArray resources;
        if (resource.equals("1")) {
            resources = new JsonArray();
            resources.add("all");
        } else {
            resources = JsonParser.parseString(resource).getAsJsonArray();
        }
        sub.add("resources", resources);
        return answer("status", true, "The permissions are saved.");
    }

    /** The signed-in sub-vendor's profile (sub_id), else the vendor's own. */
    static JsonObject profile(StubServer server, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        if (vendor == null) return answer("success", false, "Please sign in again.");
        JsonObject info = new JsonObject();
        if (request.param("sub_id") != null) {
            JsonObject sub = subVendor(server, vendor, request.param("sub_id"));
            if (sub == null) return answer("success", false, "No such sub-vendor.");
            info.addProperty("profile_picture", sub.has("profile_picture") ? sub.get("profile_picture").getAsString() : "");
            info.add("email", sub.get("email"));
            info.add("fname", sub.get("first_name"));
            info.add("lname", sub.get("last_name"));
            info.add("created_at", sub.get("created_at"));
            info.add("parent_vendor", vendor.get("name"));
        } else {
            String[] names = vendor.get("name").getAsString().split(" ", 2);
            info.add("profile_picture", vendor.get("profile_picture"));
            info.add("email", vendor.get("email"));
            info.addProperty("fname", names[0]);
            info.addProperty("lname", names.length > 1 ? names[1] : "");
            info.addProperty("created_at", vendor.has("created_at") ? vendor.get("created_at").getAsString() : "");
            info.addProperty("parent_vendor", "");
        }
        JsonObject answer = answer("success", true, "");
        answer.getAsJsonObject("data").add("info", info);
        return answer;
    }

    /** A new pending sub-vendor; every field is needed and the e-mail must be free. */
    static JsonObject create(StubServer server, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        if (vendor == null) return answer("status", false, "Please sign in again.");
        String[] keys = {"first_name", "last_name", "email", "password"};
        for (String key : keys) {
            if (request.param(key) == null || request.param(key).trim().isEmpty()) {
                return answer("status", false, "Please fill in every field.");
            }
        }
        String email = request.param("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return answer("status", false, "Please enter a valid e-mail.");
        int next = 1;
        for (String list : new String[]{"vendors", "sub_vendors"}) {
            for (JsonElement e : server.store.getAsJsonArray(list)) {
                JsonObject row = e.getAsJsonObject();
                if (row.get("email").getAsString().equalsIgnoreCase(email)) {
                    return answer("status", false, "This e-mail is already in use.");
                }
                next = Math.max(next, Integer.parseInt(row.get("id").getAsString()) + 1);
            }
        }
        JsonObject sub = new JsonObject();
        sub.addProperty("id", String.valueOf(next));
        sub.add("parent_vendor_id", vendor.get("id"));
        sub.addProperty("email", email);
        sub.addProperty("password", request.param("password"));
        sub.addProperty("first_name", request.param("first_name").trim());
        sub.addProperty("last_name", request.param("last_name").trim());
        sub.addProperty("status", "0");
        sub.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        subVendors(server).add(sub);
        return answer("status", true, "The sub-vendor is created and waits for approval.");
    }

    /** New names for the signed-in sub-vendor (sub_id), else for the vendor itself. */
    static JsonObject saveProfile(StubServer server, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        if (vendor == null) return answer("status", false, "Please sign in again.");
        String first = request.param("first_name") == null ? "" : request.param("first_name").trim();
        String last = request.param("last_name") == null ? "" : request.param("last_name").trim();
        if (first.isEmpty() || last.isEmpty()) return answer("status", false, "Please fill in both names.");
        if (request.param("sub_id") != null) {
            JsonObject sub = subVendor(server, vendor, request.param("sub_id"));
            if (sub == null) return answer("status", false, "No such sub-vendor.");
            sub.addProperty("first_name", first);
            sub.addProperty("last_name", last);
        } else {
            vendor.addProperty("name", first + " " + last);
        }
        return answer("status", true, "The profile is saved.");
    }
}
