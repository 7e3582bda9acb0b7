/*
 * Shows the vendor's sold products as a paged list and lets the vendor filter it. onCreate builds
 * the POST data from the session and an optional "filter" extra, then requests page 1. Scrolling
 * near the end requests later pages through request_page_date. Its callback appends rows to the
 * list that the adapter shares and updates the title count. Applying or resetting the filter
 * dialog starts a new instance of this activity with a new "filter" extra, so a filter always
 * restarts at page 1 with an empty list.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sold_Product;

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

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Out_of_Stock.Out_of_Stock_List_Model;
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

public class Ced_MultiVendor_Sold_Product extends Ced_MultiVendor_NavigationActivity {
    RecyclerView sold_product_listing;
    /**
     * Owned by this activity and passed by reference to the adapter, so every page is appended
     * here and the adapter sees it after notifyDataSetChanged.
     */
    final ArrayList<Out_of_Stock_List_Model> arrayListl = new ArrayList<>();
    String list_sold_product = "";
    Ced_MultiVendor_Sold_Product_Adapter adapter;
    GridLayoutManager layoutManager;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    LinearLayout filter_button;
    Button titlebar;
    /**
     * Advanced only by the scroll listener, and only while a request may be sent.
     */
    int page_num = 1;
    /**
     * Stays true until a page arrives with status "true". After that, a failed page stops paging
     * instead of showing the error text.
     */
    boolean firstcall = true;
    /**
     * Reused for every request: vendor_id, hashkey and the optional filter are set once in
     * onCreate, and "page" is overwritten on each call.
     */
    HashMap<String, String> postdata;
    Toolbar mToolbar;
    TextView error_message;
    Ced_MultiVendor_FontSetting fontSetting;
    TextView sku_title, product_name_tv, prod_type_title, product_qty_title,dialog_reset_tv_btn,dialog_apply_tv_btn;
    RelativeLayout parent_page,dialog_view;
    EditText sku_edt, product_name_edt, qty_edt, ordered_qty_edt;
    Spinner prod_type_edt;
    String s_sku, s_product_name, s_product_type, s_ordered_qty;
    /**
     * Cleared while a page request is pending, and for good once a later page fails. While it is
     * cleared, request_page_date issues no requests and scrolling asks for no page.
     */
    private boolean request = true;
    /**
     * The raw filter JSON from the intent. It is empty when no filter was given or after a reset,
     * and then the dialog opens unfilled.
     */
    String datafilterjson="";

    /**
     * Written by the scroll listener and read only there.
     */
    int visibleItemCount;
    int totalItemCount ;
    int pastVisiblesItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, contentFrameLayout, true);
        // Every page is posted to this endpoint under the session's base URL.
        list_sold_product = session.getBase_Url() + "vreportapi/product/soldproduct";
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        filter_button = findViewById(R.id.filter_button);
        titlebar = findViewById(R.id.title_bar);
        postdata = new HashMap<>();
        sold_product_listing = findViewById(R.id.outofstock_listing);
        parent_page = findViewById(R.id.parent_page);
        mToolbar = new Toolbar(this);
        error_message = findViewById(R.id.response_false);
        layoutManager.setAutoMeasureEnabled(true);
        sold_product_listing.setHasFixedSize(false);
        sold_product_listing.setLayoutManager(layoutManager);
        sold_product_listing.setNestedScrollingEnabled(false);
        titlebar.setText("Sold Products");
        // A reset passes "" rather than leaving the extra out, so this branch still runs and posts
        // an empty filter.
        if (getIntent().getStringExtra("filter")!=null){
            datafilterjson= getIntent().getStringExtra("filter");
            postdata.put("filter",datafilterjson);
        }
        fontSetting = new Ced_MultiVendor_FontSetting();
        postdata.put("vendor_id", session.getVendorid());
        postdata.put("hashkey", session.getHahkey());
        // request is still true here, so page 1 is always sent.
        request_page_date(page_num,request);
        filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                final Dialog filter_dialog = new Dialog(Ced_MultiVendor_Sold_Product.this);
                filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filter_dialog.setContentView(R.layout.filter_outofstock_dialog_layout);
                dialog_view = filter_dialog.findViewById(R.id.dialog_view);
                sku_title = filter_dialog.findViewById(R.id.sku_title);
                product_name_tv = filter_dialog.findViewById(R.id.product_name_title);
                prod_type_title = filter_dialog.findViewById(R.id.prod_type_title);
                product_qty_title = filter_dialog.findViewById(R.id.qty_title);
                sku_edt = filter_dialog.findViewById(R.id.sku_edt);
                product_name_edt = filter_dialog.findViewById(R.id.product_name_edt);
                prod_type_edt = filter_dialog.findViewById(R.id.prod_type);
                qty_edt = filter_dialog.findViewById(R.id.qty_edt);
                ordered_qty_edt = filter_dialog.findViewById(R.id.quantity_edt);
                dialog_reset_tv_btn = filter_dialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filter_dialog.findViewById(R.id.dialog_apply_btn);
               // getString throws when a key is missing, so the catch leaves every field after the
               // first missing key blank. For example, with "sku" present and no "qty", only the
               // SKU box is filled.
               if (!datafilterjson.isEmpty()){
                    try {
                        JSONObject jsonObject = new JSONObject(datafilterjson);
                        sku_edt.setText(jsonObject.getString("sku"));
                        qty_edt.setText(jsonObject.getString("qty"));
                        product_name_edt.setText(jsonObject.getString("name"));
                        // Known type names map to spinner positions 1 to 6. Any other value,
                        // including "", selects position 0, which apply turns back into an empty
                        // product_type.
                        if (jsonObject.getString("product_type").equals("Simple")){
                            prod_type_edt.setSelection(1);
                        }else if (jsonObject.getString("product_type").equals("Virtual")){
                            prod_type_edt.setSelection(2);
                        }else if (jsonObject.getString("product_type").equals("Downloadable")){
                            prod_type_edt.setSelection(3);
                        }else if (jsonObject.getString("product_type").equals("Grouped")){
                            prod_type_edt.setSelection(4);
                        }else if (jsonObject.getString("product_type").equals("Bundle")){
                            prod_type_edt.setSelection(5);
                        }else if (jsonObject.getString("product_type").equals("Configurable")){
                            prod_type_edt.setSelection(6);
                        }else {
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
                            filter_dialog.dismiss();
                            jsonObject.put("qty",qty_edt.getText().toString());
                            jsonObject.put("sku",sku_edt.getText().toString());
                            jsonObject.put("name",product_name_edt.getText().toString());

                            // Position 0 stands for no type, so "" is sent instead of that entry's
                            // text.
                            if (prod_type_edt.getSelectedItemPosition()==0){
                                jsonObject.put("product_type","");
                            }else {
                                jsonObject.put("product_type",prod_type_edt.getSelectedItem().toString());
                            }
                            Log.i("9044_filter_string",""+jsonObject.toString());
                            // The filter takes effect by opening a fresh copy of this screen,
                            // whose onCreate reads the extra and starts again from page 1.
                            Intent intent= new Intent(getApplicationContext(),Ced_MultiVendor_Sold_Product.class);
                            intent.putExtra("filter",jsonObject.toString());
                            startActivity(intent);
                        }catch (Exception e){
                             e.printStackTrace();
                        }

                    }
                });
                dialog_reset_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppConstant.lockButton(v);
                        filter_dialog.dismiss();
                        Intent intent= new Intent(getApplicationContext(),Ced_MultiVendor_Sold_Product.class);
                            intent.putExtra("filter","");
                        startActivity(intent);
                    }
                });
                filter_dialog.show();

            }
        });

        sold_product_listing.addOnScrollListener(recyclerViewOnScrollListener);

    }

    RecyclerView.OnScrollListener recyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView sold_product_listing, int dx, int dy) {
            // Only downward scrolls can ask for more, so scrolling up never triggers a load.
            if (dy > 0) {
                //check for scroll down
                visibleItemCount = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                // Loads when the last item is on screen. Example: 10 items, first visible position
                // 6, 4 children shown gives 6 + 4 = 10 >= 10, so page 2 is requested. The request
                // flag keeps a pending or finished list from asking again.
                if (request && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                    page_num=page_num+1;
                    request_page_date(page_num,request);

                }

            }

        }
    };

    /**
     * Requests one page using the current postdata and does nothing when request is false. The
     * scroll listener passes the field, so while it is cleared no later page is fetched.
     */
    public void request_page_date(int page, boolean request) {
        // Stored even when nothing is sent; the next sent request overwrites it anyway.
        postdata.put("page", page + "");
        if (request) {
        AsyncResponse asyncResponse = new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                // Re-enabled first, so paging can go on even if parsing below throws.
                Ced_MultiVendor_Sold_Product.this.request = true;
                if (functionalityList.getVendor_Deals()) {
                    Log.i("9044_Response", "" + output);
                    JSONObject jsonObject = new JSONObject(output.toString());
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    // The status is compared as text, so only the exact string "true" counts as
                    // success.
                    if (jsonObject1.getString("status").equals("true")) {
                        firstcall=false;
                        JSONArray jsonArray = jsonObject1.getJSONArray("sold_product");
                        // The count is read before this page is appended, so it is the number of
                        // rows already shown. Example: 10 shown and 5 received gives "Sold
                        // Products (15)". An empty first page gives "(0)".
                        if (layoutManager.getItemCount() == 0) {
                            titlebar.setText("Sold Products ("+jsonArray.length()+")");
                        }else {
                            titlebar.setText("Sold Products ("+(layoutManager.getItemCount()+jsonArray.length())+")");
                        }
                        // A row missing any of these keys throws JSONException out of
                        // processFinish. The rows added before it stay in the list, but the
                        // adapter is not notified.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Log.i("9044_product_name", "" + jsonArray.getJSONObject(i).getString("product_name"));
                            s_sku= jsonArray.getJSONObject(i).getString("sku");
                            s_product_name= jsonArray.getJSONObject(i).getString("product_name");
                            s_product_type= jsonArray.getJSONObject(i).getString("product_type");
                            s_ordered_qty= jsonArray.getJSONObject(i).getString("ordered_qty");
                            arrayListl.add(new Out_of_Stock_List_Model(s_sku, s_product_name, s_ordered_qty, s_product_type));
                        }
                        // The adapter over the shared list is attached on the first page only, so
                        // later pages keep the scroll position.
                        if (adapter == null) {
                            adapter = new Ced_MultiVendor_Sold_Product_Adapter(Ced_MultiVendor_Sold_Product.this, arrayListl);
                            sold_product_listing.setAdapter(adapter);
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failure on the first page replaces the list with the server's message,
                        // but only if one is present. Without a message, nothing changes on
                        // screen.
                        if (firstcall){
                            if (jsonObject1.has("message")) {
                                sold_product_listing.setVisibility(View.GONE);
                                error_message.setVisibility(View.VISIBLE);
                                error_message.setText(jsonObject1.getString("message"));
                                Log.i("REpo", "" + jsonObject1.getString("message"));
                            }
                        }else {
                            // A failure on a later page marks the end of the data. Clearing the
                            // flag stops all further page loads for this screen.
                            Log.i("REpo", "" + jsonObject1.getString("message"));
                            Ced_MultiVendor_Sold_Product.this.request=false;
                        }

                    }
                } else {
                    // functionality not available for this vendor: show the unauthorized screen
                    Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                }
            }
        };

        // All requests share the same postdata map, so the page just written above is the one
        // sent.
        Ced_MultiVendor_ClientRequestResponse multiVendor_clientRequestResponse = new Ced_MultiVendor_ClientRequestResponse(asyncResponse, this, "POST", postdata);
        // Cleared before the request starts, so scroll events while it is pending do not start
        // another request for the next page.
        this.request = false;
        multiVendor_clientRequestResponse.execute(list_sold_product);
        }
    }
}
