/*
 * Lets the vendor write a subject and message and save them with one POST to the message/add
 * endpoint. When Save is tapped the body {vendor_id, parameters:{subject, message}} is built from
 * the two fields as they stand. The server's message is shown as a toast whatever the outcome, and
 * the fields are emptied only when success is true.
 */
package com.taltano.magenative.b2bseller.Favourite_Vendor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_ClientRequestResponseRest_New;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_VendorEmailMessage extends Ced_MultiVendor_NavigationActivity {
    Ced_MultiVendor_VendorSessionManagement session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.activity_ced__multi_vendor__vendor_email_message, contentFrameLayout);
        session = new Ced_MultiVendor_VendorSessionManagement(this);
        final TextView MultiVendor_subject = findViewById(R.id.MultiVendor_subject);
        final TextView MultiVendor_message = findViewById(R.id.MultiVendor_message);
        final  TextView MutiVendor_Save = findViewById(R.id.MutiVendor_Save);
        // No check is made on empty fields; whatever text they hold is sent.
        MutiVendor_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("vendor_id", session.getVendorid());
                    JSONObject object = new JSONObject();
                    object.put("subject", MultiVendor_subject.getText().toString());
                    object.put("message", MultiVendor_message.getText().toString());
                    jsonObject.put("parameters", object);
                    new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws JSONException {
                            Log.i("REpo", "225_output : " + output);
                            // The reply is parsed as JSON and must carry success and message keys;
                            // a JSONException here is not caught in this method.
                            JSONObject object = new JSONObject(output.toString());
                            if (object.getBoolean("success")) {
                                // Clearing only on success keeps the typed text for another try
                                // after a failure.
                                MultiVendor_subject.setText("");
                                MultiVendor_message.setText("");
                            }
                            Toast.makeText(getApplicationContext(), "" + object.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }, Ced_MultiVendor_VendorEmailMessage.this, "POST", "" + jsonObject, false, false).execute(session.getBase_Url() + "rest/V1/vfav/message/add");


                }catch (JSONException exception){
                    exception.printStackTrace();
                }
            }
        });

    }
}
