/*
 * Shows a paged, filterable list of the quotations assigned to the logged-in vendor. onCreate
 * builds one shared POST body from the vendor id and any filter JSON passed in the intent, then
 * asks for page 1; scrolling to the end asks for the following pages with that same body. Each
 * successful answer appends rows to one list behind the adapter, updates the title count and keeps
 * the status labels that the filter dialog offers in its spinner. The dialog fills its fields from
 * the current filter, and both apply and reset start a new instance of this activity with a new
 * "filter" extra. A failed answer shows the server message in place of the list on the first call,
 * and after a success it shows a toast and stops later page requests.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_UnAuthourizedRequestError;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_ClientRequestResponseRest_New;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows its list inside the frame container of the navigation activity it extends.
 */
public class MVP_AssignedQuotationList extends Ced_MultiVendor_NavigationActivity {

    /**
     * Span count 1, so the grid is a single column; its item count and first visible position
     * drive the scroll paging and the title count.
     */
    GridLayoutManager layoutManager;
    RecyclerView Quotation_Listing;
    /**
     * Holds the rows of every page received so far, in arrival order; the adapter is built over
     * this same list, so appending here and notifying is how new pages appear.
     */
    final ArrayList<MVP_AssignedQuotationList_Model> quotations = new ArrayList<>();
    MVP_AssignedQuotationList_Adapter adapter;
    /**
     * Built in onCreate from the base_url string resource plus the REST path, and used as the
     * target of every page request.
     */
    String quotation_list_url = "";
    /**
     * Scratch holders, overwritten for each row while a page is parsed; only the values passed
     * into each model are kept.
     */
    String s_id, s_request_id, s_requested_qty, s_requested_price, s_customer_email, s_category_id, s_product_name, s_negotiated_final_price,
            s_negotiated_final_qty;
    String status = "";
    /**
     * Filled on each downward scroll from the layout manager and read only by the end-of-list test
     * in that listener.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    TextView error_message;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    RelativeLayout parent_page;
    /**
     * Shared request body: "vendor_id" and the optional "filter" are set once in onCreate, and
     * request_page_date overwrites "page" on each call, so later pages keep the same vendor and
     * filter.
     */
    JSONObject postdata;
    Button title_bar;
    LinearLayout floatingActionButton;
    Ced_MultiVendor_FontSetting fontSetting;
    /**
     * One-based page counter; starts at 1 for the first request and is raised by the scroll
     * listener.
     */
    int page_num = 1;
    /**
     * Raw filter JSON from the intent extra, or an empty string; the filter dialog reads it to
     * fill its fields.
     */
    String datafilterjson = "";
    Toolbar mToolbar;

    /*
     * Dialog Box Elements
     *
     * */
    AppCompatEditText id_edt, requested_qty_edt, requested_price_edt, product_name_edt, customer_email_edt, category_id_edt,
            negotiated_final_price_edt, negotiated_final_qty_edt;
    /**
     * Rows of the shared filter dialog layout that this screen makes visible, as they carry fields
     * it filters on.
     */
    LinearLayout nego_requested_price_linear, category_id_linear, approved_qty_linear;
    AppCompatTextView dialog_reset_tv_btn, dialog_apply_tv_btn;
    Spinner filter_status_spinner;

    /*
     * Spinner Code Section
     *
     * */
    JSONArray status_label_json_array;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The container is looked up after super.onCreate, and inflating into it with attachToRoot
        // true adds the listing layout, so the findViewById calls below can find its views.
        final ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, viewGroup, true);

        quotation_list_url = getResources().getString(R.string.base_url) + "rest/V1/vpoapi/getAssignedQuoteList";

