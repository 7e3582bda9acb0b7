/*
 * Signs a vendor in by posting the e-mail and password to the login endpoint. A failed answer
 * shows the server's message on the screen. A successful one fills the session, stores the feature
 * flags and replaces the task with the home screen. The session object is created here because
 * this screen does not extend the drawer base screen that owns one.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import org.json.JSONObject;

import java.util.HashMap;

/** Sign-in with e-mail and password; on success the session is filled and the home screen opens. */
public class Ced_MultiVendor_Login extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ced_multivendor_login);
        EditText email = findViewById(R.id.login_email);
        EditText password = findViewById(R.id.login_password);
        TextView message = findViewById(R.id.login_message);
        Button signIn = findViewById(R.id.login_button);
        Ced_MultiVendor_VendorSessionManagement session = new Ced_MultiVendor_VendorSessionManagement(this);
        signIn.setOnClickListener(v -> {
            AppConstant.lockButton(v);
            HashMap<String, String> postdata = new HashMap<>();
            postdata.put("email", email.getText().toString().trim());
            // The e-mail is trimmed, but the password is sent exactly as typed.
            postdata.put("password", password.getText().toString());
            new Ced_MultiVendor_ClientRequestResponse(output -> {
                JSONObject data = new JSONObject(output.toString()).getJSONObject("data");
                // Only the exact text "true" counts. getString turns a JSON boolean true into that
                // text, but "TRUE" fails.
                if (!data.getString("status").equals("true")) {
                    message.setText(data.getString("message"));
                    return;
                }
                // When no picture is sent, optString gives an empty link, which the drawer shows
                // as the placeholder. For a missing sub-vendor id it gives the text "null", which
                // the profile edit screen checks for.
                session.createLoginSession(data.getString("vendor_id"), data.getString("hashkey"),
                        data.getString("name"), data.optString("profile_picture"), data.optString("sub_vendor_id", "null"));
                // optJSONObject gives null when the flags are missing, and saving null clears any
                // flags left from an earlier sign-in.
                new Ced_MultiVendor_VendorFunctionalityList(this).saveFunctionality(data.optJSONObject("functionality"));
                Intent intent = new Intent(this, Ced_MultiVendor_NavigationActivity.class);
                // The new task holds only the home screen, so back leaves the app instead of
                // returning here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }, this, "POST", postdata).execute(session.getBase_Url() + "vendorapi/index/login");
        });
    }
}
