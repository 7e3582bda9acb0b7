/*
 * Shows the vendor's loan documents in a RecyclerView placed inside the navigation activity's
 * frame, loading them page by page from the "vendorapi/custom/document" endpoint. onCreate checks
 * for a connection, builds the POST parameters (hashkey, vendor_id and an optional "filter" taken
 * from the launching intent) and asks for page 1. The scroll listener asks for each later page.
 * The first successful response creates the adapter, and later ones append rows to it. A filter
 * dialog builds a JSON filter and relaunches this activity with it. The fields current, isMore and
 * firstcall carry the paging state between these steps.
 */
package com.taltano.magenative.b2bseller.loan_document_section;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_VendorSplash;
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

public class Loan_Document_Listing extends Ced_MultiVendor_NavigationActivity
{



    RecyclerView loan_document_listing;


    String document_list_url;
    /**
     * The page number added to the URL, counting from 1; it is raised before each request that
     * follows the first.
     */
    int current = 1;
    List<Loan_Document_Model>loanModelList;
    /**
     * The same map is sent with every page request, so the filter, hashkey and vendor_id stay the
     * same across pages.
     */
    HashMap<String, String> postParams;
    Loan_Document_Adapter loan_document_adapter;
    JSONArray document_list;
    /**
     * The Gson target type, List<Loan_Document_Model>, used to turn each page's document_list
     * array into model objects.
     */
    Type loanDocummentType;
    ArrayList<HashMap<String, String>> adapter_data;
    LinearLayout MultiVendor_filtersection;
    Ced_MultiVendor_FontSetting fontSetting;
    Dialog listDialog;
    /**
     * The filter JSON received through the intent, kept to prefill the filter dialog; an empty
     * string means no filter.
     */
    String datafilterjson = "";
    /**
     * Static, and reassigned each time the filter dialog is built, so it always points at the date
     * field of the latest dialog.
     */
    public static EditText MultiVendor_edt_creation_date;
    SimpleDateFormat dateFormatter;
    TextView no_brand_txt;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    Ced_MultiVendor_VendorSessionManagement  vendorSessionManagement;
    /**
     * Stays true until a page succeeds; it decides whether a response creates the adapter or
     * appends to it, and whether a failure hides the list.
     */
    boolean firstcall = true;
    /**
     * Cleared when a page request is sent and set again when a page with rows arrives, so only one
     * request is in flight and paging ends after an empty or failed page.
     */
    boolean isMore = true;
    Gson converter = new Gson();




    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionDetector = new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(getApplicationContext());
        // The anonymous TypeToken subclass keeps the generic element type that erasure would drop,
        // so Gson builds Loan_Document_Model objects rather than maps.
        loanDocummentType  = new TypeToken<List<Loan_Document_Model>>() {}.getType();
        // Only the base path is stored here; requestData adds "/page/" and the current page number
        // to it on each call.
        document_list_url = session.getBase_Url() + "vendorapi/custom/document";


