/*
 * Loads one assigned quotation for the signed-in vendor and lets the vendor save, delete or
 * disapprove it. onCreate inflates the screen into the navigation activity's frame and builds four
 * endpoint URLs from base_url. It also wires five tab headers to switch the visible section, then
 * fills the shared postdata map with id, vendor_id and hashkey before calling request_page_date.
 * That method posts the map to the view endpoint and fills each section from the reply, hiding any
 * tab whose JSON key is missing. The action buttons send the same map to other URLs through
 * request. The document download waits for a storage permission grant, which is handled in
 * onRequestPermissionsResult.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_View_Quotation;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorFunctionalitySection.Ced_MultiVendor_VendorFunctionalityList;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNetworkErrorHandling.Ced_MultiVendor_UnAuthourizedRequestError;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Ced_DownloadTask;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.Quotation_List_Model;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Ced_MultiVendor_Assigned_View_Quotation extends Ced_MultiVendor_NavigationActivity {
    LinearLayout floatingActionButton;
    /**
     * Request body shared by every call in this activity: the page load, save, delete and
     * disapprove all post this same map, so only the URL tells the actions apart. It is complete
     * once onCreate has added the id, vendor_id and hashkey.
     */
    HashMap<String, String> postdata;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    Ced_MultiVendor_VendorFunctionalityList functionalityList;
    Ced_MultiVendor_FontSetting fontSetting;
    GridLayoutManager layoutManager;
    LinearLayout product_url_tab,quotation_detail_section,ur_quotation_section,comments_tab,quotation_tab,negotion_tab,invoice_form_tab,ur_invoice_form_section,ur_comment_section,ur_prod_url_section;
    TextView product_name,qty,price,store_url,item_url,customer_name,customer_email,error_message,title_bar,comments_title,comment_his_title;
    TextView quotation_detail_click,delete_click,save_click,disapprove_click,send_ur_quotation_click,quotation_tab_title,negotion_tab_title,invoice_form_tab_title,product_url_tab_title;
    /**
     * Image links for the gallery, held in a static field so they belong to the class rather than
     * to one screen. onCreate replaces it with a new empty list, and request_page_date then
     * appends the reply's image entries.
     */
    ArrayList comment_list_data;static ArrayList assigned_profile_image;
    EditText prod_sku_edt,comt_edt,qty_quotation,unit_price_edt,origin_edt,quality_edt,packing_edt,validity_edt,remark_edt,agreed_qty_edt,agreed_unit_price;
    ImageView quotation_tab_drop_arrow,negotion_tab_drop_arrow,invoice_form_drop_arrow,comments_drop_arrow,product_url_drop_arrow;
    String response_data;
    ViewPager images_gallery;
    final ArrayList<Quotation_List_Model> arrayListl = new ArrayList<>();
    /**
     * The four endpoints are filled in onCreate. id stays empty when the launching intent carries
     * no id extra, and in that case postdata gets no id key.
     */
    String view_quotation_url="",id="",saving_url,delete_url,disapprove_url;
    /**
     * Holds the document link only when the reply has a non-empty document. The permission
     * callback reads it to start the download, so it is set before the download button can request
     * permission.
     */
    String document_url = "";
    Button download_document;
    Ced_MultiVendor_Assigned_CustomPagerAdapter ced_multiVendor_assigned_customPagerAdapter;
    Toolbar mToolbar;
    TextView vendor_quantity,vendor_price;
    Ced_MultiVendor_Comment_List_Adapter ced_multiVendor_comment_list_adapter;
    RecyclerView comment_list;
    /**
     * Set by the tab handlers: the quotation tab sets visible_first to true, and the other four
     * set visible to true and visible_first to false.
     */
    boolean visible =false;boolean visible_first =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The screen's layout is inflated into MultiVendor_frame_container, which is looked up
        // after super.onCreate. Passing true attaches it at once, so the views below can be found
        // through findViewById on the activity.
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_assigned_view_quotation, contentFrameLayout, true);
        view_quotation_url = getResources().getString(R.string.base_url)+"vpoapi/assign/view";
        disapprove_url = getResources().getString(R.string.base_url)+"vpoapi/assign/disapprove";
        delete_url = getResources().getString(R.string.base_url)+"vpoapi/quotations/deletequote";
        saving_url = getResources().getString(R.string.base_url)+"vpoapi/quotations/savequote";

        // A one-column grid with auto-measure on and a non-fixed size lets the comment list grow
        // to fit its rows inside the scrolling page.
        layoutManager = new GridLayoutManager(Ced_MultiVendor_Assigned_View_Quotation.this, 1);
        functionalityList = new Ced_MultiVendor_VendorFunctionalityList(this);
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(this);
        floatingActionButton = findViewById(R.id.filter_button);
        postdata = new HashMap();
        comment_list=findViewById(R.id.comment_list);
        mToolbar=new Toolbar(this);
        error_message=findViewById(R.id.response_false);
        ur_quotation_section=findViewById(R.id.ur_quotation_section);
        layoutManager.setAutoMeasureEnabled(true);
        comment_list.setHasFixedSize(false);
        comment_list.setLayoutManager(layoutManager);
        comment_list.setNestedScrollingEnabled(true);
        product_name=findViewById(R.id.prod_name);
        qty=findViewById(R.id.req_qty);
        price=findViewById(R.id.req_price);
        store_url=findViewById(R.id.store_url);
        item_url=findViewById(R.id.item_url);
        customer_name=findViewById(R.id.customer_name);
        customer_email=findViewById(R.id.customer_email);
        delete_click=findViewById(R.id.delete_click);
        save_click=findViewById(R.id.save_click);
        disapprove_click=findViewById(R.id.disapprove_click);
        quotation_detail_click=findViewById(R.id.quotation_detail_click);
        send_ur_quotation_click=findViewById(R.id.send_ur_quotation_click);
        qty_quotation=findViewById(R.id.qty_quotation);
        unit_price_edt=findViewById(R.id.unit_price_edt);
        origin_edt=findViewById(R.id.origin_edt);
        quality_edt=findViewById(R.id.quality_edt);
        packing_edt=findViewById(R.id.packing_edt);
        validity_edt=findViewById(R.id.validity_edt);
        remark_edt=findViewById(R.id.remark_edt);
        comt_edt=findViewById(R.id.comt_edt);
        prod_sku_edt=findViewById(R.id.prod_sku_edt);
        agreed_qty_edt=findViewById(R.id.agreed_qty_edt);
        agreed_unit_price=findViewById(R.id.agreed_unit_price);
        comment_list_data =new ArrayList<>();

        assigned_profile_image =new ArrayList<>();
        quotation_tab=findViewById(R.id.quotation_tab);
        negotion_tab=findViewById(R.id.negotion_tab);
        invoice_form_tab=findViewById(R.id.invoice_form_tab);
        comments_tab=findViewById(R.id.comments_tab);
        product_url_tab=findViewById(R.id.product_url_tab);
        quotation_detail_section=findViewById(R.id.quotation_detail_section);
        ur_invoice_form_section=findViewById(R.id.ur_invoice_form_section);
        ur_comment_section=findViewById(R.id.ur_comment_section);
        ur_prod_url_section=findViewById(R.id.ur_prod_url_section);
        quotation_tab_title=findViewById(R.id.quotation_tab_title);
        negotion_tab_title=findViewById(R.id.negotion_tab_title);
        invoice_form_tab_title=findViewById(R.id.invoice_form_tab_title);
        comments_title=findViewById(R.id.comments_tab_title);
        product_url_tab_title=findViewById(R.id.product_url_tab_title);
        quotation_tab_drop_arrow=findViewById(R.id.quotation_tab_drop_arrow);
        negotion_tab_drop_arrow=findViewById(R.id.negotion_tab_drop_arrow);
        invoice_form_drop_arrow=findViewById(R.id.invoice_form_tab_drop_arrow);
        comments_drop_arrow=findViewById(R.id.comments_tab_drop_arrow);
        product_url_drop_arrow=findViewById(R.id.product_url_tab_drop_arrow);
        comment_his_title=findViewById(R.id.comment_his_title);

        download_document = findViewById(R.id.download_assigned_document);



        // Each tab handler shows exactly one of the five sections and hides the other four, so
        // only one section is open at a time. The quotation tab does not rotate its arrow.
        quotation_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));

                quotation_detail_section.setVisibility(View.VISIBLE);
                ur_quotation_section.setVisibility(View.GONE);
                ur_invoice_form_section.setVisibility(View.GONE);
                ur_comment_section.setVisibility(View.GONE);
                ur_prod_url_section.setVisibility(View.GONE);
                visible_first =true;
            }
        });
        negotion_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));
                // The rotation is set to 180, not toggled, so repeated taps leave the arrow where
                // it is. No handler in this activity turns it back.
                negotion_tab_drop_arrow.setRotation(180);
                quotation_detail_section.setVisibility(View.GONE);
                ur_quotation_section.setVisibility(View.VISIBLE);
                ur_invoice_form_section.setVisibility(View.GONE);
                ur_comment_section.setVisibility(View.GONE);
                ur_prod_url_section.setVisibility(View.GONE);
                visible = true;
                visible_first=false;
            }
        });

        invoice_form_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));

                quotation_detail_section.setVisibility(View.GONE);
                ur_quotation_section.setVisibility(View.GONE);
                ur_invoice_form_section.setVisibility(View.VISIBLE);
                ur_comment_section.setVisibility(View.GONE);
                ur_prod_url_section.setVisibility(View.GONE);
                visible = true;
                visible_first=false;
            }
        });
        comments_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));
                comments_drop_arrow.setRotation(180);
                quotation_detail_section.setVisibility(View.GONE);
                ur_quotation_section.setVisibility(View.GONE);
                ur_invoice_form_section.setVisibility(View.GONE);
                ur_comment_section.setVisibility(View.VISIBLE);
                ur_prod_url_section.setVisibility(View.GONE);
                visible = true;
                visible_first=false;
            }
        });
        product_url_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));

                product_url_drop_arrow.setRotation(180);
                quotation_detail_section.setVisibility(View.GONE);
                ur_quotation_section.setVisibility(View.GONE);
                ur_invoice_form_section.setVisibility(View.GONE);
                ur_comment_section.setVisibility(View.GONE);
                ur_prod_url_section.setVisibility(View.VISIBLE);
                visible = true;
                visible_first=false;
            }
        });



        hidelogo("Assigned Quotation View");
        // The id is copied only when the intent carries it. Without it, the page request is sent
        // with only vendor_id and hashkey.
        if(getIntent().getStringExtra("id")!=null){
            id=getIntent().getStringExtra("id");
            postdata.put("id",id);
        }

        fontSetting = new Ced_MultiVendor_FontSetting();
        // These keys must be in the map before any request goes out. request_page_date is called
        // at the end of onCreate, after the puts, and the buttons can only be tapped after that.
        postdata.put("vendor_id", vendorSessionManagement.getVendorid());
        postdata.put("hashkey", vendorSessionManagement.getHahkey());
        // Save highlights its own button in the theme colour and resets delete and disapprove to
        // black on white, then posts postdata to saving_url with no confirmation.
        save_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                save_click.setTextColor(Color.WHITE);
                save_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.AppTheme));
                delete_click.setTextColor(Color.BLACK);
                delete_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.white));
                disapprove_click.setTextColor(Color.BLACK);
                disapprove_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.white));

                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));
                request(saving_url);
            }
        });
        // The highlight is applied before the confirmation dialog. Tapping No closes the dialog
        // without sending anything, and the delete button stays highlighted.
        delete_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                delete_click.setTextColor(Color.WHITE);
                delete_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.AppTheme));
                save_click.setTextColor(Color.BLACK);
                save_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.white));
                disapprove_click.setTextColor(Color.BLACK);
                disapprove_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.white));
                new AlertDialog.Builder(Ced_MultiVendor_Assigned_View_Quotation.this)
                        .setTitle("Eliminar cita")
                        .setMessage("¿De verdad quieres eliminar?")
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            // view is the delete button passed to the outer listener, so the click
                            // animation plays on that button once the user confirms.
                            public void onClick(DialogInterface dialog, int which) {
                                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));
                            // The request is queued here; its success is told from the reply.
                            request(delete_url);

                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            }
        });
        // Disapprove sends its request at once, with no confirmation step, after moving the
        // highlight to itself.
        disapprove_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                delete_click.setTextColor(Color.BLACK);
                delete_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.white));
                save_click.setTextColor(Color.BLACK);
                save_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.white));
                disapprove_click.setTextColor(Color.WHITE);
                disapprove_click.setBackgroundColor(Ced_MultiVendor_Assigned_View_Quotation.this.getResources().getColor(R.color.AppTheme));

                view.startAnimation(AnimationUtils.loadAnimation(Ced_MultiVendor_Assigned_View_Quotation.this, R.anim.click_effect));
                request(disapprove_url);

            }
        });
        // The page data is requested last, after every listener and postdata key is in place.
        request_page_date();

    }

    /**
     * Posts postdata to view_quotation_url and fills the screen from the reply. If getVendor_Deals
     * is false, the reply is ignored and the unauthorized-request screen opens. If success is not
     * "true", a dialog shows the server message and closes this activity when OK is tapped.
     */
    public void request_page_date(){
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object response) throws JSONException {
                // The vendor-deals check runs only after the reply arrives, so the request is sent
                // whatever its result.
                if (functionalityList.getVendor_Deals()) {
                    JSONObject mainObject = new JSONObject(response.toString());
                    JSONObject object = mainObject.getJSONObject("data");
                    // getString turns a JSON boolean into text, so both "success":true and
                    // "success":"true" pass this check; "success":false or any other value goes to
                    // the alert branch.
                    if (object.getString("success").equals("true")) {

                            // Each of the five sections is handled on its own. A missing key hides
                            // that section's tab and body, and the other sections are still
                            // filled.
                            if(object.has("quotations_details")) {
                                // getString throws JSONException when a key is absent. An object
                                // without, for example, customer_email makes processFinish stop
                                // there, and the sections after it are not filled.
                                JSONObject quotation_details = object.getJSONObject("quotations_details");
                                if (!quotation_details.getString("product_name").equals(null)) {
                                    product_name.setText(quotation_details.getString("product_name"));
                                } else {
                                    product_name.setText("");
                                }
                                if (!quotation_details.getString("qty").equals(null)) {
                                    qty.setText(quotation_details.getString("qty"));
                                } else {
                                    qty.setText("");
                                }
                                if (!quotation_details.getString("price").equals(null)) {
                                    price.setText(quotation_details.getString("price"));
                                } else {
                                    price.setText("");
                                }
                                if (!quotation_details.getString("store_url").equals(null)) {
                                    store_url.setText(quotation_details.getString("store_url"));
                                } else {
                                    store_url.setText("");
                                }
                                if (!quotation_details.getString("item_url").equals(null)) {
                                    item_url.setText(quotation_details.getString("item_url"));
                                } else {
                                    item_url.setText("");
                                }
                                if (!quotation_details.getString("customer_name").equals(null)) {
                                    customer_name.setText(quotation_details.getString("customer_name"));
                                } else {
                                    customer_name.setText("");
                                }
                                if (!quotation_details.getString("customer_email").equals(null)) {
                                    customer_email.setText(quotation_details.getString("customer_email"));
                                } else {
                                    customer_email.setText("");
                                }
                                // The download listener is attached only when document exists and
                                // is non-empty. For "document":"" or no key, the button is hidden
                                // instead, so document_url is never empty when permission is
                                // requested.
                                if(quotation_details.has("document") && !quotation_details.getString("document").equals("")){
                                    document_url = quotation_details.getString("document");
                                    download_document.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Request code 1 must match case 1 in
                                            // onRequestPermissionsResult, or the grant would not
                                            // start the download.
                                            AppConstant.lockButton(view);
                                            // the download starts from onRequestPermissionsResult once storage access is granted
                                            ActivityCompat.requestPermissions(Ced_MultiVendor_Assigned_View_Quotation.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    1);
                                        }
                                    });
                                }else{
                                    download_document.setVisibility(View.GONE);
                                }
                                // Each entry of the image array is appended to the static list as
                                // text; an array of three links adds three entries. The array is
                                // looked up again on every pass of the loop.
                                if (quotation_details.has("image")) {
                                    for (int i = 0; i < quotation_details.getJSONArray("image").length(); i++) {
                                        assigned_profile_image.add(quotation_details.getJSONArray("image").getString(i));
                                    }
                                    Log.i("9044_profile_image", "" + assigned_profile_image);
                                }
                                // The pager adapter is built after the images are added and is
                                // given only this activity. The gallery view is looked up here
                                // rather than in onCreate.
                                ced_multiVendor_assigned_customPagerAdapter = new Ced_MultiVendor_Assigned_CustomPagerAdapter(Ced_MultiVendor_Assigned_View_Quotation.this);
                                images_gallery = findViewById(R.id.images_gallery_assigned);
                                images_gallery.setAdapter(ced_multiVendor_assigned_customPagerAdapter);
                            }else{
                                // Without quotation details, both the detail body and its tab
                                // header are hidden.
                                quotation_detail_section.setVisibility(View.GONE);
                                quotation_tab.setVisibility(View.GONE);
                            }

                            // The key is matched as spelled. Its qty and price fill the editable
                            // quantity and unit price fields of the negotiation section.
                            if(object.has("negotation_details")) {
                                JSONObject negotation_details_Object = object.getJSONObject("negotation_details");
                                if (!negotation_details_Object.getString("qty").equals(null)) {
                                    qty_quotation.setText(negotation_details_Object.getString("qty"));
                                } else {
                                    qty_quotation.setText("");
                                }
                                if (!negotation_details_Object.getString("price").equals(null)) {
                                    unit_price_edt.setText(negotation_details_Object.getString("price"));
                                } else {
                                    unit_price_edt.setText("");
                                }
                            }else{
                                negotion_tab.setVisibility(View.GONE);
                                ur_quotation_section.setVisibility(View.GONE);
                            }
                            // The whole chat array is handed to the adapter, which is then set on
                            // the list and told its data changed.
                            if(object.has("chat_details")) {
                                JSONArray comment_array = object.getJSONArray("chat_details");
                                ced_multiVendor_comment_list_adapter = new Ced_MultiVendor_Comment_List_Adapter(Ced_MultiVendor_Assigned_View_Quotation.this,comment_array);
                                comment_list.setAdapter(ced_multiVendor_comment_list_adapter);
                                ced_multiVendor_comment_list_adapter.notifyDataSetChanged();
                            }else{
                                // Only the comment list and its title are hidden here; the
                                // comments tab header stays visible, unlike the other sections
                                // where the tab itself is hidden.
                                comment_list.setVisibility(View.GONE);
                                comment_his_title.setVisibility(View.GONE);
                            }
                            // The reply's remarks value goes into remark_edt; the other four keys
                            // fill fields of the same name.
                            if(object.has("invoice_details")) {
                                JSONObject invoice_details_object = object.getJSONObject("invoice_details");
                                if (!invoice_details_object.getString("origin").equals(null)) {
                                    origin_edt.setText(invoice_details_object.getString("origin"));
                                } else {
                                    origin_edt.setText("");
                                }
                                if (!invoice_details_object.getString("quality").equals(null)) {
                                    quality_edt.setText(invoice_details_object.getString("quality"));
                                } else {
                                    quality_edt.setText("");
                                }
                                if (!invoice_details_object.getString("packing").equals(null)) {
                                    packing_edt.setText(invoice_details_object.getString("packing"));
                                } else {
                                    packing_edt.setText("");
                                }
                                if (!invoice_details_object.getString("validity").equals(null)) {
                                    validity_edt.setText(invoice_details_object.getString("validity"));
                                } else {
                                    validity_edt.setText("");
                                }
                                if (!invoice_details_object.getString("remarks").equals(null)) {
                                    remark_edt.setText(invoice_details_object.getString("remarks"));
                                } else {
                                    remark_edt.setText("");
                                }
                            }else{
                                invoice_form_tab.setVisibility(View.GONE);
                                ur_invoice_form_section.setVisibility(View.GONE);
                            }
                            // product_url is written into prod_sku_edt, and agreed_qty and
                            // agreed_price fill the agreed fields.
                            if(object.has("product_details")) {
                                JSONObject product_details_object = object.getJSONObject("product_details");
                                if (!product_details_object.getString("product_url").equals(null)) {
                                    prod_sku_edt.setText(product_details_object.getString("product_url"));
                                } else {
                                    prod_sku_edt.setText("");
                                }
                                if (!product_details_object.getString("agreed_qty").equals(null)) {
                                    agreed_qty_edt.setText(product_details_object.getString("agreed_qty"));
                                } else {
                                    agreed_qty_edt.setText("");
                                }
                                if (!product_details_object.getString("agreed_price").equals(null)) {
                                    agreed_unit_price.setText(product_details_object.getString("agreed_price"));
                                } else {
                                    agreed_unit_price.setText("");
                                }
                            }else{
                                product_url_tab.setVisibility(View.GONE);
                                ur_prod_url_section.setVisibility(View.GONE);
                            }


                    }
                    else {
                        // The dialog cannot be cancelled, so OK is the only way out of it, and it
                        // closes this activity before dismissing itself.
                        AlertDialog.Builder builder = new AlertDialog.Builder(Ced_MultiVendor_Assigned_View_Quotation.this);
                        builder.setMessage(object.getString("message"))
                                .setCancelable(false)
                                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        finish();
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alert = builder.create();
                        alert.setTitle("Alerta");
                        alert.show();
                    }
                }else {
                    // CLEAR_TASK together with NEW_TASK replaces the whole task with the error
                    // screen, so Back does not return here. NEW_TASK also lets the start go
                    // through the application context.
                    Intent intent = new Intent(getApplicationContext(), Ced_MultiVendor_UnAuthourizedRequestError.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                }

            }
        },Ced_MultiVendor_Assigned_View_Quotation.this,"POST",postdata).execute(new String[]{view_quotation_url});
    }
