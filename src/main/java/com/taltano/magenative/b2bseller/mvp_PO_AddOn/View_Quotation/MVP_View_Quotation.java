/*
 * Loads one quotation request from the server by its request_id and fills this screen with the
 * request details, the negotiated quantity and price, the chat history list and a product spinner.
 * Buttons are shown according to keys in the reply. Every network call goes through request(),
 * which posts the shared postdata object and handles the reply according to an origin tag. The
 * save, accept and decline actions add keys to that same object, so the keys set in onCreate go
 * out with each later call. After a successful save, accept or decline, the screen starts itself
 * again with the same request_id, so it reloads.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.View_Quotation;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_ClientRequestResponseRest_New;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.WebviewMembership;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MVP_View_Quotation extends Ced_MultiVendor_NavigationActivity {

    /**
     * One request body shared by every call on this screen. Keys are added but never removed, so a
     * key set by one action is still sent by the next; for example, a comment from a save the
     * server rejected is still present when accept is pressed.
     */
    private JSONObject postdata;
    /**
     * status_id and quote_id start as empty strings, so putting them never drops the key.
     * product_id and customer_id stay null until the view reply supplies them.
     */
    private String saveQuote_url, declineQuote_url, acceptQuote_url, product_id, status_id = "", quote_id = "", customer_id;
    private AppCompatTextView request_id, requestedProductName, selectedCategory, documentsFile,
            requestedQty, estimatedBudgetPerQuantity, comments, no_chat;
    private AppCompatEditText qty, price, message;
    private CardView comment_section;
    private AppCompatSpinner product;

    private Ced_MultiVendor_VendorSessionManagement mvp_sessionManagement;

    private RecyclerView comment_history;

    private AppCompatButton accept, decline, save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The screen's layout is inflated into the drawer base's frame container, which only
        // exists after super.onCreate has set the base layout.
        ViewGroup contentFrameLayout = findViewById(com.taltano.magenative.b2bseller.R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(com.taltano.magenative.b2bseller.R.layout.activity_view_quotation, contentFrameLayout, true);

        String viewQuote_url = getResources().getString(com.taltano.magenative.b2bseller.R.string.base_url) + "rest/V1/vpoapi/viewQuote";
        saveQuote_url = getResources().getString(com.taltano.magenative.b2bseller.R.string.base_url) + "rest/V1/vpoapi/saveQuote";
        declineQuote_url = getResources().getString(com.taltano.magenative.b2bseller.R.string.base_url) + "rest/V1/vpoapi/declineQuote";
        acceptQuote_url = getResources().getString(com.taltano.magenative.b2bseller.R.string.base_url) + "rest/V1/vpoapi/acceptQuote";

        // initViews creates postdata and the session manager, so it must run before the puts below
        // or they would throw NullPointerException.
        initViews();
        try {
            // Without this extra, quote_id stays "" and the view call is sent with vendor_id only.
            if (getIntent().getStringExtra("request_id") != null) {
                quote_id = getIntent().getStringExtra("request_id");
                request_id.setText("#" + quote_id);
                Log.e("Respo", "MVP_View_Quotation: getIntent=" + getIntent().getStringExtra("request_id") + "\nquote_id==" + quote_id);
                postdata.put("request_id", quote_id);
            }
            postdata.put("vendor_id", mvp_sessionManagement.getVendorid());
        } catch (
                Exception e) {
            // A failed put is only logged, and the view request is still sent with whatever keys
            // were added.
            e.printStackTrace();
        }

        // The reply is handled asynchronously under the "view_quote" case of request().
        request("view_quote", viewQuote_url);
    }

    /**
     * Binds the widgets, then creates the shared request body and the vendor session manager used
     * for vendor_id.
     */
    private void initViews() {
        request_id = findViewById(com.taltano.magenative.b2bseller.R.id.request_id);
        accept = findViewById(com.taltano.magenative.b2bseller.R.id.accept);
        decline = findViewById(com.taltano.magenative.b2bseller.R.id.decline);
        requestedProductName = findViewById(com.taltano.magenative.b2bseller.R.id.requestedProductName);
        selectedCategory = findViewById(com.taltano.magenative.b2bseller.R.id.selectedCategory);
        documentsFile = findViewById(com.taltano.magenative.b2bseller.R.id.documentsFile);
        requestedQty = findViewById(com.taltano.magenative.b2bseller.R.id.requestedQty);
        estimatedBudgetPerQuantity = findViewById(com.taltano.magenative.b2bseller.R.id.estimatedBudgetPerQuantity);
        comments = findViewById(com.taltano.magenative.b2bseller.R.id.comments);
        product = findViewById(com.taltano.magenative.b2bseller.R.id.product);
        qty = findViewById(com.taltano.magenative.b2bseller.R.id.qty);
        price = findViewById(com.taltano.magenative.b2bseller.R.id.price);

        comment_section = findViewById(com.taltano.magenative.b2bseller.R.id.comment_section);
        message = findViewById(com.taltano.magenative.b2bseller.R.id.message);

        no_chat = findViewById(com.taltano.magenative.b2bseller.R.id.no_chat);
        comment_history = findViewById(com.taltano.magenative.b2bseller.R.id.comment_history);

        save = findViewById(com.taltano.magenative.b2bseller.R.id.save);

        postdata = new JSONObject();
        mvp_sessionManagement = new Ced_MultiVendor_VendorSessionManagement(this);
    }

    /**
     * Serialises postdata at call time and POSTs it to url. Changes made to postdata afterwards do
     * not affect a request already sent. The callback expects vendor_data.success to be the string
     * "true"; any other value only shows vendor_data.message as a toast.
     */
    private void request(final String origin, String url) {
        Log.e("REpo", "postdata==" + postdata.toString());

        new Ced_ClientRequestResponseRest_New(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {

                JSONObject res = new JSONObject(output.toString());
                JSONObject vendor_data = res.getJSONObject("vendor_data");
                if (vendor_data.getString("success").equals("true")) {
                    switch (origin) {
                        case "view_quote":
                            JSONObject quote_info = vendor_data.getJSONObject("quote_info");

                            JSONObject quotations_detail = quote_info.getJSONObject("quotations_detail");

                            requestedProductName.setText(quotations_detail.getString("product_name"));
                            selectedCategory.setText(quotations_detail.getString("category_name"));
                            requestedQty.setText(quotations_detail.getString("requested_quantity"));
                            estimatedBudgetPerQuantity.setText(quotations_detail.getString("estimated_quantity"));
                            comments.setText(quotations_detail.getString("comment"));
                            documentsFile.setText(quotations_detail.getString("documents_file"));

                            // When the key is absent, customer_id stays null. acceptQuotation then
                            // puts null, and org.json treats that as removing the key.
                            if (quotations_detail.has("customer_id"))
                                customer_id = quotations_detail.getString("customer_id");

                            JSONObject negotiation_detail = quote_info.getJSONObject("negotiation_detail");

                            // This value is used to preselect the spinner below and becomes the
                            // default product for save and accept.
                            if (negotiation_detail.has("product_id"))
                                product_id = negotiation_detail.getString("product_id");

                            qty.setText(negotiation_detail.getString("nqty"));
                            price.setText(negotiation_detail.getString("nprice"));

                            JSONArray chat_history = quote_info.getJSONArray("chat_history");

                            // An empty history shows the placeholder text instead of the list.
                            if (chat_history.length() == 0) {
                                no_chat.setVisibility(View.VISIBLE);
                                comment_history.setVisibility(View.GONE);
                            } else {
                                no_chat.setVisibility(View.GONE);
                                comment_history.setVisibility(View.VISIBLE);

                                // The adapter reads the JSONArray directly, one row per element.
                                PO_Chat_Adapter chat_adapter = new PO_Chat_Adapter(MVP_View_Quotation.this, chat_history);
                                comment_history.setAdapter(chat_adapter);
                                chat_adapter.notifyDataSetChanged();
                            }

                            // Labels keep the server order for the spinner, and the map links each
                            // label back to its value. If a label appears twice, the map keeps the
                            // last value, while indexOf finds the first position.
                            JSONArray product_names_array = quote_info.getJSONArray("product_names");
                            ArrayList<String> product_labels = new ArrayList<>();
                            HashMap<String, String> selected_values = new HashMap<>();
                            for (int i = 0; i < product_names_array.length(); i++) {
                                JSONObject product_obj = product_names_array.getJSONObject(i);
                                product_labels.add(product_obj.getString("label"));
                                selected_values.put(product_obj.getString("label"), product_obj.getString("value"));

                                product.setTag(product_obj.getString("value"));
                            }
                            ArrayAdapter adp = new ArrayAdapter(MVP_View_Quotation.this, R.layout.simple_list_item_1, product_labels);
                            product.setAdapter(adp);

                            // Preselect the spinner entry matching the negotiated product
                            if (product_id != null) {
                                int j = 0;
                                // HashMap order is arbitrary, so j only numbers log lines. The
                                // position comes from indexOf on the label. Example: with
                                // [{label:"Bolt",value:"12"},{label:"Nut",value:"15"}] and
                                // product_id "15", the match is "Nut" and the selection is 1.
                                for (Map.Entry m : selected_values.entrySet()) {
                                    Log.e("Repo", "key=" + j + "=" + m.getKey());
                                    Log.e("Repo", "value==" + m.getValue());
                                    if (m.getValue().equals(product_id)) {
                                        Log.e("Repo", "key===" + j + "=" + m.getKey());
                                        Log.e("Repo IF", "key===" + j + "=" + m.getKey());
                                        product.setSelection(product_labels.indexOf(m.getKey()));
                                        break;
                                    }
                                    j = j + 1;
                                }
                            }
                            // Spinner reports its current selection to this listener once laid
                            // out. So product_id becomes the value of whatever is shown, which is
                            // position 0 when no entry matched above.
                            product.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                    product_id = selected_values.get(product.getSelectedItem().toString());
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> parent) {

                                }
                            });

                            // Without status_id in the reply, accept sends the initial "".
                            if (quote_info.has("status_id"))
                                status_id = quote_info.getString("status_id");


                            // Only the presence of each key decides here, not its value. Nothing
                            // on this screen hides a button again.
                            if (quote_info.has("decline_button"))
                                decline.setVisibility(View.VISIBLE);

                            if (quote_info.has("save_button"))
                                save.setVisibility(View.VISIBLE);

                            if (quote_info.has("show_comments"))
                                comment_section.setVisibility(View.VISIBLE);

                            if (quote_info.has("accept_button"))
                                accept.setVisibility(View.VISIBLE);

                            break;
                        case "save":
                            Log.e("REpo", "save vendor_data== " + vendor_data);
                            Toast.makeText(MVP_View_Quotation.this, vendor_data.getString("message"), Toast.LENGTH_SHORT).show();
                            // Opens this screen again with the same request_id so it is rebuilt
                            // from fresh server data. This instance finishes, so no older copy stays
                            // on the back stack (CLEAR_TASK without NEW_TASK clears nothing).
                            final Intent i2 = new Intent(MVP_View_Quotation.this, MVP_View_Quotation.class);
                            i2.putExtra("request_id", quote_id);
                            i2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i2);
                            finish();
                            break;
                        // Used by both accept and decline. On success it toasts and reloads the
                        // screen, just as save does.
                        case "condition":
                            Log.e("REpo", "condition vendor_data== " + vendor_data);
                            Toast.makeText(MVP_View_Quotation.this, vendor_data.getString("message"), Toast.LENGTH_SHORT).show();
                            final Intent i3 = new Intent(MVP_View_Quotation.this, MVP_View_Quotation.class);
                            i3.putExtra("request_id", quote_id);
                            i3.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i3);
                            finish();
                            break;
                    }
                } else
                    Toast.makeText(MVP_View_Quotation.this, vendor_data.getString("message"), Toast.LENGTH_SHORT).show();
            }
        }, this, "POST", postdata.toString()).execute(url);
    }

    /**
     * Needs a non-empty product_id, which comes from the view reply or the spinner. The comment
     * key is added only when the message box has text. Quantity and price are sent as typed, even
     * when empty.
     */
    public void saveQuotation(View view) throws JSONException {
        if (product_id != null && product_id.length() > 0) {
            postdata.put("product_id", product_id);

            if (message.getText().toString().length() > 0)
                postdata.put("comment", message.getText().toString());

            postdata.put("nqty", qty.getText().toString());
            postdata.put("nprice", price.getText().toString());

            request("save", saveQuote_url);
        } else Toast.makeText(this, "Select a product to proceed", Toast.LENGTH_SHORT).show();
    }

    /**
     * Unlike save, nothing is checked first. A null product_id or customer_id removes that key
     * from the body instead of sending it.
     */
    public void acceptQuotation(View view) throws JSONException {
        postdata.put("status_id", status_id);
        postdata.put("product_id", product_id);
        postdata.put("customer_id", customer_id);

        request("condition", acceptQuote_url);
    }

    /**
     * Sends postdata as it stands: request_id and vendor_id, plus any keys left by earlier
     * actions.
     */
    public void declineQuotation(View view) {
        request("condition", declineQuote_url);
    }

    /**
     * Opens the text shown for documents_file as the link in the web view screen. SINGLE_TOP
     * reuses that screen if it is already on top.
     */
    public void openDocumentFile(View view) {
        final Intent intent = new Intent(this, WebviewMembership.class);
        intent.putExtra("link", documentsFile.getText().toString());
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        overridePendingTransition(com.taltano.magenative.b2bseller.R.anim.ced_multivendor_slide_in, com.taltano.magenative.b2bseller.R.anim.ced_multivendor_slide_out);
    }
}
