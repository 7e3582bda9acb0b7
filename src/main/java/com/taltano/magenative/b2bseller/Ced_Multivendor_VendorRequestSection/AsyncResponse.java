package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection;

import org.json.JSONException;

/** Receives the body of a server answer on the UI thread. */
public interface AsyncResponse {
    void processFinish(Object output) throws JSONException;
}
