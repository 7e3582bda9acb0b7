/*
 * Part of the replacement of the store's server (see StubServer): the reports and manage-products endpoints.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.function.Predicate;

public class ReportsApi {

    static final int PAGE_SIZE = 10;

    static void register(StubServer server) {
        JsonObject seed = StubServer.seed("reports.json").getAsJsonObject();
        JsonArray products = seed.getAsJsonArray("products");
        JsonArray returns = seed.getAsJsonArray("returns");
        JsonArray payments = seed.getAsJsonArray("payments");
        JsonArray sales = seed.getAsJsonArray("sales");
        JsonObject deliveryStatus = seed.getAsJsonObject("delivery_status");

        server.on("vreportapi/product/outstock", request -> report(server, request, products, "outStock",
                product -> !product.get("in_stock").getAsBoolean(),
                (row, filter) -> sameNumber(text(row, "qty"), text(filter, "qty"))
                        && contains(text(row, "sku"), text(filter, "sku"))
                        && contains(text(row, "name"), text(filter, "name"))
                        && same(text(row, "type"), text(filter, "type")),
                row -> fields(row, "sku", "sku", "product_name", "name", "product_type", "type", "quantity", "qty")));

        server.on("vreportapi/product/soldproduct", request -> report(server, request, products, "sold_product",
                product -> StubServer.number(text(product, "ordered_qty"), 0) > 0,
                (row, filter) -> sameNumber(text(row, "ordered_qty"), text(filter, "qty"))
                        && contains(text(row, "sku"), text(filter, "sku"))
                        && contains(text(row, "name"), text(filter, "name"))
                        && same(text(row, "type"), text(filter, "product_type")),
                row -> fields(row, "sku", "sku", "product_name", "name", "product_type", "type", "ordered_qty", "ordered_qty")));

        server.on("vreportapi/product/views", request -> report(server, request, products, "viewModel",
                product -> true,
                (row, filter) -> sameNumber(text(row, "views"), text(filter, "views"))
                        && contains(text(row, "sku"), text(filter, "sku"))
                        && contains(text(row, "name"), text(filter, "name"))
                        && same(text(row, "type"), text(filter, "type_id")),
                row -> fields(row, "sku", "sku", "product_name", "name", "product_type", "type", "views", "views")));

        server.on("vreportapi/product/returnproduct", request -> report(server, request, returns, "viewModel",
                row -> true,
                (row, filter) -> contains(text(row, "order_id"), text(filter, "order_id"))
                        && (text(filter, "created_at").isEmpty() || text(row, "order_date").startsWith(text(filter, "created_at")))
                        && contains(text(row, "status"), text(filter, "status")),
                row -> fields(row, "order_id", "order_id", "order_date", "order_date", "status", "status")));

        server.on("vreportapi/product/payment", request -> report(server, request, payments, "payment_product",
                row -> true,
                (row, filter) -> contains(text(row, "transaction_id"), text(filter, "transaction_id"))
                        && inDates(text(row, "transaction_date"), range(filter, "created_at"))
                        && inAmounts(text(row, "amount"), range(filter, "amount")),
                row -> fields(row, "transaction_date", "transaction_date", "transaction_id", "transaction_id",
                        "amount", "amount", "status", "status", "order_description", "order_description",
                        "vendor_payment", "vendor_payment")));

        server.on("vreportapi/product/sales", request -> report(server, request, sales, "paid_product",
                row -> true,
                (row, filter) -> same(text(row, "status"), text(filter, "status"))
                        && sameNumber(text(row, "products"), text(filter, "total_item_count"))
                        && inAmounts(text(row, "total_amount"), range(filter, "grand_total"))
                        && contains(text(row, "courier_name"), text(filter, "title"))
                        && contains(text(row, "tracking_number"), text(filter, "track_number"))
                        && inDates(text(row, "order_date"), range(filter, "end_date")),
                row -> fields(row, "order_id", "order_id", "order_date", "order_date", "products", "products",
                        "total_amount", "total_amount", "status", "status", "courier_name", "courier_name",
                        "tracking_number", "tracking_number")));

        // delivery status codes and their labels, in the order the filter spinner shows them
        server.on("vreportapi/product/configVal", request -> {
            JsonObject answer = new JsonObject();
            answer.add("status", deliveryStatus.deepCopy());
            return answer;
        });

        // the vendor's products for the manage-products screen, all at once
        server.on("vendorapi/product/list", request -> {
            if (server.signedVendor(request) == null) return failure("Invalid vendor.");
            JsonArray list = new JsonArray();
            for (JsonObject row : rowsOf(products, request.param("vendor_id"))) {
                list.add(fields(row, "name", "name", "sku", "sku", "type", "type", "qty", "qty"));
            }
            JsonObject data = new JsonObject();
            data.addProperty("status", "true");
            data.add("products", list);
            JsonObject answer = new JsonObject();
            answer.add("data", data);
            return answer;
        });
    }

    /** One page of the vendor's rows of a report that pass the report's own test and the posted filter. */
    static JsonObject report(StubServer server, StubServer.Request request, JsonArray table, String listKey,
                             Predicate<JsonObject> inReport, BiPredicate<JsonObject, JsonObject> filter,
                             Function<JsonObject, JsonObject> shape) {
        if (server.signedVendor(request) == null) return failure("Invalid vendor.");
        JsonObject wanted = StubServer.filter(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : rowsOf(table, request.param("vendor_id"))) {
            if (inReport.test(row) && filter.test(row, wanted)) rows.add(row);
        }
        int page = StubServer.number(request.param("page"), 1);
        List<JsonObject> shown = StubServer.page(rows, page, PAGE_SIZE);
        if (shown.isEmpty()) return failure(page <= 1 ? "No records found." : "No more records.");
        JsonArray list = new JsonArray();
        for (JsonObject row : shown) list.add(shape.apply(row));
        JsonObject data = new JsonObject();
        data.addProperty("status", "true");
        data.add(listKey, list);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    static List<JsonObject> rowsOf(JsonArray table, String vendorId) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : table) {
            if (e.getAsJsonObject().get("vendor_id").getAsString().equals(vendorId)) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    static JsonObject failure(String message) {
        JsonObject data = new JsonObject();
        data.addProperty("status", "false");
        data.addProperty("message", message);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** The row's answer: pairs of (answer key, row key); a null in the row is answered as null. */
    static JsonObject fields(JsonObject row, String... pairs) {
        JsonObject out = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            out.add(pairs[i], row.get(pairs[i + 1]) instanceof JsonNull ? JsonNull.INSTANCE : new JsonPrimitive(text(row, pairs[i + 1])));
        }
        return out;
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? "" : value.getAsString().trim();
    }

    static JsonObject range(JsonObject filter, String key) {
        JsonElement value = filter.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
    }

    static boolean contains(String value, String wanted) {
        return wanted.isEmpty() || value.toLowerCase().contains(wanted.toLowerCase());
    }

    /** Codes and product types: the screens send labels such as "Simple" for the type id "simple". */
    static boolean same(String value, String wanted) {
        return wanted.isEmpty() || value.equalsIgnoreCase(wanted);
    }

    static boolean sameNumber(String value, String wanted) {
        if (wanted.isEmpty()) return true;
        try {
            return Double.parseDouble(value) == Double.parseDouble(wanted);
        } catch (NumberFormatException e) {
            return value.equals(wanted);
        }
    }

    /** Dates as yyyy-MM-dd, both ends included; the row's time of day is not compared. */
    static boolean inDates(String value, JsonObject range) {
        String day = value.length() >= 10 ? value.substring(0, 10) : value;
        String from = text(range, "from");
        String to = text(range, "to");
        return (from.isEmpty() || day.compareTo(from) >= 0) && (to.isEmpty() || day.compareTo(to) <= 0);
    }

    static boolean inAmounts(String value, JsonObject range) {
        double amount = Double.parseDouble(value);
        String from = text(range, "from");
        String to = text(range, "to");
        try {
            return (from.isEmpty() || amount >= Double.parseDouble(from)) && (to.isEmpty() || amount <= Double.parseDouble(to));
        } catch (NumberFormatException notANumber) {
            return false;
        }
    }
}