        setname(vendorSessionManagement.getvendorname());
        setprofilepic(vendorSessionManagement.getvendorpic());
        // Without a connection the listing layout is never inflated, and the no-internet screen
        // replaces the whole task.
        if (connectionDetector.isConnectingToInternet())
        {
            ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
            // attachToRoot is true, so the listing layout is added directly under the navigation
            // frame and the findViewById calls below can find its views.
            getLayoutInflater().inflate(R.layout.loan_document_listing_layout, viewGroup, true);





            loan_document_listing = findViewById(R.id.loan_document_listing);
            MultiVendor_filtersection = findViewById(R.id.MultiVendor_filtersection);


            no_brand_txt = findViewById(R.id.no_brand_txt);
            fontSetting = new Ced_MultiVendor_FontSetting();
            postParams = new HashMap();
            adapter_data = new ArrayList<HashMap<String, String>>();
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            fontSetting.setFontforTextviews(no_brand_txt, "Roboto-Medium.ttf", getApplicationContext());

            MultiVendor_filtersection.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                }
            });
            // Scrolling to the end of the list asks for the next page.
            loan_document_listing.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    // canScrollVertically(1) is false once the list can't move further down. For
                    // example, with page 1 shown, reaching the bottom sets current to 2 and posts
                    // to ".../page/2".
                    if (!recyclerView.canScrollVertically(1) && isMore)
                    {
                        current++;
                        requestData();
                    }
                }
            });
            if (getIntent().getStringExtra("filter") != null)
            {
                // The raw filter string is kept both for prefilling the dialog and as the "filter"
                // POST value, which is sent unchanged.
                datafilterjson = getIntent().getStringExtra("filter");

                postParams.put("filter", getIntent().getStringExtra("filter"));
            }



            // These are added after the optional filter, so every request carries the two session
            // values, plus "filter" when one was passed in.
            postParams.put("hashkey", vendorSessionManagement.getHahkey());
            postParams.put("vendor_id", vendorSessionManagement.getVendorid());
            requestData();

        }
        else
            {
            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            // CLEAR_TASK together with NEW_TASK empties the back stack, so Back can't return to
            // this half-built screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }


    }




    // for request data

    private void requestData()
    {

        // only the parameter names are logged, the hashkey stays out of the log
        Log.d("postdata","postdata "+postParams.keySet().toString());
        // If the response fails to parse before document_list is read, isMore stays false and no
        // further page is requested.
        isMore = false;

        // Posts postParams to the current page URL. The response must carry data.success as the
        // string "true" (case ignored); otherwise data.message is shown (on the first page, instead
        // of the list).
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse()
        {
            @Override
            public void processFinish(Object result) throws JSONException
            {

                // getJSONObject and getString throw JSONException when "data", "success" or
                // "message" is missing, so any later steps in this callback are skipped.
                JSONObject jobj = new JSONObject(result.toString());
                JSONObject data = jobj.getJSONObject("data");
                if (data.getString("success").equalsIgnoreCase("true"))
                {
                    document_list = data.getJSONArray("document_list");
                    // A page that returns an empty array, for example [] on page 4, stops the
                    // scroll listener from asking for page 5.
                    isMore = document_list.length() > 0;
                    if (firstcall)
                    {
                        firstcall = false;

                        // The first page becomes the adapter's starting list, and setAdapter
                        // attaches it to the RecyclerView.
                        loanModelList = converter.fromJson(document_list.toString(), loanDocummentType);
                        loan_document_adapter = new Loan_Document_Adapter(Loan_Document_Listing.this, loanModelList);
                        loan_document_listing.setAdapter(loan_document_adapter);
                    }
                    else {

                        loanModelList = converter.fromJson(document_list.toString(), loanDocummentType);
                        // Later pages are appended to the adapter's own list, and
                        // notifyDataSetChanged redraws every row instead of only the new range.
                        loan_document_adapter.list.addAll(loanModelList);
                        loan_document_adapter.notifyDataSetChanged();

                    }
                } else
                    {
                    // On failure of the first page the server message fills the empty-state text
                    // in place of the list; a later page's failure keeps the rows shown. The
                    // message is also shown as a toast.
                    if (firstcall)
                    {
                        no_brand_txt.setVisibility(View.VISIBLE);
                        loan_document_listing.setVisibility(View.GONE);
                        no_brand_txt.setText(data.getString("message"));
                    }
                    Toast.makeText(Loan_Document_Listing.this,""+data.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }
        }, this,"POST",postParams).execute(document_list_url+"/page/"+current);
    }

    /**
     * Builds a filter dialog with brand id, brand name and creation date fields, prefilled from
     * datafilterjson. Set and Unset both relaunch this activity with a "filter" extra. Any
     * exception while building the dialog is printed, and the dialog is then not shown.
     */
    private void showfilter()
    {


        try {

            listDialog = new Dialog(this, R.style.PauseDialog);
            listDialog.setTitle("" + getResources().getString(R.string.app_name));

            View vv = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ced_multivendor_brand_list_filter, null, false);
            TextView txt_brand_id = vv.findViewById(R.id.MultiVendor_txt_brand_id);
            TextView txt_brand_name = vv.findViewById(R.id.MultiVendor_txt_brand_name);
            TextView txt_start_date = vv.findViewById(R.id.MultiVendor_txt_startdate);
            final EditText MultiVendor_edt_brand_id = vv.findViewById(R.id.MultiVendor_edt_brand_id);
            final EditText MultiVendor_edt_brand_name = vv.findViewById(R.id.MultiVendor_edt_brand_name);
            MultiVendor_edt_creation_date = vv.findViewById(R.id.MultiVendor_edt_start_date);
            TextView MultiVendor_set_filter = vv.findViewById(R.id.MultiVendor_setfilter);
            final TextView MultiVendor_unset_filter = vv.findViewById(R.id.MultiVendor_unsetfilter);

            MultiVendor_edt_creation_date.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    AppConstant.setDateFrom(Loan_Document_Listing.this, MultiVendor_edt_creation_date);
                }
            });

            fontSetting.setFontforTextviews(txt_brand_id, "Roboto-Medium.ttf", getApplicationContext());
            fontSetting.setFontforTextviews(txt_brand_name, "Roboto-Medium.ttf", getApplicationContext());
            fontSetting.setFontforTextviews(txt_start_date, "Roboto-Medium.ttf", getApplicationContext());

            fontSetting.setFontforTextviews(MultiVendor_unset_filter, "Roboto-Medium.ttf", getApplicationContext());

            // Prefilling needs all three keys; getString throws if one is missing, and the outer
            // catch then drops the whole dialog.
            if (!datafilterjson.isEmpty())
            {
                JSONObject obj = new JSONObject(datafilterjson);

                MultiVendor_edt_brand_id.setText(obj.getString("brand_id"));
                MultiVendor_edt_brand_name.setText(obj.getString("name"));

                MultiVendor_edt_creation_date.setText(obj.getString("creation_time"));
            }
            MultiVendor_unset_filter.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    MultiVendor_edt_brand_id.setText("");
                    MultiVendor_edt_brand_name.setText("");

                    MultiVendor_edt_creation_date.setText("");

                    // The fields and the stored filter are cleared first, so the JSON built below
                    // carries all three keys with empty text.
                    datafilterjson = "";


                    JSONObject obj = new JSONObject();
                    try {
                        listDialog.dismiss();
                        obj.put("brand_id",MultiVendor_edt_brand_id.getText());
                        obj.put("name", MultiVendor_edt_brand_name.getText());

                        obj.put("creation_time", MultiVendor_edt_creation_date.getText());

                        Intent intent_notification = new Intent(getApplicationContext(), Loan_Document_Listing.class);
                        // With CLEAR_TOP and the default launch mode, the existing instance is
                        // finished and a new one runs onCreate with the new extra, so paging
                        // starts again at page 1.
                        intent_notification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent_notification.putExtra("filter",obj.toString());
                        startActivity(intent_notification);
                    } catch (JSONException e) {
                        // A JSONException here sends the user to the splash screen and clears the
                        // task.
                        Intent intent = new Intent(Loan_Document_Listing.this, Ced_MultiVendor_VendorSplash.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }

                }
            });

            MultiVendor_set_filter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    JSONObject obj = new JSONObject();
                    try {
                        listDialog.dismiss();
                        // Each field's text is read as a string when Set is tapped, so the filter
                        // holds whatever was typed, including empty values.
                        obj.put("brand_id",MultiVendor_edt_brand_id.getText().toString());
                        obj.put("name", MultiVendor_edt_brand_name.getText().toString());

                        obj.put("creation_time", MultiVendor_edt_creation_date.getText().toString());

                        current = 0;


                        Intent intent_notification = new Intent(getApplicationContext(), Loan_Document_Listing.class);
                        intent_notification.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent_notification.putExtra("filter",obj.toString());
                        startActivity(intent_notification);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
            // The content view is set after all listeners are wired; setCancelable(true) lets Back
            // or a tap outside close the dialog without applying a filter.
            listDialog.setContentView(vv);
            listDialog.setCancelable(true);
            listDialog.show();
        }
        catch (Exception e){e.printStackTrace();}
    }



}
