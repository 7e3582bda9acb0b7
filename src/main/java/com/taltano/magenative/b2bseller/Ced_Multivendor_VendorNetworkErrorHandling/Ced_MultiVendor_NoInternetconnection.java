package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling;

import com.taltano.magenative.b2bseller.R;

/** Says that there is no connection, with a button back to the start. */
public class Ced_MultiVendor_NoInternetconnection extends Ced_MultiVendor_UnAuthourizedRequestError {

    @Override
    protected int getMessageText() {
        return R.string.no_internet;
    }
}
