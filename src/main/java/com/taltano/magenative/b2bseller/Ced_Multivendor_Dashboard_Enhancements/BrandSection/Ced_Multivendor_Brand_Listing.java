/*
 * Shows a vendor's brands as a scrolling list that loads more pages from the store's brand API as
 * the user reaches the bottom, with a dialog for filtering by brand id, name and creation date.
 * onCreate puts the vendor hash key, the vendor id and any filter passed in the intent into one
 * request map. requestData then posts that map for page 1 and attaches a scroll listener that
 * posts it again for each later page, appending every page's rows to a shared list of maps and
 * building a new adapter over the whole list. Applying or clearing a filter does not refetch in
 * place; it starts this activity again with the filter as a JSON string extra. When no connection
 * is found at start, the activity hands off to the no-internet screen instead of building the
 * list.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Dashboard_Enhancements.BrandSection;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the parent navigation activity for the content frame, the name and picture setters,
 * and the session that supplies the base URL.
 */
public class Ced_Multivendor_Brand_Listing extends Ced_MultiVendor_NavigationActivity {
    /**
     * Being static, this field is shared by every instance and points at the date field of the
     * filter dialog built most recently.
     */
    public static EditText MultiVendor_edt_creation_date;
    Ced_MultiVendor_ConnectionDetector connectionDetector;
    ListView list_brand_listing;
    TextView MultiVendor_addnewproduct,no_brand_txt;
    LinearLayout MultiVendor_filtersection;
    Ced_MultiVendor_FontSetting fontSetting;
    /**
     * Rows shown by the list, one map per brand with the keys id, name, image, thumbnail and
     * creation_time; each page appends to it, and nothing in this class clears it.
     */
    ArrayList<HashMap<String, String>>adapter_data;
    /**
     * POST parameters reused by every page request: hashkey, vendor_id and, when the activity was
     * started with one, filter.
     */
    HashMap<String,String>map_brand_list;
    String brand_list_url;
    /**
     * Scratch fields overwritten for each parsed row; each row's values are copied into its own
     * map, so only the last row's values remain here.
     */
    String id,name,image,thumbnail,creation_time;
    /**
     * One-based page number appended to the URL; the first request uses 1 and each
     * scroll-triggered request increments it before sending.
     */
    int current=1;
    /**
     * Gate for scroll loading. It is set when the first page arrives with success "true", cleared
     * when a page request starts and set again only on a response with success "true". After a
     * failed or empty page, no further pages are requested.
     */
    Boolean load=false;
    /**
     * Filter JSON this instance was started with, or empty when there is none; showfilter reads it
     * to prefill the dialog.
     */
    String datafilterjson="";
    Dialog listDialog;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    SimpleDateFormat dateFormatter;
    DatePickerDialog datePickerDialog;
    /**
     * Builds the screen only when a connection is available. The request map must hold the session
     * values and any filter before requestData runs, because the same map object is sent for every
     * page. Without a connection it starts the no-internet screen with flags that clear the task,
     * and none of the views or fields are set up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        connectionDetector=new Ced_MultiVendor_ConnectionDetector(getApplicationContext());
        vendorSessionManagement=new Ced_MultiVendor_VendorSessionManagement(getApplicationContext());
        brand_list_url=session.getBase_Url()+"vendorapi/brand/item";
        if(connectionDetector.isConnectingToInternet())
        {
            ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
            getLayoutInflater().inflate(R.layout.activity_ced__multivendor__brand__listing, contentFrameLayout, true);
            list_brand_listing=findViewById(R.id.list_brand_listing);
            MultiVendor_filtersection=findViewById(R.id.MultiVendor_filtersection);
            no_brand_txt=findViewById(R.id.no_brand_txt);
            fontSetting=new Ced_MultiVendor_FontSetting();
            map_brand_list=new HashMap<>();
            adapter_data=new ArrayList<>();
            dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            map_brand_list.put("hashkey",vendorSessionManagement.getHahkey());
            map_brand_list.put("vendor_id",vendorSessionManagement.getVendorid());
            setname(vendorSessionManagement.getvendorname());
            setprofilepic(vendorSessionManagement.getvendorpic());
            MultiVendor_addnewproduct=findViewById(R.id.MultiVendor_addnewproduct);
            // Opens the brand editor with a single space for both the brand id and the product
            // data extras, in place of an existing brand's values.
            MultiVendor_addnewproduct.setOnClickListener(view1 -> {
                Intent intent_new_brand=new Intent(Ced_Multivendor_Brand_Listing.this, Ced_Multivendor_Edit_Brand.class);
                intent_new_brand.putExtra("brand_id"," ");
                intent_new_brand.putExtra("productdata"," ");
                startActivity(intent_new_brand);
                overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
            });
            fontSetting.setFontforTextviews(no_brand_txt,"Roboto-Medium.ttf",getApplicationContext());
            fontSetting.setFontforTextviews(MultiVendor_addnewproduct,"Roboto-Medium.ttf",getApplicationContext());
            MultiVendor_filtersection.setOnClickListener(view1 -> Ced_Multivendor_Brand_Listing.this.showfilter());
            // The filter arrives as a JSON string when showfilter restarts this activity. It is
            // kept for prefilling the dialog and also sent to the server unchanged as the filter
            // parameter.
            if(getIntent().getStringExtra("filter")!=null)
            {   datafilterjson= getIntent().getStringExtra("filter");
                map_brand_list.put("filter",getIntent().getStringExtra("filter"));
            }
            requestData();
        }
        else
        {
            Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_NoInternetconnection.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
        }
    }

    /**
     * Builds and shows the filter dialog. Everything runs inside one try block, so if the stored
     * filter is not valid JSON or lacks one of its three keys, the exception is only printed and
     * the dialog is never shown. Both buttons end by starting this activity again with a filter
     * extra rather than reloading the current list.
     */
    private void showfilter() {
        try {
            listDialog=new Dialog(Ced_Multivendor_Brand_Listing.this, R.style.PauseDialog);
            listDialog.setTitle(getResources().getString(R.string.app_name));
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.ced_multivendor_brand_list_filter, null, false);
            TextView MultiVendor_txt_brand_id=view.findViewById(R.id.MultiVendor_txt_brand_id);
            TextView MultiVendor_txt_brand_name=view.findViewById(R.id.MultiVendor_txt_brand_name);
            TextView MultiVendor_txt_startdate=view.findViewById(R.id.MultiVendor_txt_startdate);
            EditText MultiVendor_edt_brand_id=view.findViewById(R.id.MultiVendor_edt_brand_id);
            EditText MultiVendor_edt_brand_name=view.findViewById(R.id.MultiVendor_edt_brand_name);
            MultiVendor_edt_creation_date =view.findViewById(R.id.MultiVendor_edt_start_date);
            TextView MultiVendor_setfilter=view.findViewById(R.id.MultiVendor_setfilter);
            TextView MultiVendor_unsetfilter=view.findViewById(R.id.MultiVendor_unsetfilter);
            // The creation date is chosen through a picker rather than typed; the picker receives
            // this field to write into.
            MultiVendor_edt_creation_date.setOnClickListener(view1 -> AppConstant.setDateFrom(Ced_Multivendor_Brand_Listing.this, MultiVendor_edt_creation_date));
            fontSetting.setFontforTextviews(MultiVendor_txt_brand_id,"Roboto-Medium.ttf",getApplicationContext());
            fontSetting.setFontforTextviews(MultiVendor_txt_brand_name,"Roboto-Medium.ttf",getApplicationContext());
            fontSetting.setFontforTextviews(MultiVendor_txt_startdate,"Roboto-Medium.ttf",getApplicationContext());
            fontSetting.setFontforTextviews(MultiVendor_unsetfilter,"Roboto-Medium.ttf",getApplicationContext());
            // Prefills the fields from the filter this instance was opened with; getString throws
            // when a key is missing, which ends in the outer catch.
            if(!datafilterjson.isEmpty())
            {
                JSONObject jsonObject = new JSONObject(datafilterjson);
                MultiVendor_edt_brand_id.setText(jsonObject.getString("brand_id"));
                MultiVendor_edt_brand_name.setText(jsonObject.getString("name"));
                MultiVendor_edt_creation_date.setText(jsonObject.getString("creation_time"));
            }
            // Clearing still sends a filter: the fields are emptied first, so the restarted
            // activity receives a JSON object whose three values are all empty.
            MultiVendor_unsetfilter.setOnClickListener(view1 -> {
                MultiVendor_edt_brand_id.setText("");
                MultiVendor_edt_brand_name.setText("");
                MultiVendor_edt_creation_date.setText("");
                datafilterjson="";
                JSONObject filterjson = new JSONObject();
                try {
                    // The dialog is closed before the JSON is built, so it closes even if one of
                    // the puts fails.
                    listDialog.dismiss();
                    filterjson.put("brand_id", MultiVendor_edt_brand_id.getText());
                    filterjson.put("name", MultiVendor_edt_brand_name.getText());
                    filterjson.put("creation_time", MultiVendor_edt_creation_date.getText());
                    Intent filter = new Intent(getApplicationContext(), Ced_Multivendor_Brand_Listing.class);
                    filter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    filter.putExtra("filter", filterjson.toString());
                    startActivity(filter);
                } catch (JSONException e) {
                    Intent goto_splaash = new Intent(Ced_Multivendor_Brand_Listing.this, Ced_MultiVendor_VendorSplash.class);
                    goto_splaash.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    goto_splaash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(goto_splaash);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                }
            });
            // Applies the entered values as strings; empty fields are sent as empty strings, not
            // left out of the object.
            MultiVendor_setfilter.setOnClickListener(view1 -> {
                JSONObject filterjson = new JSONObject();
                try {
                    listDialog.dismiss();
                    filterjson.put("brand_id", MultiVendor_edt_brand_id.getText().toString());
                    filterjson.put("name", MultiVendor_edt_brand_name.getText().toString());
                    filterjson.put("creation_time",MultiVendor_edt_creation_date.getText().toString());
                    // Resets this instance's page counter; the newly started instance begins from
                    // its own initial value of 1.
                    current=0;
                    Intent filter = new Intent(getApplicationContext(), Ced_Multivendor_Brand_Listing.class);
                    filter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    filter.putExtra("filter", filterjson.toString());
                    startActivity(filter);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            });
            listDialog.setContentView(view);
            // Cancelable, so pressing back closes the dialog without changing the filter.
            listDialog.setCancelable(true);
            listDialog.show();
        }catch(Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Sends the page-1 request and installs the scroll listener that fetches later pages. Every
     * request posts the same map and differs only in the page number at the end of the URL, for
     * example ".../vendorapi/brand/item/page/1" and then ".../page/2". Parsing expects a top-level
     * "data" object holding "success"; if a key is missing, a JSONException is thrown out of
     * processFinish.
     */
    private void requestData()
    {
        // Only the parameter names are logged; the map holds the session hash key
        Log.d("postdata","postdata "+map_brand_list.keySet().toString());

        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object result) throws JSONException {
                JSONObject jsonObject1=new JSONObject(result.toString());
                JSONObject jsonObject=jsonObject1.getJSONObject("data");
                // The check is case-insensitive, so "True" also counts. Any other value shows the
                // server message in place of the list and in a toast, and leaves load false, so
                // scrolling never requests more pages.
                if(jsonObject.getString("success").equalsIgnoreCase("true"))
                {
                    no_brand_txt.setVisibility(View.GONE);
                    list_brand_listing.setVisibility(View.VISIBLE);
                    // Each row must have all five keys; getString throws on the first missing one,
                    // after earlier rows have already been appended to adapter_data.
                    JSONArray jsonArray=jsonObject.getJSONArray("brand_list");
                    for(int i=0;i<jsonArray.length();i++)
                    {
                        JSONObject jsonObject2=jsonArray.getJSONObject(i);
                        HashMap<String,String> data_map=new HashMap<String,String>();
                        id=jsonObject2.getString("id");
                        name=jsonObject2.getString("name");
                        image=jsonObject2.getString("image");
                        thumbnail=jsonObject2.getString("thumbnail");
                        creation_time=jsonObject2.getString("creation_time");
                        data_map.put("id",id);
                        data_map.put("name",name);
                        data_map.put("image",image);
                        data_map.put("thumbnail",thumbnail);
                        data_map.put("creation_time",creation_time);
                        Log.d("listdata-id",""+id);
                        Log.d("listdata-name",""+name);
                        Log.d("listdata-image",""+image);
                        Log.d("listdata-thumbnail",""+thumbnail);
                        Log.d("listdata-creation_time",""+creation_time);
                        adapter_data.add(data_map);
                    }
                    // The adapter is built over the whole accumulated list, not just this page.
                    Ced_Multivendor_Brand_Listing_Adapter brand_listing_adapter=new Ced_Multivendor_Brand_Listing_Adapter(Ced_Multivendor_Brand_Listing.this,adapter_data);
                    list_brand_listing.setAdapter(brand_listing_adapter);
                    // Only from this point can reaching the end of the list request page 2.
                    load=true;
                }
                else{
                    no_brand_txt.setVisibility(View.VISIBLE);
                    list_brand_listing.setVisibility(View.GONE);
                    no_brand_txt.setText(jsonObject.getString("message"));
                    Toast.makeText(Ced_Multivendor_Brand_Listing.this,""+jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                }
            }
        },this,"POST",map_brand_list).execute(brand_list_url+"/page/"+current);
        // The listener is attached right after the first request is sent, before its response
        // arrives; load keeps it from asking for page 2 until then.
        list_brand_listing.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the end of the list is reached
                if (firstVisibleItem + visibleItemCount == totalItemCount && load) {
                    // Example: with 20 rows, the first visible at 15 and 5 rows visible, 15 + 5
                    // equals 20 and the next page is requested. An empty list also meets the test
                    // whenever load is true, since 0 + 0 equals 0. Clearing load in the same step
                    // keeps further scroll events during the request from sending the same page
                    // twice.
                    current++;
                    load = false;
                    AsyncResponse asyncResponse=new AsyncResponse() {
                        @Override
                        public void processFinish(Object result) throws JSONException {
                            JSONObject jsonObject1=new JSONObject(result.toString());
                            JSONObject jsonObject=jsonObject1.getJSONObject("data");
                            // A page without success "true" is dropped with no message, and load
                            // stays false, so that page is the last one requested.
                            if(jsonObject.getString("success").equalsIgnoreCase("true"))
                            {
                                JSONArray jsonArray=jsonObject.getJSONArray("brand_list");
                                for(int i=0;i<jsonArray.length();i++)
                                {
                                    JSONObject jsonObject2=jsonArray.getJSONObject(i);
                                    HashMap<String,String> data_map=new HashMap<String,String>();
                                    id=jsonObject2.getString("id");
                                    name=jsonObject2.getString("name");
                                    image=jsonObject2.getString("image");
                                    thumbnail=jsonObject2.getString("thumbnail");
                                    creation_time=jsonObject2.getString("creation_time");
                                    data_map.put("id",id);
                                    data_map.put("name",name);
                                    data_map.put("image",image);
                                    data_map.put("thumbnail",thumbnail);
                                    data_map.put("creation_time",creation_time);
                                    Log.d("listdata-id",""+id);
                                    Log.d("listdata-name",""+name);
                                    Log.d("listdata-image",""+image);
                                    Log.d("listdata-thumbnail",""+thumbnail);
                                    Log.d("listdata-creation_time",""+creation_time);
                                    adapter_data.add(data_map);
                                }
                                Ced_Multivendor_Brand_Listing_Adapter brand_listing_adapter=new Ced_Multivendor_Brand_Listing_Adapter(Ced_Multivendor_Brand_Listing.this,adapter_data);
                                // Replacing the adapter moves the list back to its start. The
                                // first visible position is read before that, so the view can be
                                // moved back near where the user was.
                                int index = list_brand_listing.getFirstVisiblePosition();
                                list_brand_listing.setAdapter(brand_listing_adapter);
                                // The first visible index plus one is placed flush with the list's
                                // top edge; if row 14 was first visible, row 15 is moved to the
                                // top.
                                list_brand_listing.setSelectionFromTop(index + 1, 0);
                                brand_listing_adapter.notifyDataSetChanged();
                                load=true;
                            }
                        }
                    };
                    // A new request object is made for each page but posts the same map as page 1,
                    // so the filter and session values carry over.
                    Ced_MultiVendor_ClientRequestResponse client_request_response=new Ced_MultiVendor_ClientRequestResponse(asyncResponse,Ced_Multivendor_Brand_Listing.this,"POST",map_brand_list);
                    client_request_response.execute(brand_list_url+"/page/"+current);
                }
            }
        });

    }

    /**
     * Opens a date picker preset to today and writes the chosen date into the given field as
     * yyyy-MM-dd. The picker passes a zero-based month, which Calendar accepts as is, so
     * monthOfYear 0 is formatted as "01".
     */
    public void getdate(final Context context,final EditText editText){
        Calendar newCalendar = Calendar.getInstance();
        new DatePickerDialog(Ced_Multivendor_Brand_Listing.this, new DatePickerDialog.OnDateSetListener() {
            // The listener keeps a single Calendar, and set replaces only its year, month and day
            // on each pick; only the date part reaches the formatter.
            Calendar newDate = Calendar.getInstance();

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                newDate.set(year, monthOfYear, dayOfMonth);
                editText.setText(dateFormatter.format(newDate.getTime()));
            }

        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }
}
