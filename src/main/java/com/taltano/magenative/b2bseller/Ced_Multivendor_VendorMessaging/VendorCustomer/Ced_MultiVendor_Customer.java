/*
 * Shows a vendor's customer messaging screen with three tabs: compose, inbox and sent. When the
 * device is online, onCreate inflates the layout and asks the server for customer names to fill
 * the recipient spinner. Each list tab loads its first page on its first click, then asks for the
 * next page whenever its list reaches the bottom. Every request shares one parameter map,
 * compose_Hashmap, so keys written by one action (page, subject, email, mail_send) are still there
 * for later requests. inboxmessages and sentmessages append the rows of a later page to the shared
 * lists and turn paging back on.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorCustomer;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.Recycler_Adapter.Ced_MultiVendor_Customer_Inbox_RecyclerAdapter;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.Recycler_Adapter.Ced_MultiVendor_Customer_Sent_RecyclerAdapter;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_Customer extends Ced_MultiVendor_NavigationActivity {
    TextView Tab_Customercompose, Tab_Customerinbox, Tab_Customersent;
    LinearLayout customercompose, customerinbox, customersent;
    Spinner customer_name_spinner;
    CheckBox mailsendbox;
    /**
     * Resource id of a framework drawable, looked up by name in onCreate. getIdentifier returns 0
     * when the platform has no resource of that name.
     */
    int id;
    EditText message_subject, message_description;
    Button message_sent;
    ArrayList<HashMap<String, String>> Inbox_messages, Sent_messages;
    /**
     * compose_Hashmap is the one parameter map passed to every request made here. name_email maps
     * each customer email to that customer's name, so two customers with the same name keep
     * separate entries.
     */
    HashMap<String, String> compose_Hashmap, name_email;
    /**
     * customer_name stays "" until the spinner reports a selection. While it is "", no entry in
     * name_email matches it and the email sent with a message is null.
     */
    String customer_name = "", customer_email = "";
    RecyclerView recyclerView_customerinbox, recyclerView_customersent;
    Ced_MultiVendor_Customer_Inbox_RecyclerAdapter inboxAdapter;
    Ced_MultiVendor_Customer_Sent_RecyclerAdapter sentAdapter;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    /**
     * Endpoint URLs, each built in onCreate from the session's base URL.
     */
    String customer_compose_message_url = "", customer_inbox_messages_url = "", customer_sent_messages_url = "", customernames_url = "";
    /**
     * First-load guards, one per list tab. Each is cleared on its tab's first click and never set
     * again, so clicking a tab later only switches panels and does not reload the list.
     */
    boolean checkinbox = true, checksent = true;
    /**
     * True when the next page may be requested. Each is set false just before a page request and
     * back to true only once inboxmessages or sentmessages has added a page. It stays false after
     * a failed page or a parse error, and then no further pages are asked for.
     */
    boolean sentpaginate = true, inboxpaginate = true;
    /**
     * These are the numbers of the last page requested for each list. Both start at 1, the page
     * that each list's first load asks for.
     */
    int sentcurrent = 1, inboxcurrent = 1;
    /**
     * Customer names in the order the server returned them. This list backs the spinner's adapter.
     */
    ArrayList<String> customernames;
    /**
     * Empty means no customer was passed in. When it is non-empty, a composed message carries
     * customer_id instead of an email.
     */
    String customer_id = "";

    /**
     * Builds the URLs and the shared parameters, then either sets up the tabbed screen or sends
     * the user to the no-connection screen. The customer-name request starts here; the inbox and
     * sent lists load only when their tabs are clicked.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        customer_compose_message_url = session.getBase_Url()+"vmessagingapi/customer/sent";
        customer_inbox_messages_url = session.getBase_Url()+"vmessagingapi/customer/inbox";
        customer_sent_messages_url = session.getBase_Url()+"vmessagingapi/customer/sentmessage";
        customernames_url = session.getBase_Url()+"vmessagingapi/customer/configval";
        id = Resources.getSystem()
                .getIdentifier( "btn_check_holo_light",
                        "drawable", "android");
        // These collections are created before any request starts, because every response callback
        // adds to them.
        compose_Hashmap = new HashMap<String, String>();
        Inbox_messages = new ArrayList<>();
        Sent_messages = new ArrayList<>();
        customernames = new ArrayList<String>();
        name_email = new HashMap<String, String>();
        // Clears the translucent status flag, lets the window draw the system bar backgrounds and
        // puts the window in fullscreen mode.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(getApplicationContext());
        // Every request sends these two base parameters, because all of them share this map.
        compose_Hashmap.put("vendor_id",session.getVendorid());
        compose_Hashmap.put("hashkey",getResources().getString(R.string.header));
        // A reply from the message view names the customer to write to.
        if (getIntent().getStringExtra("customer_id") != null) customer_id = getIntent().getStringExtra("customer_id");
        // Connectivity is checked once, at creation. When offline, the layout is never inflated
        // and none of the view fields are set.
        if (connectionDetector.isConnectingToInternet()) {
            ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
            // Inflates the screen into the frame container that the navigation activity provides.
            getLayoutInflater().inflate(R.layout.ced_multivendor_vendor_customer, viewGroup, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
            Tab_Customercompose = findViewById(R.id.tabMultiVendor_customercompose);
            Tab_Customerinbox = findViewById(R.id.tabMultiVendor_customerinbox);
            Tab_Customersent = findViewById(R.id.tabMultiVendor_customersent);
            customercompose = findViewById(R.id.MultiVendor_customercompose);
            customerinbox = findViewById(R.id.MultiVendor_customerinbox);
            customersent = findViewById(R.id.MultiVendor_customersent);
            customer_name_spinner = findViewById(R.id.MultiVendor_customername);
            mailsendbox = findViewById(R.id.MultiVendor_messagecheckbox);
            mailsendbox.setButtonDrawable(id);
            message_subject = findViewById(R.id.MultiVendor_message_subject);
            message_description = findViewById(R.id.MultiVendor_message_description);
            message_sent = findViewById(R.id.MultiVendor_messagesent);
            recyclerView_customerinbox = findViewById(R.id.MultiVendor_customerinbox_list);
            recyclerView_customersent = findViewById(R.id.MultiVendor_customersent_list);
            // The compose tab only switches panels and colors the tabs; it sends no request.
            Tab_Customercompose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.lockButton(v);
                    customercompose.setVisibility(View.VISIBLE);
                    customersent.setVisibility(View.GONE);
                    customerinbox.setVisibility(View.GONE);
                    Tab_Customercompose.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    Tab_Customercompose.setTextColor(getResources().getColor(R.color.white));
                    Tab_Customersent.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Customersent.setTextColor(getResources().getColor(R.color.textcolor));
                    Tab_Customerinbox.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Customerinbox.setTextColor(getResources().getColor(R.color.textcolor));

                }
            });
            // Both watchers clear the field's validation error as soon as its text changes, so an
            // error set by the send button goes away once the user types.
            message_subject.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    message_subject.setError(null);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            message_description.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    message_description.setError(null);

                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            // Loads the recipient list when the screen opens, posting the shared parameters to the
            // configval endpoint.
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object response) throws JSONException {
                    try {
                        String json = response.toString();
                        JSONObject root_obj = new JSONObject(json).getJSONObject("data");
                        // This response reports its result under "success" and is compared
                        // ignoring case, unlike the list responses, which use "status".
                        if (root_obj.getString("success").equalsIgnoreCase("true")) {
                            String email_to_admin = root_obj.getString("email_to_admin");
                            String email_to_vendor = root_obj.getString("email_to_vendor");
                            // Each customer adds its name to the spinner list and an email-to-name
                            // pair to name_email. A repeated email overwrites the map's name but
                            // still adds a second row to the list.
                            JSONArray message_details = root_obj.getJSONArray("customer_details");
                            for (int i = 0; i < message_details.length(); i++) {
                                JSONObject middleobj = message_details.getJSONObject(i);
                                String name = middleobj.getString("name");
                                customernames.add(name);
                                String email = middleobj.getString("email");
                                name_email.put(email, name);
                            }

                            // Creating adapter for spinner
                            ArrayAdapter<String> customernamesadapter = new ArrayAdapter<String>(Ced_MultiVendor_Customer.this, android.R.layout.simple_spinner_item, customernames);

                            // Drop down layout style - list view with radio button
                            customernamesadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            // attaching data adapter to spinner
                            customer_name_spinner.setAdapter(customernamesadapter);
                            // Remembers only the selected name; the email is looked up from it
                            // when the message is sent.
                            customer_name_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                    customer_name = adapterView.getSelectedItem().toString();
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> adapterView) {

                                }
                            });

                        } else {
                            // On failure, the server's message is shown and the spinner stays
                            // empty.
                            Toast.makeText(Ced_MultiVendor_Customer.this, root_obj.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }, this, "POST", compose_Hashmap).execute(customernames_url);
            // mail_send is written only when the box changes, so a message sent without touching
            // the box carries no mail_send key.
            mailsendbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        compose_Hashmap.put("mail_send", "1");
                    } else {
                        compose_Hashmap.put("mail_send", "0");
                    }
                }
            });
            // Validates the subject, then the description, fills the shared map and posts the
            // message to the compose endpoint.
            message_sent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.lockButton(v);
                    String email = null;
                    // Scans every pair and keeps the last email whose name equals the selection.
                    // HashMap iteration order is not fixed, so when two customers share a name,
                    // which email is picked is not fixed either.
                    for (Map.Entry<String, String> entry : name_email.entrySet()) {
                        if (entry.getValue().equals(customer_name)) {
                            email = entry.getKey();
                        }
                    }
                    // The subject is checked first. With both fields empty, only the subject shows
                    // an error and takes focus.
                    if (message_subject.getText().toString().length() > 0) {
                        if (message_description.getText().toString().length() > 0) {
                            compose_Hashmap.put("subject", message_subject.getText().toString());
                            compose_Hashmap.put("message", message_description.getText().toString());
                            compose_Hashmap.put("name", customer_name);
                            // With customer_id set, only customer_id is added, and any email key
                            // left in the map from an earlier send stays in it.
                            if (!customer_id.equals("")) {
                                compose_Hashmap.put("customer_id", customer_id);
                            } else {
                                compose_Hashmap.put("email", email);
                            }

                            // Both outcomes show the server's message; nothing is cleared or
                            // reloaded after sending.
                            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                                @Override
                                public void processFinish(Object response) throws JSONException {
                                    try {
                                        String json = response.toString();
                                        JSONObject root_obj = new JSONObject(json).getJSONObject("data");
                                        if (root_obj.getString("success").equals("true")) {
                                            Toast.makeText(Ced_MultiVendor_Customer.this, root_obj.getString("message"), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(Ced_MultiVendor_Customer.this, root_obj.getString("message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, Ced_MultiVendor_Customer.this, "POST", compose_Hashmap).execute(customer_compose_message_url);
                        } else {
                            message_description.setError(getResources().getString(R.string.emptymessage));
                            message_description.requestFocus();
                        }
                    } else {
                        message_subject.setError(getResources().getString(R.string.emptysubject));
                        message_subject.requestFocus();
                    }

                }
            });

            // Shows the inbox panel and colors the tabs. The first click also loads page 1 and
            // attaches the paging listener.
            Tab_Customerinbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.lockButton(v);
                    customerinbox.setVisibility(View.VISIBLE);
                    customercompose.setVisibility(View.GONE);
                    customersent.setVisibility(View.GONE);
                    Tab_Customerinbox.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    Tab_Customerinbox.setTextColor(getResources().getColor(R.color.white));
                    Tab_Customersent.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Customersent.setTextColor(getResources().getColor(R.color.textcolor));
                    Tab_Customercompose.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Customercompose.setTextColor(getResources().getColor(R.color.textcolor));
                    if (checkinbox) {
                        checkinbox = false;
                        // The page is reset to 1 in the shared map, because paging on the sent
                        // list may have left a higher number there.
                        compose_Hashmap.put("page", "1");
                        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                            @Override
                            public void processFinish(Object response) throws JSONException {
                                try {
                                    String json = response.toString();
                                    JSONObject root_obj = new JSONObject(json).getJSONObject("data");
                                    // The list responses report their result under "status",
                                    // compared here case-sensitively.
                                    if (root_obj.getString("status").equals("true")) {
                                        JSONArray Inbox_message = root_obj.getJSONArray("customer_inbox_messages");
                                        for (int i = 0; i < Inbox_message.length(); i++) {
                                            JSONObject middleobj = Inbox_message.getJSONObject(i);
                                            HashMap<String, String> inbox_message_hashmap = new HashMap<>();
                                            // Inbox rows are stored under these v-prefixed keys.
                                            // inboxmessages uses the same keys, so rows from page
                                            // 1 and later pages match.
                                            inbox_message_hashmap.put("vid", middleobj.getString("id"));
                                            inbox_message_hashmap.put("vsenderemail", middleobj.getString("sender_email"));
                                            inbox_message_hashmap.put("vsubject", middleobj.getString("subject"));
                                            inbox_message_hashmap.put("vmessage", middleobj.getString("message"));
                                            inbox_message_hashmap.put("vreceivername", middleobj.getString("receiver_name"));
                                            inbox_message_hashmap.put("vdate", middleobj.getString("date"));
                                            inbox_message_hashmap.put("vtime", middleobj.getString("time"));
                                            Inbox_messages.add(inbox_message_hashmap);
                                        }
                                        // The adapter wraps the shared Inbox_messages list, which
                                        // later pages extend.
                                        inboxAdapter = new Ced_MultiVendor_Customer_Inbox_RecyclerAdapter(Ced_MultiVendor_Customer.this, Inbox_messages);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

                                        recyclerView_customerinbox.setLayoutManager(linearLayoutManager);
                                        recyclerView_customerinbox.setAdapter(inboxAdapter);
                                        // The listener is added only once, because checkinbox
                                        // keeps this block from running again.
                                        recyclerView_customerinbox.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                                // load the next page once the list reaches its bottom
                                                if (!recyclerView.canScrollVertically(1) && inboxpaginate == true) {
                                                    // The counter goes up before the request and is
                                                    // never lowered. The first load asks for page 1,
                                                    // so the first bottom reach asks for page 2,
                                                    // the next for 3, and so on.
                                                    inboxcurrent= inboxcurrent+1;
                                                    compose_Hashmap.put("page",String.valueOf(inboxcurrent));
                                                    // Cleared before the request goes out, so the
                                                    // further scroll callbacks that arrive while it is
                                                    // pending cannot send the same page again.
                                                    inboxpaginate=false;
                                                    new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                                                        @Override
                                                        public void processFinish(Object response) throws JSONException {
                                                            // This callback has no try/catch, so a malformed
                                                            // response throws JSONException out of
                                                            // processFinish, and inboxpaginate stays false.
                                                            String json = response.toString();
                                                            JSONObject root_obj = new JSONObject(json).getJSONObject("data");
                                                            if (root_obj.getString("status").equalsIgnoreCase("true")){
                                                                // inboxmessages parses the whole response again,
                                                                // appends the rows and turns paging back on.
                                                                inboxmessages(json);

                                                            }else {
                                                                // A status other than true ends paging:
                                                                // inboxpaginate stays false, and reaching the bottom
                                                                // again sends nothing.
                                                                inboxpaginate=false;
                                                            }
                                                        }
                                                    },Ced_MultiVendor_Customer.this,"POST",compose_Hashmap).execute(customer_inbox_messages_url);
                                                }
                                            }
                                        });
                                    } else {
                                        String message = root_obj.getString("message");
                                        Toast.makeText(Ced_MultiVendor_Customer.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, Ced_MultiVendor_Customer.this, "POST", compose_Hashmap).execute(customer_inbox_messages_url);
                    }

                }
            });
            // Shows the sent panel and colors the tabs. The first click also loads page 1 and
            // attaches the paging listener; unlike the other tabs, this one does not call
            // lockButton.
            Tab_Customersent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    customersent.setVisibility(View.VISIBLE);
                    customercompose.setVisibility(View.GONE);
                    customerinbox.setVisibility(View.GONE);
                    Tab_Customersent.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    Tab_Customersent.setTextColor(getResources().getColor(R.color.white));
                    Tab_Customerinbox.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Customerinbox.setTextColor(getResources().getColor(R.color.textcolor));
                    Tab_Customercompose.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Customercompose.setTextColor(getResources().getColor(R.color.textcolor));
                    if (checksent) {
                        checksent = false;
                        // The page is reset to 1 in the shared map, because inbox paging may have
                        // left a higher number there.
                        compose_Hashmap.put("page", "1");
                        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                            @Override
                            public void processFinish(Object response) throws JSONException {
                                try {
                                    String json = response.toString();
                                    JSONObject root_obj = new JSONObject(json).getJSONObject("data");
                                    if (root_obj.getString("status").equals("true")) {
                                        JSONArray Sent_message = root_obj.getJSONArray("customer_sent_messages");
                                        for (int i = 0; i < Sent_message.length(); i++) {
                                            JSONObject middleobj = Sent_message.getJSONObject(i);
                                            HashMap<String, String> sent_message_hashmap = new HashMap<>();

                                            // Sent rows are stored under these s-prefixed keys,
                                            // spelled as written, and sentmessages uses the same
                                            // keys.
                                            sent_message_hashmap.put("sid", middleobj.getString("id"));
                                            sent_message_hashmap.put("ssubject", middleobj.getString("subject"));
                                            sent_message_hashmap.put("smessage", middleobj.getString("message"));
                                            sent_message_hashmap.put("srecievername", middleobj.getString("receiver_name"));
                                            sent_message_hashmap.put("sdate", middleobj.getString("date"));
                                            sent_message_hashmap.put("stime", middleobj.getString("time"));
                                            Sent_messages.add(sent_message_hashmap);
                                        }
                                        sentAdapter = new Ced_MultiVendor_Customer_Sent_RecyclerAdapter(Ced_MultiVendor_Customer.this, Sent_messages);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());

                                        recyclerView_customersent.setLayoutManager(linearLayoutManager);
                                        recyclerView_customersent.setAdapter(sentAdapter);
                                        recyclerView_customersent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                                // load the next page once the list reaches its bottom
                                                if (!recyclerView.canScrollVertically(1) && sentpaginate == true) {
                                                    // This works like the inbox counter: page 1 comes
                                                    // from the first load, the first bottom reach asks
                                                    // for 2, the next for 3.
                                                    sentcurrent= sentcurrent+1;
                                                    compose_Hashmap.put("page",String.valueOf(sentcurrent));
                                                    // Cleared before the request goes out, so repeated
                                                    // scroll callbacks at the bottom cannot send
                                                    // duplicate requests while one is pending.
                                                    sentpaginate=false;
                                                    new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                                                        @Override
                                                        public void processFinish(Object response) throws JSONException {
                                                            String json = response.toString();
                                                            JSONObject root_obj = new JSONObject(json).getJSONObject("data");
                                                            if (root_obj.getString("status").equalsIgnoreCase("true")){
                                                                sentmessages(json);

                                                            }else {
                                                                // A status other than true leaves sentpaginate
                                                                // false, so no more pages are requested.
                                                                sentpaginate=false;
                                                            }
                                                        }
                                                    },Ced_MultiVendor_Customer.this,"POST",compose_Hashmap).execute(customer_sent_messages_url);
                                                }
                                            }
                                        });
                                    } else {
                                        String message = root_obj.getString("message");
                                        Toast.makeText(Ced_MultiVendor_Customer.this, message, Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, Ced_MultiVendor_Customer.this, "POST", compose_Hashmap).execute(customer_sent_messages_url);
                    }
                }
            });

        } else {
            // When offline, the screen opens the no-connection activity as a new task and clears
            // the current task.
            Intent i = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }

    }
    /**
     * Appends one later page of sent messages to Sent_messages, rebuilds the adapter and layout
     * manager over the whole list and turns paging back on. It is called only from the sent list's
     * scroll listener, after that listener has checked the status ignoring case.
     */
    public void sentmessages(String json){
        try{
            JSONObject root_obj = new JSONObject(json).getJSONObject("data");
            // The check here is case-sensitive. A status that matches "true" only when case is
            // ignored passes the caller but not this check, so nothing is added and sentpaginate
            // stays false.
            if (root_obj.getString("status").equals("true")) {
                JSONArray Sent_message = root_obj.getJSONArray("customer_sent_messages");
                for (int i = 0; i < Sent_message.length(); i++) {
                    JSONObject middleobj = Sent_message.getJSONObject(i);
                    HashMap<String, String> sent_message_hashmap = new HashMap<>();
                    sent_message_hashmap.put("sid", middleobj.getString("id"));
                    sent_message_hashmap.put("ssubject", middleobj.getString("subject"));
                    sent_message_hashmap.put("smessage", middleobj.getString("message"));
                    sent_message_hashmap.put("srecievername", middleobj.getString("receiver_name"));
                    sent_message_hashmap.put("sdate", middleobj.getString("date"));
                    sent_message_hashmap.put("stime", middleobj.getString("time"));
                    Sent_messages.add(sent_message_hashmap);
                }
                // A new adapter over the same list replaces the one set on the first load. The
                // scroll listener stays attached to the RecyclerView, so paging keeps working.
                Ced_MultiVendor_Customer_Sent_RecyclerAdapter sent_recyclerAdapter = new Ced_MultiVendor_Customer_Sent_RecyclerAdapter(Ced_MultiVendor_Customer.this, Sent_messages);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Ced_MultiVendor_Customer.this);
                recyclerView_customersent.setLayoutManager(linearLayoutManager);
                recyclerView_customersent.setAdapter(sent_recyclerAdapter);
                sent_recyclerAdapter.notifyDataSetChanged();
                // Shows the page's first row, so the list is not left at its bottom, where the
                // next scroll callback would request the following page unasked.
                recyclerView_customersent.scrollToPosition(Sent_messages.size() - Sent_message.length());
                // Paging is turned back on only here, after the page has been added. If the page
                // came back empty, reaching the bottom again asks for the next page number.
                sentpaginate = true;

            }
        }catch (Exception e){e.printStackTrace();}
    }
    /**
     * Appends one later page of inbox messages to Inbox_messages in the same way sentmessages does
     * for the sent list, then turns inbox paging back on. It is called only from the inbox scroll
     * listener.
     */
    public void inboxmessages(String json){
        try{
            JSONObject root_obj = new JSONObject(json).getJSONObject("data");
            // Case-sensitive, while the calling listener compares ignoring case, so only an exact
            // "true" adds rows here.
            if (root_obj.getString("status").equals("true")) {
                JSONArray Inbox_message = root_obj.getJSONArray("customer_inbox_messages");
                for (int i = 0; i < Inbox_message.length(); i++) {
                    JSONObject middleobj = Inbox_message.getJSONObject(i);
                    HashMap<String, String> inbox_message_hashmap = new HashMap<>();
                    inbox_message_hashmap.put("vid", middleobj.getString("id"));
                    inbox_message_hashmap.put("vsenderemail", middleobj.getString("sender_email"));
                    inbox_message_hashmap.put("vsubject", middleobj.getString("subject"));
                    inbox_message_hashmap.put("vmessage", middleobj.getString("message"));
                    inbox_message_hashmap.put("vreceivername", middleobj.getString("receiver_name"));
                    inbox_message_hashmap.put("vdate", middleobj.getString("date"));
                    inbox_message_hashmap.put("vtime", middleobj.getString("time"));
                    Inbox_messages.add(inbox_message_hashmap);
                }
                // The adapter and layout manager are replaced on every page, while the shared list
                // keeps every row loaded so far.
                Ced_MultiVendor_Customer_Inbox_RecyclerAdapter inbox_recyclerAdapter = new Ced_MultiVendor_Customer_Inbox_RecyclerAdapter(Ced_MultiVendor_Customer.this, Inbox_messages);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Ced_MultiVendor_Customer.this);
                recyclerView_customerinbox.setLayoutManager(linearLayoutManager);
                recyclerView_customerinbox.setAdapter(inbox_recyclerAdapter);
                inbox_recyclerAdapter.notifyDataSetChanged();
                // Example: with 10 rows already loaded and a page of 10 added, the size is 20 and
                // the list scrolls to position 10, the first new row, rather than staying at the
                // bottom.
                recyclerView_customerinbox.scrollToPosition(Inbox_messages.size() - Inbox_message.length());
                // Set only after a successful parse. An exception leaves inboxpaginate false, and
                // the inbox stops asking for pages.
                inboxpaginate = true;

            }
        }catch (Exception e){e.printStackTrace();}
    }
}
