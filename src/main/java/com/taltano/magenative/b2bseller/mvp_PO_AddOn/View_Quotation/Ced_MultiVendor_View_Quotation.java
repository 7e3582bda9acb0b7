/*
 * Shows one quotation request to a vendor and lets the vendor answer it, save a quantity and
 * price, or delete it. onCreate inflates the layout into the navigation frame and wires the two
 * tabs that switch between the detail panel and the answer panel. It then puts request_id from the
 * intent and the vendor id into the shared postdata map before request_page_date posts that map to
 * viewQuote. The reply callback fills the fields, enables the document button and loads image URLs
 * into the static list the pager adapter reads. Save and delete post the same map and open the
 * quotation list on success, and a document download starts only after write permission is
 * granted.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.View_Quotation;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_ClientRequestResponseRest_New;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Ced_DownloadTask;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.Quotation_List_Model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_View_Quotation extends Ced_MultiVendor_NavigationActivity {

    Ced_MultiVendor_FontSetting fontSetting;
    Toolbar mToolbar;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    RecyclerView Quotation_Listing;
    final ArrayList<Quotation_List_Model> arrayListl = new ArrayList<>();
    GridLayoutManager layoutManager;
    TextView error_message, product_name, qty, price, store_url,
            item_url, customer_name, customer_email, quotation_detail_click, send_ur_quotation_click;
    TextView vendor_quantity, vendor_price, save_click, delete_click;
    EditText qty_quotation, unit_price_edt;
    ScrollView quotation_detail_scroll;
    LinearLayout ur_quotation_section, floatingActionButton;
    /**
     * Request parameters shared by every call on this screen. onCreate puts in request_id and
     * vendor_id, and save adds vendor_quantity and vendor_price to the same map, so a later delete
     * also carries those two values.
     */
    HashMap<String, String> postdata;
    String view_quotation_url = "", quote_id = "";
    Button download_document;
    TextView document;
    ViewPager images_gallery;
    Ced_MultiVendor_CustomPagerAdapter ced_multiVendor_customPagerAdapter;
    RelativeLayout parent_page;
    /**
     * Set only when the reply has a non-empty document value. onRequestPermissionsResult reads it
     * to start the download.
     */
    String document_url = "";
    /**
     * Static so Ced_MultiVendor_CustomPagerAdapter can read it directly. A new empty list is
     * assigned in each onCreate before images are appended.
     */
    static ArrayList mres_images;
    int writeresult, readresult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The frame belongs to the navigation activity's layout, so it can only be found after
        // super.onCreate has run.
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.mvp_view_quotation, contentFrameLayout, true);
        // The viewQuote path is appended to base_url with no separator added.
        view_quotation_url = getResources().getString(R.string.base_url) + "rest/V1/vpoapi/viewQuote";
        layoutManager = new GridLayoutManager(this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(Ced_MultiVendor_View_Quotation.this);
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(this);
        postdata = new HashMap<>();
        mToolbar = new Toolbar(this);
        floatingActionButton = findViewById(R.id.filter_button);
        error_message = findViewById(R.id.response_false);
        ur_quotation_section = findViewById(R.id.ur_quotation_section);
        product_name = findViewById(R.id.prod_name);
        download_document = findViewById(R.id.download_document);
        qty = findViewById(R.id.req_qty);
        price = findViewById(R.id.req_price);
        store_url = findViewById(R.id.store_url);
        item_url = findViewById(R.id.item_url);
        customer_name = findViewById(R.id.customer_name);
        customer_email = findViewById(R.id.customer_email);
        delete_click = findViewById(R.id.delete_click);
        save_click = findViewById(R.id.save_click);
        quotation_detail_click = findViewById(R.id.quotation_detail_click);
        send_ur_quotation_click = findViewById(R.id.send_ur_quotation_click);
        qty_quotation = findViewById(R.id.qty_quotation);
        unit_price_edt = findViewById(R.id.unit_price_edt);
        quotation_detail_scroll = findViewById(R.id.quotation_detail_scroll);
        writeresult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readresult = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Reassigned here so images from an earlier quotation screen are not carried into this
        // gallery.
        mres_images = new ArrayList();


        //-----------------------Quotation Detail / Send your quote On click Listerner---------------------------
        quotation_detail_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                Animation animAlpha = AnimationUtils.loadAnimation(Ced_MultiVendor_View_Quotation.this, R.anim.click_effect);
                v.startAnimation(animAlpha);

                // Detail tab: shows the detail scroll, hides the answer section, and gives this
                // tab the theme colours while the other tab turns white with black text.
                quotation_detail_scroll.setVisibility(View.VISIBLE);
                ur_quotation_section.setVisibility(View.GONE);

                quotation_detail_click.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                quotation_detail_click.setTextColor(getResources().getColor(R.color.white));
                send_ur_quotation_click.setBackgroundColor(getResources().getColor(R.color.white));
                send_ur_quotation_click.setTextColor(getResources().getColor(R.color.black));
            }
        });
        send_ur_quotation_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppConstant.lockButton(v);
                Animation animAlpha = AnimationUtils.loadAnimation(Ced_MultiVendor_View_Quotation.this, R.anim.click_effect);
                v.startAnimation(animAlpha);
                // Answer tab: does the reverse of the detail tab, showing the quantity and price
                // fields with save and delete.
                quotation_detail_scroll.setVisibility(View.GONE);
                ur_quotation_section.setVisibility(View.VISIBLE);

                send_ur_quotation_click.setBackgroundColor(getResources().getColor(R.color.AppTheme));
                send_ur_quotation_click.setTextColor(getResources().getColor(R.color.white));
                quotation_detail_click.setBackgroundColor(getResources().getColor(R.color.white));
                quotation_detail_click.setTextColor(getResources().getColor(R.color.black));
            }
        });
        //-----------------------Quotation Detail / Send your quote On click Listerner---------------------------

        //------------------------Set Multivendor Naavigation Bar ---------------------------
        hidelogo("Quotation View");
        //------------------------Set Multivendor Naavigation Bar ---------------------------


        //------------------------------------Requset Id ----------------------------------
        if (getIntent().getStringExtra("request_id") != null) {
            // request_id is optional in the intent. Without it, quote_id stays empty and viewQuote
            // is posted with only vendor_id.
            quote_id = getIntent().getStringExtra("request_id");
            Log.e("Respo", "Ced_MultiVendor_View_Quotation: " + getIntent().getStringExtra("request_id") + "====" + quote_id);
            postdata.put("request_id", quote_id);
        }
        //------------------------------------Requset Id ----------------------------------


        //------------------------Font Setting Class Intitialize ------------------------
        fontSetting = new Ced_MultiVendor_FontSetting();
        //------------------------Font Setting Class Intitialize ------------------------

        postdata.put("vendor_id", vendorSessionManagement.getVendorid());

        // vendor_id is already in postdata by now, so save posts request_id, vendor_id and the two
        // edited values together.
        save_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                Animation animAlpha = AnimationUtils.loadAnimation(Ced_MultiVendor_View_Quotation.this, R.anim.click_effect);
                v.startAnimation(animAlpha);
                // Save and delete use paths under base_url without the rest/V1 prefix that
                // viewQuote uses.
                String url = getResources().getString(R.string.base_url) + "vpoapi/quotations/savequote";
                // Both values are sent exactly as typed, with no number check. An empty field is
                // posted as an empty string.
                postdata.put("vendor_quantity", qty_quotation.getText().toString());
                postdata.put("vendor_price", unit_price_edt.getText().toString());
                AsyncResponse processFinish = new AsyncResponse() {
                    @Override
                    public void processFinish(Object s) throws JSONException {
                        // Save and delete replies are read from a data object whose success value
                        // is compared with the string true. Any other value only logs the message
                        // and leaves the vendor on this screen.
                        JSONObject res = new JSONObject(s.toString()).getJSONObject("data");
                        if (res.getString("success").equals("true")) {
                            if (res.has("message")) {
                                Log.i("REpo", "" + res.getString("message"));
                            }
                            // A new list activity is started, but this screen is not finished, so
                            // it stays beneath the list on the back stack.
                            Intent i = new Intent(Ced_MultiVendor_View_Quotation.this, MVP_QuotationList.class);
                            startActivity(i);
                        } else {
                            Log.i("REpo", "" + res.getString("message"));
                        }
                    }
                };
                // This call receives the map itself, while the viewQuote call receives
                // postdata.toString().
                Ced_MultiVendor_ClientRequestResponse ced_clientRequestResponse = new Ced_MultiVendor_ClientRequestResponse(processFinish, Ced_MultiVendor_View_Quotation.this, "POST", postdata);
                ced_clientRequestResponse.execute(url);
            }
        });

        //----------------------------------Delete Record on Delete Click---------------------------
        delete_click.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                Animation animAlpha = AnimationUtils.loadAnimation(Ced_MultiVendor_View_Quotation.this, R.anim.click_effect);
                v.startAnimation(animAlpha);
                // Deletion needs confirmation in this dialog, whose texts are fixed Spanish
                // strings. The No button only dismisses it.
                new AlertDialog.Builder(Ced_MultiVendor_View_Quotation.this)
                        .setTitle("Eliminar cita")
                        .setMessage("\u00bfDe verdad quieres eliminar?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The request goes out only from the Yes button. It posts the same
                                // postdata as save, including any quantity and price that an
                                // earlier save put in.
                                String url = getResources().getString(R.string.base_url) + "vpoapi/quotations/deletequote";
                                AsyncResponse processFinish = new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object s) throws JSONException {
                                        JSONObject res = new JSONObject(s.toString()).getJSONObject("data");
                                        if (res.getString("success").equals("true")) {
                                            if (res.has("message")) {
                                                Log.i("REpo", "" + res.getString("message"));
                                            }
                                            // Unlike save, a successful delete also shows a toast
                                            // before it opens the list.
                                            Toast.makeText(Ced_MultiVendor_View_Quotation.this, "Quotation Deleted", Toast.LENGTH_SHORT).show();
                                            Intent i = new Intent(Ced_MultiVendor_View_Quotation.this, MVP_QuotationList.class);
                                            startActivity(i);
                                        } else {
                                            Log.i("REpo", "" + res.getString("message"));
                                        }
                                    }
                                };
                                new Ced_MultiVendor_ClientRequestResponse(processFinish, Ced_MultiVendor_View_Quotation.this, "POST", postdata).execute(url);
                            }})
                        .setNegativeButton(android.R.string.no, null).show();

            }
        });
        //----------------------------------Delete Record on Delete Click---------------------------

        //-------------------------------Call Quotation Data -------------------------------------
        request_page_date();
        //-------------------------------Call Quotation Data -------------------------------------


    }


    //-------------------------------Call Quotation Data -------------------------------------
    public void request_page_date() {
        // All views are filled in this callback, so the request must go out after postdata holds
        // request_id and vendor_id. onCreate ensures this by calling this method last.
        AsyncResponse processFinish = new AsyncResponse() {
            @Override
            public void processFinish(Object s) throws JSONException {
                // The viewQuote reply nests under vendor_data, and the quotation fields sit two
                // levels deeper, in quote_info.quotations_detail.
                JSONObject res = new JSONObject(s.toString()).getJSONObject("vendor_data");
                if (res.getString("success").equals("true")) {
                    res = res.getJSONObject("quote_info").getJSONObject("quotations_detail");


                    //--------------------------Set Data from Object-----------------------------------
                    product_name.setText(res.getString("product_name"));
                    qty.setText(res.getString("qty"));
                    price.setText(res.getString("price"));
                    store_url.setText(res.getString("store_url"));
                    item_url.setText(res.getString("item_url"));
                    customer_name.setText(res.getString("customer_name"));
                    customer_email.setText(res.getString("customer_email"));
                    // The vendor's earlier answer prefills both editable fields, so saving without
                    // edits sends those same values again.
                    qty_quotation.setText(res.getString("vendor_quantity"));
                    unit_price_edt.setText(res.getString("vendor_price"));
                    //--------------------------Set Data from Object-----------------------------------

                    //------------------------------Document Download Section--------------------------
                    if (res.has("document")) {
                        // A document key with an empty value hides the button, just as a missing
                        // key does. Only a non-empty URL gets a click handler.
                        if (!res.getString("document").equals("")) {
                            document_url = res.getString("document");
                            download_document.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppConstant.lockButton(v);
                                    // This click only asks for write permission. The download
                                    // itself starts in onRequestPermissionsResult under request
                                    // code 1.
                                    ActivityCompat.requestPermissions(Ced_MultiVendor_View_Quotation.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);

                                }
                            });
                        } else {
                            download_document.setVisibility(View.GONE);
                        }
                    } else {
                        download_document.setVisibility(View.GONE);
                    }
                    //------------------------------Document Download Section--------------------------



                    //---------------------------- Images Section Progammatically ----------------------------------

                    if (res.has("images")) {
                        // Each array entry is appended as a string. For example, an array of three
                        // URLs gives mres_images three entries, so the pager shows pages 0 to 2
                        // with one URL each.
                        for (int i = 0; i < res.getJSONArray("images").length(); i++) {
                            mres_images.add(res.getJSONArray("images").getString(i));
                        }
                        Log.i("9044_mres_images", "" + mres_images);
                    }
                    // The adapter is created only after the list is filled, so its first getCount
                    // already counts every image. A reply with no images key leaves the pager with
                    // zero pages.
                    ced_multiVendor_customPagerAdapter = new Ced_MultiVendor_CustomPagerAdapter(Ced_MultiVendor_View_Quotation.this);
                    // The pager is looked up here rather than in onCreate, so it is bound only
                    // when a successful reply arrives.
                    images_gallery = findViewById(R.id.images_gallery);
                    images_gallery.setAdapter(ced_multiVendor_customPagerAdapter);

                    //---------------------------- Images Section Progammatically ----------------------------------

                } else {
                    // On failure, a dialog that cannot be cancelled shows the server message, and
                    // its Ok button finishes the activity. The vendor therefore cannot stay on a
                    // blank quotation.
                    AlertDialog alertDialog = null;
                    AlertDialog.Builder builder = new AlertDialog.Builder(Ced_MultiVendor_View_Quotation.this);
                    builder.setMessage(res.getString("message"))
                            .setCancelable(false)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    finish();
                                }
                            });
                    alertDialog = builder.create();
                    alertDialog.setTitle("Alerta");
                    alertDialog.show();

                }

            }
        };
        // postdata is turned into text at this moment, so the body holds only the entries put in
        // before this call.
        Ced_ClientRequestResponseRest_New ced_clientRequestResponse = new Ced_ClientRequestResponseRest_New(processFinish, Ced_MultiVendor_View_Quotation.this, "POST", postdata.toString());
        ced_clientRequestResponse.execute(view_quotation_url);
    }
    //-------------------------------Call Quotation Data -------------------------------------

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1, the one the document button uses, is handled. Any other code falls
        // through with no action.
        switch (requestCode) {
            case 1: {
                // An empty grantResults array, which Android returns when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Created with the button and the URL stored when the reply arrived. The
                    // instance is not kept here.
                    new Ced_DownloadTask(this, download_document, document_url);

                } else {
                    // Denial only shows a toast. The button keeps its handler, so the vendor can
                    // ask for permission again.
                    Toast.makeText(this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }

}
