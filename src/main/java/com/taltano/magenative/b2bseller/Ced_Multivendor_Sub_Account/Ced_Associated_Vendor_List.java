/*
 * Shows a paged, filterable list of the logged-in vendor's sub-accounts, fetched by POST from the
 * session base URL plus vsubaccountapi/customer/item. onCreate checks connectivity, fills the
 * shared postdata form (vendor id, hash key, page number and an optional filter JSON from the
 * launching intent) and calls request. The request callback stores the raw reply in the out field,
 * and associated_list parses it, fills vendor_array_list and binds the adapter, the scroll
 * listener and the item click listener. Reaching the list's end posts the next page with the same
 * postdata, and scrolldata appends those rows. Applying a filter, clearing it and pull-to-refresh
 * all relaunch this activity with CLEAR_TOP instead of re-querying in place.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ced_Associated_Vendor_List extends Ced_MultiVendor_NavigationActivity{
    /**
     * Shared by every showfilter call; it is reassigned from the system inflater service each time
     * the dialog is built.
     */
    private static LayoutInflater inflater = null;
    /**
     * out holds the last raw server reply; associated_list and scrolldata parse it, so each
     * callback must assign it before calling them.
     */
    String out, vendor_id, hashkey, id, first_name,last_name,email,status,created_at;
    /**
     * Accumulates one map per sub-account across all loaded pages; each new adapter is built over
     * this same list.
     */
    ArrayList<HashMap<String, String>> vendor_array_list;
    FloatingActionButton fab;
    /**
     * Page number sent as "page"; it starts at 1 for the first request and each end-of-list scroll
     * increments it.
     */
    int current = 1;
    /**
     * Gate for paging: true lets the next end-of-list scroll start a request. It is cleared while
     * a page is in flight and stays false after a failed page, which stops further paging.
     */
    boolean load = true;
    /**
     * Form fields for every POST from this screen; the first request and all page requests reuse
     * this map, changing only "page".
     */
    HashMap<String, String> postdata;
    JSONObject jsonObject;
    ListView MultiVendor_Sub_VendorList;
    /**
     * Keys of each row map in vendor_array_list; the adapter reads rows by these keys.
     */
    static final String KEY_ID = "id";
    static final String KEY_FIRST_NAME = "first_name";
    static final String KEY_LAST_NAME = "last_name";
    static final String KEY_EMAIL = "email";
    static final String KEY_STATUS = "status";
    static final String KEY_CREATED_AT = "created_at";
    SwipeRefreshLayout swipe_refresh_layout;
    TextView MultiVendor_txt_Email, Count_total;
    EditText MultiVendor_txt_Email_head, MultiVendor_edt_first_name, MultiVendor_edt_last_name;
    Spinner MultiVendor_edt_subvendorstatus;
    TextView MultiVendor_txt_first_name, MultiVendor_txt_last_name,MultiVendor_txt_vendorpaymentstatus ;
    Button OrderList_txt;
    Dialog listDialog;
    Button setfilter,unsetfilter;
    LinearLayout filtersection;
    /**
     * Filter JSON in effect for this instance; the empty string means no filter was passed in the
     * intent.
     */
    String datafilterjson = "";
    /**
     * Built up by the dialog's set filter button; the same object is reused each time the dialog
     * is applied within this instance.
     */
    JSONObject req;
    String middle_name;
    JSONArray sub_vendor;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    Ced_MultiVendor_FontSetting fontSetting;
    TextView text_msg;
    Ced_Associated_Vendor_Adapter ced_associated_vendor_adapter;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    String url = "";

    @SuppressLint("NewApi")
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Status bar colouring uses APIs that exist only from Lollipop on, so older devices keep
        // the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(getApplicationContext());
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(getApplicationContext());
        fontSetting = new Ced_MultiVendor_FontSetting();
        postdata = new HashMap<String, String>();
        vendor_array_list = new ArrayList<HashMap<String, String>>();
        req = new JSONObject();
        // Every request from this screen, first page or later pages, posts to this one URL.
        url = session.getBase_Url() + "vsubaccountapi/customer/item";
        // Without a connection nothing is inflated or requested; the user is sent to the
        // no-connection screen with a cleared task instead.
        if (connectionDetector.isConnectingToInternet()) {
            ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
            // The list layout is inflated into the navigation parent's content frame, so the
            // drawer and toolbar from the parent stay around it.
            getLayoutInflater().inflate(R.layout.ced_multivendor_activity_manage_subvendor_list, contentFrameLayout, true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.backbutton);
            // Name, picture and title are set only when the session has a vendor name; onResume
            // sets them again without this check.
            if (vendorSessionManagement.getvendorname()!=null) {
                setname(vendorSessionManagement.getvendorname());
                setprofilepic(vendorSessionManagement.getvendorpic());
                changetitle("Associated Sub Vendors");
            }

            MultiVendor_Sub_VendorList = findViewById(R.id.MultiVendor_Sub_VendorList);
            text_msg = findViewById(R.id.MultiVendor_text_msg);
            Count_total = findViewById(R.id.MultiVendor_Count_total);
            OrderList_txt = findViewById(R.id.MultiVendor_OrderList_txt);
            swipe_refresh_layout = findViewById(R.id.MultiVendor_swipe_refresh_layout);
            swipe_refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    // Refresh reloads by starting this activity again rather than re-requesting.
                    // The intent carries no "filter" extra, so the relaunched list is requested
                    // without a filter.
                    swipe_refresh_layout.setRefreshing(true);
                    Intent i = new Intent(getApplicationContext(), Ced_Associated_Vendor_List.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    startActivity(i);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                }
            });

            fab = findViewById(R.id.MultiVendor_fab);
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // lockButton is applied to the tapped view before navigating, as with every
                    // button on this screen.
                    AppConstant.lockButton(v);
                    Intent intent = new Intent(Ced_Associated_Vendor_List.this, Ced_CreateSubVendor.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                }
            });

            filtersection = findViewById(R.id.MultiVendor_filtersection);
            filtersection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.lockButton(v);
                    // The filter dialog is built on each tap, so its fields are repopulated from
                    // datafilterjson every time.
                    showfilter();
                }
            });

            fontSetting.setfontforButtons(OrderList_txt, "Roboto-Bold.ttf", getApplicationContext());
            hashkey = vendorSessionManagement.getUserDetails().get("hash");
            vendor_id = vendorSessionManagement.getVendorid();

            // vendor_id and hashkey come from the stored session and are sent with every request
            // from this screen.
            postdata.put("vendor_id", vendor_id);
            postdata.put("hashkey", hashkey);
            postdata.put("page", String.valueOf(current));
            // A filter arrives only through the intent extra set by the dialog's set filter
            // button; it is forwarded to the server unchanged as the "filter" field.
            if (getIntent().getStringExtra("filter") != null) {
                datafilterjson = getIntent().getStringExtra("filter");

                postdata.put("filter", datafilterjson);
            }
            // Starts the first page; the list and its listeners exist only after this reply
            // arrives.
            request();
        } else {
            Intent intent = new Intent(this, Ced_MultiVendor_NoInternetconnection.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }
    }


    private void showfilter() {
        // Builds a fresh filter dialog and prefills it from the current filter. Both buttons leave
        // by relaunching the activity, not by updating the open list.
        listDialog = new Dialog(this, R.style.PauseDialog);
        listDialog.setTitle(getResources().getString(R.string.app_name));
        listDialog.setCanceledOnTouchOutside(true);
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ced_multivendor_managevendor_filter, null);
        MultiVendor_txt_Email_head = layout.findViewById(R.id.MultiVendor_edt_email);
        MultiVendor_edt_last_name = layout.findViewById(R.id.MultiVendor_edt_last_name);
        MultiVendor_edt_first_name= layout.findViewById(R.id.MultiVendor_edt_first_name);
        MultiVendor_edt_subvendorstatus = layout.findViewById(R.id.MultiVendor_edt_subvendorstatus);
        setfilter = layout.findViewById(R.id.MultiVendor_setfilter);
        unsetfilter = layout.findViewById(R.id.MultiVendor_unsetfilter);
        // Prefill happens only when a filter is active. The text fields are set before status is
        // read, so if the stored JSON lacks a key, getString throws, the catch below stops the
        // prefill, and the fields already set keep their values.
        if(!datafilterjson.isEmpty()) {
            try {
                JSONObject datafilterobj = new JSONObject(datafilterjson);
                MultiVendor_txt_Email_head.setText(datafilterobj.getString("email"));
                MultiVendor_edt_first_name.setText(datafilterobj.getString("first_name"));
                MultiVendor_edt_last_name.setText(datafilterobj.getString("last_name"));

                // Maps the stored status code to a spinner position: "0" to 1, "1" to 2, "2" to 3,
                // anything else to 0. For example, a filter with status "1" selects position 2.
                if(datafilterobj.getString("status").equals("0")){
                    MultiVendor_edt_subvendorstatus.setSelection(1);
                }else if(datafilterobj.getString("status").equals("1")){
                    MultiVendor_edt_subvendorstatus.setSelection(2);
                }else if(datafilterobj.getString("status").equals("2")){
                    MultiVendor_edt_subvendorstatus.setSelection(3);
                }else{
                    MultiVendor_edt_subvendorstatus.setSelection(0);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        setfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                // Refuses an all-blank filter: all three text fields empty and the spinner still
                // on "Select" shows a toast and sends nothing.
                if (MultiVendor_txt_Email_head.getText().toString().isEmpty()&&
                        MultiVendor_edt_first_name.getText().toString().isEmpty()
                        &&MultiVendor_edt_last_name.getText().toString().isEmpty()

                        &&MultiVendor_edt_subvendorstatus.getSelectedItem().toString().equals("Select")) {

                    Toast.makeText(getApplicationContext(), "Please fill the filter", Toast.LENGTH_SHORT).show();
                } else {
                    try {

                        // Empty text fields are still sent as empty strings, so the filter JSON
                        // always has first_name, last_name and email keys.
                        req.put("first_name",MultiVendor_edt_first_name.getText().toString());
                        req.put("last_name", MultiVendor_edt_last_name.getText().toString());
                        req.put("email", MultiVendor_txt_Email_head.getText().toString());
                        // Spinner labels map back to codes: Pending to "0", Approved to "1",
                        // Disapproved to "2". Choosing "Select" adds no new status, so a status
                        // put earlier on req in this instance stays in it.
                        if(MultiVendor_edt_subvendorstatus.getSelectedItem().toString().equals("Pending")){
                            req.put("status", "0");
                        }
                        if(MultiVendor_edt_subvendorstatus.getSelectedItem().toString().equals("Approved")){
                            req.put("status", "1");
                        }
                        if(MultiVendor_edt_subvendorstatus.getSelectedItem().toString().equals("Disapproved")){
                            req.put("status", "2");
                        }

                        Intent intent = new Intent(getApplicationContext(), Ced_Associated_Vendor_List.class);
                        // The filter travels as a JSON string extra and is read back in onCreate
                        // of the launched screen.
                        intent.putExtra("filter", req.toString());

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        startActivity(intent);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        unsetfilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                // Clears the filter on this instance before relaunching; the relaunch intent also
                // has no "filter" extra, so the new list is unfiltered.
                postdata.remove("filter");
                datafilterjson = "";
                listDialog.dismiss();
                Intent i = new Intent(getApplicationContext(), Ced_Associated_Vendor_List.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);
                overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
            }
        });
        listDialog.setContentView(layout);
        listDialog.setCancelable(true);
        listDialog.show();
    }
    /**
     * Posts the current postdata and handles the first page's reply. Failures surface both as a
     * toast and in text_msg.
     */
    private void request() {

        AsyncResponse asyncResponse = new AsyncResponse() {
            public void processFinish(Object output) throws JSONException {
                // The reply string is kept in the shared out field because associated_list parses
                // it again from there.
                out = output.toString();
                JSONObject jsonObject = new JSONObject(out);
                // A reply whose data.success is false shows data.message and binds no list; a
                // reply without a data object makes getJSONObject throw JSONException out of
                // processFinish.
                if (!jsonObject.getJSONObject("data").getBoolean("success")) {
                    Toast.makeText(getApplicationContext(), jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                    text_msg.setText(jsonObject.getJSONObject("data").getString("message"));
                    text_msg.setVisibility(View.VISIBLE);
                } else {
                                // Success is checked again inside associated_list, which also
                                // handles the vendor_approved key.
                                associated_list();
                }
            }
        };
        new Ced_MultiVendor_ClientRequestResponse(asyncResponse, this, "POST", postdata).execute(url);

    }
    /**
     * Parses out for the first page, adds its rows to vendor_array_list, binds a new adapter and
     * installs the scroll and click listeners. The listeners are set only here, so paging and row
     * taps work only after a successful first page.
     */
    private void associated_list() throws JSONException {
        jsonObject = new JSONObject(out);
        // Any reply carrying a vendor_approved key logs the vendor out through the parent's
        // logout, whatever else the reply holds.
        if(jsonObject.has("vendor_approved")){
            logout();
        }else{
        if (jsonObject.getJSONObject("data").getBoolean("success")) {
            // The first page reads rows from data.subaccount_list and the total from data.count as
            // an int.
            sub_vendor = jsonObject.getJSONObject("data").getJSONArray("subaccount_list");
            // The header shows the server's total count, not the number of rows loaded so far.
            Count_total.setText(getString(R.string.you_have_txt) +" "+jsonObject.getJSONObject("data").getInt("count")+" "+getString(R.string.subvendors_txt));
            for (int i = 0; i < sub_vendor.length(); i++) {
                JSONObject c = sub_vendor.getJSONObject(i);
                id = c.getString("id");
                first_name = c.getString("first_name");
                last_name = c.getString("last_name");
                email = c.getString("email");
                status = c.getString("status");
                // created_at for first-page rows is the fixed text "created at", not a value from
                // the reply.
                created_at = "created at";
                HashMap<String, String> map = new HashMap<>();
                map.put(KEY_ID, id);
                map.put(KEY_FIRST_NAME, first_name);
                map.put(KEY_LAST_NAME, last_name);
                map.put(KEY_EMAIL, email);
                map.put(KEY_STATUS, status);
                map.put(KEY_CREATED_AT, created_at);
                vendor_array_list.add(map);
            }
            ced_associated_vendor_adapter = new Ced_Associated_Vendor_Adapter(Ced_Associated_Vendor_List.this, vendor_array_list);
            MultiVendor_Sub_VendorList.setAdapter(ced_associated_vendor_adapter);
            MultiVendor_Sub_VendorList.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
            MultiVendor_Sub_VendorList.setDividerHeight(0);
            MultiVendor_Sub_VendorList.setOnScrollListener(new AbsListView.OnScrollListener() {
                                                                       public void onScrollStateChanged(AbsListView view, int scrollState) {
                                                                       }

                                                                       public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                                                                           // Triggers when the last adapter item is on screen.
                                                                           // Example: 10 rows, first visible 3, 7 visible gives
                                                                           // 3 + 7 = 10, so page 2 is requested. The check can
                                                                           // also hold right after the list is laid out, such
                                                                           // as when all rows fit on screen or the list is
                                                                           // empty, so a next-page request can start without
                                                                           // any scrolling.
                                                                           if (visibleItemCount + firstVisibleItem == totalItemCount && load) {
                                                                               current = current + 1;
                                                                               // load is cleared before the request so further
                                                                               // scroll events during the round trip cannot post
                                                                               // the same page twice.
                                                                               load = false;
                                                                               visible = firstVisibleItem;
                                                                               // postdata keeps vendor_id, hashkey and any filter
                                                                               // from onCreate; only the page number changes.
                                                                               postdata.put("page", String.valueOf(current));
                                                                               AsyncResponse asyncResponse = new AsyncResponse() {
                                                                                   public void processFinish(Object output) throws JSONException {
                                                                                       out = output.toString();
                                                                                       JSONObject jsonObject = new JSONObject(out);
                                                                                       if (!jsonObject.getJSONObject("data").getBoolean("success")) {
                                                                                           // A failed page leaves load false, so no more pages
                                                                                           // are requested for the life of this screen.
                                                                                           load = false;
                                                                                       } else {
                                                                                           scrolldata();
                                                                                           // load is set again only after scrolldata has added
                                                                                           // the rows, so the next request waits for the list
                                                                                           // to grow.
                                                                                           load = true;
                                                                                       }
                                                                                   }
                                                                               };
                                                                               new Ced_MultiVendor_ClientRequestResponse(asyncResponse, Ced_Associated_Vendor_List.this, "POST", postdata).execute(url);
                                                                           }
                                                                       }
                                                                   }

            );
            MultiVendor_Sub_VendorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The id passed on is read from the row view's TextView, so it depends on the
                    // adapter putting the sub-account id into MultiVendor_sub_vendor_id.
                    TextView txt_id = view.findViewById(R.id.MultiVendor_sub_vendor_id);
                    Intent intent = new Intent(Ced_Associated_Vendor_List.this, Ced_SubVendor_Permission.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                    intent.putExtra("id", txt_id.getText().toString());
                    startActivity(intent);
                }
            });
        } else {
            // A first page whose data.success is false only shows a toast here; the list stays
            // unbound.
            String message = jsonObject.getJSONObject("data").getString("message");
            Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }}
    /**
     * Adds a later page's rows to vendor_array_list and rebuilds the adapter over the whole list,
     * then restores the scroll position. A failed reply changes nothing here.
     */
    private void scrolldata() throws JSONException {
        jsonObject = new JSONObject(out);
        if(jsonObject.has("vendor_approved")){
            logout();
        }else{
        if (jsonObject.getJSONObject("data").getBoolean("success")) {
            // Later pages read rows from data.sub_vendor and count with getString, unlike the
            // first page.
            sub_vendor = jsonObject.getJSONObject("data").getJSONArray("sub_vendor");
            Count_total.setText(getString(R.string.you_have_txt) +" "+jsonObject.getJSONObject("data").getString("count")+" "+getString(R.string.subvendors_txt));
            for (int i = 0; i < sub_vendor.length(); i++) {
                JSONObject c = sub_vendor.getJSONObject(i);
                id = c.getString("id");
                first_name = c.getString("first_name");
                last_name = c.getString("last_name");
                email = c.getString("email");
                status = c.getString("status");
                // Later-page rows take created_at from the reply, unlike first-page rows.
                created_at= c.getString("created_at");
                HashMap<String, String> map = new HashMap<String, String>();
                map.put(KEY_ID, id);
                map.put(KEY_FIRST_NAME, first_name);
                map.put(KEY_LAST_NAME, last_name);
                map.put(KEY_EMAIL, email);
                map.put(KEY_STATUS, status);
                map.put(KEY_CREATED_AT, created_at);
                vendor_array_list.add(map);
            }
            ced_associated_vendor_adapter = new Ced_Associated_Vendor_Adapter(Ced_Associated_Vendor_List.this, vendor_array_list);
            // The position is taken before setAdapter, because setting a new adapter resets the
            // list to its top.
            int currentPosition = MultiVendor_Sub_VendorList.getFirstVisiblePosition();
            MultiVendor_Sub_VendorList.setAdapter(ced_associated_vendor_adapter);
            MultiVendor_Sub_VendorList.setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
            MultiVendor_Sub_VendorList.setDividerHeight(0);
            // Puts the row after the old first visible one at the top. Example: first visible 8
            // before the reload gives row 9 at the top afterwards.
            MultiVendor_Sub_VendorList.setSelectionFromTop(currentPosition + 1, 0);
            ced_associated_vendor_adapter.notifyDataSetChanged();
        }
    }}
    /**
     * Refreshes the drawer name, picture and title on every return, or sends the user to the
     * no-connection screen; super.onResume is called in both branches.
     */
    @Override
    protected void onResume() {
        // A new detector is built here rather than using the field, so this check works even if
        // onCreate took the offline branch and returned early.
        Ced_MultiVendor_ConnectionDetector connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        boolean isInternetPresent = connectionDetector.isConnectingToInternet();
        if (isInternetPresent) {
            setname(vendorSessionManagement.getvendorname());
            setprofilepic(vendorSessionManagement.getvendorpic());
            changetitle("Associated Sub Vendors");
            super.onResume();
        } else {
            Intent myIntent = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(myIntent);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
            super.onResume();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The toolbar's up button closes this screen; other menu items go to the parent.
        if (itemId == android.R.id.home) {
           finish();
            return true;
        }  return super.onOptionsItemSelected(item);
    }

    /**
     * Stores the first visible position when a page request starts.
     */
    private int visible = 1;
}