/**
 * Posts the shared postdata map, holding id, vendor_id and hashkey, to the given action URL. Only
 * the URL tells the server which action this is. On success it opens the quotation list, after a
 * delete with a toast saying so; on failure it only logs the server message.
 */
public void request(final String url){
    new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
        @Override
        public void processFinish(Object response) throws JSONException {
            // The raw reply text is kept in response_data before it is parsed.
            response_data = response.toString();
            JSONObject mainObject = new JSONObject(response.toString());
            JSONObject object = mainObject.getJSONObject("data");
            if (object.getString("success").equals("true")) {
                if(object.has("message")) {
                    Log.i("REpo", "" + object.getString("message"));
                }
                // The toast depends on the caller passing the same URL string as delete_url. Save
                // and disapprove take the same path without a toast.
                if (url.equals(delete_url)) {
                    Toast.makeText(Ced_MultiVendor_Assigned_View_Quotation.this, "Assigned Quotation Deleted", Toast.LENGTH_SHORT).show();
                }
                // The list screen is started without finishing this one, so this activity stays
                // under it in the back stack.
                Intent intent=new Intent(Ced_MultiVendor_Assigned_View_Quotation.this, MVP_QuotationList.class);
                startActivity(intent);

            } else {
                // On failure, nothing is shown on screen, and the button that was tapped keeps its
                // highlight.
                Log.i("REpo", "" + object.getString("message"));
            }


            }
    },Ced_MultiVendor_Assigned_View_Quotation.this,"POST",postdata).execute(new String[]{url});
}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1: {

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The constructor is given the activity, the download button and document_url,
                    // and nothing else is called on the task here. document_url is non-empty at
                    // this point, because the button that asks for permission is wired only when
                    // the reply has a document.
                    new Ced_DownloadTask(Ced_MultiVendor_Assigned_View_Quotation.this,download_document, document_url);

                } else {

                    // A denial or a cancelled request, which has empty result arrays, only shows
                    // this toast. Tapping the button again asks for the permission again.
                    Toast.makeText(Ced_MultiVendor_Assigned_View_Quotation.this, "Permission denied to read your External storage", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }
}
