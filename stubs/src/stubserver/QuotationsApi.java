/*
 * Part of the replacement of the store's server (see StubServer): quotations.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The vendor's quotation requests (list, view, negotiate, accept, decline), the quotations assigned
 * to the vendor, and the categories the vendor takes quotations for; also the pages and files the
 * quotations link to. Seeded from quotations.json; changes are kept in memory.
 */
public class QuotationsApi {

    static final int PAGE_SIZE = 10;
    static final String FILES = "quotations/files/";

    static void register(StubServer server) {
        JsonObject data = StubServer.seed("quotations.json").getAsJsonObject();
        JsonArray quotations = data.getAsJsonArray("quotations");
        JsonArray assigned = data.getAsJsonArray("assigned_quotations");
        JsonObject assignedCategories = data.getAsJsonObject("assigned_categories");

        server.on("rest/V1/vpoapi/getQuoteList", request -> {
            if (server.vendor(request) == null) return answer(false, "Unknown vendor.");
            JsonArray statuses = data.getAsJsonArray("quote_status_label");
            JsonObject filter = StubServer.filter(request);
            String status = statusValue(statuses, text(filter, "status"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : quotations) {
                JsonObject q = e.getAsJsonObject();
                if (!mine(q, request)) continue;
                if (!same(filter, "request_id", q) || !contains(filter, "customer_email", q) || !contains(filter, "product_name", q)
                        || !same(filter, "estimated_quantity", q) || !same(filter, "price_per_quantity", q)) continue;
                if (!status.isEmpty() && !status.equals(text(q, "status"))) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "request_id", "customer_email", "product_name"}) row.add(key, q.get(key));
                row.addProperty("action", "View");
                row.add("estimated_quantity", q.get("estimated_quantity"));
                row.add("price_per_quantity", q.get("price_per_quantity"));
                row.addProperty("status", statusLabel(statuses, text(q, "status")));
                rows.add(row);
            }
            return listAnswer(rows, request, "quote_list", statuses, "quotations");
        });

