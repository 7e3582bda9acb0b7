/*
 * Part of the replacement of the store's server (see StubServer): table rates, loan documents and invoice requests.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class TableRatesLoansApi {

    /** Rows per page of the table-rate list and of the document lists. */
    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        JsonObject seed = StubServer.seed("tablerates_loans.json").getAsJsonObject();
        JsonArray countries = seed.getAsJsonArray("countries");
        List<JsonObject> rates = rows(seed, "table_rates");
        List<JsonObject> documents = rows(seed, "loan_documents");
        List<JsonObject> invoices = rows(seed, "invoice_requests");
        int[] nextRateId = {rates.stream().mapToInt(r -> Integer.parseInt(r.get("id").getAsString())).max().orElse(0) + 1};

        server.on("vendorapi/tablerate/item", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            JsonObject filter = StubServer.filter(request);
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject rate : rates) {
                if (owned(rate, vendor) && matches(rate, filter)) mine.add(rate);
            }
            // newest first, so a rate just added shows on the first page
            mine.sort(Comparator.comparingInt((JsonObject r) -> Integer.parseInt(r.get("id").getAsString())).reversed());
            List<JsonObject> page = StubServer.page(mine, StubServer.number(request.param("page"), 1), PAGE_SIZE);
            if (page.isEmpty()) return failure("No table rates found.");
            JsonArray list = new JsonArray();
            for (JsonObject rate : page) {
                JsonObject row = rate.deepCopy();
                row.remove("vendor_id");
                list.add(row);
            }
            JsonObject data = success();
            data.add("rate_list", list);
            return answer(data);
        });

        server.on("vendorapi/tablerate/viewRate", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            JsonObject rate = null;
            if (request.param("id") != null) {
                rate = find(rates, request.param("id"), vendor);
                if (rate == null) return failure("No such table rate.");
            }
            JsonArray options = new JsonArray();
            // The form cannot preselect an option, so a rate's own country comes first and shows picked.
            for (JsonElement country : countries) {
                if (rate != null && country.getAsJsonObject().get("value").getAsString().equals(rate.get("dest_country_id").getAsString())) {
                    options.add(country);
                }
            }
            for (JsonElement country : countries) {
                if (!options.contains(country)) options.add(country);
            }
            JsonArray form = new JsonArray();
            JsonObject select = field("select", "dest_country_id", "Country", true);
            select.add("values", options);
            form.add(select);
            form.add(textField("dest_zip", "Zip/Postal code", false, rate));
            form.add(textField("condition_name", "Condition name", true, rate));
            form.add(textField("condition_value", "Condition value", true, rate));
            form.add(textField("price", "Price", true, rate));
            JsonObject data = new JsonObject();
            data.add("TABLERATE", form);
            return answer(data);
        });

        server.on("vendorapi/tablerate/save", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            JsonObject rate = null;
            if (request.param("id") != null) {
                rate = find(rates, request.param("id"), vendor);
                if (rate == null) return failure("No such table rate.");
            }
            JsonObject values = new JsonObject();
            try {
                for (JsonElement entry : JsonParser.parseString(String.valueOf(request.param("shipping_settings_data"))).getAsJsonArray()) {
                    for (Map.Entry<String, JsonElement> field : entry.getAsJsonObject().entrySet()) {
                        values.addProperty(field.getKey(), field.getValue().getAsString().trim());
                    }
                }
            } catch (RuntimeException notAnArray) {
                return failure("Invalid rate data.");
            }
            String country = text(values, "dest_country_id");
            boolean known = false;
            for (JsonElement c : countries) {
                known |= c.getAsJsonObject().get("value").getAsString().equals(country);
            }
            if (!known) return failure("Please select a country.");
            for (String[] required : new String[][]{{"condition_name", "Condition name"}, {"condition_value", "Condition value"}, {"price", "Price"}}) {
                if (text(values, required[0]).isEmpty()) return failure(required[1] + " is required.");
            }
            String price = text(values, "price");
            String conditionValue = text(values, "condition_value");
            try {
                if (Double.parseDouble(price) < 0 || Double.parseDouble(conditionValue) < 0) throw new NumberFormatException();
            } catch (NumberFormatException e) {
                return failure("Price and condition value must be numbers of 0 or more.");
            }
            String zip = text(values, "dest_zip").isEmpty() ? "*" : text(values, "dest_zip");
            String id = rate == null ? String.valueOf(nextRateId[0]) : rate.get("id").getAsString();
            for (JsonObject other : rates) {
                if (owned(other, vendor) && !other.get("id").getAsString().equals(id)
                        && other.get("dest_country_id").getAsString().equals(country)
                        && other.get("dest_zip").getAsString().equalsIgnoreCase(zip)
                        && other.get("condition_name").getAsString().equals(text(values, "condition_name"))
                        && Double.parseDouble(other.get("condition_value").getAsString()) == Double.parseDouble(conditionValue)) {
                    return failure("A rate for this country, zip and condition already exists.");
                }
            }
            if (rate == null) {
                rate = new JsonObject();
                rate.addProperty("id", id);
                rate.addProperty("vendor_id", vendor.get("id").getAsString());
                rates.add(rate);
                nextRateId[0]++;
            }
            rate.addProperty("dest_country_id", country);
            rate.addProperty("dest_zip", zip);
            rate.addProperty("condition_name", text(values, "condition_name"));
            rate.addProperty("condition_value", String.format(Locale.US, "%.4f", Double.parseDouble(conditionValue)));
            rate.addProperty("price", String.format(Locale.US, "%.2f", Double.parseDouble(price)));
            JsonObject data = success();
            data.addProperty("message", "The table rate has been saved.");
            data.addProperty("id", id);
            return answer(data);
        });

        server.on("vendorapi/tablerate/delete", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            JsonObject rate = find(rates, request.param("id"), vendor);
            if (rate == null) return failure("No such table rate.");
            rates.remove(rate);
            JsonObject data = success();
            data.addProperty("message", "The table rate has been deleted.");
            return answer(data);
        });

        server.on("vendorapi/custom/document/page/*", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            JsonObject filter = StubServer.filter(request);
            return documentPage(request, documents, vendor, "No documents found.", document ->
                    contains(document, "id", filter, "brand_id", true)
                            && contains(document, "product_name", filter, "name", false)
                            && contains(document, "created_at", filter, "creation_time", false));
        });

        server.on("vendorapi/custom/Invoice/page/*", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            return documentPage(request, invoices, vendor, "No invoice requests found.", invoice -> true);
        });

        server.on("vendorapi/custom/Chat", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            JsonObject document = find(documents, request.param("document_id"), vendor);
            if (document == null) return failure("No such document.");
            JsonObject info = new JsonObject();
            info.add("customer_name", document.get("customer_name"));
            info.add("product_name", document.get("product_name"));
            info.add("created_at", document.get("created_at"));
            info.add("messages", document.get("messages"));
            JsonObject data = success();
            data.add("chat_info", info);
            return answer(data);
        });

        server.on("vendorapi/custom/save", request -> {
            JsonObject vendor = server.signedVendor(request);
            if (vendor == null) return failure("Invalid vendor.");
            JsonObject document = find(documents, request.param("document_id"), vendor);
            if (document == null) return failure("No such document.");
            String text = request.param("message") == null ? "" : request.param("message").trim();
            if (text.isEmpty()) return failure("Please enter a message.");
            JsonObject message = new JsonObject();
            message.addProperty("from", "vendor");
            message.addProperty("message", text);
            message.addProperty("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
            document.getAsJsonArray("messages").add(message);
            document.addProperty("vendor_msg_status", "Replied");
            JsonObject data = success();
            data.addProperty("message", "Your message has been sent.");
            return answer(data);
        });
    }

    /** One page of the vendor's documents (newest first) that pass the test, without the stub's own keys. */
    static JsonObject documentPage(StubServer.Request request, List<JsonObject> all, JsonObject vendor, String none,
                                   Predicate<JsonObject> test) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject document : all) {
            if (owned(document, vendor) && test.test(document)) mine.add(document);
        }
        mine.sort(Comparator.comparing((JsonObject d) -> d.get("created_at").getAsString()).reversed());
        List<JsonObject> page = StubServer.page(mine, request.pathPage(), PAGE_SIZE);
        if (page.isEmpty()) return failure(none);
        JsonArray list = new JsonArray();
        for (JsonObject document : page) {
            JsonObject row = document.deepCopy();
            row.remove("vendor_id");
            row.remove("customer_name");
            row.remove("messages");
            list.add(row);
        }
        JsonObject data = success();
        data.add("document_list", list);
        return answer(data);
    }

    static List<JsonObject> rows(JsonObject seed, String name) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : seed.getAsJsonArray(name)) rows.add(row.getAsJsonObject());
        return rows;
    }

    static boolean owned(JsonObject row, JsonObject vendor) {
        return row.get("vendor_id").getAsString().equals(vendor.get("id").getAsString());
    }

    static JsonObject find(List<JsonObject> rows, String id, JsonObject vendor) {
        for (JsonObject row : rows) {
            if (owned(row, vendor) && row.get("id").getAsString().equals(id)) return row;
        }
        return null;
    }

    /** A rate passes when its id equals the filter's id and every other non-empty filter key is part of its value. */
    static boolean matches(JsonObject rate, JsonObject filter) {
        return contains(rate, "id", filter, "id", true)
                && contains(rate, "dest_country_id", filter, "dest_country_id", false)
                && contains(rate, "dest_zip", filter, "dest_zip", false)
                && contains(rate, "condition_name", filter, "condition_name", false)
                && contains(rate, "condition_value", filter, "condition_value", false)
                && contains(rate, "price", filter, "price", false);
    }

    static boolean contains(JsonObject row, String key, JsonObject filter, String filterKey, boolean exact) {
        String wanted = text(filter, filterKey);
        if (wanted.isEmpty()) return true;
        String value = row.get(key).getAsString().toLowerCase(Locale.ROOT);
        return exact ? value.equals(wanted.toLowerCase(Locale.ROOT)) : value.contains(wanted.toLowerCase(Locale.ROOT));
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString().trim();
    }

    static JsonObject field(String type, String tag, String label, boolean required) {
        JsonObject field = new JsonObject();
        field.addProperty("type", type);
        field.addProperty("tag", tag);
        field.addProperty("label", label);
        field.addProperty("required", required);
        return field;
    }

    static JsonObject textField(String tag, String label, boolean required, JsonObject rate) {
        JsonObject field = field("text", tag, label, required);
        field.addProperty("input", "text");
        if (rate != null) field.add("value", rate.get(tag));
        return field;
    }

    static JsonObject success() {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        return data;
    }

    static JsonObject failure(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("success", false);
        data.addProperty("message", message);
        return answer(data);
    }

    static JsonObject answer(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
