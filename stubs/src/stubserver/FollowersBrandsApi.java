/*
 * Part of the replacement of the store's server (see StubServer): shop followers and brands.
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

public class FollowersBrandsApi {

    static final int BRAND_PAGE_SIZE = 10;

    /** The mails to followers and the messages to all followers sent since the last reset. */
    public static List<JsonObject> mails = new ArrayList<>();
    public static List<JsonObject> messages = new ArrayList<>();

    static void register(StubServer server) {
        JsonObject seed = StubServer.seed("followers_brands.json").getAsJsonObject();
        List<JsonObject> followers = rows(seed.getAsJsonArray("followers"));
        List<JsonObject> brands = rows(seed.getAsJsonArray("brands"));
        mails = new ArrayList<>();
        messages = new ArrayList<>();
        server.on("rest/V1/vfav/follower/show", request -> showFollowers(server, followers, request));
        server.on("rest/V1/vfav/massemail/send", request -> mailFollowers(followers, request));
        server.on("rest/V1/vfav/follower/delete", request -> deleteFollowers(followers, request));
        server.on("rest/V1/vfav/message/add", request -> messageAll(server, followers, request));
        server.on("vendorapi/brand/item/page/*", request -> brandPage(server, brands, request));
        server.on("vendorapi/brand/save", request -> saveBrand(server, brands, request));
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : array) rows.add(row.getAsJsonObject());
        return rows;
    }

    private static String text(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    /** {"success":bool,"message":...}: the answer of the rest/V1/vfav calls. */
    private static JsonObject answer(boolean success, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        return answer;
    }

    /** The ids of body.parameters.id, as numbers. */
    private static List<Long> ids(StubServer.Request request) {
        List<Long> ids = new ArrayList<>();
        JsonObject parameters = request.json == null ? null : request.json.getAsJsonObject("parameters");
        if (parameters != null && parameters.has("id") && parameters.get("id").isJsonArray()) {
            for (JsonElement id : parameters.getAsJsonArray("id")) ids.add(id.getAsLong());
        }
        return ids;
    }

    /**
     * The vendor's followers, page by page ({seller:{vendor_id, cname?, created_at?:[{from,to}]},
     * parameters:{page_size, current_page}}); cname matches part of the name, from/to bound the day.
     * A page past the end is refused, so the screen keeps its rows.
     */
    static JsonObject showFollowers(StubServer server, List<JsonObject> followers, StubServer.Request request) {
        JsonObject seller = request.json == null ? null : request.json.getAsJsonObject("seller");
        JsonObject vendor = server.vendor(text(seller, "vendor_id"));
        if (vendor == null) return answer(false, "Unknown vendor.");
        String name = text(seller, "cname").trim().toLowerCase(Locale.ROOT);
        String from = "", to = "";
        if (seller.has("created_at") && seller.getAsJsonArray("created_at").size() > 0) {
            JsonObject range = seller.getAsJsonArray("created_at").get(0).getAsJsonObject();
            from = text(range, "from");
            to = text(range, "to");
        }
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject follower : followers) {
            String day = follower.get("created_at").getAsString().substring(0, 10);
            if (follower.get("vendor_id").getAsString().equals(text(vendor, "id"))
                    && follower.get("cname").getAsString().toLowerCase(Locale.ROOT).contains(name)
                    && (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0)) {
                JsonObject row = follower.deepCopy();
                row.addProperty("vemail", text(vendor, "email"));
                matching.add(row);
            }
        }
        JsonObject parameters = request.json.getAsJsonObject("parameters");
        int page = parameters == null ? 1 : StubServer.number(text(parameters, "current_page"), 1);
        int size = parameters == null ? 10 : StubServer.number(text(parameters, "page_size"), 10);
        List<JsonObject> rows = StubServer.page(matching, page, size);
        if (rows.isEmpty() && page > 1) return answer(false, "No more followers.");
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("seller_followers", StubServer.GSON.toJsonTree(rows));
        return answer;
    }

    /** Records one mail to each chosen follower of the vendor (parameters:{vendor_id, id:[...]}). */
    static JsonObject mailFollowers(List<JsonObject> followers, StubServer.Request request) {
        JsonObject parameters = request.json == null ? null : request.json.getAsJsonObject("parameters");
        String vendorId = text(parameters, "vendor_id");
        List<Long> ids = ids(request);
        int sent = 0;
        for (JsonObject follower : followers) {
            if (follower.get("vendor_id").getAsString().equals(vendorId) && ids.contains(follower.get("id").getAsLong())) {
                JsonObject mail = new JsonObject();
                mail.addProperty("vendor_id", vendorId);
                mail.add("follower_id", follower.get("id"));
                mail.add("to", follower.get("cemail"));
                mails.add(mail);
                sent++;
            }
        }
        return sent == 0 ? answer(false, "None of these followers can be e-mailed.")
                : answer(true, "E-mail sent to " + sent + " follower(s).");
    }

    /** Removes the chosen followers (parameters:{id:[...]}; the screen sends no vendor id). */
    static JsonObject deleteFollowers(List<JsonObject> followers, StubServer.Request request) {
        List<Long> ids = ids(request);
        int before = followers.size();
        followers.removeIf(follower -> ids.contains(follower.get("id").getAsLong()));
        int deleted = before - followers.size();
        return deleted == 0 ? answer(false, "No such followers.") : answer(true, deleted + " follower(s) deleted.");
    }

    /** Records a message to all the vendor's followers ({vendor_id, parameters:{subject, message}}). */
    static JsonObject messageAll(StubServer server, List<JsonObject> followers, StubServer.Request request) {
        if (server.vendor(request) == null) return answer(false, "Unknown vendor.");
        JsonObject parameters = request.json.getAsJsonObject("parameters");
        String subject = text(parameters, "subject").trim();
        String message = text(parameters, "message").trim();
        if (subject.isEmpty() || message.isEmpty()) return answer(false, "Please enter a subject and a message.");
        JsonArray to = new JsonArray();
        for (JsonObject follower : followers) {
            if (follower.get("vendor_id").getAsString().equals(request.param("vendor_id"))) to.add(follower.get("cemail"));
        }
        JsonObject sent = new JsonObject();
        sent.addProperty("vendor_id", request.param("vendor_id"));
        sent.addProperty("subject", subject);
        sent.addProperty("message", message);
        sent.add("to", to);
        messages.add(sent);
        return answer(true, "Message sent to " + to.size() + " follower(s).");
    }

    /** {"data":{"success":"false","message":...}}: a refusal of the vendorapi brand calls. */
    private static JsonObject refusal(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("success", "false");
        data.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /**
     * The vendor's brands, newest first, 10 a page (page number in the path), filtered by the
     * optional filter JSON {brand_id, name, creation_time}: id exactly, part of the name, the day.
     */
    static JsonObject brandPage(StubServer server, List<JsonObject> brands, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        if (vendor == null) return refusal("Access denied.");
        JsonObject filter = StubServer.filter(request);
        String id = text(filter, "brand_id").trim();
        String name = text(filter, "name").trim().toLowerCase(Locale.ROOT);
        String day = text(filter, "creation_time").trim();
        List<JsonObject> matching = new ArrayList<>();
        for (int i = brands.size() - 1; i >= 0; i--) {
            JsonObject brand = brands.get(i);
            if (brand.get("vendor_id").getAsString().equals(text(vendor, "id"))
                    && (id.isEmpty() || brand.get("id").getAsString().equals(id))
                    && brand.get("name").getAsString().toLowerCase(Locale.ROOT).contains(name)
                    && brand.get("creation_time").getAsString().startsWith(day)) {
                JsonObject row = brand.deepCopy();
                row.remove("vendor_id");
                matching.add(row);
            }
        }
        int page = request.pathPage();
        List<JsonObject> rows = StubServer.page(matching, page, BRAND_PAGE_SIZE);
        if (rows.isEmpty()) return refusal(page > 1 ? "No more brands." : "No brands found.");
        JsonObject data = new JsonObject();
        data.addProperty("success", "true");
        data.add("brand_list", StubServer.GSON.toJsonTree(rows));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** Adds a brand of the vendor (name required, image link optional, used as thumbnail too). */
    static JsonObject saveBrand(StubServer server, List<JsonObject> brands, StubServer.Request request) {
        JsonObject vendor = server.signedVendor(request);
        if (vendor == null) return refusal("Access denied.");
        String name = request.param("name") == null ? "" : request.param("name").trim();
        if (name.isEmpty()) return refusal("Please enter the brand name.");
        String image = request.param("image") == null ? "" : request.param("image").trim();
        int id = 0;
        for (JsonObject brand : brands) id = Math.max(id, StubServer.number(brand.get("id").getAsString(), 0));
        JsonObject brand = new JsonObject();
        brand.addProperty("id", String.valueOf(id + 1));
        brand.addProperty("vendor_id", text(vendor, "id"));
        brand.addProperty("name", name);
        brand.addProperty("image", image);
        brand.addProperty("thumbnail", image);
        brand.addProperty("creation_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        brands.add(brand);
        JsonObject data = new JsonObject();
        data.addProperty("success", "true");
        data.addProperty("message", "Brand saved.");
        data.addProperty("brand_id", String.valueOf(id + 1));
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
