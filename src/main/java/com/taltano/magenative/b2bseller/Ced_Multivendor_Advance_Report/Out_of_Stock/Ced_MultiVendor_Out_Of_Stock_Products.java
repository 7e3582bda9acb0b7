/*
 * Runs the paged out-of-stock products report for the signed-in vendor, POSTing the vendor id,
 * hashkey, page number and an optional filter to the report URL. Each answer's "outStock" rows are
 * added to one shared list behind the adapter, and scrolling to the end asks for the next page.
 * The request field keeps to one pending page at a time and stops paging when the first call
 * fails. Applying or resetting the filter dialog starts a new copy of this screen with a "filter"
 * extra, which that copy's onCreate adds to its post data.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Out_of_Stock;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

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

public class Ced_MultiVendor_Out_Of_Stock_Products extends Ced_MultiVendor_NavigationActivity {

    Ced_MultiVendor_FontSetting fontSetting;
    Ced_MultiVendor_Out_Of_Stock_Adapter adapter;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    RecyclerView outofstock_listing;
    RelativeLayout parent_page;
    TextView response_false, error_message;
    LinearLayout outofstockl_filter;
    GridLayoutManager layoutManager;
    /**
     * Holds every row loaded so far, across all pages; it is only added to and never cleared in
     * this screen.
     */
    final ArrayList<Out_of_Stock_List_Model> arrayListl = new ArrayList<>();
    Toolbar mToolbar;
    String list_out_of_stock_url = "";
    HashMap<String, String> postdata;
    Button title_bar;
    int totalItemCount;
    int visibleItemCount;
    int pastVisiblesItems;
    /**
     * Page sent with the next request; starts at 1 and is raised by the scroll listener before
     * each further page.
     */
    int page_num = 1;
    /**
     * Filter JSON text from the starting intent. When empty, the dialog opens without prefilled
     * fields.
     */
    String datafilterjson = "";
    Dialog filter_dialog;
    /**
     * Stays true until a page comes back with status "true"; only while it is true does a failed
     * status show the message and stop paging.
     */
    boolean firstcall = true;

    // Create - Filter View Objects
    RelativeLayout dialog_view;
    TextView sku_title, product_name_tv, product_qty_title, prod_type_title;
    Spinner prod_type_edt;
    EditText qty_edt, sku_edt, product_name_edt, prod_qty_edt;
    TextView dialog_apply_tv_btn, dialog_reset_tv_btn;

    //Create - Request variable
    String sku_s = "";
    String product_name_s = "";
    String product_type_s = "";
    String prod_qty_s = "";

    //List Variable
    String s_sku;
    String s_product_name;
    String s_product_type;
    String s_qty;

    /**
     * False while a page request is pending, and for good when the first call fails. While it is
     * false, request_page_date sends nothing, including the scroll-triggered pages.
     */
    private boolean request = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, viewGroup, true);
        list_out_of_stock_url = session.getBase_Url()+ "vreportapi/product/outstock"; //Out Of Stock

        // A one-column grid lays rows out as a plain vertical list; the scroll listener reads its
        // counts to find the end.
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        outofstockl_filter = findViewById(R.id.filter_button);
        postdata = new HashMap<>();

        //Get Object by Id
        outofstock_listing = findViewById(R.id.outofstock_listing);
        parent_page = findViewById(R.id.parent_page);

        response_false = findViewById(R.id.response_false);
        mToolbar = new Toolbar(this);
        // Bound to the same view as response_false, so both fields name one TextView.
        error_message = findViewById(R.id.response_false);

        layoutManager.setAutoMeasureEnabled(true);
        outofstock_listing.setHasFixedSize(false);
        outofstock_listing.setLayoutManager(layoutManager);
        outofstock_listing.setNestedScrollingEnabled(false);
        title_bar = findViewById(R.id.title_bar);
        title_bar.setText("Out Of Stock Products");

        // Reset sends "" rather than leaving the extra out, so after a reset the request still
        // carries a "filter" entry, but an empty one.
        if (getIntent().getStringExtra("filter")!= null){
            datafilterjson= getIntent().getStringExtra("filter");
            postdata.put("filter",datafilterjson);
        }

        //Instance Created
        fontSetting = new Ced_MultiVendor_FontSetting();

        //PostData
        postdata.put("vendor_id", session.getVendorid());
        postdata.put("hashkey",session.getHahkey());

        request_page_date(page_num,request);

        outofstockl_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                // A new dialog is built on each tap, so all the filter view fields are rebound to
                // that dialog's views.
                filter_dialog = new Dialog(Ced_MultiVendor_Out_Of_Stock_Products.this);
                filter_dialog.setContentView(R.layout.filter_outofstock_dialog_layout);

                //Set Filter Dialog
                dialog_view = filter_dialog.findViewById(R.id.dialog_view);
                sku_title = filter_dialog.findViewById(R.id.sku_title);
                product_name_tv = filter_dialog.findViewById(R.id.product_name_title);
                prod_type_title = filter_dialog.findViewById(R.id.prod_type_title);
                product_qty_title = filter_dialog.findViewById(R.id.qty_title);
                sku_edt = filter_dialog.findViewById(R.id.sku_edt);
                product_name_edt = filter_dialog.findViewById(R.id.product_name_edt);
                prod_type_edt = filter_dialog.findViewById(R.id.prod_type);
                qty_edt = filter_dialog.findViewById(R.id.qty_edt);
                prod_qty_edt = filter_dialog.findViewById(R.id.quantity_edt);
                dialog_reset_tv_btn = filter_dialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filter_dialog.findViewById(R.id.dialog_apply_btn);
                // The keys are read in order qty, sku, name, type; getString throws on a missing
                // key, so prefilling stops there and the catch below leaves the rest of the fields
                // empty.
                if (!datafilterjson.isEmpty())
                {
                    try {
                        JSONObject jsonObject=new JSONObject(datafilterjson);
                        qty_edt.setText(jsonObject.getString("qty"));
                        sku_edt.setText(jsonObject.getString("sku"));
                        product_name_edt.setText(jsonObject.getString("name"));

                        //Product type filter
                        if (jsonObject.getString("type").equals("Simple")){
                            prod_type_edt.setSelection(1);

                        }else if (jsonObject.getString("type").equals("Virtual")){
                            prod_type_edt.setSelection(2);


                        }
                        else if (jsonObject.getString("type").equals("Downloadable")){
                            prod_type_edt.setSelection(3);


                        }else if (jsonObject.getString("type").equals("Grouped")){
                            prod_type_edt.setSelection(4);


                        }else if (jsonObject.getString("type").equals("Bundle")){
                            prod_type_edt.setSelection(5);


                        }else if (jsonObject.getString("type").equals("Configurable")){
                            prod_type_edt.setSelection(6);


                        }
                        else {
                            prod_type_edt.setSelection(0);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                dialog_apply_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstant.lockButton(v);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            prod_qty_s = qty_edt.getText().toString();
                            sku_s = sku_edt.getText().toString();
                            product_name_s = product_name_edt.getText().toString();
                            // Position 0 sends an empty type, the same value the prefill above
                            // maps back to position 0.
                            if (prod_type_edt.getSelectedItemPosition() == 0) {
                                product_type_s = "";
                            } else {
                                product_type_s = prod_type_edt.getSelectedItem().toString();
                            }
                            jsonObject.put("qty", prod_qty_s);
                            jsonObject.put("sku", sku_s);
                            jsonObject.put("name", product_name_s);
                            jsonObject.put("type", product_type_s);

                            //filter button method
                            Intent intent = new Intent(getApplicationContext(),
                                    Ced_MultiVendor_Out_Of_Stock_Products.class);
                            intent.putExtra("filter",jsonObject.toString());
                            startActivity(intent);


                            Log.i("9044_filter_string", "" + jsonObject.toString());
                            filter_dialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                dialog_reset_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view)
                    {
                        AppConstant.lockButton(view);
                        filter_dialog.dismiss();
                        // Starts a copy with an empty filter; that copy's dialog opens blank
                        // because datafilterjson is "".
                        Intent intent = new Intent(getApplicationContext(),
                                Ced_MultiVendor_Out_Of_Stock_Products.class);
                        intent.putExtra("filter","");
                        startActivity(intent);
                    }
                });
                filter_dialog.show();
            }
        });

        //Listing scroll
        outofstock_listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls can trigger a load, so scrolling back up never requests
                // pages.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // The end is reached when the first visible position plus the visible count
                    // covers all items. For example, first visible 15 and 5 visible gives 20,
                    // which is at least a total of 20, so the next page is requested.
                    if (request && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        //load the next page
                        page_num++;
                        // Passes the field. While a page is pending, or once the first call has
                        // failed, no more pages are requested.
                        request_page_date(page_num,request);

                    }
                }

            }
        });

    }

    /**
     * Stores the page in postdata on every call, but sends only when the passed flag is true. The
     * field is cleared before sending, so scrolls that land while the answer is pending send
     * nothing.
     */
    public void request_page_date(int pagenum, boolean request)
    {
        postdata.put("page",""+pagenum);
        if (request)
        {
            this.request = false;
            // Sends postdata as a POST to the report URL; processFinish gets the answer text and
            // turns it into list rows.
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    // The answer lets the next page be asked for, unless the first call failed.
                    Ced_MultiVendor_Out_Of_Stock_Products.this.request = true;
                    if (functionalityList.getVendor_Deals()) {
                        Log.i("9044_Response",""+output);
                        JSONObject jsonObject = new JSONObject(output.toString());
                        JSONObject data = jsonObject.getJSONObject("data");

                        // The status is compared as text, so only the exact value "true" counts as
                        // success.
                        if (data.getString("status").equals("true"))
                        {
                            firstcall=false;
                            JSONArray jsonArray = data.getJSONArray("outStock");
                            // The item count is 0 only before any page is shown, so the first
                            // title shows that page's length. Later titles add this page's rows to
                            // those already shown.
                            if (layoutManager.getItemCount() == 0) {
                                title_bar.setText("Out Of Stock Products (" + jsonArray.length() + ")");
                            } else {
                                title_bar.setText("Out Of Stock Products (" + (layoutManager.getItemCount() + jsonArray.length()) + ")");
                            }
                            // Each row's four fields go into the model; note the constructor order
                            // is sku, name, quantity, type.
                            for (int i = 0; i < jsonArray.length(); i++)
                            {
                                Log.i("9044_product_name", "" + jsonArray.getJSONObject(i).getString("product_name"));
                                s_sku = jsonArray.getJSONObject(i).getString("sku");
                                s_product_name = jsonArray.getJSONObject(i).getString("product_name");
                                s_product_type = jsonArray.getJSONObject(i).getString("product_type");
                                s_qty = jsonArray.getJSONObject(i).getString("quantity");

                                arrayListl.add(new Out_of_Stock_List_Model(s_sku, s_product_name, s_qty, s_product_type));
                            }
                            // The adapter wraps the shared list, so it shows every page loaded so
                            // far. It is set on the first page only; later pages just notify it, so
                            // the list keeps its scroll position.
                            if (adapter == null) {
                                adapter = new Ced_MultiVendor_Out_Of_Stock_Adapter(Ced_MultiVendor_Out_Of_Stock_Products.this, arrayListl);
                                outofstock_listing.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        }


                        else {
                            // A failed status after a page has already been shown keeps the list
                            // as it is, and request is still true, so a later scroll can try
                            // again.
                            if (firstcall)
                            {
                                if (data.has("message")) {
                                    outofstock_listing.setVisibility(View.GONE);
                                    response_false.setVisibility(View.VISIBLE);
                                    response_false.setText(data.getString("message"));
                                    Log.i("REpo", ""+data.getString("message"));

                                }
                                // Overrides the true set at the start of processFinish, so paging
                                // stays off for this screen.
                                Ced_MultiVendor_Out_Of_Stock_Products.this.request = false;
                            }
                        }

                    } else {
                        // Reached when getVendor_Deals() is false: the answer is not parsed and
                        // the task is replaced by the unauthorised-request screen.
                        Intent intent2 = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent2);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }
                }
            }, Ced_MultiVendor_Out_Of_Stock_Products.this, "POST", postdata).execute(list_out_of_stock_url);
        }
    }
}
