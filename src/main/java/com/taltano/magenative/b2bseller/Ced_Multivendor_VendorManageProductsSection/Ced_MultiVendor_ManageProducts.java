/*
 * Fetches the signed-in vendor's products once, when the screen is created, and shows them in a
 * plain list inside the drawer base screen. The adapter is built over the products list before the
 * request, so the reply only has to add lines to that list and notify the adapter. A failed reply
 * shows the server's message instead, and the list stays empty.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorManageProductsSection;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The signed-in vendor's products (name, sku, type, quantity), one line each, as the server lists
 * them. Opened from the drawer and from a row of the out-of-stock and sold-products reports.
 */
public class Ced_MultiVendor_ManageProducts extends Ced_MultiVendor_NavigationActivity {

    /**
     * The adapter reads this same list. The list is only appended to and never cleared, which
     * holds because the request is sent once per onCreate.
     */
    final ArrayList<String> products = new ArrayList<>();
    ArrayAdapter<String> adapter;
    TextView title_bar;
    TextView response_false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup frame = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.ced_multivendor_manage_products, frame, true);
        title_bar = findViewById(R.id.title_bar);
        response_false = findViewById(R.id.response_false);
        title_bar.setText(R.string.manage_products);
        adapter = new ArrayAdapter<>(this, R.layout.simple_list_item_1, products);
        ((ListView) findViewById(R.id.manage_products_list)).setAdapter(adapter);

        HashMap<String, String> postdata = new HashMap<>();
        postdata.put("vendor_id", session.getVendorid());
        postdata.put("hashkey", session.getHahkey());
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                JSONObject data = new JSONObject(output.toString()).getJSONObject("data");
                // status must be the exact text "true"; getString turns a JSON boolean true into
                // that text.
                if (data.getString("status").equals("true")) {
                    JSONArray rows = data.getJSONArray("products");
                    for (int i = 0; i < rows.length(); i++) {
                        JSONObject row = rows.getJSONObject(i);
                        // A row with name Pen, sku P1, type simple and qty 5 shows "Pen" on one
                        // line. The next line reads "P1, simple, " followed by the quantity label
                        // and " 5".
                        products.add(row.getString("name") + "\n" + row.getString("sku") + ", "
                                + row.getString("type") + ", " + getString(R.string.qty_label) + " " + row.getString("qty"));
                    }
                    // The count comes from the reply's array, so three rows give the title
                    // followed by " (3)".
                    title_bar.setText(getString(R.string.manage_products) + " (" + rows.length() + ")");
                    // Without this call the ListView keeps showing the empty list.
                    adapter.notifyDataSetChanged();
                } else {
                    response_false.setVisibility(View.VISIBLE);
                    // optString gives empty text when the message is missing.
                    response_false.setText(data.optString("message"));
                }
            }
        }, this, "POST", postdata).execute(session.getBase_Url() + "vendorapi/product/list");
    }
}
