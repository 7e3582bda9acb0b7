/*
 * Shows a vendor's product sales report as a paged list and lets the vendor filter it. onCreate
 * fetches the status codes through getSpinnerData, then list_sales_report posts vendor_id,
 * hashkey, the page and any filter JSON from the launching intent to the sales endpoint, and
 * appends each page's rows to arrayListl. Reaching the bottom of the list advances current_page
 * and posts again, gated by isLoading. The filter dialog fills a status spinner from the fetched
 * codes and prefills its fields from the current filter. Apply starts this screen again with a new
 * filter extra; reset starts it with none.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sale_Report;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

public class Ced_MultiVendor_Product_Sales_Report extends  Ced_MultiVendor_NavigationActivity {

    Toolbar mToolbar;
    GridLayoutManager layoutManager;
    RecyclerView sales_report_listing;
    RelativeLayout parent_page;
    /**
     * Owned by this activity and handed to the adapter by reference. Every page's rows are
     * appended here, so the adapter shows them after notifyDataSetChanged.
     */
    final ArrayList<Sales_Report_List_Model> arrayListl = new ArrayList<>();
    String sales_report_url = "";
    String devivery_url = "";
    /**
     * One map serves every page request, so the filter and credentials set in onCreate go with
     * each page; list_sales_report overwrites only the page entry.
     */
    HashMap<String, String> postdata;
    Ced_MultiVendor_FontSetting fontSetting;
    TextView response_false;
    Ced_MultiVendor_Sales_Report_Adapter adapter;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    /**
     * Scratch holders for the row being parsed; they are overwritten for every item.
     */
    String s_order_id, s_order_date, s_total_amount, s_products, s_status, s_tracking_number, s_courier_name;
    RelativeLayout dialog_view;
    EditText tracking_num_edt, courier_name_edt, seling_pric_edt, seling_pric_edt_to, products_edt;
    /**
     * Static fields: each opening of the dialog points them at that dialog's date fields.
     */
    public static EditText MultiVendor_edt_start_date, MultiVendor_edt_end_date;
    TextView dialog_reset_tv_btn, dialog_apply_tv_btn;
    LinearLayout Filter_Button;
    Spinner delivery_status_edt;
    String status_s = "", total_item_count_s = "", grand_total_s = "", title_s = "", track_number_s = "", from_s = "", to_s = "";
    Button title_bar;
    /**
     * JSON filter text from the intent, or empty. When it is not empty it is posted and also used
     * to prefill the dialog.
     */
    String datafilterjson = "";
    /**
     * Set once the From date field is tapped; the To date picker refuses to open until then.
     * Nothing resets it, so it stays true for later dialogs.
     */
    Boolean select_date = false;
    /**
     * Status code looked up from the label picked in the dialog spinner; empty for the
     * placeholder.
     */
    String del_status = "";
    /**
     * Page number sent with the next request. It starts at 1, which is also the page that creates
     * the adapter.
     */
    int current_page = 1;
    /**
     * True while a page request is pending, and for good after a non-true response that carries a
     * message; while it is true, scrolling requests no further pages.
     */
    boolean isLoading = false;
    /**
     * Maps status codes to display labels, as returned under "status" by the configVal endpoint.
     * It stays an empty object until that response arrives.
     */
    private JSONObject delivery_status;
    /**
     * Number of rows loaded so far over all pages, shown in the title.
     */
    int count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup frameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, frameLayout, true);
        // Both endpoints are built from the session's base URL; session comes from the parent
        // activity.
        sales_report_url = session.getBase_Url() + "vreportapi/product/sales";
        devivery_url = session.getBase_Url() + "vreportapi/product/configVal";
        delivery_status = new JSONObject();
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        Filter_Button = findViewById(R.id.filter_button);
        postdata = new HashMap<>();
        sales_report_listing = findViewById(R.id.outofstock_listing);
        parent_page = findViewById(R.id.parent_page);
        mToolbar = new Toolbar(this);
        response_false = findViewById(R.id.response_false);
        layoutManager.setAutoMeasureEnabled(true);
        sales_report_listing.setHasFixedSize(false);
        sales_report_listing.setLayoutManager(layoutManager);
        title_bar = findViewById(R.id.title_bar);
        sales_report_listing.setNestedScrollingEnabled(false);
        sales_report_listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Log.i("Scroll-","" + recyclerView.canScrollVertically(1));


                // Load the next page once the list reaches its bottom
                if (!recyclerView.canScrollVertically(1) && !isLoading) {
                    Log.i("Scroll",""+recyclerView.canScrollVertically(1));
                    Log.i("Scroll",""+isLoading);

                    // The page is advanced before the request is sent, so list_sales_report
                    // posts the new page number.
                    current_page++;
                    list_sales_report();

                }

            }
        });

        // Started before the first list request, so the two responses may arrive in either order.
        // The filter dialog shows statuses only if this response has arrived when it opens.
        getSpinnerData();
        title_bar.setText("Sales Report");

        // When started with a filter extra, that JSON text is posted as it is under "filter" and
        // kept for prefilling the dialog. The other extras are read too; getStringExtra gives null
        // for any absent key.
        if (getIntent().getStringExtra("filter") != null) {
            datafilterjson = getIntent().getStringExtra("filter");
            postdata.put("filter", datafilterjson);
            status_s = getIntent().getStringExtra("status");
            total_item_count_s = getIntent().getStringExtra("total_item_count");
            grand_total_s = getIntent().getStringExtra("grand_total");
            title_s = getIntent().getStringExtra("title");
            track_number_s = getIntent().getStringExtra("track_number");
            from_s = getIntent().getStringExtra("from");
            to_s = getIntent().getStringExtra("to");


        }
        fontSetting = new Ced_MultiVendor_FontSetting();
        // vendor_id and hashkey go into the same map as the filter, so every page request carries
        // them.
        postdata.put("vendor_id", session.getVendorid());
        postdata.put("hashkey", session.getHahkey());
        // First request, for page 1. isLoading stays true until its response, which keeps the
        // scroll listener from sending a second request meanwhile.
        list_sales_report();

        Filter_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                final Dialog filterDialog = new Dialog(Ced_MultiVendor_Product_Sales_Report.this);
                filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filterDialog.setContentView(R.layout.filter_product_sales);
                // maps turns a spinner label back into its status code. value keeps the codes in
                // spinner order, one behind the spinner because the placeholder sits at index 0.
                final HashMap<String, String> maps = new HashMap<>();
                final ArrayList<String> status_labels = new ArrayList<String>();
                final ArrayList<String> value = new ArrayList<String>();
                dialog_view = filterDialog.findViewById(R.id.dialog_view);
                delivery_status_edt = filterDialog.findViewById(R.id.delivery_status_edt);
                products_edt = filterDialog.findViewById(R.id.products_edt);
                seling_pric_edt = filterDialog.findViewById(R.id.seling_pric_edt);
                seling_pric_edt_to = filterDialog.findViewById(R.id.seling_pric_edt_to);
                courier_name_edt = filterDialog.findViewById(R.id.courier_name_edt);
                tracking_num_edt = filterDialog.findViewById(R.id.tracking_num_edt);
                MultiVendor_edt_start_date = filterDialog.findViewById(R.id.order_date_from_edt);
                MultiVendor_edt_end_date = filterDialog.findViewById(R.id.order_date_to_edt);
                dialog_reset_tv_btn = filterDialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filterDialog.findViewById(R.id.dialog_apply_btn);
                // The status codes come from the server's "status" object. Each code maps to a
                // display label. names() is null while that object is empty.
                final JSONArray status_codes = delivery_status.names();
                status_labels.add(getString(R.string.select_txt));
                for (int i = 0; status_codes != null && i < status_codes.length(); i++) {
                    try {
                        // If two codes share a label, the later code wins in maps while both
                        // labels still appear in the spinner.
                        maps.put(delivery_status.getString(status_codes.get(i).toString()), status_codes.get(i).toString());
                        status_labels.add(delivery_status.getString(status_codes.get(i).toString()));
                        value.add(status_codes.get(i).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(Ced_MultiVendor_Product_Sales_Report.this, R.layout.simple_list_item_1, status_labels);
                delivery_status_edt.setAdapter(arrayAdapter);
                delivery_status_edt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Choosing the placeholder chooses no status.
                        if (!parent.getSelectedItem().toString().equalsIgnoreCase(getString(R.string.select_txt))) {
                            del_status = maps.get(delivery_status_edt.getSelectedItem().toString());
                        } else {
                            del_status = "";
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
                MultiVendor_edt_start_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstant.lockButton(v);
                        select_date = true;
                        AppConstant.setDateFrom(Ced_MultiVendor_Product_Sales_Report.this, MultiVendor_edt_start_date);
                    }

                });
                MultiVendor_edt_end_date.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstant.lockButton(v);
                        if (select_date)
                            AppConstant.setDateTo(Ced_MultiVendor_Product_Sales_Report.this, MultiVendor_edt_end_date, MultiVendor_edt_start_date);
                        else
                            Toast.makeText(Ced_MultiVendor_Product_Sales_Report.this, "Select From Date First", Toast.LENGTH_SHORT).show();

                    }

                });


                // Prefill runs after the spinner is filled, so a saved status can be selected.
                // Fields are read in order and the first missing key throws, leaving that field
                // and every later one blank.
                if (!datafilterjson.isEmpty()) {
                    try {
                        JSONObject filer = new JSONObject(datafilterjson);
                        products_edt.setText(filer.getString("total_item_count"));
                        seling_pric_edt.setText(filer.getJSONObject("grand_total").getString("from"));
                        seling_pric_edt_to.setText(filer.getJSONObject("grand_total").getString("to"));
                        courier_name_edt.setText(filer.getString("title"));
                        tracking_num_edt.setText(filer.getString("track_number"));
                        MultiVendor_edt_start_date.setText(filer.getJSONObject("end_date").getString("from"));
                        MultiVendor_edt_end_date.setText(filer.getJSONObject("end_date").getString("to"));

                        if( value.contains(filer.getString("status"))){
                            // The +1 skips the placeholder: with codes ["a","b"] the labels are
                            // placeholder, label of a, label of b, so a saved "b" at index 1
                            // selects position 2.
                            delivery_status_edt.setSelection(value.indexOf(filer.getString("status")) + 1);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                }

                dialog_apply_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        // The keys built here are the ones the prefill above reads back, so the
                        // two must change together; the order dates go under "end_date".
                        JSONObject senddataFilter = new JSONObject();

                        try {
                            filterDialog.dismiss();
                            // This is an empty string when no status has been chosen since the
                            // screen opened, or the placeholder was chosen last.
                            senddataFilter.put("status", del_status);
                            senddataFilter.put("total_item_count", products_edt.getText().toString());
                            JSONObject grand_total = new JSONObject();
                            grand_total.put("to", seling_pric_edt_to.getText().toString());
                            grand_total.put("from", seling_pric_edt.getText().toString());
                            senddataFilter.put("grand_total", grand_total);
                            senddataFilter.put("title", courier_name_edt.getText().toString());
                            senddataFilter.put("track_number", tracking_num_edt.getText().toString());
                            JSONObject order_date = new JSONObject();
                            order_date.put("from", MultiVendor_edt_start_date.getText().toString());
                            order_date.put("to", MultiVendor_edt_end_date.getText().toString());
                            senddataFilter.put("end_date", order_date);
                            Log.i("9044_filter_string", "" + senddataFilter.toString());
                            // Starts this screen anew with the filter JSON as its only extra;
                            // CLEAR_TOP removes any activities above an existing instance in the
                            // task.
                            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_Product_Sales_Report.class);
                            intent.putExtra("filter", senddataFilter.toString());
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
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
                        postdata.remove("filter");
                        filterDialog.dismiss();
                        // The new screen is started without a filter extra, so its onCreate builds
                        // an unfiltered request.
                        Intent intent1 = new Intent(getApplicationContext(), Ced_MultiVendor_Product_Sales_Report.class);
                        intent1.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent1);
                    }
                });

                filterDialog.show();

            }
        });
    }

    /**
     * Fetches the code-to-label map from configVal and stores its "status" object. A response
     * without that key throws from processFinish, and delivery_status stays as it was.
     */
    private void getSpinnerData() {
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object result) throws JSONException {
                Log.d("delivery", "processFinish: " + result);
                JSONObject jsonObject = new JSONObject(result.toString());
                delivery_status = jsonObject.getJSONObject("status");

            }
        }, Ced_MultiVendor_Product_Sales_Report.this).execute(devivery_url);
    }

    /**
     * Posts the current page with the shared postdata and appends the returned rows. isLoading is
     * set before sending and cleared when the response arrives, whatever the response holds.
     */
    public void list_sales_report() {
        postdata.put("page", "" + current_page);
        isLoading = true;
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object result) throws JSONException {
                isLoading = false;
                // getVendor_Deals decides between showing the report and sending the user to the
                // unauthorized-request screen.
                if (functionalityList.getVendor_Deals()) {
                    Log.i("9044_Response", "" + result);
                    JSONObject finalresult = new JSONObject(result.toString());
                    JSONObject data = finalresult.getJSONObject("data");
                    // status is compared as the string "true", not as a boolean.
                    if (data.getString("status").equals("true")) {
                        JSONArray dload = data.getJSONArray("paid_product");
                        // Each item must have all seven keys. A missing key throws JSONException
                        // out of processFinish; rows already appended stay, but the title and
                        // adapter are not updated.
                        for (int x = 0; x < dload.length(); x++) {
                            s_order_id = dload.getJSONObject(x).getString("order_id");
                            s_order_date = dload.getJSONObject(x).getString("order_date");
                            s_products = dload.getJSONObject(x).getString("products");
                            s_total_amount = dload.getJSONObject(x).getString("total_amount");
                            s_status = dload.getJSONObject(x).getString("status");
                            s_courier_name = dload.getJSONObject(x).getString("courier_name");
                            s_tracking_number = dload.getJSONObject(x).getString("tracking_number");
                            arrayListl.add(new Sales_Report_List_Model(s_order_id, s_order_date, s_products, s_total_amount, s_status, s_courier_name, s_tracking_number));

                        }
                        count = arrayListl.size();
                        // count covers every page loaded so far: two pages of 10 rows each give
                        // "Product Sales (20)".
                        title_bar.setText("Product Sales ("+ count +")");
                        // Page 1 creates the adapter over arrayListl. Later pages only notify it,
                        // since it already holds the same list.
                        if (current_page == 1) {

                            adapter = new Ced_MultiVendor_Sales_Report_Adapter(Ced_MultiVendor_Product_Sales_Report.this, arrayListl);
                            sales_report_listing.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        if (data.has("message")) {
                            // A non-true status with a message stops paging for the rest of this
                            // screen's life. Without a message, a later scroll asks for the next
                            // page again.
                            isLoading = true;
                            Log.i("REpo", "" + data.getString("message"));
                        }
                    }
                } else {
                    Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                    // CLEAR_TASK with NEW_TASK starts the error screen in a fresh task, removing
                    // this screen and everything else in the old task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);

                }

            }
        }, Ced_MultiVendor_Product_Sales_Report.this, "POST", postdata).execute(sales_report_url);
    }
}
