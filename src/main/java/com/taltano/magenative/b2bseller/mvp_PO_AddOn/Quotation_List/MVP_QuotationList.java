/*
 * Shows a vendor's quotations as a list that grows page by page from POSTs to the getQuoteList
 * REST endpoint, with a dialog to filter it. onCreate builds the shared postdata body from the
 * vendor id and any filter extra, then asks for page 1. The scroll listener asks for the next page
 * once the last row comes into view. Each successful answer appends its rows to quotations, which
 * the adapter shares, updates the count in the title bar and keeps the status labels the filter
 * dialog offers. The request flag allows only one page call to be pending at a time. Applying or
 * resetting the filter starts a new instance of this screen with a new filter extra.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List;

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
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MVP_QuotationList extends Ced_MultiVendor_NavigationActivity {

    /**
     * Rows of the filter dialog that this screen hides each time the dialog opens; they are
     * rebound to the new dialog on every tap of the filter button.
     */
    LinearLayout nego_requested_price_linear, approved_qty_linear, category_id_linear;

    /**
     * Every row fetched so far, in arrival order. The adapter is given this same list object, so
     * appending here and notifying the adapter is how a new page reaches the screen.
     */
    final ArrayList<MVP_QuotationList_Model> quotations = new ArrayList<>();
    String quotation_list_url = "";

    GridLayoutManager layoutManager;
    RecyclerView Quotation_Listing;
    LinearLayout floatingActionButton;
    RelativeLayout parent_page;
    /**
     * Body of every list request. vendor_id and, when present, filter are set once in onCreate,
     * while page is overwritten before each call, so the body is serialized again for every page.
     */
    JSONObject postdata;
    /**
     * Scratch holders for the entry being parsed in processFinish; each pass of the loop
     * overwrites them before building a model.
     */
    String s_id, s_request_id, s_customer_email, s_product_name, s_action,s_price_per_qty;
   String status = "";
    String s_estimated_qty;

    /**
     * page_num is the last page asked for, starting at 1; the three counts are refreshed from the
     * layout manager on each downward scroll.
     */
    int page_num = 1,
            totalItemCount, visibleItemCount, pastVisiblesItems;
    TextView error_message;
    MVP_QuotationList_Adapter adapter;

    /**
     * The filter JSON this screen was opened with, or empty; it prefills the dialog and has
     * already been copied into postdata.
     */
    String datafilterjson = "";
    AppCompatEditText status_edt;
    AppCompatEditText id_edt;
    AppCompatEditText product_name_edt;
    AppCompatEditText estimated_qty_edt;
    AppCompatEditText price_per_qty_edt;
    /**
     * Status choices from the most recent response that carried status_label; each entry's label
     * is shown in the spinner and its value is what the filter sends.
     */
    JSONArray status_label_json_array;
    Spinner filter_status_spinner;
    AppCompatTextView dialog_reset_tv_btn, dialog_apply_tv_btn;
    AppCompatEditText customer_email_edt;


    /**
     * True until a page succeeds; it decides whether a failed answer replaces the list with its
     * message or only shows a toast.
     */
    boolean firstcall = true;
    com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList functionalityList;
    com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    Button title_bar;
    Toolbar mToolbar;
    Ced_MultiVendor_FontSetting fontSetting;

    /**
     * False while a page request is pending, so that scrolling sends no other page until its
     * answer arrives; stays false once a later page reports failure, so scrolling stops fetching.
     */
    private boolean request = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, contentFrameLayout, true);

        // The endpoint is built from the base URL resource, so it follows whichever server that
        // resource names.
        quotation_list_url = getResources().getString(R.string.base_url) + "rest/V1/vpoapi/getQuoteList";

        // A one-column grid; the scroll listener reads its child count and first visible position
        // to detect the end of the list.
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(this);


        floatingActionButton = findViewById(R.id.filter_button);
        Quotation_Listing = findViewById(R.id.outofstock_listing);
        parent_page = findViewById(R.id.parent_page);
        error_message = findViewById(R.id.response_false);
        title_bar = findViewById(R.id.title_bar);
        postdata = new JSONObject();
        mToolbar = new Toolbar(this);
        fontSetting = new Ced_MultiVendor_FontSetting();

        Quotation_Listing.setHasFixedSize(false);
        Quotation_Listing.setLayoutManager(layoutManager);
        Quotation_Listing.setNestedScrollingEnabled(false);
        title_bar.setText(R.string.quotationlist);

        try {
            // A filter extra becomes the filter key of the body. The empty string sent by reset is
            // not null, so filter is still sent, but empty, and datafilterjson stays empty, so the
            // dialog is not prefilled.
            if (getIntent().getStringExtra("filter") != null) {
                datafilterjson = getIntent().getStringExtra("filter");
                postdata.put("filter", datafilterjson);
            }
            postdata.put("vendor_id", vendorSessionManagement.getVendorid());
            // Page 1 goes out at once, since request starts true.
            request_page_date(page_num, request);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Each tap builds a new dialog and rebinds every field view to it, so the fields always
        // refer to the latest dialog.
        floatingActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                final Dialog filter_dialog = new Dialog(MVP_QuotationList.this);
                filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filter_dialog.setContentView(R.layout.filter_quotation_dialog_layout);

                id_edt = filter_dialog.findViewById(R.id.id_edt);
                estimated_qty_edt = filter_dialog.findViewById(R.id.requested_qty_edt);
                price_per_qty_edt = filter_dialog.findViewById(R.id.requested_price_edt);
                customer_email_edt = filter_dialog.findViewById(R.id.customer_email_edt);
                product_name_edt = filter_dialog.findViewById(R.id.product_name_edt);
                filter_status_spinner = filter_dialog.findViewById(R.id.MultiVendor_spinner_status);
                dialog_reset_tv_btn = filter_dialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filter_dialog.findViewById(R.id.dialog_apply_btn);

                nego_requested_price_linear = filter_dialog.findViewById(R.id.nego_requested_price_linear);
                nego_requested_price_linear.setVisibility(View.GONE);
                approved_qty_linear = filter_dialog.findViewById(R.id.approved_qty_linear);
                approved_qty_linear.setVisibility(View.GONE);
                category_id_linear = filter_dialog.findViewById(R.id.category_id_linear);
                category_id_linear.setVisibility(View.GONE);

                final List<String> list = new ArrayList<>();
                final Map<String, String> status_value_map = new HashMap<>();


                String customer_filter_status = "";
                // Prefill from the filter this screen was opened with; a field whose key is absent
                // stays empty.
                if (!datafilterjson.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(datafilterjson);
                        if (jsonObject.has("request_id")) {
                            id_edt.setText(jsonObject.getString("request_id"));
                        }
                        if (jsonObject.has("customer_email")) {
                            customer_email_edt.setText(jsonObject.getString("customer_email"));
                        }

                        if (jsonObject.has("product_name")) {
                            product_name_edt.setText(jsonObject.getString("product_name"));
                        }

                        if (jsonObject.has("estimated_quantity")) {
                            estimated_qty_edt.setText(jsonObject.getString("estimated_quantity"));
                        }

                        if (jsonObject.has("price_per_quantity")) {
                            price_per_qty_edt.setText(jsonObject.getString("price_per_quantity"));
                        }

                        if (jsonObject.has("vendor_status")) {
                            status_edt.setText(jsonObject.getString("vendor_status"));
                        }
                        // If the saved filter has no status key, getString throws here and the
                        // catch leaves customer_filter_status empty, so no status is preselected;
                        // fields already filled above keep their text.
                        customer_filter_status = jsonObject.getString("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    // Every label goes into the spinner, but a label enters the map only when it
                    // also has a value, so its lookup on apply can be null. For duplicate labels
                    // the map keeps the last value.
                    if (status_label_json_array.length() > 0) {
                        for (int i = 0; i < status_label_json_array.length(); i++) {
                            JSONObject jsonObject = status_label_json_array.getJSONObject(i);

                            if (jsonObject.has("label")) {
                                list.add(String.valueOf(jsonObject.get("label")));
                            }
                            if (jsonObject.has("label") && jsonObject.has("value")) {
                                status_value_map.put(String.valueOf(jsonObject.get("label")), String.valueOf(jsonObject.get("value")));
                            }
                        }
                    }

                    ArrayAdapter<String> status_adapter = new ArrayAdapter<>(MVP_QuotationList.this, android.R.layout.simple_list_item_1, list);
                    filter_status_spinner.setAdapter(status_adapter);
                    // Preselect the first status whose value matches the current filter
                    for (Map.Entry<String, String> tag : status_value_map.entrySet()) {
                        if (tag.getValue().equals(customer_filter_status)) {
                            // The spinner shows list in order, so a label's index in list is its
                            // spinner position; for labels A then B, matching B selects position
                            // 1.
                            filter_status_spinner.setSelection(list.indexOf(tag.getKey()));
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                dialog_apply_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        JSONObject finalFilterData = new JSONObject();
                        try {
                            // The dialog closes first; empty fields are left out of the filter
                            // rather than sent as empty strings.
                            filter_dialog.dismiss();
                            if (!id_edt.getText().toString().isEmpty()) {
                                finalFilterData.put("request_id", id_edt.getText().toString());
                            }
                            if (!customer_email_edt.getText().toString().isEmpty()) {
                                finalFilterData.put("customer_email", customer_email_edt.getText().toString());
                            }
                            if (!product_name_edt.getText().toString().isEmpty()) {
                                finalFilterData.put("product_name", product_name_edt.getText().toString());
                            }
                            if (!estimated_qty_edt.getText().toString().isEmpty()) {
                                finalFilterData.put("estimated_quantity", estimated_qty_edt.getText().toString());
                            }
                            if (!price_per_qty_edt.getText().toString().isEmpty()) {
                                finalFilterData.put("price_per_quantity", price_per_qty_edt.getText().toString());
                            }
                            // Status is always taken from the selected label. A label with no
                            // value, or no label at all (none received yet), maps to null, and
                            // org.json's put with a null value removes the key instead of storing it.
                            finalFilterData.put("status", status_value_map.get(String.valueOf(filter_status_spinner.getSelectedItem())));

                            Log.i("9044_filter_string", finalFilterData.toString() + "");

                            // A new copy of this screen is started with the filter as a string
                            // extra, and it fetches from page 1 with that filter.
                            Intent intent = new Intent(getApplicationContext(), MVP_QuotationList.class);
                            intent.putExtra("filter", finalFilterData.toString());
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
                        // Reset starts a new copy with an empty filter string, so no dialog field
                        // is prefilled and the filter key is sent empty.
                        Intent intent = new Intent(getApplicationContext(), MVP_QuotationList.class);
                        intent.putExtra("filter", "");
                        startActivity(intent);
                    }
                });

                filter_dialog.show();
            }


        });

        Quotation_Listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can load more rows.
                if (dy > 0) {
                    try {
                        visibleItemCount = layoutManager.getChildCount();
                        totalItemCount = layoutManager.getItemCount();
                        pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                        // Worked case: 5 rows on screen, starting at position 15 of 20, gives 20
                        // >= 20, so page_num becomes 2 and that page is requested. While request
                        // is false, no further page is asked for.
                        if (request && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            page_num += 1;
                            request_page_date(page_num, request);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Writes page into postdata, then POSTs the whole body to the list URL only if call_request is
     * true, clearing request until the answer arrives. Callers pass the request field itself, so a
     * pending or stopped list skips the call and only logs.
     */
    public void request_page_date(int page_number, boolean call_request) throws JSONException {
        postdata.put("page", page_number + "");
        if (call_request) {
            request = false;
            new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
                @Override
                public void processFinish(@NonNull Object output) throws JSONException {
                    // Reset first so the next scroll can fetch; the failure branch below sets it
                    // false again for pages after the first success.
                    request = true;

                    // When getPOApi is false the answer is not parsed and the user is sent to the
                    // unauthorized screen instead.
                    if (functionalityList.getPOApi()) {
                        JSONObject response = new JSONObject(output.toString());
                        JSONObject json_vendor_data = response.getJSONObject("vendor_data");
                        if (json_vendor_data.getString("success").equals("true")) {
                            firstcall = false;
                            JSONArray json = json_vendor_data.getJSONArray("quote_list");
                            // The count is computed before this page's rows are added: with 10
                            // rows shown and 10 new ones, the title reads (20).
                            if (layoutManager.getItemCount() == 0) {
                                title_bar.setText(getResources().getString(R.string.quotationlist) + " (" + json.length() + ")");
                            } else {
                                title_bar.setText(getResources().getString(R.string.quotationlist) + " (" + (layoutManager.getItemCount() + json.length()) + ")");

                            }

                            // Labels are refreshed from every answer that carries them, successful
                            // or not, so the filter dialog has choices even when the list is
                            // empty.
                            if (json_vendor_data.has("status_label")) {
                                status_label_json_array = json_vendor_data.getJSONArray("status_label");

                            }
                            for (int i = 0; i < json.length(); i++) {
                                // getString turns a JSON null into the text null, which the
                                // adapter shows as blank.
                                s_id = json.getJSONObject(i).getString("id");
                                s_request_id = json.getJSONObject(i).getString("request_id");
                                s_customer_email = json.getJSONObject(i).getString("customer_email");
                                s_product_name = json.getJSONObject(i).getString("product_name");
                                s_action = json.getJSONObject(i).getString("action");
                                s_estimated_qty = json.getJSONObject(i).getString("estimated_quantity");
                                s_price_per_qty = json.getJSONObject(i).getString("price_per_quantity");
                                status = json.getJSONObject(i).getString("status");

                                quotations.add(new MVP_QuotationList_Model(s_id, s_request_id, s_customer_email, s_product_name, s_action, s_estimated_qty, s_price_per_qty, status));
                            }

                            // The adapter is set once; later pages only notify it, so the list keeps
                            // its scroll position.
                            if (adapter == null) {
                                adapter = new MVP_QuotationList_Adapter(MVP_QuotationList.this, quotations);
                                Quotation_Listing.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();


                        } else {
                            if (json_vendor_data.has("status_label")) {
                                status_label_json_array = json_vendor_data.getJSONArray("status_label");

                            }
                            // While no page has ever loaded, the server message replaces the list;
                            // without a message key nothing on screen changes.
                            if (firstcall) {
                                if (json_vendor_data.has("message")) {
                                    Quotation_Listing.setVisibility(View.GONE);
                                    error_message.setVisibility(View.VISIBLE);
                                    error_message.setText(json_vendor_data.getString("message"));
                                    Log.i("REpo", "" + json_vendor_data.getString("message"));
                                }
                            } else {
                                // A failed later page ends paging: request stays false, so the
                                // scroll listener sends no more calls, and the message is shown as
                                // a toast.
                                request = false;
                                Log.i("REpo", "" + json_vendor_data.getString("message") + "");
                                Toast.makeText(MVP_QuotationList.this, "" + json_vendor_data.getString("message") + "", Toast.LENGTH_SHORT).show();

                            }

                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                        // Clearing the task and starting a new one leaves this screen out of the
                        // back stack.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }
                }
            }, this, "POST", postdata.toString()).execute(quotation_list_url);

        } else {
            // Reached only when a caller passes false; the page number has still been written to
            // postdata.
            Log.e("frozen", "call_requestF= " + call_request);
        }
    }
}