        server.on("rest/V1/vpoapi/getAssignedQuoteList", request -> {
            if (server.vendor(request) == null) return answer(false, "Unknown vendor.");
            JsonArray statuses = data.getAsJsonArray("assigned_status_label");
            JsonObject filter = StubServer.filter(request);
            // this list's dialog sends the status by its label
            String status = statusValue(statuses, text(filter, "status"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : assigned) {
                JsonObject a = e.getAsJsonObject();
                if (!mine(a, request)) continue;
                if (!same(filter, "request_id", a) || !contains(filter, "customer_email", a) || !contains(filter, "product_name", a)
                        || !same(filter, "category_id", a) || !same(filter, "proposed_qty", a) || !same(filter, "preferred_price_per_qty", a)
                        || !same(filter, "negotiated_final_price", a) || !same(filter, "negotiated_final_qty", a)) continue;
                if (!status.isEmpty() && !status.equals(text(a, "status"))) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "request_id", "customer_email", "product_name", "category_id", "proposed_qty",
                        "preferred_price_per_qty", "negotiated_final_price", "negotiated_final_qty"}) row.add(key, a.get(key));
                row.addProperty("status", statusLabel(statuses, text(a, "status")));
                rows.add(row);
            }
            return listAnswer(rows, request, "assigned_quote_list", statuses, "assigned quotations");
        });

        server.on("rest/V1/vpoapi/viewQuote", request -> {
            JsonObject q = quotation(quotations, mapBody(request));
            if (q == null) return answer(false, "This quotation does not exist.");
            String vendorId = text(q, "vendor_id");
            String requestId = text(q, "request_id");
            JsonObject detail = new JsonObject();
            detail.add("product_name", q.get("product_name"));
            detail.add("category_name", q.get("category_name"));
            detail.add("requested_quantity", q.get("estimated_quantity"));
            // shown by the quotation view as the estimated budget per quantity
            detail.add("estimated_quantity", q.get("price_per_quantity"));
            detail.add("comment", q.get("comment"));
            detail.addProperty("documents_file", server.url(FILES + "quotation-" + requestId + ".html"));
            detail.add("customer_id", q.get("customer_id"));
            // the fields the older quotation view reads
            detail.add("qty", q.get("estimated_quantity"));
            detail.add("price", q.get("price_per_quantity"));
            detail.addProperty("store_url", server.url("vendor-shop/" + vendorId));
            detail.addProperty("item_url", server.url("vendor-shop/" + vendorId + "/quote/" + requestId));
            detail.add("customer_name", q.get("customer_name"));
            detail.add("customer_email", q.get("customer_email"));
            detail.add("vendor_quantity", q.get("vendor_quantity"));
            detail.add("vendor_price", q.get("vendor_price"));
            detail.addProperty("document", q.get("document").getAsBoolean() ? server.url(FILES + "quotation-" + requestId + ".pdf") : "");
            detail.add("images", images(server, "quotation-" + requestId, q.get("images").getAsInt()));

            JsonObject negotiation = new JsonObject();
            if (!text(q, "product_id").isEmpty()) negotiation.add("product_id", q.get("product_id"));
            negotiation.add("nqty", q.get("nqty"));
            negotiation.add("nprice", q.get("nprice"));

            JsonObject info = new JsonObject();
            info.add("quotations_detail", detail);
            info.add("negotiation_detail", negotiation);
            info.add("chat_history", q.get("chat_history"));
            // the product choices: the vendor's products of the requested category
            JsonArray products = new JsonArray();
            for (JsonElement p : data.getAsJsonObject("products").getAsJsonArray(vendorId)) {
                if (text(p.getAsJsonObject(), "category").equals(text(q, "category_name"))) {
                    JsonObject choice = new JsonObject();
                    choice.add("label", p.getAsJsonObject().get("label"));
                    choice.add("value", p.getAsJsonObject().get("value"));
                    products.add(choice);
                }
            }
            info.add("product_names", products);
            info.add("status_id", q.get("status"));
            if (open(q)) {
                info.addProperty("accept_button", true);
                info.addProperty("decline_button", true);
                info.addProperty("save_button", true);
                info.addProperty("show_comments", true);
            }
            JsonObject answer = answer(true, null);
            answer.getAsJsonObject("vendor_data").add("quote_info", info);
            return answer;
        });

        server.on("rest/V1/vpoapi/saveQuote", request -> {
            JsonObject q = quotation(quotations, request.params);
            if (q == null) return answer(false, "This quotation does not exist.");
            if (!open(q)) return answer(false, "This quotation is closed.");
            String productId = text(request.params, "product_id");
            boolean known = false;
            for (JsonElement p : data.getAsJsonObject("products").getAsJsonArray(text(q, "vendor_id"))) {
                known |= text(p.getAsJsonObject(), "value").equals(productId) && text(p.getAsJsonObject(), "category").equals(text(q, "category_name"));
            }
            if (!known) return answer(false, "Select one of your products of this category.");
            q.addProperty("product_id", productId);
            q.addProperty("nqty", text(request.params, "nqty"));
            q.addProperty("nprice", text(request.params, "nprice"));
            q.addProperty("status", "negotiating");
            JsonObject chat = new JsonObject();
            chat.addProperty("sender_name", "Me");
            chat.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            chat.addProperty("negotiation_qty", text(request.params, "nqty"));
            chat.addProperty("negotiation_price", text(request.params, "nprice"));
            chat.addProperty("comment", text(request.params, "comment"));
            q.getAsJsonArray("chat_history").add(chat);
            return answer(true, "The quotation has been saved.");
        });

        server.on("rest/V1/vpoapi/acceptQuote", request -> close(quotations, request, "accepted"));
        server.on("rest/V1/vpoapi/declineQuote", request -> close(quotations, request, "declined"));

        server.on("rest/V1/vpoapi/getAssignedCategories", request -> {
            if (server.vendor(request) == null) return answer(false, "Unknown vendor.");
            JsonArray saved = assignedCategories.has(request.param("vendor_id"))
                    ? assignedCategories.getAsJsonArray(request.param("vendor_id")) : new JsonArray();
            JsonObject answer = answer(true, null);
            answer.getAsJsonObject("vendor_data").add("category_list", categoryList(data.getAsJsonArray("categories"), saved));
            return answer;
        });

        server.on("rest/V1/vpoapi/saveAssignedCategories", request -> {
            if (server.vendor(request) == null) return answer(false, "Unknown vendor.");
            Set<String> known = new LinkedHashSet<>();
            categoryIds(data.getAsJsonArray("categories"), known);
            JsonArray ids = new JsonArray();
            try {
                // "categories" is the text of an object: {"0":"12","1":"7"}
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text(request.params, "categories")).getAsJsonObject().entrySet()) {
                    String id = e.getValue().getAsString();
                    if (!known.contains(id)) return answer(false, "Unknown category " + id + ".");
                    if (!ids.contains(e.getValue())) ids.add(id);
                }
            } catch (RuntimeException notAnObject) {
                return answer(false, "Select some categories.");
            }
            if (ids.size() == 0) return answer(false, "Select some categories.");
            assignedCategories.add(request.param("vendor_id"), ids);
            return answer(true, "The categories have been saved.");
        });

        // the older views: form fields, answers under "data"; a quotation by request_id, an assigned one by id
        server.on("vpoapi/quotations/savequote", request -> {
            JsonObject q = quotation(quotations, request.params);
            if (q != null) {
                q.addProperty("vendor_quantity", text(request.params, "vendor_quantity"));
                q.addProperty("vendor_price", text(request.params, "vendor_price"));
                return data(true, "Your quotation has been saved.");
            }
            return assignedQuotation(server, assigned, request) == null ? data(false, "This quotation does not exist.")
                    : data(true, "The assigned quotation has been saved.");
        });

        server.on("vpoapi/quotations/deletequote", request -> {
            JsonObject q = request.param("request_id") != null ? quotation(quotations, request.params) : assignedQuotation(server, assigned, request);
            if (q == null) return data(false, "This quotation does not exist.");
            (quotations.contains(q) ? quotations : assigned).remove(q);
            return data(true, "The quotation has been deleted.");
        });

        server.on("vpoapi/assign/view", request -> {
            JsonObject a = assignedQuotation(server, assigned, request);
            if (a == null) return data(false, "This assigned quotation does not exist.");
            JsonObject answer = data(true, null);
            JsonObject sections = answer.getAsJsonObject("data");
            String name = "assigned-" + text(a, "request_id");
            JsonObject detail = new JsonObject();
            detail.add("product_name", a.get("product_name"));
            detail.add("qty", a.get("proposed_qty"));
            detail.add("price", a.get("preferred_price_per_qty"));
            detail.addProperty("store_url", server.url("vendor-shop/" + text(a, "vendor_id")));
            detail.addProperty("item_url", server.url("vendor-shop/" + text(a, "vendor_id") + "/quote/" + text(a, "request_id")));
            detail.add("customer_name", a.get("customer_name"));
            detail.add("customer_email", a.get("customer_email"));
            if (a.get("document").getAsBoolean()) detail.addProperty("document", server.url(FILES + name + ".pdf"));
            detail.add("image", images(server, name, a.get("images").getAsInt()));
            sections.add("quotations_details", detail);
            // each further section only when the quotation has it
            if (a.has("negotiation")) sections.add("negotation_details", a.get("negotiation"));
            if (a.has("chat") && a.getAsJsonArray("chat").size() > 0) sections.add("chat_details", a.get("chat"));
            if (a.has("invoice")) sections.add("invoice_details", a.get("invoice"));
            if (a.has("product")) {
                JsonObject product = a.getAsJsonObject("product").deepCopy();
                product.addProperty("product_url", server.url("vendor-shop/" + text(a, "vendor_id") + "/product/" + text(product, "product_url")));
                sections.add("product_details", product);
            }
            return answer;
        });

        server.on("vpoapi/assign/disapprove", request -> {
            JsonObject a = assignedQuotation(server, assigned, request);
            if (a == null) return data(false, "This assigned quotation does not exist.");
            if (text(a, "status").equals("disapproved")) return data(false, "This quotation is already disapproved.");
            a.addProperty("status", "disapproved");
            return data(true, "The quotation has been disapproved.");
        });

        // the pages, files and pictures the quotations link to
        server.on(FILES + "*", request -> {
            String name = request.path.substring(request.path.lastIndexOf('/') + 1);
            if (name.matches("quotation-\\d+\\.html")) {
                String id = name.replaceAll("\\D", "");
                return new StubServer.Raw(("<html><body><h1>Quotation request " + id + "</h1><p>Drawings and specification.</p></body></html>")
                        .getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
            }
            if (name.matches("(quotation|assigned)-\\d+\\.pdf")) return new StubServer.Raw(document(name), "application/pdf");
            if (name.matches("(quotation|assigned)-\\d+-\\d+\\.png")) return new StubServer.Raw(PNG, "image/png");
            return null;
        });
    }

    /** The file served for a quotation's document: a small PDF naming it. */
    static byte[] document(String name) {
        return ("%PDF-1.4\n% " + name + "\n1 0 obj << /Type /Catalog >> endobj\ntrailer << /Root 1 0 R >>\n%%EOF\n").getBytes(StandardCharsets.US_ASCII);
    }

    /** A 1x1 PNG, the picture of every quotation image. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The addresses of a quotation's pictures, e.g. quotation-1001-1.png. */
    static JsonArray images(StubServer server, String name, int count) {
        JsonArray images = new JsonArray();
        for (int i = 1; i <= count; i++) images.add(server.url(FILES + name + "-" + i + ".png"));
        return images;
    }

    /** {"vendor_data":{"success":…, "message":…}} */
    static JsonObject answer(boolean success, String message) {
        JsonObject vendorData = new JsonObject();
        vendorData.addProperty("success", success);
        if (message != null) vendorData.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("vendor_data", vendorData);
        return answer;
    }

    /** {"data":{"success":…, "message":…}}, as the older views read it. */
    static JsonObject data(boolean success, String message) {
        JsonObject answer = answer(success, message);
        answer.add("data", answer.remove("vendor_data"));
        return answer;
    }

    /** The requesting vendor's assigned quotation named by id, when the hashkey is the vendor's; else null. */
    static JsonObject assignedQuotation(StubServer server, JsonArray assigned, StubServer.Request request) {
        if (server.signedVendor(request) == null) return null;
        for (JsonElement e : assigned) {
            JsonObject a = e.getAsJsonObject();
            if (mine(a, request) && text(a, "id").equals(request.param("id"))) return a;
        }
        return null;
    }

    static JsonObject listAnswer(List<JsonObject> rows, StubServer.Request request, String key, JsonArray statuses, String what) {
        int page = StubServer.number(request.param("page"), 1);
        List<JsonObject> shown = StubServer.page(rows, page, PAGE_SIZE);
        JsonObject answer = answer(!shown.isEmpty(), shown.isEmpty() ? (page == 1 ? "No " + what + " found." : "No more " + what + ".") : null);
        JsonObject vendorData = answer.getAsJsonObject("vendor_data");
        if (!shown.isEmpty()) {
            JsonArray list = new JsonArray();
            shown.forEach(list::add);
            vendorData.add(key, list);
        }
        vendorData.add("status_label", statuses);
        return answer;
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static String text(Map<String, String> params, String key) {
        return params.get(key) == null ? "" : params.get(key);
    }

    static boolean same(JsonObject filter, String key, JsonObject row) {
        String wanted = text(filter, key).trim();
        if (wanted.isEmpty()) return true;
        try {
            return Double.parseDouble(wanted) == Double.parseDouble(text(row, key));
        } catch (NumberFormatException notNumbers) {
            return wanted.equalsIgnoreCase(text(row, key));
        }
    }

    static boolean contains(JsonObject filter, String key, JsonObject row) {
        return text(row, key).toLowerCase(Locale.ROOT).contains(text(filter, key).trim().toLowerCase(Locale.ROOT));
    }

    /** The status a filter names, by value or by label; "" for all. */
    static String statusValue(JsonArray statuses, String given) {
        for (JsonElement e : statuses) {
            JsonObject s = e.getAsJsonObject();
            if (text(s, "value").equals(given) || text(s, "label").equalsIgnoreCase(given)) return text(s, "value");
        }
        return given;
    }

    static String statusLabel(JsonArray statuses, String value) {
        for (JsonElement e : statuses) {
            if (text(e.getAsJsonObject(), "value").equals(value)) return text(e.getAsJsonObject(), "label");
        }
        return value;
    }

    static boolean mine(JsonObject row, StubServer.Request request) {
        return text(row, "vendor_id").equals(request.param("vendor_id"));
    }

    static boolean open(JsonObject q) {
        return text(q, "status").equals("pending") || text(q, "status").equals("negotiating");
    }

    /** The requesting vendor's quotation that the fields name (vendor_id, request_id), or null. */
    static JsonObject quotation(JsonArray quotations, Map<String, String> fields) {
        for (JsonElement e : quotations) {
            JsonObject q = e.getAsJsonObject();
            if (text(q, "vendor_id").equals(fields.get("vendor_id")) && text(q, "request_id").equals(fields.get("request_id"))) return q;
        }
        return null;
    }

    /**
     * The fields of a body that is a JSON object or, as one quotation view sends it, the text of a
     * Java map: {vendor_id=1, request_id=1001}.
     */
    static Map<String, String> mapBody(StubServer.Request request) {
        if (request.json != null) return request.params;
        Map<String, String> fields = new HashMap<>(request.params);
        String body = request.body.trim();
        if (body.startsWith("{") && body.endsWith("}")) {
            for (String pair : body.substring(1, body.length() - 1).split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) fields.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        }
        return fields;
    }

    static JsonObject close(JsonArray quotations, StubServer.Request request, String status) {
        JsonObject q = quotation(quotations, request.params);
        if (q == null) return answer(false, "This quotation does not exist.");
        if (!open(q)) return answer(false, "This quotation is closed.");
        if (!text(request.params, "product_id").isEmpty()) q.addProperty("product_id", request.param("product_id"));
        q.addProperty("status", status);
        return answer(true, "The quotation has been " + status + ".");
    }

    /** The tree as the screen reads it: "id#name", saved_value "1" or "0", sub_categories only when there are some. */
    static JsonArray categoryList(JsonArray categories, JsonArray saved) {
        JsonArray list = new JsonArray();
        for (JsonElement e : categories) {
            JsonObject c = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("main_category", text(c, "id") + "#" + text(c, "name"));
            row.addProperty("saved_value", saved.contains(c.get("id")) ? "1" : "0");
            if (c.has("children")) row.add("sub_categories", categoryList(c.getAsJsonArray("children"), saved));
            list.add(row);
        }
        return list;
    }

    static void categoryIds(JsonArray categories, Set<String> ids) {
        for (JsonElement e : categories) {
            ids.add(text(e.getAsJsonObject(), "id"));
            if (e.getAsJsonObject().has("children")) categoryIds(e.getAsJsonObject().getAsJsonArray("children"), ids);
        }
    }
}
