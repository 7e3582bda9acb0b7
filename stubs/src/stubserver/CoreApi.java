/*
 * Part of the replacement of the store's server (see StubServer): sign-in.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CoreApi {

    static void register(StubServer server) {
        server.on("vendorapi/index/login", request -> login(server, request));
    }

    /** A vendor or a sub-vendor signs in with e-mail and password; a sub-vendor gets its parent's vendor id. */
    static JsonObject login(StubServer server, StubServer.Request request) {
        String email = request.param("email");
        String password = request.param("password");
        JsonObject data = new JsonObject();
        JsonObject vendor = null;
        String subVendorId = "null";
        String name = null;
        for (JsonElement v : server.store.getAsJsonArray("vendors")) {
            JsonObject candidate = v.getAsJsonObject();
            if (candidate.get("email").getAsString().equalsIgnoreCase(String.valueOf(email))
                    && candidate.get("password").getAsString().equals(password)) {
                vendor = candidate;
                name = candidate.get("name").getAsString();
            }
        }
        for (JsonElement s : server.store.getAsJsonArray("sub_vendors")) {
            JsonObject sub = s.getAsJsonObject();
            if (vendor == null && sub.get("email").getAsString().equalsIgnoreCase(String.valueOf(email))
                    && sub.has("password") && sub.get("password").getAsString().equals(password)
                    && sub.get("status").getAsString().equals("1")) {
                vendor = server.vendor(sub.get("parent_vendor_id").getAsString());
                subVendorId = sub.get("id").getAsString();
                name = sub.get("first_name").getAsString() + " " + sub.get("last_name").getAsString();
            }
        }
        if (vendor == null) {
            data.addProperty("status", "false");
            data.addProperty("message", "Invalid login or password.");
        } else {
            data.addProperty("status", "true");
            data.addProperty("vendor_id", vendor.get("id").getAsString());
            data.addProperty("hashkey", vendor.get("hashkey").getAsString());
            data.addProperty("name", name);
            data.addProperty("profile_picture", vendor.get("profile_picture").getAsString());
            data.addProperty("sub_vendor_id", subVendorId);
            data.add("functionality", vendor.get("functionality"));
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }
}
