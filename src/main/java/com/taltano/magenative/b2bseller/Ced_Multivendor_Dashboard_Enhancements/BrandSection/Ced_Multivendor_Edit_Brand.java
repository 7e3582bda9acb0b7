/*
 * Posts a new brand's name and image link for the signed-in vendor and, when the server reports
 * success, returns to the brand list. The form is inflated into the base drawer screen's frame
 * container. The vendor id, hash key and base URL come from the session that the base screen sets
 * up. The server's message is shown for every parsed reply, and only a successful reply leaves the
 * form.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Dashboard_Enhancements.BrandSection;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * Adds a brand: its name and image link are posted to vendorapi/brand/save, then the brand list
 * opens again (CLEAR_TOP, as the list relaunches itself) and shows it. The list opens this screen
 * with "brand_id" and "productdata" set to a single space, which means a new brand.
 */
public class Ced_Multivendor_Edit_Brand extends Ced_MultiVendor_NavigationActivity {
    EditText MultiVendor_brand_name, MultiVendor_brand_image;
    TextView MultiVendor_save_brand;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        // This must follow super.onCreate, which sets the base layout holding
        // MultiVendor_frame_container and creates session.
        getLayoutInflater().inflate(R.layout.ced_multivendor_edit_brand, contentFrameLayout, true);
        MultiVendor_brand_name = findViewById(R.id.MultiVendor_brand_name_input);
        MultiVendor_brand_image = findViewById(R.id.MultiVendor_brand_image_input);
        MultiVendor_save_brand = findViewById(R.id.MultiVendor_save_brand);
        MultiVendor_save_brand.setOnClickListener(view1 -> {
            AppConstant.lockButton(view1);
            HashMap<String, String> map_save_brand = new HashMap<>();
            map_save_brand.put("hashkey", session.getHahkey());
            map_save_brand.put("vendor_id", session.getVendorid());
            // Name and image link are trimmed, so surrounding spaces are not sent. Empty fields
            // are sent as empty strings and left to the server to judge.
            map_save_brand.put("name", MultiVendor_brand_name.getText().toString().trim());
            map_save_brand.put("image", MultiVendor_brand_image.getText().toString().trim());
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object result) throws JSONException {
                    // The reply must be a JSON object with a data object holding message and
                    // success. A missing key makes getString throw JSONException.
                    JSONObject jsonObject = new JSONObject(result.toString()).getJSONObject("data");
                    Toast.makeText(Ced_Multivendor_Edit_Brand.this, "" + jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    // getString turns a JSON boolean into its text, so both true and the string
                    // "true" in any letter case pass. On failure the form stays filled for another
                    // try.
                    if (jsonObject.getString("success").equalsIgnoreCase("true")) {
                        Intent list = new Intent(getApplicationContext(), Ced_Multivendor_Brand_Listing.class);
                        // With CLEAR_TOP, a list already below this form is brought forward and
                        // everything above it, this form included, is closed.
                        list.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(list);
                        overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    }
                }
            }, this, "POST", map_save_brand).execute(session.getBase_Url() + "vendorapi/brand/save");
        });
    }
}
