/*
 * Shows a form with the vendor's first and last name, posts the edited names to the profile save
 * endpoint and, on success, reopens the profile screen so it loads the new names. The form is
 * inflated into the base drawer screen. That screen's session supplies the vendor id, the hash key
 * and, for a sub-vendor, its id. As in sub-vendor creation, connectivity is checked only in
 * onCreate, and when offline the no-connection screen replaces the task.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Edits the names of the logged-in sub-vendor (or, for a main vendor, its own), prefilled from the
 * extras "first_name" and "last_name". On success the profile opens again with the new names.
 */
public class Ced_Edit_SubVendorProfile extends Ced_MultiVendor_NavigationActivity {

    EditText first_name, last_name;
    Button save;
    HashMap<String, String> postdata;
    String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = session.getBase_Url() + "vsubaccountapi/customer/saveProfile";
        postdata = new HashMap<String, String>();
        if (new Ced_MultiVendor_ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
            getLayoutInflater().inflate(R.layout.ced_multivendor_activity_edit_subvendor_profile, viewGroup, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
            changetitle("Sub Vendor Profile");
            first_name = findViewById(R.id.MultiVendor_sub_first_name);
            last_name = findViewById(R.id.MultiVendor_sub_last_name);
            save = findViewById(R.id.MultiVendor_sub_save);
            // A missing extra gives null, which leaves the field empty.
            first_name.setText(getIntent().getStringExtra("first_name"));
            last_name.setText(getIntent().getStringExtra("last_name"));
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.lockButton(v);
                    save();
                }
            });
        } else {
            Intent intent = new Intent(this, Ced_MultiVendor_NoInternetconnection.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }
    }

    /** sub_id is sent as the profile screen sends it: only for a signed-in sub-vendor. */
    private void save() {
        // Sign-in stores the text "null" as the sub-vendor id when its answer has none, so this
        // string check tells a main vendor from a sub-vendor. A main vendor's request carries no
        // sub_id.
        if (!session.getSubVendorId().equals("null")) {
            postdata.put("sub_id", session.getSubVendorId());
        }
        // The map lives as long as the screen, and each save overwrites the same keys before
        // posting.
        postdata.put("vendor_id", session.getVendorid());
        postdata.put("hashkey", session.getHahkey());
        postdata.put("first_name", first_name.getText().toString());
        postdata.put("last_name", last_name.getText().toString());
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                JSONObject data = new JSONObject(output.toString()).getJSONObject("data");
                Toast.makeText(getApplicationContext(), data.getString("message"), Toast.LENGTH_LONG).show();
                // getBoolean accepts a JSON boolean or the text "true" or "false". Any other
                // value, or a missing status, makes it throw, and nothing further happens. On
                // false the form stays as typed.
                if (data.getBoolean("status")) {
                    // The profile loads only in onCreate, so it is started afresh.
                    Intent in = new Intent(Ced_Edit_SubVendorProfile.this, Ced_Sub_Vendor_profile.class);
                    // CLEAR_TOP removes the old profile and this form when the profile is below
                    // them in the back stack.
                    in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(in);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    // This form finishes even when no profile was below it, so back from the new
                    // profile does not reopen the edit form.
                    finish();
                }
            }
        }, this, "POST", postdata).execute(url);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the form rather than toggling the drawer as the base screen does.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
