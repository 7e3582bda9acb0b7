/*
 * Lists the vendor's product-view report one page at a time and lets the vendor filter it.
 * onCreate builds the POST fields and asks for page 1. Each later page is asked for when a
 * downward scroll reaches the last row. list_products_views sends the request and, from the reply,
 * either appends rows to the shared list, shows the server's message, or stops further paging. The
 * filter dialog does not reload in place: Apply and Reset each start a new instance of this
 * activity, passing the filter JSON as the "filter" extra.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Product_Views;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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

public class Ced_MultiVendor_Product_View_Products extends Ced_MultiVendor_NavigationActivity {

    GridLayoutManager layoutManager;
    Ced_MultiVendor_Product_View_Adapter adapter;


    Ced_MultiVendor_FontSetting fontSetting;
    String s_sku, s_product_name, s_product_type, s_views;

    /**
     * Rows from every page accumulate here. The adapter holds this same instance, so earlier pages
     * stay listed.
     */
    final ArrayList<Product_View_List_Model> arrayListl = new ArrayList<>();
    /**
     * Filter dialog fields; they are looked up again each time the dialog is built.
     */
    EditText sku_edt, product_name_edt, prod_views_edt;
    Spinner prod_type_edt;
    TextView sku_title, product_name_tv, prod_type_title, views_title, dialog_reset_tv_btn, dialog_apply_tv_btn;
    RelativeLayout dialog_view;

    String product_view_url = "";
    TextView response_false;
    /**
     * Stays true until the first page succeeds; only before that does a failed reply replace the
     * list with the server's message.
     */
    boolean firstcall = true;

    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    LinearLayout filter_button;
    /**
     * The filter JSON text from the launching intent, or empty; it both goes into the POST and
     * pre-fills the dialog.
     */
    String datafilterjson = "";
    RecyclerView product_view_listing;
    /**
     * Advanced by the scroll listener before each next-page request, and kept even if that request
     * later fails.
     */
    int page_num = 1;
    /**
     * False while a page request is pending, and for good once a later page fails. While it is
     * false, no page is requested.
     */
    private boolean request = true;
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    TextView titlebar;
    Toolbar mToolbar;
    RelativeLayout parent_page;
    /**
     * The fields of every report request; the same map is reused, and only "page" changes between
     * calls.
     */
    HashMap<String, String> postdata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The report layout goes into a container that the navigation activity's layout supplies,
        // so it can only be found after super.onCreate has run.
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_advance_reports_listing, contentFrameLayout, true);

        // session is inherited from the navigation activity; its base URL is the prefix of every
        // report request.
        product_view_url = session.getBase_Url() + "vreportapi/product/views";
        // With a span count of 1 the grid acts as a one-column list; the scroll listener reads its
        // child and item counts.
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        filter_button = findViewById(R.id.filter_button);
        postdata = new HashMap<>();
        product_view_listing = findViewById(R.id.outofstock_listing);
        parent_page = findViewById(R.id.parent_page);
        mToolbar = new Toolbar(this);
        response_false = findViewById(R.id.response_false);
        layoutManager.setAutoMeasureEnabled(true);
        product_view_listing.setHasFixedSize(false);
        product_view_listing.setLayoutManager(layoutManager);
        product_view_listing.setNestedScrollingEnabled(false);
        titlebar = findViewById(R.id.title_bar);


        titlebar.setText("Product Views");


        // Reset passes an empty string, not null, so a screen opened by Reset still sends "filter"
        // as an empty value.
        if (getIntent().getStringExtra("filter") != null) {
            datafilterjson = getIntent().getStringExtra("filter");
            postdata.put("filter", datafilterjson);
        }

        fontSetting = new Ced_MultiVendor_FontSetting();
        // Put required data in Post request
        postdata.put("vendor_id", session.getVendorid());
        postdata.put("hashkey", session.getHahkey());
        // Only a starting value: list_products_views rewrites "page" before every send.
        postdata.put("page", "1");

        list_products_views(page_num, request);

        // logic for filter button
        filter_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                final Dialog filter_dialog = new Dialog(Ced_MultiVendor_Product_View_Products.this);
                filter_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                filter_dialog.setContentView(R.layout.filter_product_view_dialog_layout);
                dialog_view = filter_dialog.findViewById(R.id.dialog_view);
                sku_title = filter_dialog.findViewById(R.id.sku_title);
                product_name_tv = filter_dialog.findViewById(R.id.product_name_title);
                prod_type_title = filter_dialog.findViewById(R.id.prod_type_title);
                views_title = filter_dialog.findViewById(R.id.views_title);

                sku_edt = filter_dialog.findViewById(R.id.sku_edt);
                product_name_edt = filter_dialog.findViewById(R.id.product_name_edt);
                prod_type_edt = filter_dialog.findViewById(R.id.prod_type);
                prod_views_edt = filter_dialog.findViewById(R.id.prod_views_edt);

                dialog_reset_tv_btn = filter_dialog.findViewById(R.id.dialog_reset_btn);
                dialog_apply_tv_btn = filter_dialog.findViewById(R.id.dialog_apply_btn);

                // pre setted value on filter dialog
                if (!datafilterjson.isEmpty()) {
                    try {
                        JSONObject jsonObject_view = new JSONObject(datafilterjson);
                        sku_edt.setText(jsonObject_view.getString("sku"));
                        prod_views_edt.setText(jsonObject_view.getString("views"));
                        product_name_edt.setText(jsonObject_view.getString("name"));

                        // Spinner positions 1 to 6 match these type names. Apply sends the
                        // spinner's item text, so a saved filter pre-fills correctly only while
                        // the item at each position reads the same name.
                        if (jsonObject_view.getString("type_id").equals("Simple")) {
                            prod_type_edt.setSelection(1);
                        } else if (jsonObject_view.getString("type_id").equals("Virtual")) {
                            prod_type_edt.setSelection(2);
                        } else if (jsonObject_view.getString("type_id").equals("Downloadable")) {
                            prod_type_edt.setSelection(3);
                        } else if (jsonObject_view.getString("type_id").equals("Grouped")) {
                            prod_type_edt.setSelection(4);
                        } else if (jsonObject_view.getString("type_id").equals("Bundle")) {
                            prod_type_edt.setSelection(5);
                        } else if (jsonObject_view.getString("type_id").equals("Configurable")) {
                            prod_type_edt.setSelection(6);
                        } else {
                            prod_type_edt.setSelection(0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                dialog_apply_tv_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppConstant.lockButton(view);
                        JSONObject jsonObject_view = new JSONObject();
                        try {
                            // The dialog closes first; if building the JSON throws, the exception
                            // is printed and no new screen is started.
                            filter_dialog.dismiss();
                            jsonObject_view.put("views", prod_views_edt.getText().toString());
                            jsonObject_view.put("sku", sku_edt.getText().toString());
                            jsonObject_view.put("name", product_name_edt.getText().toString());

                            // Position 0 stands for no type and is sent as an empty type_id, which
                            // pre-fills back to position 0 on the next screen.
                            if (prod_type_edt.getSelectedItemPosition() == 0) {
                                jsonObject_view.put("type_id", "");
                            } else {
                                jsonObject_view.put("type_id", prod_type_edt.getSelectedItem().toString());
                            }
                            Log.i("9044_filter_string", "" + jsonObject_view.toString());
                            // The filtered list is a fresh activity built from the "filter" extra;
                            // this instance's rows and page count are not reused.
                            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_Product_View_Products.class);
                            intent.putExtra("filter", jsonObject_view.toString());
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
                        Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_Product_View_Products.class);
                        intent.putExtra("filter", "");
                        startActivity(intent);
                    }
                });
                filter_dialog.show();
            }
        });
        product_view_listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls can load a page; upward scrolls and layout passes with dy
                // of 0 are ignored.
                if (dy > 0) {

                    visibleItemCount = layoutManager.getChildCount();
                    totalItemCount = layoutManager.getItemCount();
                    pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // Example: 5 cards visible, the first at index 15, 20 rows loaded; 5 + 15 = 20
                    // ≥ 20, so page 2 is asked for. While the field request is false, page_num is
                    // not advanced.
                    if (request && (visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        page_num++;
                        list_products_views(page_num, request);
                    }
                }

            }
        });
    }

    /**
     * page_num is written into postdata before sending. When request is false, nothing is sent;
     * the scroll listener then does not advance its page counter either.
     */
    public void list_products_views(final int page_num, boolean request) {
        // "page" is updated even when nothing is sent, so the map always holds the last page asked
        // for.
        postdata.put("page", "" + page_num);

        if (request) {
            // Blocks further requests until a reply arrives, so fast scrolling near the end cannot
            // send the same page twice.
            this.request = false;
            Ced_MultiVendor_ClientRequestResponse clientRequestResponse = new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    // The answer lets the next page be asked for, unless it says there is none.
                    Ced_MultiVendor_Product_View_Products.this.request = true;
                    // When getVendor_Deals() is false the reply is not read. The app opens the
                    // unauthorized-request screen in a new task with the old task cleared, so Back
                    // does not return here.
                    if (functionalityList.getVendor_Deals()) {
                        Log.i("9044_Response", "" + output);
                        JSONObject reader = new JSONObject(output.toString());
                        JSONObject data = reader.getJSONObject("data");
                        // The status is compared as text; a reply without "data" or "status"
                        // throws a JSONException out of processFinish, and the list is left
                        // unchanged.
                        if (data.getString("status").equals("true")) {
                            firstcall = false;
                            JSONArray jsonArray = data.getJSONArray("viewModel");
                            // The count in the title is the rows already listed plus this page's.
                            titlebar.setText("Product View (" + (layoutManager.getItemCount() + jsonArray.length()) + ")");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                Log.i("9044_product_name", "" + jsonArray.getJSONObject(i));
                                // Keys are read in JSON order, but the model's constructor takes
                                // views before type, which is the order on the next line.
                                s_sku = jsonArray.getJSONObject(i).getString("sku");
                                s_product_name = jsonArray.getJSONObject(i).getString("product_name");
                                s_product_type = jsonArray.getJSONObject(i).getString("product_type");
                                s_views = jsonArray.getJSONObject(i).getString("views");

                                arrayListl.add(new Product_View_List_Model(s_sku, s_product_name, s_views, s_product_type));
                            }
                            // The adapter is built over the shared list on the first successful page;
                            // later pages just notify it, so the list keeps its scroll position.
                            if (adapter == null) {
                                adapter = new Ced_MultiVendor_Product_View_Adapter(Ced_MultiVendor_Product_View_Products.this, arrayListl);
                                product_view_listing.setAdapter(adapter);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // A failed first page with no "message" key changes nothing on screen:
                            // the list stays empty and no text appears.
                            if (firstcall) {
                                if (data.has("message")) {
                                    product_view_listing.setVisibility(View.GONE);
                                    response_false.setVisibility(View.VISIBLE);
                                    response_false.setText(data.getString("message"));
                                    Log.i("REpo", "" + data.getString("message"));
                                }
                            } else {
                                // After a success, a failure sets the field request to false.
                                // Every later scroll-triggered call then sends nothing.
                                Log.i("REpo", "" + data.optString("message"));
                                Ced_MultiVendor_Product_View_Products.this.request = false;
                            }
                        }
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }
                }

            }, Ced_MultiVendor_Product_View_Products.this, "POST", postdata);
            // The reply arrives later through processFinish, which clears the request lock before
            // reading it.
            clientRequestResponse.execute(product_view_url);
        }
    }
}
