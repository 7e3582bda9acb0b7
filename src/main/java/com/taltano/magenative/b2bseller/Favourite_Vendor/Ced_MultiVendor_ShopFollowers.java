/*
 * Shows the vendor's shop followers in a paged list, and lets the vendor email or delete the
 * ticked ones or filter the list by customer name and date range. Every load goes through
 * requestfollerslist, which posts to follower/show and, from the reply, either rebuilds the list
 * (page 1) or appends to it; the scroll listener asks for the next page once the bottom is
 * reached. The adapter writes ticked row ids into selectedsellers, which the email and delete
 * handlers read. Each successful action, like applying or resetting a filter, sets current back to
 * 1 and reloads, and a filter set in the dialog replaces the default seller object in every later
 * request.
 */
package com.taltano.magenative.b2bseller.Favourite_Vendor;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_ClientRequestResponseRest_New;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_ShopFollowers extends Ced_MultiVendor_NavigationActivity {
    RecyclerView followers_recycler;
    TextView sendemail;
    TextView msg;
    TextView deletesellers;
    ImageView filter_button;
    /**
     * Filled and emptied by the FollowersList_adapter checkbox listeners with row ids stored as
     * strings, and emptied when a page 1 (shown unticked) replaces the list. The email and delete
     * actions send them as integers.
     */
    public ArrayList selectedsellers = new ArrayList();
    /** The rows of every page loaded since the last page 1, as the list shows them. */
    JSONArray followers = new JSONArray();
    /**
     * 1-based page number sent as current_page. Email, delete, filter apply and filter reset set it
     * back to 1 before reloading.
     */
    int current = 1;
    Ced_MultiVendor_VendorSessionManagement session;
    /**
     * Cleared just before a scroll-triggered request, so repeated scroll-state changes at the
     * bottom cannot fire the same page request twice; set again when a page with rows arrives.
     */
    Boolean pagecanload = true;
    /**
     * Seller object for requests: null until the filter dialog is used, three keys after Apply,
     * empty after Reset; requestfollerslist uses it only when it holds more than one key.
     */
    JSONObject filterobject;
    /**
     * The filter dialog last shown; its Apply and Reset buttons dismiss it through this field.
     */
    AlertDialog alert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen's layout is inflated into the inherited MultiVendor_frame_container view
        // rather than set with setContentView.
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.activity_ced__multi_vendor__shop_followers, contentFrameLayout);
        session = new Ced_MultiVendor_VendorSessionManagement(this);
        followers_recycler = findViewById(R.id.followers_recycler);
        sendemail = findViewById(R.id.sendemail);
        msg = findViewById(R.id.message);
        deletesellers = findViewById(R.id.deletesellers);
        filter_button = findViewById(R.id.filter_button);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        followers_recycler.setLayoutManager(mLayoutManager);
        // First load is page 1 with no filter, since filterobject is still null here.
        requestfollerslist(current);
        followers_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, that is,
                // its end is on screen.
                if (!recyclerView.canScrollVertically(1)) {
                    int visibleItemCount = mLayoutManager.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisiblesItems = mLayoutManager.findFirstVisibleItemPosition();
                    if (pagecanload) {
                        // Example: 10 rows loaded, first visible position 4 and 6 children on
                        // screen gives 4 + 6 = 10 >= 10, so page 2 is requested.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // A page that comes back with no rows, or a failed reply, leaves this
                            // false, so no further pages are requested until a page with rows
                            // arrives.
                            pagecanload = false;

                                // The page size is fixed at 10 in requestfollerslist; current
                                // keeps the requested number even if that page turns out empty.
                                current++;
                                requestfollerslist(current);

                        }
                    }
                }
            }
        });
        sendemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    JSONArray array = new JSONArray();
                    for(int i=0;i<selectedsellers.size();i++){
                        array.put(Integer.valueOf(String.valueOf(selectedsellers.get(i))));
                    }
                    // With nothing ticked no request is sent and a prompt toast is shown instead.
                    if(array.length()>0){
                        // Body sent: {parameters:{vendor_id, id:[...]}}; for example ticked ids
                        // "12" and "15" go as id [12, 15].
                        JSONObject object = new JSONObject();
                        object.put("vendor_id", session.getVendorid());
                        object.put("id", array);
                        JSONObject parameter = new JSONObject();
                        parameter.put("parameters", object);

                        new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws JSONException {
                                Log.i("REpo", "225_output : " + output);
                                JSONObject object = new JSONObject(output.toString());
                                // On success the list is reloaded from page 1, which also empties
                                // the selection; on failure the list and selection stay as they
                                // are.
                                if(object.getBoolean("success")){
                                    current = 1;
                                    Toast.makeText(getApplicationContext(), object.getString("message"),Toast.LENGTH_SHORT).show();
                                    requestfollerslist(current);
                                }else{
                                    Toast.makeText(getApplicationContext(), object.getString("message"),Toast.LENGTH_SHORT).show();

                                }
                            }
                        }, Ced_MultiVendor_ShopFollowers.this, "POST", "" + parameter, false, false).execute(session.getBase_Url() + "rest/V1/vfav/massemail/send");

                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.select_followers_first),Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException exception){
                    exception.printStackTrace();
                }
            }
        });
        deletesellers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONArray array = new JSONArray();
                    for(int i=0;i<selectedsellers.size();i++){
                        array.put(Integer.valueOf(String.valueOf(selectedsellers.get(i))));
                    }
                    if(array.length()>0){
                        JSONObject object = new JSONObject();
                        // Delete sends only the ids, without vendor_id: {parameters:{id:[...]}}.
                        object.put("id", array);
                        JSONObject parameter = new JSONObject();
                        parameter.put("parameters", object);

                        new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                            @Override
                            public void processFinish(Object output) throws JSONException {
                                Log.i("REpo", "225_output : " + output);
                                JSONObject object = new JSONObject(output.toString());
                                // Same handling as the email reply: reload from page 1 on success,
                                // message only on failure.
                                if(object.getBoolean("success")){
                                    current = 1;
                                    Toast.makeText(getApplicationContext(), object.getString("message"),Toast.LENGTH_SHORT).show();
                                    requestfollerslist(current);
                                }else{
                                    Toast.makeText(getApplicationContext(), object.getString("message"),Toast.LENGTH_SHORT).show();

                                }
                            }
                        }, Ced_MultiVendor_ShopFollowers.this, "POST", "" + parameter, false, false).execute(session.getBase_Url() + "rest/V1/vfav/follower/delete");

                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.select_followers_first),Toast.LENGTH_SHORT).show();
                    }

                }catch (JSONException exception){
                    exception.printStackTrace();
                }
            }
        });
        filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog view is inflated on every tap, so text typed or dates picked in an
                // earlier dialog are not shown again.
                View alertLayout = getLayoutInflater().inflate(R.layout.filters_layout, null);
                TextView startdate_value = alertLayout.findViewById(R.id.startdate_value);
                TextView enddate_value = alertLayout.findViewById(R.id.enddate_value);
                final TextView cname_value = alertLayout.findViewById(R.id.cname_value);
                TextView resetfilter = alertLayout.findViewById(R.id.MultiVendor_resetfilter);
                TextView setfilter = alertLayout.findViewById(R.id.MultiVendor_setfilter);
                final AlertDialog.Builder alert = new AlertDialog.Builder(Ced_MultiVendor_ShopFollowers.this);
                // Each date field opens a picker that writes the chosen date into that same field
                // as yyyy-MM-dd.
                startdate_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectdate(startdate_value);
                    }
                });
                enddate_value.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectdate(enddate_value);
                    }
                });
                alert.setTitle(getResources().getString(R.string.Filter));
                alert.setIcon(R.mipmap.ic_launcher);
                alert.setView(alertLayout);
                alert.setCancelable(true);
                // The built dialog is kept in the activity field so the Apply and Reset listeners,
                // set after show(), can dismiss it.
                Ced_MultiVendor_ShopFollowers.this.alert = alert.create();
                Ced_MultiVendor_ShopFollowers.this.alert.show();
                setfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Apply builds the seller object that replaces the default one,
                        // {vendor_id, cname, created_at:[{from, to}]}, with values taken from the
                        // fields as they stand, picked or not.
                        Ced_MultiVendor_ShopFollowers.this.filterobject = new JSONObject();
                        try {
                            Ced_MultiVendor_ShopFollowers.this.filterobject.put("vendor_id", session.getVendorid());
                            Ced_MultiVendor_ShopFollowers.this.filterobject.put("cname",cname_value.getText().toString());
                            JSONArray datearray = new JSONArray();
                            datearray.put(new JSONObject().put("from",startdate_value.getText().toString()).put("to",enddate_value.getText().toString()));
                            Ced_MultiVendor_ShopFollowers.this.filterobject.put("created_at",datearray);
                            // Page 1, so the reply replaces the list rather than appending to it.
                            current = 1;
                            requestfollerslist(current);
                            Ced_MultiVendor_ShopFollowers.this.alert.dismiss();
                        }catch (JSONException exception){
                            exception.printStackTrace();
                        }

                    }
                });
                resetfilter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reset clears the fields and leaves filterobject empty (length 0), which
                        // requestfollerslist treats as no filter, then reloads from page 1.
                        cname_value.setText("");
                        startdate_value.setText("");
                        enddate_value.setText("");
                        current = 1;
                        Ced_MultiVendor_ShopFollowers.this.filterobject = new JSONObject();
                        requestfollerslist(current);
                        Ced_MultiVendor_ShopFollowers.this.alert.dismiss();
                    }
                });

            }
        });
    }

    /**
     * Opens a date picker preset to today's date and, once a date is set, writes it into the given
     * field as yyyy-MM-dd, formatted with the US locale.
     */
    private void selectdate(TextView set) {
        final Calendar newCalendar = Calendar.getInstance();
        final SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newCalendar.set(Calendar.YEAR, year);
                // The picker's month is 0-based, as Calendar.MONTH is, so it is stored without
                // adjustment.
                newCalendar.set(Calendar.MONTH, monthOfYear);
                newCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                set.setText(dateFormatter.format(newCalendar.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }
    /**
     * Posts {seller, parameters:{page_size 10, current_page}} to follower/show. Page 1 replaces the
     * list with its rows; a later page adds its rows below those shown.
     */
    private void requestfollerslist(int current) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            // length() > 1 holds for the three-key object built by Apply; null (never filtered) or
            // an empty object (after Reset) takes the else branch and sends {vendor_id} only.
            if (Ced_MultiVendor_ShopFollowers.this.filterobject !=null && Ced_MultiVendor_ShopFollowers.this.filterobject.length()>1){
                jsonObject.put("seller", Ced_MultiVendor_ShopFollowers.this.filterobject);
            }else {
                object.put("vendor_id", session.getVendorid());
                jsonObject.put("seller", object);
            }
                JSONObject parameter = new JSONObject();
                parameter.put("page_size", 10);
                // current here is the parameter, which shadows the field; the scroll listener
                // increments the field before passing it in.
                parameter.put("current_page", current);
                jsonObject.put("parameters", parameter);

                new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) throws JSONException {
                        Log.i("REpo", "225_output : " + output);
                        // The reply must be JSON with a boolean success key; a parse failure or
                        // missing key throws JSONException, which is not caught in this method.
                        JSONObject object = new JSONObject(output.toString());
                        if (object.getBoolean("success")) {
                            JSONArray rows = object.getJSONArray("seller_followers");
                            // Page 1 (a first load or a reload) starts a new, empty list; later
                            // pages are appended to it.
                            if (current == 1) {
                                followers = new JSONArray();
                                selectedsellers.clear();
                                // The new adapter is given this same followers array, so the puts
                                // below are what it displays; followers must not be reassigned
                                // without also setting a new adapter.
                                Ced_MultiVendor_ShopFollowers.this.followers_recycler.setAdapter(new FollowersList_adapter(Ced_MultiVendor_ShopFollowers.this, followers));
                            }
                            if (rows.length() > 0) {
                                msg.setVisibility(View.GONE);
                                sendemail.setVisibility(View.VISIBLE);
                                deletesellers.setVisibility(View.VISIBLE);
                                // Scroll paging is re-enabled only when rows arrived.
                                pagecanload = true;
                                for (int i = 0; i < rows.length(); i++) {
                                    followers.put(rows.get(i));
                                }
                                // Example: 10 rows shown and page 2 brings 10, so followers holds
                                // 20 and positions 10 to 19 are announced as inserted; on page 1
                                // the range starts at 0.
                                Ced_MultiVendor_ShopFollowers.this.followers_recycler.getAdapter().notifyItemRangeInserted(followers.length() - rows.length(), rows.length());
                            } else if (current == 1) {
                                // An empty first page shows the message and hides both action
                                // buttons.
                                msg.setVisibility(View.VISIBLE);
                                sendemail.setVisibility(View.GONE);
                                deletesellers.setVisibility(View.GONE);
                            }
                        } else {
                            // A failed reply leaves the current list and selection as they are.
                            Toast.makeText(getApplicationContext(), "" + object.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                    }
                }, Ced_MultiVendor_ShopFollowers.this, "POST", "" + jsonObject, false, false).execute(session.getBase_Url() + "rest/V1/vfav/follower/show");
            }catch (JSONException exception){
                exception.printStackTrace();
            }

    }
}
