/*
 * Shows the profile of the sub-vendor stored in the session and links to its edit screen. onCreate
 * inflates the layout into the navigation frame and builds postdata from the session's vendor id
 * and hash key, adding sub_id only when one is stored. It then posts to the profile endpoint.
 * getdata reads six fields from data.info into the text views, saves the picture URL to the
 * session and loads the picture with Glide. The edit button passes the names currently on screen
 * to Ced_Edit_SubVendorProfile.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The session field and the drawer-header helpers come from the navigation base activity.
 */
public class Ced_Sub_Vendor_profile extends Ced_MultiVendor_NavigationActivity {

    JSONObject jsonObject;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    /**
     * Jstring holds the raw response; the other fields hold values parsed from data.info.
     */
    String Jstring, email, first_name, last_name, img_url, ven_parent, created_at;
    HashMap<String, String> postdata;

    TextView MultiVendor_LastName, MultiVendor_Name, MultiVendor_Email, MultiVendor_edit, MultiVendor_CreatedAt, MultiVendor_VendorParent;
    ImageView MultiVendor_vendorprofilepic;

    String url;


    Ced_MultiVendor_FontSetting fontSetting;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // draw the status bar in the app's colour
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        fontSetting = new Ced_MultiVendor_FontSetting();
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(getApplicationContext());
        // Profile endpoint on the session's base URL.
        url = session.getBase_Url()+ "vsubaccountapi/customer/profile";
        postdata = new HashMap<String, String>();



        if (connectionDetector.isConnectingToInternet()) {
            ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
            getLayoutInflater().inflate(R.layout.ced_multivendor_activity_sub_vendor_profile, viewGroup, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
            changetitle("Sub Vendor Profile");
            // The stored sub-vendor id is compared with the text "null", so it must not be a null
            // reference. When it matches, the request is sent without sub_id.
            if (!session.getSubVendorId().equals("null")) {
                Log.i("HERE", session.getSubVendorId());
                postdata.put("sub_id", session.getSubVendorId());
            }
            postdata.put("vendor_id", session.getVendorid());
            postdata.put("hashkey", session.getHahkey());

            MultiVendor_LastName = findViewById(R.id.MultiVendor_LastName);
            MultiVendor_Name = findViewById(R.id.MultiVendor_Name);
            MultiVendor_Email = findViewById(R.id.MultiVendor_Email);
            MultiVendor_vendorprofilepic = findViewById(R.id.MultiVendor_vendorprofilepic);
            MultiVendor_edit = findViewById(R.id.MultiVendor_edit);
            MultiVendor_CreatedAt = findViewById(R.id.MultiVendor_createdat);
            MultiVendor_VendorParent = findViewById(R.id.MultiVendor_ParentVendor);


            // The request is started before the edit listener is set. Until the response has been
            // applied, the name views still show the layout's initial text.
            request();

            MultiVendor_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(),Ced_Edit_SubVendorProfile.class);
                    // The edit screen gets the names as shown on screen, not the parsed fields.
                    intent.putExtra("first_name",MultiVendor_Name.getText().toString());
                    intent.putExtra("last_name",MultiVendor_LastName.getText().toString());
                    startActivity(intent);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);

                }
            });
        } else {
            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }
    }

    /**
     * Posts postdata to the profile endpoint and hands the response text to getdata through
     * Jstring.
     */
    private void request() {
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                Jstring = output.toString();
                getdata();
            }
        };
        new Ced_MultiVendor_ClientRequestResponse(asyncResponse, Ced_Sub_Vendor_profile.this, "POST", postdata).execute(url);
    }

    /**
     * Requires a boolean data.success. On success, data.info must contain all six fields read
     * below, or a JSONException is thrown before any view is filled.
     */
    private void getdata() throws JSONException {
        jsonObject = new JSONObject(Jstring);
        if (jsonObject.getJSONObject("data").getBoolean("success")) {
            img_url = jsonObject.getJSONObject("data").getJSONObject("info").
                    getString("profile_picture");

            email = jsonObject.getJSONObject("data").getJSONObject("info").
                    getString("email");

            first_name = jsonObject.getJSONObject("data").getJSONObject("info").
                    getString("fname");
            last_name = jsonObject.getJSONObject("data").getJSONObject("info").
                    getString("lname");


            created_at = jsonObject.getJSONObject("data").getJSONObject("info").
                    getString("created_at");

            ven_parent = jsonObject.getJSONObject("data").getJSONObject("info").
                    getString("parent_vendor");

            MultiVendor_Name.setText(first_name);
            MultiVendor_Email.setText(email);
            MultiVendor_LastName.setText(last_name);
            MultiVendor_CreatedAt.setText(created_at);
            MultiVendor_VendorParent.setText(ven_parent);
            // The picture URL is stored in the session; onResume passes session.getvendorpic() to
            // the drawer header.
            session.savevendorpic(jsonObject.getJSONObject("data").getJSONObject("info").
                    getString("profile_picture"));
            // An empty URL loads the placeholder drawable directly instead of a remote image.
            if (img_url.equals("")) {
                Glide.with(getApplicationContext()).load(R.drawable.placeholder)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(MultiVendor_vendorprofilepic);
            } else {
                Glide.with(getApplicationContext())
                        .load(img_url)
                        .placeholder(R.drawable.placeholder)
                        .error(R.drawable.placeholder)
                        .into(MultiVendor_vendorprofilepic);
            }
        } else {
            // On failure the server's message is shown and the views keep their current text.
            Toast.makeText(getApplicationContext(), jsonObject.getJSONObject("data").
                    getString("message"), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the drawer header from the session on each resume, or redirects when offline.
        // super.onResume runs in both branches.
        Ced_MultiVendor_ConnectionDetector connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        if (connectionDetector.isConnectingToInternet()) {
            setname(session.getvendorname());

            setprofilepic(session.getvendorpic());

            changetitle("Sub Vendor Profile");

            super.onResume();

        } else {
            Intent i = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
            super.onResume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The toolbar back arrow closes this screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


}
