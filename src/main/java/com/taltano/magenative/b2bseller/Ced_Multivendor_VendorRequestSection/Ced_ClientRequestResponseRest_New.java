/*
 * Sends a raw body string as application/json through the parent's background request, instead of
 * form-encoding a map.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection;

import android.content.Context;

/** The same request with a JSON body, for the rest/V1 endpoints. */
public class Ced_ClientRequestResponseRest_New extends Ced_MultiVendor_ClientRequestResponse {

    public Ced_ClientRequestResponseRest_New(AsyncResponse delegate, Context context, String method, String body) {
        // With a null body, doInBackground sends neither a body nor a Content-Type, whatever the
        // method is.
        super(delegate, context, method, body, "application/json");
    }

    public Ced_ClientRequestResponseRest_New(AsyncResponse delegate, Context context, String method, String body, boolean first, boolean second) {
        this(delegate, context, method, body);
    }
}
