/*
 * Lists the records returned by a paged POST endpoint for the logged-in vendor. It loads page 1 on
 * create and appends further pages when the adapter reports that the bottom of the list was
 * reached. The request parameters live in the shared param map, so the vendor id, hash key, page
 * number and any filter string travel with every call. Filtering works by starting this same
 * activity again with a "filter_value" extra holding a JSON object built in a dialog, and that
 * extra becomes the "filter" parameter. Any String posted on EventBus while the activity is
 * registered reloads the list from page 1.
 */
package com.taltano.magenative.b2bseller.tablerate_module;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.interface_listner.OnBottomReachedListener;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content is inflated into the parent navigation activity's frame container, and the parent also
 * supplies session and the onMessageEvent declaration overridden here.
 */
public class TableRateListing  extends Ced_MultiVendor_NavigationActivity implements View.OnClickListener{
    private static final String TAG = "TableRateListing";
    private Ced_MultiVendor_VendorSessionManagement sessionManagement;
    private HashMap<String,String> param;
    private String rateListingUrl;
    private RecyclerView rate_listing;
    /**
     * Holds every row shown: a page-1 load replaces it, and later pages are appended to it in
     * place; the same array is passed to the adapter.
     */
    private JSONArray jsonArray;
    private RateListingAdapter rateListingAdapter;
    private ImageView filter_icon;
    private TextView addnew_rate;
    /**
     * Created once per activity instance and only ever added to, so a key filled in on an earlier
     * Apply stays in it even if that field is cleared before the next Apply.
     */
    private JSONObject filter_obj;
    private int REQUESTCODE = 1001;
    /**
     * Page number of the last page requested; getRateListing resets it to 1 and each page request
     * raises it by one first.
     */
    int count = 1;
    /**
     * Guards paging: it is set false when a page request starts, and set true again only when a
     * returned page has at least one row, so an empty or unsuccessful page stops paging until the
     * next full reload.
     */
    private boolean isMore = true;
    /**
     * While false, the next bottom-reached callback only sets it back to true and loads nothing;
     * it is set false for a filtered start and after an EventBus reload, so the first bottom hit
     * after those is skipped and the second one loads page 2.
     */
    boolean first_load = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is added inside the parent's container instead of replacing the whole content
        // view with setContentView.
        ViewGroup content = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.activity_table_rate_listing, content, true);

        // Page 1 and every later page go to this same URL and differ only in the page parameter.
        rateListingUrl = session.getBase_Url()+"vendorapi/tablerate/item";
        rate_listing = findViewById(R.id.rate_listing);
        filter_icon = findViewById(R.id.filter_icon);
        addnew_rate =findViewById(R.id.addnew_rate);
        filter_obj = new JSONObject();
        addnew_rate.setOnClickListener(this);
        filter_icon.setOnClickListener(this);
        param = new HashMap<>();
        jsonArray = new JSONArray();
        // Supplies the vendor id and hash key, which are read again for every request.
        sessionManagement = new Ced_MultiVendor_VendorSessionManagement(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rate_listing.setLayoutManager(linearLayoutManager);
        // A filtered start sends the raw JSON string as the filter parameter on every request made
        // by this instance.
        if(getIntent().hasExtra("filter_value"))
        {
            param.put("filter", getIntent().getStringExtra("filter_value"));
            first_load = false;
        }

        getRateListing();
    }
    /**
     * Runs on the main thread for any String posted on the default EventBus; the string is ignored
     * and the list reloads from page 1, keeping any filter already in param.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String str) {
        getRateListing();
        first_load = false;
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The guard is needed because EventBus throws when a subscriber registers twice, and
        // onStart runs again after every stop while unregistering happens only in onDestroy.
        if(!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart, so events still arrive while the activity is
        // stopped but not yet destroyed.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Loads the first page and replaces the whole list and adapter. param is a shared field, so a
     * "filter" put earlier is sent again; "page" goes back to 1 and paging starts again from there.
     */
    private void  getRateListing()
    {
        param.put("vendor_id",sessionManagement.getVendorid());
        param.put("hashkey",sessionManagement.getHahkey());
        count = 1;
        // Reopened so paging can resume even if an earlier empty or failed page had closed it.
        isMore = true;
        param.put("page",String.valueOf(count));
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                Log.d(TAG, "processFinish: "+output.toString());
                // A response without a data object or success key throws JSONException out of
                // processFinish, which leaves the previous list and adapter on screen.
                JSONObject jsonObject = new JSONObject(output.toString());
                jsonObject = jsonObject.getJSONObject("data");
           if(jsonObject.getBoolean("success"))
           {
               jsonArray = jsonObject.getJSONArray("rate_list");
               // A new adapter is built for each full load, so the listener below is attached
               // afresh every time.
               rateListingAdapter = new RateListingAdapter(TableRateListing.this,jsonArray);
               rate_listing.setAdapter(rateListingAdapter);
               rateListingAdapter.setOnBottomReachedListener(new OnBottomReachedListener() {
                   @Override
                   public void onBottomReached(int position) {
                       // Example: on a normal start first_load and isMore are true, so reaching
                       // the bottom raises count from 1 to 2, sets isMore false and asks for page
                       // 2; further bottom events are ignored until that page returns with rows.
                       if(first_load) {
                           if (isMore) {
                               count++;
                               isMore = false;
                               getPaginationData(count, position);
                           }
                       }
                       else{first_load = true;}
                   }
               });
           }
           else Toast.makeText(TableRateListing.this,jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
            }
        },TableRateListing.this,"POST",param).execute(rateListingUrl);
    }
    /**
     * Asks for one more page and appends its rows after the existing ones; position is the adapter
     * position reported at the bottom, and the list scrolls there after the append.
     */
    private void getPaginationData(int page,final int position)
    {
        param.put("vendor_id",sessionManagement.getVendorid());
        param.put("hashkey",sessionManagement.getHahkey());
        // "page" stays in param until getRateListing sets it back to 1.
        param.put("page",String.valueOf(page));
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                Log.d(TAG, "processFinish: "+output.toString());
                JSONObject jsonObject = new JSONObject(output.toString());
                jsonObject = jsonObject.getJSONObject("data");
                if(jsonObject.getBoolean("success"))
                {
                    // An empty rate_list runs the loop zero times, so isMore stays false and no
                    // later page is requested.
                    JSONArray jsonArray1 = jsonObject.getJSONArray("rate_list");
                    for(int i = 0;i<jsonArray1.length();i++)
                    {
                        JSONObject new_jsonobject = jsonArray1.getJSONObject(i);
                        jsonArray.put(new_jsonobject);
                        // The adapter holds jsonArray and keeps its bottom-reached listener, so
                        // it is only told of the new row.
                        rateListingAdapter.notifyDataSetChanged();
                        // The scroll and the flag are repeated for each appended row, and after
                        // the loop the state is the same as setting them once.
                        rate_listing.smoothScrollToPosition(position);
                        isMore = true;
                    }
                }
                else {
                // An unsuccessful page ends paging until the next full reload, and unlike page 1
                // no message is shown.
                isMore = false;
            }
            }
        },TableRateListing.this,"POST",param).execute(rateListingUrl);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Add opens the add-rate screen for a result under REQUESTCODE with a slide transition; the
     * filter icon opens the filter dialog.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.addnew_rate:
                Intent intent = new Intent(this, AddNewTableRateActivity.class);
                startActivityForResult(intent,REQUESTCODE);
                overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                break;
            case R.id.filter_icon:showFilterIcon();
        }
    }
    /**
     * Builds a new dialog on each tap, prefilled from the filter this instance was started with.
     * Reset starts a new instance of this activity with no filter, and Apply starts one with the
     * collected filter.
     */
    private void showFilterIcon()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.tablerate_filter_dialog);
        // The width is set after setContentView so that the dialog spans the screen width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        final EditText rate_id,country_id,zipcode_edt,condition_name,condition_value,price_edt;
        TextView apply_filter,reset_filter;
        rate_id = dialog.findViewById(R.id.rate_id);
        country_id = dialog.findViewById(R.id.country_id);
        zipcode_edt = dialog.findViewById(R.id.zipcode_edt);
        condition_name = dialog.findViewById(R.id.condition_name);
        condition_value = dialog.findViewById(R.id.condition_value);
        price_edt = dialog.findViewById(R.id.price_edt);
        apply_filter= dialog.findViewById(R.id.apply_filter);
        reset_filter = dialog.findViewById(R.id.reset_filter);
        // The prefill reads the intent extra, not filter_obj, so it shows the filter that produced
        // the current list.
        if(getIntent().hasExtra("filter_value"))
        {
            String filter_string = getIntent().getStringExtra("filter_value");
            try {
                JSONObject jsonObject = new JSONObject(filter_string);
                if(jsonObject.has("id"))
                    rate_id.setText(jsonObject.getString("id"));
                if(jsonObject.has("dest_country_id"))
                    country_id.setText(jsonObject.getString("dest_country_id"));
                if(jsonObject.has("dest_zip"))
                    zipcode_edt.setText(jsonObject.getString("dest_zip"));
                if(jsonObject.has("condition_name"))
                    condition_name.setText(jsonObject.getString("condition_name"));
                if(jsonObject.has("condition_value"))
                    condition_value.setText(jsonObject.getString("condition_value"));
                if(jsonObject.has("price"))
                    price_edt.setText(jsonObject.getString("price"));

            } catch (JSONException e) {
                // Extra text that cannot be parsed leaves all fields empty.
                e.printStackTrace();
            }
        }

        reset_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset starts an unfiltered instance on top of this one, without closing this
                // instance or its dialog.
                Intent intent = new Intent(TableRateListing.this,TableRateListing.class);
                startActivity(intent);
            }
        });
        apply_filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-empty fields are written, each under the same key the prefill reads it
                // from.
                if(!TextUtils.isEmpty(rate_id.getText().toString()))
                {
                    try {
                        filter_obj.put("id",rate_id.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(country_id.getText().toString()))
                {
                    try {
                        filter_obj.put("dest_country_id",country_id.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(zipcode_edt.getText().toString()))
                {
                    try {
                        filter_obj.put("dest_zip",zipcode_edt.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(condition_name.getText().toString()))
                {
                    try {
                        filter_obj.put("condition_name",condition_name.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(condition_value.getText().toString()))
                {
                    try {
                        filter_obj.put("condition_value",condition_value.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if(!TextUtils.isEmpty(price_edt.getText().toString()))
                {
                    try {
                        filter_obj.put("price",price_edt.getText().toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // If every field is empty and nothing was set earlier, the extra is the empty
                // object {} and is still sent as the filter.
                Intent intent = new Intent(TableRateListing.this,TableRateListing.class);
                intent.putExtra("filter_value",filter_obj.toString());
                startActivity(intent);
            }
        });
        dialog.show();


    }
}
