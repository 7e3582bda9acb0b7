/*
 * Runs an admin messaging screen with three panes, compose, inbox and sent, inside the frame
 * container of the navigation activity, and three tab views switch between them. Compose checks
 * that the subject and the message are not empty, then POSTs compose_Hashmap to the compose URL
 * and toasts the server's "message". The first click on the inbox or sent tab posts page 1, turns
 * the JSON "data" object into a list of string maps, binds an adapter and adds a scroll listener.
 * Reaching the bottom of the list posts the next page, and inboxmessages or sentmessages appends
 * those rows and turns paging back on. Every request is built from the one compose_Hashmap, so
 * keys put by one action (page, subject, message, mail_send) are in the map given to later
 * requests. With no connection at creation nothing is inflated, and the no-connection screen is
 * started instead.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorAdmin;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.Recycler_Adapter.Ced_MultiVendor_Admin_Inbox_RecyclerAdapter;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.Recycler_Adapter.Ced_MultiVendor_Admin_Sent_RecyclerAdapter;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_Admin extends Ced_MultiVendor_NavigationActivity {
    /**
     * Tab headers. A click on one shows its pane, hides the other two and recolours all three, so
     * the highlighted tab always matches the visible pane.
     */
    TextView Tab_Vendorcompose, Tab_Vendorsent, Tab_Vendorinbox;

    /**
     * Checked once in onCreate to choose between building the screen and moving to the
     * no-connection screen.
     */
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;

    /**
     * Both lists get a layout manager and an adapter only after the first successful load of their
     * tab.
     */
    RecyclerView recyclerView_vendorinbox, recyclerView_vendorsent;


    /**
     * Set only by the first load of each tab; inboxmessages and sentmessages bind adapters of
     * their own on later pages.
     */
    Ced_MultiVendor_Admin_Inbox_RecyclerAdapter inboxAdapter;
    Ced_MultiVendor_Admin_Sent_RecyclerAdapter sentAdapter;

    /**
     * The three panes; after any tab click exactly one of them is VISIBLE.
     */
    LinearLayout vendorcompose, vendorinbox, vendorsent;

    /**
     * owner_name only displays the session vendor name; the request identifies the vendor through
     * the vendor_id key instead.
     */
    EditText owner_name, message_subject, message_description;
    /**
     * Its checked state writes mail_send as "1" or "0"; until the first change, the map has no
     * mail_send key at all.
     */
    CheckBox mailsendbox;
    Button message_sent;

    /**
     * Resource id of a framework drawable found by name; getIdentifier gives 0 when no match
     * exists.
     */
    int id;

    /**
     * Empty until onCreate appends the endpoint paths to the session base URL.
     */
    String admin_compose_message_url = "", admin_inbox_messages_url = "", admin_sent_messages_url = "";

    /**
     * One-shot guards for the first load of each tab. They are cleared before the request goes
     * out, so a later click never asks again, even if that first load failed.
     */
    boolean checkinbox = true, checksent = true;
    String customer_id = "";
    /**
     * Shared POST body for compose, first loads and every page request. It is never cleared, so
     * values stay in it between requests.
     */
    HashMap<String, String> compose_Hashmap;
    /**
     * Rows pile up across pages and are never cleared, and each adapter is built over the same
     * list object.
     */
    ArrayList<HashMap<String, String>> Inbox_messages, Sent_messages;
    /**
     * Paging gates. They are set false when a page request starts and set true only after
     * inboxmessages or sentmessages has appended a page. A response with status other than "true"
     * leaves the gate false, which ends paging for that tab.
     */
    boolean inboxpaginate = true, sentpaginate = true;

    /**
     * Page counters start at 1, the page shown by the first load. The first scroll to the end asks
     * for page 2. Both counters write to the same "page" key, so each first load puts page 1.
     */
    int sentcurrent = 1;
    int inboxcurrent = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // session and the frame container are not set up in this class, so the base onCreate must
        // run before the URLs and the inflate below use them.
        super.onCreate(savedInstanceState);


        // Composing posts to .../admin/sent, while the sent list reads .../admin/sentmessage. The
        // two are different endpoints and must not be swapped.
        admin_compose_message_url = session.getBase_Url()  +"vmessagingapi/admin/sent";

        admin_inbox_messages_url = session.getBase_Url()  +"vmessagingapi/admin/inbox";

        admin_sent_messages_url = session.getBase_Url() +"vmessagingapi/admin/sentmessage";

        // Looks up a framework drawable by name at run time; it is used below as the checkbox
        // button image.
        id = Resources.getSystem().getIdentifier("btn_check_holo_light", "drawable", "android");


        compose_Hashmap = new HashMap<>();
        Inbox_messages = new ArrayList<>();
        Sent_messages = new ArrayList<>();


        // Clears the translucent status bar and lets the window draw system bar backgrounds;
        // FLAG_FULLSCREEN then hides the status bar.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(getApplicationContext());
        // All view lookups and listeners sit inside this branch, so without a connection none of
        // the fields below are ever assigned.
        if (connectionDetector.isConnectingToInternet()) {

            ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
            // attachToRoot is true, so the admin layout becomes a child of the frame. It must come
            // before the findViewById calls, which would return null otherwise.
            getLayoutInflater().inflate(R.layout.ced_multivendor_vendor_admin, viewGroup, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);

            Tab_Vendorcompose = findViewById(R.id.tabMultiVendor_vendorcompose);
            Tab_Vendorinbox = findViewById(R.id.tabMultiVendor_vendorinbox);
            Tab_Vendorsent = findViewById(R.id.tabMultiVendor_vendorsent);

            vendorcompose = findViewById(R.id.MultiVendor_vendorcompose);
            vendorinbox = findViewById(R.id.MultiVendor_vendorinbox);
            vendorsent = findViewById(R.id.MultiVendor_vendorsent);
            owner_name = findViewById(R.id.MultiVendor_vendorname);
            mailsendbox = findViewById(R.id.MultiVendor_messagecheckbox);
            // Uses the system drawable id found above for the checkbox.
            mailsendbox.setButtonDrawable(id);
            message_subject = findViewById(R.id.MultiVendor_message_subject);
            message_description = findViewById(R.id.MultiVendor_message_description);
            message_sent = findViewById(R.id.MultiVendor_messagesent);
            recyclerView_vendorinbox = findViewById(R.id.MultiVendor_vendorinbox_list);
            recyclerView_vendorsent = findViewById(R.id.MultiVendor_vendorsent_list);

            owner_name.setText(session.getvendorname());
            // vendor_id and hashkey are put once here and are present in every request this screen
            // sends.
            compose_Hashmap.put("vendor_id", session.getVendorid());
            compose_Hashmap.put("hashkey", getResources().getString(R.string.header));
            // Clears the error that the send button sets on an empty subject as soon as the user
            // types; the message field's watcher below does the same for the description.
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
            // The compose tab only switches the pane and the colours; it sends no request.
            Tab_Vendorcompose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vendorcompose.setVisibility(View.VISIBLE);
                    vendorsent.setVisibility(View.GONE);
                    vendorinbox.setVisibility(View.GONE);
                    Tab_Vendorcompose.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    Tab_Vendorcompose.setTextColor(getResources().getColor(R.color.white));
                    Tab_Vendorsent.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Vendorsent.setTextColor(getResources().getColor(R.color.textcolor));
                    Tab_Vendorinbox.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Vendorinbox.setTextColor(getResources().getColor(R.color.textcolor));
                }
            });
            // Keeps mail_send in the shared map in step with the checkbox, so the value in effect
            // at send time is whatever was last toggled.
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
            message_sent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Validation checks the subject first and the description second, and the
                    // first empty one gets the error and focus, so only one error shows at a time.
                    // There is no trim: a subject of two spaces has length 2 and passes.
                    if (message_subject.getText().toString().length() > 0) {
                        if (message_description.getText().toString().length() > 0) {
                            // subject and message stay in the map after sending and are also
                            // carried by later inbox and sent requests.
                            compose_Hashmap.put("subject", message_subject.getText().toString());

                            compose_Hashmap.put("message", message_description.getText().toString());


                            // The compose reply is read from data.success compared exactly with
                            // "true". Both branches toast data.message, and a JSON error is only
                            // printed, so the user sees nothing.
                            AsyncResponse asyncResponse = new AsyncResponse() {
                                @Override
                                public void processFinish(Object output) throws JSONException {
                                    try {
                                        String message = output.toString();
                                        JSONObject jsonObject = new JSONObject(message);
                                        JSONObject datajson = jsonObject.getJSONObject("data");

                                        if (datajson.getString("success").equals("true")) {
                                            String ed_message = datajson.getString("message");
                                            Toast.makeText(Ced_MultiVendor_Admin.this, ed_message, Toast.LENGTH_SHORT).show();
                                        } else {
                                            String ed_message = datajson.getString("message");
                                            Toast.makeText(Ced_MultiVendor_Admin.this, ed_message, Toast.LENGTH_SHORT).show();
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }


                            };
                            Ced_MultiVendor_ClientRequestResponse composeRequest = new Ced_MultiVendor_ClientRequestResponse(asyncResponse,
                                    Ced_MultiVendor_Admin.this, "POST", compose_Hashmap);

                            // The compose fields are not cleared after a send, so pressing again
                            // posts the same subject and message.
                            composeRequest.execute(admin_compose_message_url);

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
            Tab_Vendorinbox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vendorinbox.setVisibility(View.VISIBLE);

                    vendorcompose.setVisibility(View.GONE);
                    vendorsent.setVisibility(View.GONE);
                    Tab_Vendorinbox.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    Tab_Vendorinbox.setTextColor(getResources().getColor(R.color.white));
                    Tab_Vendorsent.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Vendorsent.setTextColor(getResources().getColor(R.color.textcolor));
                    Tab_Vendorcompose.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Vendorcompose.setTextColor(getResources().getColor(R.color.textcolor));
                    // The first click runs the load; later clicks only switch the pane, because
                    // checkinbox is never set true again.
                    if (checkinbox == true) {
                        checkinbox = false;
                        AsyncResponse InboxMessages = new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws JSONException {


                                try {
                                    String message = output.toString();
                                    JSONObject jsonObject = new JSONObject(message);
                                    JSONObject datajson = jsonObject.getJSONObject("data");
                                    // List replies use the key "status", while the compose reply
                                    // uses "success". The first load needs exactly "true"; later
                                    // pages compare with equalsIgnoreCase.
                                    if (datajson.getString("status").equals("true")) {
                                        JSONArray array = datajson.getJSONArray("chatList");
                                        // Each chatList item becomes a map with v-prefixed keys. A
                                        // missing field throws JSONException and the catch below
                                        // prints it; rows added before the throw stay in
                                        // Inbox_messages, but no adapter or scroll listener is
                                        // set.
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject messages_array = array.getJSONObject(i);
                                            HashMap<String, String> hashMap = new HashMap<String, String>();
                                            hashMap.put("vid", messages_array.getString("id"));
                                            hashMap.put("vsenderemail", messages_array.getString("sender_email"));
                                            hashMap.put("vsubject", messages_array.getString("subject"));
                                            hashMap.put("vmessage", messages_array.getString("message"));
                                            hashMap.put("vreceivername", messages_array.getString("receiver_name"));
                                            hashMap.put("vdate", messages_array.getString("date"));
                                            hashMap.put("vtime", messages_array.getString("time"));
                                            Inbox_messages.add(hashMap);
                                        }

                                        // The adapter wraps the same Inbox_messages list that
                                        // later pages append to.
                                        inboxAdapter = new Ced_MultiVendor_Admin_Inbox_RecyclerAdapter(Ced_MultiVendor_Admin.this, Inbox_messages);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext());
                                        recyclerView_vendorinbox.setLayoutManager(linearLayoutManager);

                                        recyclerView_vendorinbox.setAdapter(inboxAdapter);
                                        // The listener is added once, in this first-load callback.
                                        // RecyclerView also calls onScrolled after a layout
                                        // change, so a first page too short to fill the screen
                                        // reports the bottom and asks for page 2 straight away.
                                        recyclerView_vendorinbox.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                                // canScrollVertically(1) false means no more content
                                                // below, so the list is at its end.
                                                if (!recyclerView.canScrollVertically(1)) {

                                                    if (inboxpaginate) {
                                                        // The counter moves before the request. For example,
                                                        // after the first load 1 becomes 2 and "page" is
                                                        // sent as "2". A failed request does not undo the
                                                        // step.
                                                        inboxcurrent = inboxcurrent + 1;
                                                        compose_Hashmap.put("page", String.valueOf(inboxcurrent));
                                                        // Closing the gate before the request means further
                                                        // bottom events during the wait do not start
                                                        // duplicate requests for the same page.
                                                        inboxpaginate = false;
                                                        AsyncResponse inboxpaginated = new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(Object output) throws JSONException {
                                                                // There is no try here, so a malformed reply throws
                                                                // out of processFinish, and inboxpaginate stays
                                                                // false.
                                                                String message = output.toString();
                                                                JSONObject jsonObject = new JSONObject(message);
                                                                JSONObject datajson = jsonObject.getJSONObject("data");
                                                                boolean status = datajson.getString("status").equalsIgnoreCase("true");
                                                                if (status) {
                                                                    // inboxmessages parses the same string again,
                                                                    // appends the rows and reopens paging.
                                                                    inboxmessages(message);
                                                                } else {
                                                                    // inboxpaginate is already false here; keeping it
                                                                    // false stops all further inbox page requests, and
                                                                    // inboxcurrent keeps its last value.
                                                                    inboxpaginate = false;
                                                                }


                                                            }
                                                        };
                                                        Ced_MultiVendor_ClientRequestResponse InboxRequest = new
                                                                Ced_MultiVendor_ClientRequestResponse(inboxpaginated,
                                                                Ced_MultiVendor_Admin.this, "POST", compose_Hashmap);

                                                        InboxRequest.execute(admin_inbox_messages_url);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        // On a first load that is not "true", the server message
                                        // is toasted and no scroll listener is added, so this tab
                                        // never pages.
                                        String message1 = datajson.getString("message");
                                        Toast.makeText(Ced_MultiVendor_Admin.this, message1, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        };
                        // Resets the shared page key, which may hold a later page from the other
                        // tab. For example, after the sent tab reached page 3, the first inbox
                        // click still sends "1".
                        compose_Hashmap.put("page", "1");
                        Ced_MultiVendor_ClientRequestResponse InboxRequest = new Ced_MultiVendor_ClientRequestResponse(InboxMessages,
                                Ced_MultiVendor_Admin.this, "POST", compose_Hashmap);

                        InboxRequest.execute(admin_inbox_messages_url);
                    }


                }
            });
            Tab_Vendorsent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    vendorsent.setVisibility(View.VISIBLE);

                    vendorcompose.setVisibility(View.GONE);
                    vendorinbox.setVisibility(View.GONE);
                    Tab_Vendorsent.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                    Tab_Vendorsent.setTextColor(getResources().getColor(R.color.white));
                    Tab_Vendorinbox.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Vendorinbox.setTextColor(getResources().getColor(R.color.textcolor));
                    Tab_Vendorcompose.setBackgroundColor(getResources().getColor(R.color.white));
                    Tab_Vendorcompose.setTextColor(getResources().getColor(R.color.textcolor));
                    // Same one-shot guard as the inbox, using checksent.
                    if (checksent == true) {
                        checksent = false;
                        AsyncResponse SentMessages = new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws JSONException {


                                try {
                                    String message = output.toString();
                                    JSONObject jsonObject = new JSONObject(message);
                                    JSONObject datajson = jsonObject.getJSONObject("data");
                                    if (datajson.getString("status").equals("true")) {
                                        // Sent rows come from vendor_sent_message and use
                                        // s-prefixed keys with no sender email. As in the inbox, a
                                        // missing field drops the rest of the page.
                                        JSONArray array = datajson.getJSONArray("vendor_sent_message");
                                        for (int i = 0; i < array.length(); i++) {
                                            JSONObject messages_array = array.getJSONObject(i);
                                            HashMap<String, String> hashMap = new HashMap<String, String>();
                                            hashMap.put("sid", messages_array.getString("id"));
                                            hashMap.put("ssubject", messages_array.getString("subject"));
                                            hashMap.put("smessage", messages_array.getString("message"));
                                            hashMap.put("srecievername", messages_array.getString("receiver_name"));
                                            hashMap.put("sdate", messages_array.getString("date"));
                                            hashMap.put("stime", messages_array.getString("time"));
                                            Sent_messages.add(hashMap);
                                        }
                                        sentAdapter = new Ced_MultiVendor_Admin_Sent_RecyclerAdapter(Ced_MultiVendor_Admin.this, Sent_messages);
                                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(Ced_MultiVendor_Admin.this);
                                        recyclerView_vendorsent.setLayoutManager(linearLayoutManager);

                                        recyclerView_vendorsent.setAdapter(sentAdapter);
                                        recyclerView_vendorsent.addOnScrollListener(new RecyclerView.OnScrollListener() {
                                            @Override
                                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                super.onScrolled(recyclerView, dx, dy);
                                                // Same bottom test as the inbox. sentcurrent moves
                                                // from 1 to 2 on the first page request and writes
                                                // the same shared "page" key.
                                                if (!recyclerView.canScrollVertically(1)) {
                                                    if (sentpaginate) {
                                                        sentcurrent = sentcurrent + 1;
                                                        compose_Hashmap.put("page", String.valueOf(sentcurrent));
                                                        sentpaginate = false;
                                                        AsyncResponse sentpaginated = new AsyncResponse() {
                                                            @Override
                                                            public void processFinish(Object output) throws JSONException {
                                                                String message = output.toString();
                                                                JSONObject jsonObject = new JSONObject(message);
                                                                JSONObject datajson = jsonObject.getJSONObject("data");
                                                                // Case is ignored here, but sentmessages then checks
                                                                // for exactly "true" again.
                                                                boolean status = datajson.getString("status").equalsIgnoreCase("true");
                                                                if (status) {
                                                                    sentmessages(message);
                                                                } else {
                                                                    // Keeps the gate closed after a reply that is not
                                                                    // "true", so no more sent pages are requested.
                                                                    sentpaginate = false;
                                                                }

                                                            }
                                                        };
                                                        Ced_MultiVendor_ClientRequestResponse SentRequest = new
                                                                Ced_MultiVendor_ClientRequestResponse(sentpaginated,
                                                                Ced_MultiVendor_Admin.this, "POST", compose_Hashmap);

                                                        // Page requests go to the sent list endpoint, not to
                                                        // the compose endpoint.
                                                        SentRequest.execute(admin_sent_messages_url);
                                                    }
                                                }
                                            }
                                        });
                                    } else {
                                        String message1 = datajson.getString("message");
                                        Toast.makeText(Ced_MultiVendor_Admin.this, message1, Toast.LENGTH_SHORT).show();
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }


                            }
                        };
                        // Same page reset as the inbox, so a page number left by the inbox does
                        // not carry over.
                        compose_Hashmap.put("page", "1");
                        Ced_MultiVendor_ClientRequestResponse SentRequest = new Ced_MultiVendor_ClientRequestResponse(SentMessages,
                                Ced_MultiVendor_Admin.this, "POST", compose_Hashmap);

                        SentRequest.execute(admin_sent_messages_url);
                    }


                }
            });

        } else {
            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            // CLEAR_TASK only takes effect with NEW_TASK. Together they drop this activity from
            // the task, so Back from the no-connection screen does not return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
            // Plays the slide animation for the move to the no-connection screen.
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }
    }

    /**
     * Appends one page of sent rows; it is called only from the sent page callback after its
     * status check. Each call builds a new adapter and layout manager over the whole Sent_messages
     * list. An empty array adds nothing but still reopens paging, so the next bottom scroll asks
     * for the page after.
     */
    public void sentmessages(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject datajson = jsonObject.getJSONObject("data");
            // Exact match. A status of "TRUE" passes the callback's case-blind check but fails
            // here, so nothing is added and sentpaginate stays false.
            if (datajson.getString("status").equals("true")) {
                JSONArray array = datajson.getJSONArray("vendor_sent_message");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject messages_array = array.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("sid", messages_array.getString("id"));
                    hashMap.put("ssubject", messages_array.getString("subject"));
                    hashMap.put("smessage", messages_array.getString("message"));
                    hashMap.put("srecievername", messages_array.getString("receiver_name"));
                    hashMap.put("sdate", messages_array.getString("date"));
                    hashMap.put("stime", messages_array.getString("time"));
                    Sent_messages.add(hashMap);

                }
                // Rebinding with a new adapter and layout manager redraws every row, not just the
                // new ones.
                Ced_MultiVendor_Admin_Sent_RecyclerAdapter sentadapter = new Ced_MultiVendor_Admin_Sent_RecyclerAdapter(this, Sent_messages);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                recyclerView_vendorsent.setLayoutManager(linearLayoutManager);
                recyclerView_vendorsent.setAdapter(sentadapter);
                sentadapter.notifyDataSetChanged();
                // Shows the page's first row. For example, 10 earlier rows plus 10 new ones scrolls
                // to index 10, so the list is not left at its bottom to request the next page unasked.
                recyclerView_vendorsent.scrollToPosition(Sent_messages.size() - array.length());
                // The gate reopens only after the rows are appended and bound, so the next page
                // can be requested only after this one is shown.
                sentpaginate = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Mirrors sentmessages for the inbox: it reads chatList into v-prefixed maps, appends them to
     * Inbox_messages, rebinds a new adapter, scrolls and reopens inboxpaginate.
     */
    public void inboxmessages(String message) {
        try {
            JSONObject jsonObject = new JSONObject(message);
            JSONObject datajson = jsonObject.getJSONObject("data");
            // A status that is not exactly "true" skips everything, which leaves inboxpaginate
            // false and ends inbox paging.
            if (datajson.getString("status").equals("true")) {
                JSONArray array = datajson.getJSONArray("chatList");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject messages_array = array.getJSONObject(i);
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("vid", messages_array.getString("id"));
                    hashMap.put("vsenderemail", messages_array.getString("sender_email"));
                    hashMap.put("vsubject", messages_array.getString("subject"));
                    hashMap.put("vmessage", messages_array.getString("message"));
                    hashMap.put("vreceivername", messages_array.getString("receiver_name"));
                    hashMap.put("vdate", messages_array.getString("date"));
                    hashMap.put("vtime", messages_array.getString("time"));

                    Inbox_messages.add(hashMap);
                }
                Ced_MultiVendor_Admin_Inbox_RecyclerAdapter inboxadapter = new Ced_MultiVendor_Admin_Inbox_RecyclerAdapter(this, Inbox_messages);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                recyclerView_vendorinbox.setLayoutManager(linearLayoutManager);
                // Like the sent side, this new adapter replaces the one bound earlier and is not
                // stored in inboxAdapter.
                recyclerView_vendorinbox.setAdapter(inboxadapter);
                inboxadapter.notifyDataSetChanged();
                // Scrolls to the first appended row, at index size - page length.
                recyclerView_vendorinbox.scrollToPosition(Inbox_messages.size() - array.length());
                // Reopened only after a successful parse and bind. A missing field in any row
                // lands in the catch below and keeps paging closed.
                inboxpaginate = true;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
