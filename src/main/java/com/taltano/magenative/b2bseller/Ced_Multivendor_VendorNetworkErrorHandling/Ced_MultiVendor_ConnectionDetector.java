/*
 * Reports whether the active network is connected, as ConnectivityManager sees it. A missing
 * connectivity service and having no active network both count as offline.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Tells whether the device has a network connection. */
public class Ced_MultiVendor_ConnectionDetector {

    private final Context context;

    public Ced_MultiVendor_ConnectionDetector(Context context) {
        this.context = context;
    }

    public boolean isConnectingToInternet() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Only a network that is fully connected counts, so one that is still connecting returns
        // false.
        return info != null && info.isConnected();
    }
}
