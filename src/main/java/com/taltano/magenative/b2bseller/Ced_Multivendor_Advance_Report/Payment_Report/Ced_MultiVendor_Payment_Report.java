/*
 * Shows the vendor's payment report as a paged, single-column list and lets the vendor filter it.
 * onCreate builds the POST body from the vendor id, the hash key and an optional filter JSON from
 * the launching intent, then asks for page 1 through request_page_date. The scroll listener asks
 * for the next page when the last row comes into view. Each answer is parsed in processFinish,
 * appended to arrayListl and shown through one adapter, while the request flag keeps at most one
 * page in flight. The filter dialog does not reload in place: Apply and Reset each start a new
 * instance of this activity that carries the filter in its intent.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Payment_Report;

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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class Ced_MultiVendor_Payment_Report extends Ced_MultiVendor_NavigationActivity {

    /**
     * Holds the rows of every page loaded so far. The adapter is built over this same list on the
     * first page and notified after each later one.
     */
    final ArrayList<Payment_Report_List_Model> arrayListl = new ArrayList<>();

    /**
     * Filled from the layout manager on each downward scroll and compared to decide when the end
     * of the list is reached.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;

    String payment_report_url = "";
    /**
     * Page last asked for. It starts at 1 and grows by one each time the scroll listener asks for
     * more. It is never reset here, because a new filter starts a new activity.
     */
    int page_num = 1;
    /**
     * Filter JSON from the launching intent. It is empty when none was given or after Reset, and
     * is used both to prefill the dialog and as the filter field of the request.
     */
    String datafilterjson = "";
    /**
     * True until the first page with status "true" arrives. It decides whether a false status
     * shows its message on screen or only ends paging.
     */
    boolean firstcall = true;
    GridLayoutManager layoutManager;
    RecyclerView payment_report_listing;
    Ced_MultiVendor_Payment_Report_Adapter adapter;


    LinearLayout linear_filter_button;
    /**
     * POST body shared by all page requests: vendor_id, hashkey, the optional filter, and page,
     * which is overwritten before each request.
     */
    HashMap<String, String> postdata;
    Button title_bar;
    Toolbar mToolbar;
    Spinner prod_type_edt;
    public EditText MultiVendor_edt_start_date_trans, MultiVendor_edt_end_date_trans;
    EditText trans_id, order_desc_edt, credit_amt_from_edt, credit_amt_edt;
    TextView dialog_reset_tv_btn, response_false, dialog_apply_tv_btn;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    RelativeLayout parent_page, dialog_view;
    Ced_MultiVendor_FontSetting fontSetting;
    String s_transaction_date, s_transaction_id, s_amount, s_status, s_order_description, s_vendor_payment;
    /**
     * Set once the start date field is tapped in the filter dialog, and kept for the activity's
     * life. The end date picker opens only after that. A prefilled start date does not set it.
     */
    Boolean select_date_trans = false;
    /**
     * False while a page request is pending, and for good once a later page returns a status other
     * than "true". While it is false, request_page_date sends nothing.
     */
    private boolean request = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, contentFrameLayout, true);
        payment_report_url = session.getBase_Url()+"vreportapi/product/payment";
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        linear_filter_button = findViewById(R.id.filter_button);
        postdata = new HashMap<>();

        payment_report_listing = findViewById(R.id.outofstock_listing);
        title_bar = findViewById(R.id.title_bar);
        parent_page = findViewById(R.id.parent_page);

        mToolbar = new Toolbar(Ced_MultiVendor_Payment_Report.this);
        response_false = findViewById(R.id.response_false);

        // A one-column grid with auto measuring and no fixed size, so the list can grow as pages
        // are appended.
        layoutManager.setAutoMeasureEnabled(true);
        payment_report_listing.setHasFixedSize(false);
        payment_report_listing.setLayoutManager(layoutManager);
        payment_report_listing.setNestedScrollingEnabled(false);
        title_bar.setText("Payment Report");

        // Reset passes an empty string, which still enters this branch. The request then carries
        // an empty filter and the dialog skips prefilling.
        if (getIntent().getStringExtra("filter") != null) {
            datafilterjson = getIntent().getStringExtra("filter");
            postdata.put("filter", datafilterjson);
        }
        fontSetting = new Ced_MultiVendor_FontSetting();

        // vendor_id and hashkey come from the session on each creation. They must be in postdata
        // before the first request below.
        postdata.put("vendor_id", session.getVendorid());
        postdata.put("hashkey", session.getHahkey());
        // Page 1 is asked for while the request flag still holds its initial value, true.
        request_page_date(page_num, request);

        linear_filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                // A new dialog and new field lookups are made on each tap, so the EditText fields
                // always point at the dialog now showing.
                final Dialog filter_dialog = new Dialog(Ced_MultiVendor_Payment_Report.this);
                filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filter_dialog.setContentView(R.layout.filter_payment_report_dialog_layout);

                order_desc_edt = filter_dialog.findViewById(R.id.order_desc_edt);
                MultiVendor_edt_start_date_trans = filter_dialog.findViewById(R.id.trans_from_edt);
                MultiVendor_edt_end_date_trans = filter_dialog.findViewById(R.id.trans_to_edt);
                trans_id = filter_dialog.findViewById(R.id.trans_id_edt);
                credit_amt_from_edt = filter_dialog.findViewById(R.id.credit_amt_from_edt);
                credit_amt_edt = filter_dialog.findViewById(R.id.credit_amt_edt);
                dialog_reset_tv_btn = filter_dialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filter_dialog.findViewById(R.id.dialog_apply_btn);

                MultiVendor_edt_start_date_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        select_date_trans = true;
                        AppConstant.setDateFrom(Ced_MultiVendor_Payment_Report.this,MultiVendor_edt_start_date_trans);
                    }
                });

                MultiVendor_edt_end_date_trans.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        if(select_date_trans){

                            AppConstant.setDateTo(Ced_MultiVendor_Payment_Report.this,MultiVendor_edt_end_date_trans,MultiVendor_edt_start_date_trans);
                        }else{
                            Toast.makeText(Ced_MultiVendor_Payment_Report.this,"Please select from date first",Toast.LENGTH_SHORT).show();
                        }
                    }
                });

                // Prefills the fields from the current filter. Keys are read in the order
                // created_at, transaction_id, amount. If one is missing, the JSONException skips
                // the rest, so later fields stay empty while earlier ones keep their text.
                if (!datafilterjson.isEmpty()) {
                    JSONObject filterobject = null;
                    try {
                        filterobject = new JSONObject(datafilterjson);
                        MultiVendor_edt_start_date_trans.setText(filterobject.getJSONObject("created_at").getString("from"));
                        MultiVendor_edt_end_date_trans.setText(filterobject.getJSONObject("created_at").getString("to"));

                        trans_id.setText(filterobject.getString("transaction_id"));
                        credit_amt_from_edt.setText(filterobject.getJSONObject("amount").getString("from"));
                        credit_amt_edt.setText(filterobject.getJSONObject("amount").getString("to"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }



                // Apply builds {transaction_id, created_at:{from,to}, amount:{from,to}} from the
                // fields, with empty fields kept as empty strings. It hands the object as the
                // filter extra to a new instance of this activity, which starts again from page 1.
                dialog_apply_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        JSONObject filterobject = new JSONObject();
                        try {
                            filter_dialog.dismiss();
                            filterobject.put("transaction_id", trans_id.getText().toString());
                            JSONObject createdfrom = new JSONObject();
                            createdfrom.put("from", MultiVendor_edt_start_date_trans.getText().toString());
                            createdfrom.put("to", MultiVendor_edt_end_date_trans.getText().toString());
                            filterobject.put("created_at", createdfrom);
                            JSONObject amount = new JSONObject();
                            amount.put("from", credit_amt_from_edt.getText().toString());
                            amount.put("to", credit_amt_edt.getText().toString());
                            filterobject.put("amount", amount);

                            Log.i("9044_filter_string", "" + filterobject.toString());
                            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_Payment_Report.class);
                            intent.putExtra("filter", filterobject.toString());
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Reset starts a new instance with an empty filter extra, which onCreate then
                // sends as an empty filter.
                dialog_reset_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        filter_dialog.dismiss();
                        Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_Payment_Report.class);
                        intent.putExtra("filter", "");
                        startActivity(intent);
                    }
                });

                filter_dialog.show();
            }
        });
        payment_report_listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked. The last row is showing when the first
                // visible position plus the visible count reaches the item count: with 20 rows, 14
                // + 6 >= 20 asks for page 2. The request check blocks a second call while one is
                // pending or after the last page.
                if (dy > 0) //check for scroll down
                {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    if (request && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        page_num++;

                        request_page_date(page_num, request);
                    }
                }
            }
        });

    }

    /**
     * Puts the page into postdata. Only when the given flag is true does it clear the field flag
     * and send one POST of postdata to payment_report_url. Callers pass the field itself, so the
     * flag both guards the call and is cleared here. The answer comes back in processFinish.
     */
    public void request_page_date(int page_number, boolean request) {
        postdata.put("page", page_number + "");
        if(request){
            this.request = false;
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    // The answer lets the next page be asked for, unless it says there is none.
                    Ced_MultiVendor_Payment_Report.this.request = true;
                    // When getVendor_Deals is not true, the answer is not read and the user is
                    // sent to the unauthorized request screen instead.
                    if (functionalityList.getVendor_Deals() == true) {
                        Log.i("9044_Response", "" + output);

                        // A missing data object or status key throws JSONException out of
                        // processFinish.
                        JSONObject jsonObject = new JSONObject(output.toString());
                        JSONObject jsonObjectdata = jsonObject.getJSONObject("data");

                        if (jsonObjectdata.getString("status").equals("true")) {

                            // From here on, a false status means there are no more pages rather
                            // than an empty report.
                            firstcall = false;

                            JSONArray jsonarray = jsonObjectdata.getJSONArray("payment_product");

                            // On the first page the list is still empty, so the title uses this
                            // page's size. On later pages it adds this page's size to the item count
                            // held before this page's rows are added.
                            if (layoutManager.getItemCount() == 0) {
                                title_bar.setText("Payment Report (" + jsonarray.length() + ")");
                            } else {
                                title_bar.setText("Payment Report (" + (layoutManager.getItemCount() + jsonarray.length()) + ")");
                            }

                            for (int j = 0; j < jsonarray.length(); j++) {

                                // getString throws on a missing key and turns a JSON null into the
                                // text "null", which the adapter clears when it binds the row.
                                s_transaction_date = jsonarray.getJSONObject(j).getString("transaction_date");
                                s_transaction_id = jsonarray.getJSONObject(j).getString("transaction_id");
                                s_amount = jsonarray.getJSONObject(j).getString("amount");
                                s_status = jsonarray.getJSONObject(j).getString("status");
                                s_order_description = jsonarray.getJSONObject(j).getString("order_description");
                                s_vendor_payment = jsonarray.getJSONObject(j).getString("vendor_payment");

                                arrayListl.add(new Payment_Report_List_Model(s_transaction_date, s_transaction_id, s_amount, s_status,s_order_description, s_vendor_payment));

                            }

                            // The adapter is set on the first page, over the whole accumulated list;
                            // later pages just notify it, so the list keeps its scroll position.
                            if (adapter == null) {
                                adapter = new Ced_MultiVendor_Payment_Report_Adapter(Ced_MultiVendor_Payment_Report.this, arrayListl);
                                payment_report_listing.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();

                        } else {

                            // On the first call, a false status with a message hides the list and
                            // shows the message. Without a message the screen is left as it is.
                            if (firstcall) {
                                if (jsonObjectdata.has("message")) {

                                    payment_report_listing.setVisibility(View.GONE);
                                    response_false.setVisibility(View.VISIBLE);
                                    response_false.setText(jsonObjectdata.getString("message"));
                                    Log.i("REpo",""+jsonObjectdata.getString("message"));
                                }
                            } else {
                                Log.i("REpo",""+jsonObjectdata.optString("message"));
                                // no more pages: stop further requests
                                Ced_MultiVendor_Payment_Report.this.request = false;
                            }

                        }

                    } else {
                        Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                        // CLEAR_TASK together with NEW_TASK empties this task's back stack, so
                        // Back does not return to the report.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }

                }
            }, Ced_MultiVendor_Payment_Report.this, "POST", postdata).execute(payment_report_url);
        }
    }
}
