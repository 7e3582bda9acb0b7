/*
 * Lists a vendor's return report one page at a time. onCreate sets up the list screen, puts the
 * vendor id, hash key and any filter from the launching intent into postdata, and asks for page 1.
 * Each successful answer adds its rows to arrayListl, which the adapter shows, and updates the
 * count in the title bar. Scrolling down to the last row asks for the next page. The request flag
 * lets only one request be pending and stops paging after a later page fails. The filter dialog
 * does not filter this list in place; it starts a new instance of this activity with the filter
 * JSON as an extra.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Retun_Report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_UnAuthourizedRequestError;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_Return_Report_Products extends Ced_MultiVendor_NavigationActivity {
    /**
     * Every request sends this same map: vendor_id, hashkey, the optional filter and a page number
     * that is overwritten on each call.
     */
    HashMap<String, String> postdata;
    LinearLayout filter_button;
    RecyclerView return_report_listing;
    /**
     * Page 1 is asked for in onCreate. The scroll listener adds one to this before each later
     * request, so it always holds the last page asked for.
     */
    int page_num = 1;
    /**
     * Stays true until a page comes back with status "true". It decides whether a failed answer
     * shows its message on screen (first page) or just ends paging (later pages).
     */
    boolean firstcall = true;
    RelativeLayout parent_page;
    TextView reponse_false;
    Toolbar mToolbar;
    String list_return_report_url = "";
    Button titlebar;
    EditText order_date_edt, status_edt, order_id_edt;
    String s_status, s_order_id;
    RelativeLayout dialog_view;
    TextView dialog_reset_tv_btn;
    TextView dialog_apply_tv_btn;
    Ced_MultiVendor_Return_Report_Adapter adapter;
    String s_order_date;
    /**
     * The filter JSON from the launching intent. An empty string means no filter, and then the
     * dialog is not filled in.
     */
    String datafilterjson="";
    String s_qty;
    Ced_MultiVendor_FontSetting fontSetting;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    EditText prod_qty_edt,qty_edt;
    /**
     * Holds every row loaded so far, across pages. The adapter is given this list, so rows added
     * here appear after notifyDataSetChanged.
     */
    final ArrayList<Return_Report_List_Model> arrayListl = new ArrayList<>();
    GridLayoutManager layoutManager;
    /**
     * When false, request_page_date sends nothing. It is false while a page request is pending, and
     * is cleared for good after a later page comes back without status "true", which ends paging.
     */
    private boolean request = true;
    /**
     * Written by the scroll listener on each downward scroll and read only there.
     */
    int visibleItemCount, totalItemCount, pastVisiblesItems;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, contentFrameLayout, true);
        // Every page comes from this one endpoint. Only the page entry in postdata changes between
        // calls.
        list_return_report_url = session.getBase_Url() + "vreportapi/product/returnproduct";

        // A grid with one column, so the rows stack like a plain vertical list.
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        filter_button = findViewById(R.id.filter_button);
        postdata = new HashMap<String, String>();
        return_report_listing = findViewById(R.id.outofstock_listing);
        parent_page = findViewById(R.id.parent_page);
        mToolbar = new Toolbar(this);
        reponse_false = findViewById(R.id.response_false);
        layoutManager.setAutoMeasureEnabled(true);
        return_report_listing.setHasFixedSize(false);
        return_report_listing.setLayoutManager(layoutManager);
        return_report_listing.setNestedScrollingEnabled(false);
        titlebar = findViewById(R.id.title_bar);
        titlebar.setText("Return Report");

        // The reset button passes an empty string, not null. In that case an empty filter entry is
        // still sent, and datafilterjson stays empty so the dialog is not filled in.
        if (getIntent().getStringExtra("filter") != null) {
            datafilterjson=getIntent().getStringExtra("filter");
            postdata.put("filter", datafilterjson);
        }
        fontSetting =new Ced_MultiVendor_FontSetting();
        postdata.put("vendor_id",session.getVendorid());
        postdata.put("hashkey",session.getHahkey());
        // The field is still true here, so page 1 is always requested when the activity is
        // created.
        request_page_date(page_num,request);



        filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                // A new dialog and new view references are built on every click. The field
                // references therefore always point at the dialog now showing.
                final Dialog filter_dialog = new Dialog(Ced_MultiVendor_Return_Report_Products.this);
                filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filter_dialog.setContentView(R.layout.filter_return_report_layout);
                dialog_view = filter_dialog.findViewById(R.id.dialog_view);
                status_edt = filter_dialog.findViewById(R.id.order_status_edt);
                order_id_edt = filter_dialog.findViewById(R.id.order_id_edt);
                order_date_edt = filter_dialog.findViewById(R.id.order_date_edt);
                order_date_edt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        AppConstant.setDateFrom(Ced_MultiVendor_Return_Report_Products.this,order_date_edt);

                    }
                });
                // getString throws JSONException if a key is missing. The fields set before the
                // missing key keep their text and the rest stay blank.
                if(!datafilterjson.isEmpty())
                {
                    try {
                        JSONObject filter_mainObject = new JSONObject(datafilterjson);
                        order_id_edt.setText(filter_mainObject.getString("order_id"));
                        order_date_edt.setText(filter_mainObject.getString("created_at"));
                        status_edt.setText(filter_mainObject.getString("status"));
                    }catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                dialog_reset_tv_btn = filter_dialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filter_dialog.findViewById(R.id.dialog_apply_btn);
                dialog_apply_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        JSONObject filter_obj = new JSONObject();
                        try {
                            // The dialog is dismissed before the new activity starts, so it does
                            // not stay attached to this one.
                            filter_dialog.dismiss();
                            // The keys match the ones the dialog reads back when it is filled in,
                            // so a filtered screen shows its own filter again when the dialog
                            // reopens.
                            filter_obj.put("order_id", order_id_edt.getText().toString());
                            filter_obj.put("created_at", order_date_edt.getText().toString());
                            filter_obj.put("status", status_edt.getText().toString());
                            Log.i("9044_filter_string",filter_obj.toString()+"");
                            // Applying a filter opens a new instance of this activity with fresh
                            // page, list and flag state. The filter reaches the server through the
                            // intent extra.
                            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_Return_Report_Products.class);
                            intent.putExtra("filter", filter_obj.toString());
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                dialog_reset_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        filter_dialog.dismiss();

                        Intent intent=new Intent(getApplicationContext(),Ced_MultiVendor_Return_Report_Products.class);
                        // An empty filter extra makes the new instance send an empty filter, which
                        // works as the unfiltered report.
                        intent.putExtra("filter", "");
                        startActivity(intent);
                    }
                });
                filter_dialog.show();
            }
        });
        return_report_listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can load more. Upward scrolls and the zero-delta call made
                // on layout are ignored.
                if (dy > 0) {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                    // The end is reached when the first visible position plus the visible count
                    // covers every item. For example, with 20 items, 6 visible and the first
                    // visible at 14, 14 + 6 = 20 >= 20, so the next page is asked for, unless a
                    // request is pending or paging has ended.
                    if (request && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // page_num is increased even though the call may fail. A failed later page
                        // turns the flag off, so no retry of that page follows.
                        page_num++;
                        request_page_date(page_num, request);
                    }
                }
            }

        });
    }

    /**
     * The request parameter hides the field. Callers pass the field's current value, and only the
     * field is changed inside.
     */
    public void request_page_date( int page, boolean request) {
        // The page is stored in postdata even when nothing is sent, so postdata always holds the
        // last page asked for.
        postdata.put("page", page + "");
        if (request) {
            // The flag is turned off before sending, so scroll events that arrive while this
            // request is pending do not start another.
            this.request = false;
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object response) throws JSONException {
                    // The answer lets the next page be asked for, unless it says there is none.
                    Ced_MultiVendor_Return_Report_Products.this.request = true;

                    // When getVendor_Deals returns false, the answer is not read at all and the
                    // unauthorized error screen opens instead.
                    if (functionalityList.getVendor_Deals()) {

                        Log.i("9044_Response",response+"");
                        // The answer must be a JSON object with a "data" object. Otherwise a
                        // JSONException is thrown out of processFinish.
                        JSONObject jsonObject = new JSONObject(response.toString());
                        jsonObject = jsonObject.getJSONObject("data");
                        // status is compared as the string "true", so a status of any other text
                        // counts as a failure.
                        if (jsonObject.getString("status").equals("true")) {

                            // After any successful page, later failures end paging instead of
                            // replacing the list with a message.
                            firstcall = false;
                            // Each element needs status, order_id and order_date. If one is
                            // missing, getString throws midway, and the rows already added from
                            // this page stay in the list.
                            JSONArray jsonarray = jsonObject.getJSONArray("viewModel");
                            // On the first page the layout has no items yet, so the count comes
                            // from the response. On later pages it is read before the new rows are
                            // added, so this page's rows are added to it.
                            if (layoutManager.getItemCount() == 0) {
                                titlebar.setText("Return Report (" + jsonarray.length() + ")");
                            } else {
                                // Example: 20 rows already shown and 20 in this page gives "Return
                                // Report (40)".
                                titlebar.setText("Return Report (" + (layoutManager.getItemCount() + jsonarray.length()) + ")");
                            }


                            for (int i = 0; i < jsonarray.length(); i++) {
                                Log.i("9044_product_name",jsonarray.getJSONObject(i).getString("order_id")+"");
                                s_status = jsonarray.getJSONObject(i).getString("status");
                                s_order_id = jsonarray.getJSONObject(i).getString("order_id");
                                s_order_date = jsonarray.getJSONObject(i).getString("order_date");

                                // Values are stored as the strings read, including the literal
                                // "null" that getString returns for a JSON null. The adapter shows
                                // that as blank text.
                                arrayListl.add(new Return_Report_List_Model(s_status, s_order_id, s_order_date));


                            }
                            // The adapter is created on the first page over the accumulated list, so
                            // it shows all pages loaded so far; later pages just notify it, so the
                            // list keeps its scroll position.
                            if (adapter == null) {
                                adapter = new Ced_MultiVendor_Return_Report_Adapter(Ced_MultiVendor_Return_Report_Products.this, arrayListl);
                                return_report_listing.setAdapter(adapter);
                            }
                            // Needed on every page. On the first page it runs right after the
                            // adapter is set, which is harmless.
                            adapter.notifyDataSetChanged();

                        } else {
                            if (firstcall) {
                                // With no message key, a failed first page changes nothing on
                                // screen. The list stays empty, and the flag set at the top of
                                // this callback stays true.
                                if (jsonObject.has("message")) {

                                    return_report_listing.setVisibility(View.GONE);
                                    reponse_false.setVisibility(View.VISIBLE);
                                    reponse_false.setText(jsonObject.getString("message"));
                                    Log.i("REpo",jsonObject.getString("message")+"");

                                }
                            } else {

                                Log.i("REpo",jsonObject.optString("message")+"");
                                // Ends paging for this activity. The scroll listener checks this
                                // flag before every request, and nothing turns it back on.
                                Ced_MultiVendor_Return_Report_Products.this.request=false;

                            }
                        }

                    } else {
                        Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                        // CLEAR_TASK together with NEW_TASK removes this activity and the rest of
                        // its task, so Back cannot return to the report.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }
                }
            }, this, "POST", postdata).execute(list_return_report_url);
        }
    }
}
