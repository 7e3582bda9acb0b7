/*
 * Keeps the vendor's feature switches for deals and the PO API in private shared preferences. They
 * are written at sign-in and read back with false as the default.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/** The signed-in vendor's feature flags, stored from the sign-in answer. */
public class Ced_MultiVendor_VendorFunctionalityList {

    private static final String PREF_NAME = "Ced_MultiVendor_VendorFunctionality";
    private final SharedPreferences pref;

    public Ced_MultiVendor_VendorFunctionalityList(Context context) {
        // Using the application context means this object keeps no activity reachable.
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /** Keeps each flag of the sign-in answer's "functionality" object; null clears them. */
    public void saveFunctionality(JSONObject functionality) {
        // Clearing first means a vendor never inherits a flag from the previous sign-in.
        SharedPreferences.Editor editor = pref.edit().clear();
        if (functionality != null) {
            // optBoolean gives false for a missing flag.
            editor.putBoolean("vendor_deals", functionality.optBoolean("vendor_deals"))
                    .putBoolean("po_api", functionality.optBoolean("po_api"));
        }
        // apply writes to disk in the background, and readers in this process see the new values
        // at once.
        editor.apply();
    }

    public boolean getVendor_Deals() {
        return pref.getBoolean("vendor_deals", false);
    }

    public boolean getPOApi() {
        return pref.getBoolean("po_api", false);
    }
}
