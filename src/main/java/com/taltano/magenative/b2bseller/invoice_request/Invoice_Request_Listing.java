/*
 * Shows the vendor's invoice requests as a paged list, fetched by POST from the Invoice endpoint
 * with the session hashkey, the vendor id and an optional filter passed in the intent. onCreate
 * builds the view and the shared postParams, and then requestData fetches page 1. After that, the
 * scroll listener increases current and calls requestData again whenever the list can no longer
 * scroll down and isMore allows it. Each response is parsed with Gson into Invoice_Request_Model
 * rows. The first successful page creates the adapter, and later pages are appended to that
 * adapter's list. Without a connection the screen is not built, and the no-connection activity is
 * started instead.
 */
package com.taltano.magenative.b2bseller.invoice_request;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_ConnectionDetector;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_NoInternetconnection;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Invoice_Request_Listing extends Ced_MultiVendor_NavigationActivity {
    RecyclerView loan_document_listing;
    String invoice_list_url;
    LinearLayout MultiVendor_filtersection;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    Invoice_Request_Adapter invoice_request_adapter;
    List<Invoice_Request_Model> invoiceModelList;
    TextView no_brand_txt;
    HashMap<String, String> postParams;
    /**
     * Page number appended to the request URL. It starts at 1 and only ever grows, raised by the
     * scroll listener just before each follow-up request.
     */
    int current = 1;
    JSONArray document_list;
    ArrayList<HashMap<String, String>> adapter_data;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    /**
     * Copy of the filter extra. The value actually sent to the server is the one put into
     * postParams.
     */
    String datafilterjson = "";
    /**
     * True until the first successful response. It decides whether a response creates the adapter
     * or appends to it, and whether a failure message replaces the list on screen.
     */
    boolean firstcall = true;
    /**
     * Cleared when a page request is sent and set again when a page with rows arrives, so only one
     * request is in flight and paging ends after an empty or failed page.
     */
    boolean isMore = true;
    SimpleDateFormat dateFormatter;
    Dialog listDialog;
    Ced_MultiVendor_FontSetting fontSetting;
    /**
     * The Gson instance and the List<Invoice_Request_Model> type token together turn each
     * document_list JSON array into model objects. The anonymous TypeToken subclass keeps the
     * generic element type, which a plain List.class would lose.
     */
    Gson converter = new Gson();
    Type invoiceModelType = new TypeToken<List<Invoice_Request_Model>>() {
    }.getType();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(getApplicationContext());
        // session is inherited from the navigation activity. Each page request appends "/page/"
        // and the page number to this base URL.
        invoice_list_url = session.getBase_Url() + "vendorapi/custom/Invoice";
        setname(vendorSessionManagement.getvendorname());
        setprofilepic(vendorSessionManagement.getvendorpic());
        // The layout is inflated and the first request sent only when online. In the else branch
        // every view field and postParams stay null.
        if (connectionDetector.isConnectingToInternet()) {
            ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
            // Attaches the screen's layout inside the parent activity's frame container, so the
            // views are found only after this inflate.
            getLayoutInflater().inflate(R.layout.invoice_request_listing_layout, contentFrameLayout, true);
            loan_document_listing = findViewById(R.id.loan_document_listing);
            MultiVendor_filtersection = findViewById(R.id.MultiVendor_filtersection);
            no_brand_txt = findViewById(R.id.no_brand_txt);
            fontSetting = new Ced_MultiVendor_FontSetting();
            postParams = new HashMap<String, String>();
            adapter_data = new ArrayList<HashMap<String, String>>();
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            fontSetting.setFontforTextviews(no_brand_txt, "Roboto-Medium.ttf", getApplicationContext());
            MultiVendor_filtersection.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showfilter();
                }
            });
            // Scrolling to the end of the list asks for the next page.
            loan_document_listing.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // canScrollVertically(1) turns false once the last row is fully shown. Because
                    // requestData clears isMore at once, repeated scroll callbacks at the bottom
                    // send one request rather than one per callback.
                    if (!recyclerView.canScrollVertically(1) && isMore) {
                        current++;
                        requestData();
                    }
                }
            });

            // postParams is reused for every page, so a filter given here applies to page 1 and to
            // every later page.
            if (getIntent().getStringExtra("filter") != null) {
                datafilterjson = getIntent().getStringExtra("filter");
                postParams.put("filter", getIntent().getStringExtra("filter"));
            }

            // hashkey and vendor_id are put once and sent with every page request.
            postParams.put("hashkey", vendorSessionManagement.getHahkey());
            postParams.put("vendor_id", vendorSessionManagement.getVendorid());

            requestData();
        } else {

            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            // Closing all the Activities
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            overridePendingTransition(
                    R.anim.ced_multivendor_slide_in,
                    R.anim.ced_multivendor_slide_out);
        }
    }

    private void requestData() {

        Log.d("postdata", "postdata " + postParams.toString());
        isMore = false;
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                Log.i("REpo", "output : " + output.toString());
                JSONObject jsonObject = new JSONObject(output.toString());
                // The fields read below sit under the top-level data object. getJSONObject and
                // getString throw JSONException when a key is missing, and processFinish declares
                // that exception rather than catching it.
                jsonObject = jsonObject.getJSONObject("data");
                // success is read as a string and compared ignoring case, so "true" and "TRUE"
                // both count.
                if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                    document_list = jsonObject.getJSONArray("document_list");
                    // For example, if page 3 returns 0 rows, isMore becomes false and scrolling
                    // sends no further requests. An empty first page still installs an empty
                    // adapter, and no_brand_txt appears only on a failure response.
                    isMore = document_list.length() > 0;
                    if (firstcall) {
                        firstcall = false;
                        invoiceModelList = converter.fromJson(document_list.toString(), invoiceModelType);
                        // The adapter keeps this list, and later pages are added to it through the
                        // adapter's public list field.
                        invoice_request_adapter = new Invoice_Request_Adapter(Invoice_Request_Listing.this, invoiceModelList);
                        loan_document_listing.setAdapter(invoice_request_adapter);
                    } else {
                        invoiceModelList = converter.fromJson(document_list.toString(), invoiceModelType);
                        // New rows are appended to the rows already shown, and
                        // notifyDataSetChanged redraws them all. For example, two pages of 10
                        // leave 20 rows.
                        invoice_request_adapter.list.addAll(invoiceModelList);
                        invoice_request_adapter.notifyDataSetChanged();
                    }
                } else {
                    // On failure of the first page, the server's "message" replaces the list on
                    // screen; a later page's failure keeps the rows shown. The message is also
                    // shown as a toast.
                    if (firstcall) {
                        no_brand_txt.setVisibility(View.VISIBLE);
                        loan_document_listing.setVisibility(View.GONE);
                        no_brand_txt.setText(jsonObject.getString("message"));
                    }
                    Toast.makeText(Invoice_Request_Listing.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        }, Invoice_Request_Listing.this, "POST", postParams).execute(invoice_list_url + "/page/" + current);
    }


    /**
     * Builds a new dialog on each tap of the filter section. Tapping either date field passes that
     * same TextView to AppConstant.setDateFrom.
     */
    private void showfilter() {
        try {
            listDialog = new Dialog(this, R.style.PauseDialog);
            listDialog.setTitle(getResources().getString(R.string.app_name));
            LayoutInflater layoutInflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with a null root because setContentView below attaches the view to the
            // dialog.
            View view = layoutInflater.inflate(R.layout.ced_multivendor_invoice_request_filter, null, false);
            final TextView c_from = view.findViewById(R.id.created_at_from);
            final TextView c_to = view.findViewById(R.id.created_at_to);

            c_from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.setDateFrom(Invoice_Request_Listing.this, c_from);
                }
            });
            c_to.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppConstant.setDateFrom(Invoice_Request_Listing.this, c_to);
                }
            });
            listDialog.setContentView(view);
            listDialog.setCancelable(true);
            listDialog.show();
        } catch (Exception w) {
            w.printStackTrace();
        }
    }

}
