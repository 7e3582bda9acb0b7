/*
 * Shows one customer message: the vendor id, hash key and the message id from the launching intent
 * are posted to the messaging view endpoint, and the reply fills the subject, body and date views.
 * onCreate builds the parameters, then either inflates the layout into the drawer activity's frame
 * and starts the asynchronous request, or, when offline, replaces the task with the no-connection
 * screen. The response callback stores customer_id, and the reply button later passes it on to the
 * customer messaging screen, so the order of response and tap matters.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorCustomer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_Customer_MessageView extends Ced_MultiVendor_NavigationActivity {
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;

    /**
     * POST body for the view request; all three keys are put before the request object is built.
     */
    HashMap<String, String> viewHashmap;
    Button replytomessage;
    TextView displaysubject, displaymessage, displaydate, displaytime;
    String viewmessage_url = "";
    /**
     * Written only by the response callback; a reply tapped before a successful response passes an
     * empty string on.
     */
    String customer_id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // session comes from the parent navigation activity; the path is appended with no
        // separator, so a base of X/ gives X/vmessagingapi/customer/view.
        viewmessage_url = session.getBase_Url() + "vmessagingapi/customer/view";
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(getApplicationContext());
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(getApplicationContext());

        viewHashmap = new HashMap<>();
        viewHashmap.put("vendor_id", vendorSessionManagement.getVendorid());
        viewHashmap.put("hashkey", vendorSessionManagement.getHahkey());
        // When the launching intent has no id extra, getStringExtra yields null and the map holds
        // null under id.
        viewHashmap.put("id", getIntent().getStringExtra("id"));

        // Offline, the layout is never inflated, so the view fields and replytomessage stay null
        // and no request goes out.
        if (connectionDetector.isConnectingToInternet()) {
            ViewGroup container = findViewById(R.id.MultiVendor_frame_container);
            // Inflating into the parent's frame keeps the navigation drawer; the view lookups
            // below succeed only after this call.
            getLayoutInflater().inflate(R.layout.ced_multivendor_customer_messageview, container, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
            displaysubject = findViewById(R.id.MultiVendor_display_subject);
            displaymessage = findViewById(R.id.MultiVendor_display_message);
            displaydate = findViewById(R.id.MultiVendor_display_date);
            displaytime = findViewById(R.id.MultiVendor_display_time);
            replytomessage = findViewById(R.id.MultiVendor_reply);


            // The callback is run later with the raw output, whose toString is parsed as JSON; the
            // views bound above must exist by then.
            Ced_MultiVendor_ClientRequestResponse clientRequestResponse = new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    try {
                        String object_string =output.toString();
                        // All fields sit under a top-level data object; a missing key throws
                        // JSONException, caught below.
                        JSONObject response =  new JSONObject(object_string).getJSONObject("data");
                        // A string comparison: only the exact value true fills the screen, while
                        // false or anything else shows the server message.
                        if(response.getString("status").equals("true")){
                            JSONObject messagedata=response.getJSONObject("read_info");
                            // Saved for the reply button, which forwards it as the customer_id
                            // extra.
                            customer_id=messagedata.getString("customer_id");
                            displaysubject.setText(messagedata.getString("subject"));
                            displaymessage.setText(messagedata.getString("message"));
                            displaydate.setText(messagedata.getString("date"));

                        } else {
                            Toast.makeText(Ced_MultiVendor_Customer_MessageView.this, response.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        // Bad or incomplete JSON just logs a stack trace and leaves the views
                        // unfilled with no notice to the user.
                        e.printStackTrace();
                    }

                }
            }, Ced_MultiVendor_Customer_MessageView.this, "POST", viewHashmap);
            clientRequestResponse.execute(viewmessage_url);
        } else {
            Intent i = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            // CLEAR_TASK combined with NEW_TASK clears the existing task, so pressing back on the
            // no-connection screen does not return here.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }
        // The reply button only exists once the layout has been inflated
        if (replytomessage != null) {
            replytomessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.lockButton(v);
                    Intent viewScreen_intent = new Intent(Ced_MultiVendor_Customer_MessageView.this, Ced_MultiVendor_Customer.class);
                    // Carries whatever customer_id holds at tap time, for example an empty string
                    // if the response never arrived.
                    viewScreen_intent.putExtra("customer_id", customer_id);
                    startActivity(viewScreen_intent);

                }
            });
        }


    }
}