//         Collection Initialization
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(MVP_AssignedQuotationList.this);
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(MVP_AssignedQuotationList.this);
        floatingActionButton = findViewById(R.id.filter_button);
        Quotation_Listing = findViewById(R.id.outofstock_listing);
        parent_page = findViewById(R.id.parent_page);
        error_message = findViewById(R.id.response_false);
        title_bar = findViewById(R.id.title_bar);
        // Created before the intent is read, so the filter and vendor id can be put into it before
        // the first request.
        postdata = new JSONObject();
        mToolbar = new Toolbar(this);
        fontSetting = new Ced_MultiVendor_FontSetting();

        Quotation_Listing.setHasFixedSize(false);
        Quotation_Listing.setLayoutManager(layoutManager);
        Quotation_Listing.setNestedScrollingEnabled(false);

        title_bar.setText(R.string.assigned_quotation);
        try {
            // A reset sends an empty string, which is not null, so datafilterjson becomes "" and
            // an empty "filter" is still posted.
            if (getIntent().getStringExtra("filter") != null) {
                datafilterjson = getIntent().getStringExtra("filter");
                postdata.put("filter", datafilterjson);
            }
            postdata.put("vendor_id", vendorSessionManagement.getVendorid());
            // Passes the request field, which is still true here, so page 1 is always sent from
            // onCreate.
            request_page_date(page_num, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        /*
         * Filter Section Starts
         *
         * */
//          Filter Dialog show and work
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                // A new dialog is built on each tap, and the dialog fields of the activity are
                // rebound to its views, so they always point at the most recent dialog.
                final Dialog filter_dialog = new Dialog(MVP_AssignedQuotationList.this);
                filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filter_dialog.setContentView(R.layout.filter_quotation_dialog_layout);

                id_edt = filter_dialog.findViewById(R.id.id_edt);
                requested_qty_edt = filter_dialog.findViewById(R.id.requested_qty_edt);
                requested_price_edt = filter_dialog.findViewById(R.id.requested_price_edt);
                nego_requested_price_linear = filter_dialog.findViewById(R.id.nego_requested_price_linear);
                // These three rows are made visible on each new dialog, so this screen shows the
                // category and negotiated price and quantity fields.
                nego_requested_price_linear.setVisibility(View.VISIBLE);
                approved_qty_linear = filter_dialog.findViewById(R.id.approved_qty_linear);
                approved_qty_linear.setVisibility(View.VISIBLE);
                category_id_linear = filter_dialog.findViewById(R.id.category_id_linear);
                category_id_linear.setVisibility(View.VISIBLE);

                negotiated_final_price_edt = filter_dialog.findViewById(R.id.negotiated_final_price_edt);
                negotiated_final_qty_edt = filter_dialog.findViewById(R.id.negotiated_final_qty_edt);

                customer_email_edt = filter_dialog.findViewById(R.id.customer_email_edt);
                product_name_edt = filter_dialog.findViewById(R.id.product_name_edt);
                category_id_edt = filter_dialog.findViewById(R.id.category_id_edt);
                filter_status_spinner = filter_dialog.findViewById(R.id.MultiVendor_spinner_status);

                dialog_reset_tv_btn = filter_dialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filter_dialog.findViewById(R.id.dialog_apply_btn);

                // Spinner entries: the labels in the order the server sent them.
                ArrayList<String> array_status_text = new ArrayList<>();

                // Maps each label to its value, so the saved filter status can be matched back to
                // a spinner position.
                Map<String, String> map_status_filter = new HashMap<>();

                String saved_status = "";
                // The keys read here are the same ones the apply button writes, so a filter
                // applied earlier refills the same fields.
                if (!datafilterjson.isEmpty()) {
                    try {
                        JSONObject jobj = new JSONObject(datafilterjson);

                        if (jobj.has("request_id")) {
                            id_edt.setText(jobj.getString("request_id"));
                        }
                        if (jobj.has("customer_email")) {
                            customer_email_edt.setText(jobj.getString("customer_email"));
                        }
                        if (jobj.has("product_name")) {
                            product_name_edt.setText(jobj.getString("product_name"));
                        }
                        if (jobj.has("category_id")) {
                            category_id_edt.setText(jobj.getString("category_id"));
                        }
                        if (jobj.has("proposed_qty")) {
                            requested_qty_edt.setText(jobj.getString("proposed_qty"));
                        }

                        if (jobj.has("preferred_price_per_qty")) {
                            requested_price_edt.setText(jobj.getString("preferred_price_per_qty"));

                        }

                        if (jobj.has("negotiated_final_price")) {
                            negotiated_final_price_edt.setText(jobj.getString("negotiated_final_price"));
                        }

                        if (jobj.has("negotiated_final_qty")) {
                            negotiated_final_qty_edt.setText(jobj.getString("negotiated_final_qty"));
                        }
                        // Read last, so if the filter has no "status" the JSONException skips only
                        // this, the fields above stay filled and saved_status stays "".
                        saved_status = jobj.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // status_label_json_array comes from the latest page answer that carried
                    // "status_label".
                    if (status_label_json_array.length() > 0) {
                        for (int i = 0; i < status_label_json_array.length(); i++) {
                            JSONObject jsonO = status_label_json_array.getJSONObject(i);
                            if (jsonO.has("label")) {
                                array_status_text.add(String.valueOf(jsonO.get("label")));
                            }
                            // Only entries with both keys enter the map; with duplicate labels the
                            // map keeps the last value.
                            if (jsonO.has("label") && jsonO.has("value")) {
                                map_status_filter.put(String.valueOf(jsonO.get("label")), String.valueOf(jsonO.get("value")));
                            }
                        }
                    }

                    // Built from the labels only, so the spinner position is an index into
                    // array_status_text.
                    filter_status_spinner.setAdapter(new ArrayAdapter(MVP_AssignedQuotationList.this, R.layout.simple_list_item_1, array_status_text));

                    // Selects the label whose value equals the lowercased saved status; for
                    // example a saved "Approved" matches a value "approved", and indexOf gives
                    // that label's position in the spinner. HashMap order is not defined, so with
                    // equal values any matching label may be picked.
                    for (Map.Entry<String, String> m : map_status_filter.entrySet()) {
                        if (m.getValue().equals(saved_status.toLowerCase())) {
                            filter_status_spinner.setSelection(array_status_text.indexOf(m.getKey()));
                            break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog_apply_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstant.lockButton(v);
                        // Only non-empty fields are added, so an untouched field puts no key into
                        // the filter at all.
                        JSONObject postObj = new JSONObject();
                        try {
                            // Dismissed before the fields are read; the views stay readable
                            // through the fields of the activity after dismissal.
                            filter_dialog.dismiss();

                            if (!id_edt.getText().toString().isEmpty()) {
                                postObj.put("request_id", id_edt.getText().toString());
                            }
                            if (!customer_email_edt.getText().toString().isEmpty()) {
                                postObj.put("customer_email", customer_email_edt.getText().toString());
                            }
                            if (!product_name_edt.getText().toString().isEmpty()) {
                                postObj.put("product_name", product_name_edt.getText().toString());
                            }
                            if (!category_id_edt.getText().toString().isEmpty()) {
                                postObj.put("category_id", category_id_edt.getText().toString());
                            }
                            if (!requested_qty_edt.getText().toString().isEmpty()) {
                                // The quantity and price fields are sent under the same keys the
                                // list rows use, "proposed_qty" and "preferred_price_per_qty".
                                postObj.put("proposed_qty", requested_qty_edt.getText().toString());
                            }
                            if (!requested_price_edt.getText().toString().isEmpty()) {
                                postObj.put("preferred_price_per_qty", requested_price_edt.getText().toString());
                            }
                            if (!negotiated_final_price_edt.getText().toString().isEmpty()) {
                                postObj.put("negotiated_final_price", negotiated_final_price_edt.getText().toString());
                            }
                            if (!negotiated_final_qty_edt.getText().toString().isEmpty()) {
                                postObj.put("negotiated_final_qty", negotiated_final_qty_edt.getText().toString());
                            }

                            // Status is always included, as the displayed label text; with no labels
                            // (none received yet) nothing is selected and it is left out.
                            if (filter_status_spinner.getSelectedItem() != null) {
                                postObj.put("status", filter_status_spinner.getSelectedItem().toString());
                            }
                            Log.i("9044_filter_string", "" + postObj.toString());

                            // Opens a new instance of this activity carrying the filter as a
                            // string; that instance reads it in onCreate and starts again from
                            // page 1.
                            Intent intent = new Intent(getApplicationContext(), MVP_AssignedQuotationList.class);
                            intent.putExtra("filter", postObj.toString());
                            startActivity(intent);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

                dialog_reset_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstant.lockButton(v);
                        filter_dialog.dismiss();
                        // Runs after the dismiss; the new activity started below builds its own
                        // dialog from scratch.
                        filter_status_spinner.setSelection(0);
                        Intent intent = new Intent(getApplicationContext(), MVP_AssignedQuotationList.class);
                        // An empty "filter" makes the new instance start with no saved filter.
                        intent.putExtra("filter", "");
                        startActivity(intent);
                    }
                });
                filter_dialog.show();
            }

        });

        // Paging is driven by scrolling alone, so a first page that does not fill the screen gives
        // no scroll to trigger the next request.
        Quotation_Listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                try {
                    // Only downward scrolls are checked.
                    if (dy > 0) {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                        // The last item is on screen when the first visible position plus the
                        // visible child count reaches the item count, for example 15 + 5 >= 20.
                        // When request is false no request is sent, so loading stays false and
                        // each further downward scroll at the end raises page_num and shows the
                        // toast again.
                        if (!loading && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            // The page number advances before the request, whether or not that
                            // request later succeeds; none is sent while one is pending.
                            page_num++;
                            request_page_date(page_num, request);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stays true until the first successful answer, and chooses between showing a failure message
     * in place of the list and showing a toast.
     */
    boolean firstcall = true;
    /**
     * Set to false once a later page fails; the scroll listener passes this field, so after that
     * no more requests are sent.
     */
    private boolean request = true;
    /** True from sending a page request until its answer arrives. */
    private boolean loading;

    /**
     * The boolean parameter shadows the field of the same name, so the callback changes the field
     * through MVP_AssignedQuotationList.this.
     */
    public void request_page_date(int page_num, boolean request) throws JSONException {
        // Always written, so the page number in the shared body changes even when no request is
        // sent.
        postdata.put("page", "" + page_num);
        if (request) {
            loading = true;
            // The callback runs when the answer arrives and does all parsing and view updates
            // there.
            new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    loading = false;

                    // When getPOApi returns false the answer is not parsed and the error screen
                    // below is opened instead.
                    if (functionalityList.getPOApi()) {

                        JSONObject jsonObject = new JSONObject(output.toString());
                        JSONObject json_vendor_data = jsonObject.getJSONObject("vendor_data");
                        // The success flag is compared as the string "true".
                        if (json_vendor_data.getString("success").equals("true")) {
                            firstcall = false;
                            JSONArray assigned_quote_list_array = json_vendor_data.getJSONArray("assigned_quote_list");

                            // Kept from every answer that carries it, successful or not, so the
                            // dialog uses the labels of the latest answer.
                            if (json_vendor_data.has("status_label")) {
                                status_label_json_array = json_vendor_data.getJSONArray("status_label");
                            }

                            // Title shows the number of listed quotations
                            String string_title_bar;
                            // Before any adapter is set, the layout manager reports 0 items, so on
                            // the first page the count comes from the page just received; later
                            // pages add it to the rows already shown.
                            if (layoutManager.getItemCount() == 0) {
                                string_title_bar = getResources().getString(R.string.assigned_quotation) + " (" +
                                        assigned_quote_list_array.length() + ")";
                            } else {
                                // For example, after a first page of 10 rows and a second page of
                                // 10, the adapter reports 10, so the title shows 10 + 10 = 20.
                                string_title_bar = getResources().getString(R.string.assigned_quotation) + " (" + (layoutManager.getItemCount() + assigned_quote_list_array.length()) + ")";
                            }

                            title_bar.setText(string_title_bar);

                            for (int i = 0; i < assigned_quote_list_array.length(); i++) {
                                // Every field is read with getString, so a row without any of
                                // these keys throws JSONException out of processFinish.
                                s_id = assigned_quote_list_array.getJSONObject(i).getString("id");
                                s_request_id = assigned_quote_list_array.getJSONObject(i).getString("request_id");
                                s_customer_email = assigned_quote_list_array.getJSONObject(i).getString("customer_email");
                                s_product_name = assigned_quote_list_array.getJSONObject(i).getString("product_name");
                                s_category_id = assigned_quote_list_array.getJSONObject(i).getString("category_id");
                                s_requested_qty = assigned_quote_list_array.getJSONObject(i).getString("proposed_qty");
                                s_requested_price = assigned_quote_list_array.getJSONObject(i).getString("preferred_price_per_qty");
                                s_negotiated_final_price = assigned_quote_list_array.getJSONObject(i).getString("negotiated_final_price");
                                s_negotiated_final_qty = assigned_quote_list_array.getJSONObject(i).getString("negotiated_final_qty");
                                status = assigned_quote_list_array.getJSONObject(i).getString("status");

                                // The model takes its values in this order: id, request id, email,
                                // product name, category, requested quantity and price, negotiated
                                // price and quantity, status.
                                quotations.add(new MVP_AssignedQuotationList_Model(s_id, s_request_id, s_customer_email, s_product_name,
                                        s_category_id, s_requested_qty, s_requested_price, s_negotiated_final_price,
                                        s_negotiated_final_qty, status));
                            }

                            // The adapter over the whole accumulated list is set on the first page;
                            // later pages only notify it, so the list keeps its scroll position.
                            if (adapter == null) {
                                adapter = new MVP_AssignedQuotationList_Adapter(MVP_AssignedQuotationList.this, quotations);
                                Quotation_Listing.setAdapter(adapter);
                            }
                            // Notifies the whole data set on every page, the first one included.
                            adapter.notifyDataSetChanged();
                        } else {

                            if (json_vendor_data.has("status_label")) {
                                status_label_json_array = json_vendor_data.getJSONArray("status_label");
                            }

                            // A first answer without success and without a "message" leaves the
                            // screen as it is.
                            if (firstcall) {
                                if (json_vendor_data.has("message")) {
                                    Quotation_Listing.setVisibility(View.GONE);
                                    error_message.setVisibility(View.VISIBLE);
                                    error_message.setText(json_vendor_data.getString("message"));
                                }
                            } else {
                                // Only a failure after a success disables further requests; a
                                // failed first call leaves request true.
                                MVP_AssignedQuotationList.this.request = false;
                                Toast.makeText(MVP_AssignedQuotationList.this, "" + json_vendor_data.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        }


                    } else {
                        // The two flags start the error screen in a new task and clear the
                        // existing one, so the back button cannot return to this list.
                        Intent i = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(i);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }

                }
            }, MVP_AssignedQuotationList.this, "POST", postdata.toString()).execute(quotation_list_url);
        } else {
            // Reached when the request field is false: nothing is sent and only this toast is
            // shown.
            Toast.makeText(MVP_AssignedQuotationList.this, getResources().getString(R.string.no_orders_available), Toast.LENGTH_SHORT).show();
        }
    }
}
