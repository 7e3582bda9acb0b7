/*
 * Follows the app's start from the launcher. The splash leads to the sign-in screen, where a wrong
 * password is refused with a message and the right one signs vendor 1 in and opens the home
 * screen. Logout, the drawer's last entry, then ends the session and returns through the splash to
 * sign-in. At each step, ServerTest.follow checks the class of the screen last started and builds
 * it.
 */
package com.taltano.magenative.b2bseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_Login;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_VendorSplash;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends ServerTest {

    @Test
    public void signInFromTheLauncherAndLogOut() {
        Ced_MultiVendor_VendorSplash splash = Robolectric.buildActivity(Ced_MultiVendor_VendorSplash.class).setup().get();
        Ced_MultiVendor_Login login = follow(splash, Ced_MultiVendor_Login.class);

        ((EditText) login.findViewById(R.id.login_email)).setText(VENDOR_EMAIL);
        ((EditText) login.findViewById(R.id.login_password)).setText("wrong");
        login.findViewById(R.id.login_button).performClick();
        TextView message = login.findViewById(R.id.login_message);
        // The refusal arrives through the looper, so the test waits until the message view has any
        // text.
        waitFor("the refusal", () -> message.getText().length() > 0);
        assertEquals("Invalid login or password.", message.getText().toString());

        ((EditText) login.findViewById(R.id.login_password)).setText(VENDOR_PASSWORD);
        login.findViewById(R.id.login_button).setEnabled(true);
        login.findViewById(R.id.login_button).performClick();
        // The session object is built on the sign-in screen, and isLoggedIn is polled until the
        // stored session shows vendor 1.
        Ced_MultiVendor_VendorSessionManagement session = new Ced_MultiVendor_VendorSessionManagement(login);
        waitFor("sign-in", session::isLoggedIn);
        Ced_MultiVendor_NavigationActivity home = follow(login, Ced_MultiVendor_NavigationActivity.class);
        assertEquals("Anna Baker", ((TextView) home.findViewById(R.id.drawer_vendor_name)).getText().toString());
        assertEquals("1", session.getVendorid());
        // Vendor 1 has no sub-vendor, and its id reads as the text "null".
        assertEquals("null", session.getSubVendorId());

        ListView drawer = home.findViewById(R.id.drawer_list);
        // Logout is found as the drawer's last entry, not by its title.
        int logout = drawer.getCount() - 1;
        assertEquals("Logout", drawer.getItemAtPosition(logout));
        drawer.performItemClick(null, logout, logout);
        // Checked right after the click with no wait, so logging out must clear the session at
        // once.
        assertFalse(session.isLoggedIn());
        // Home starts the splash, which in turn starts sign-in again.
        Ced_MultiVendor_VendorSplash again = follow(home, Ced_MultiVendor_VendorSplash.class);
        follow(again, Ced_MultiVendor_Login.class);
    }
}
