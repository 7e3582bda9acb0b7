/*
 * Keeps the signed-in vendor's fields in one private SharedPreferences file. createLoginSession
 * writes all of them in a single edit, isLoggedIn tests only for a vendor id, and logoutUser
 * clears the file. The getters read the values back with the defaults shown: null, an empty
 * string, or the text "null".
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection;

import android.content.Context;
import android.content.SharedPreferences;

import com.taltano.magenative.b2bseller.R;

import java.util.HashMap;

/**
 * The signed-in vendor, kept in SharedPreferences: vendor id, hashkey, name, picture and, for a
 * sub-vendor, its own id ("null" for a main vendor).
 */
public class Ced_MultiVendor_VendorSessionManagement {

    private static final String PREF_NAME = "Ced_MultiVendor_VendorSession";
    private static final String KEY_VENDOR_ID = "vendor_id";
    private static final String KEY_HASH = "hash";
    private static final String KEY_NAME = "name";
    private static final String KEY_PIC = "profile_picture";
    private static final String KEY_SUB_VENDOR_ID = "sub_vendor_id";

    private final Context context;
    private final SharedPreferences pref;

    public Ced_MultiVendor_VendorSessionManagement(Context context) {
        // Only the application context is kept, so this object holds no reference to a screen.
        this.context = context.getApplicationContext();
        pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createLoginSession(String vendorId, String hashkey, String name, String pic, String subVendorId) {
        // apply writes to disk in the background, but reads through the same SharedPreferences see
        // the new values at once.
        pref.edit().putString(KEY_VENDOR_ID, vendorId).putString(KEY_HASH, hashkey).putString(KEY_NAME, name)
                .putString(KEY_PIC, pic).putString(KEY_SUB_VENDOR_ID, subVendorId).apply();
    }

    /**
     * Only the vendor id decides this. createLoginSession with a null vendor id removes that key,
     * so the session then reads as logged out.
     */
    public boolean isLoggedIn() {
        return pref.getString(KEY_VENDOR_ID, null) != null;
    }

    public void logoutUser() {
        pref.edit().clear().apply();
    }

    /**
     * The base URL comes from resources rather than preferences, so logoutUser does not affect it.
     */
    public String getBase_Url() {
        return context.getString(R.string.base_url);
    }

    public String getVendorid() {
        return pref.getString(KEY_VENDOR_ID, null);
    }

    public String getHahkey() {
        return pref.getString(KEY_HASH, null);
    }

    /**
     * Holds only the hash, under the key "hash", read at the time of the call.
     */
    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<>();
        user.put(KEY_HASH, getHahkey());
        return user;
    }

    public String getvendorname() {
        return pref.getString(KEY_NAME, null);
    }

    public String getvendorpic() {
        return pref.getString(KEY_PIC, "");
    }

    public void savevendorpic(String pic) {
        pref.edit().putString(KEY_PIC, pic).apply();
    }

    /**
     * The default is the four-letter text "null", not a Java null, matching what the class comment
     * gives for a main vendor.
     */
    public String getSubVendorId() {
        return pref.getString(KEY_SUB_VENDOR_ID, "null");
    }
}
