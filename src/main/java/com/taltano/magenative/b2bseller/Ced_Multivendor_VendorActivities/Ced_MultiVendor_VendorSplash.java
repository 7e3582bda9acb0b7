/*
 * Decides the first screen from the stored session and then closes itself.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;

/** The launcher: the home screen when a vendor is signed in, else the sign-in screen. */
public class Ced_MultiVendor_VendorSplash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean signedIn = new Ced_MultiVendor_VendorSessionManagement(this).isLoggedIn();
        // Finishing right after starting keeps this screen out of the back stack. Logout starts it
        // again in a fresh task, so this check runs anew against the cleared session.
        startActivity(new Intent(this, signedIn ? Ced_MultiVendor_NavigationActivity.class : Ced_MultiVendor_Login.class));
        finish();
    }
}
