/*
 * Shows the chat for one loan document: customer name, product name, creation date and its
 * messages. onCreate puts the session hashkey, the vendor id and the Document_id extra into
 * postdata and loads the chat from the Chat endpoint. sendmessage posts the typed text to the save
 * endpoint and, on success, reloads the whole chat. The two paths share firstcall and request:
 * firstcall chooses whether a failed load shows an inline error or a toast, and request, once
 * cleared, stops every later load.
 */
package com.taltano.magenative.b2bseller.loan_document_section;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Load_Document_ChatView extends Ced_MultiVendor_NavigationActivity {
    RecyclerView document_content, chat_list;
    String view_url = "";
    HashMap postdata, data_id, grp_data_id;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;
    GridLayoutManager layoutManager;
    int page_num = 1;
    /**
     * True until the first successful load. sendmessage sets it back to true before its reload, so
     * a failing reload after sending is shown in error_message rather than as a toast.
     */
    boolean firstcall = true;
    List<Loan_ChatModel> loanChatModelList;
    Gson converter = new Gson();
    Type type = new TypeToken<List<Loan_ChatModel>>() {
    }.getType();
    AppCompatTextView error_message, customername, productname, requestedcreatedat;
    String view_id;
    Loan_Document_Chat_Adapter adapter;
    /**
     * Cleared after a failed load that was not the first. From then on request_page_date sends
     * nothing, including the reload after a sent message.
     */
    private boolean request = true;
    AppCompatEditText message_text;
    AppCompatButton send_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentFrameLayout = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.loan_document_chatview, contentFrameLayout, true);
        view_url = session.getBase_Url() + "vendorapi/custom/Chat";
        layoutManager = new GridLayoutManager(Load_Document_ChatView.this, 1);
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(Load_Document_ChatView.this);
        postdata = new HashMap();
        data_id = new HashMap();
        grp_data_id = new HashMap();

        document_content = findViewById(R.id.document_content);
        chat_list = findViewById(R.id.chat_list);
        error_message = findViewById(R.id.error_message);

        customername = findViewById(R.id.vendorname);
        productname = findViewById(R.id.productname);
        requestedcreatedat = findViewById(R.id.requestedcreatedat);
        message_text = findViewById(R.id.message_text);
        send_message = findViewById(R.id.send_message);

        // Without the Document_id extra no chat is loaded and postdata stays empty.
        if (getIntent().getStringExtra("Document_id") != null) {
            try {
                postdata.put("hashkey", vendorSessionManagement.getHahkey());
                postdata.put("vendor_id", vendorSessionManagement.getVendorid());
                postdata.put("document_id", getIntent().getStringExtra("Document_id"));
                // request_page_date declares JSONException, which is why this call sits in a try
                // block.
                request_page_date(page_num, request);

            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
        }

        send_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendmessage();
            }
        });

    }

    private void sendmessage() {
        // An empty field sends nothing.
        if (message_text.getText().length() > 0) {
            HashMap<String, String> map = new HashMap<String, String>();

            String url = session.getBase_Url() + "vendorapi/custom/save";

            map.put("hashkey", vendorSessionManagement.getHahkey());
            map.put("vendor_id", vendorSessionManagement.getVendorid());
            // The document id is read again from the intent rather than from postdata.
            map.put("document_id", getIntent().getStringExtra("Document_id"));
            map.put("message", message_text.getText().toString());

            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    JSONObject jsonObject = new JSONObject(output.toString());
                    Log.i("REpo", "send message : " + jsonObject);
                    // Here success must equal "true" exactly, with case counting.
                    if (jsonObject.getJSONObject("data").getString("success").equals("true")) {
                        Toast.makeText(Load_Document_ChatView.this, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                        // Resetting firstcall makes the reload behave like the first load, so a
                        // failure replaces the chat with error_message.
                        firstcall = true;
                        request_page_date(page_num, request);
                    } else if (jsonObject.getJSONObject("data").has("message")) {
                        Toast.makeText(Load_Document_ChatView.this, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }, Load_Document_ChatView.this, "POST", map).execute(url);

        }
    }

    /**
     * Posts postdata to the Chat endpoint only when request is true. On success it fills the
     * header texts and sets a new adapter built from messages, so each call reloads the full chat
     * rather than adding to it.
     */
    public void request_page_date(int page_num, boolean request) throws JSONException {
        if (request) {
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    Log.i("REpo", "output.toString() : " + output.toString());
                    JSONObject jsonObject_data = new JSONObject(output.toString());
                    jsonObject_data = jsonObject_data.getJSONObject("data");

                    if (jsonObject_data.getString("success").equals("true")) {
                        // From here on, a failed load is reported by toast instead of inline.
                        firstcall = false;
                        error_message.setVisibility(View.GONE);
                        Log.i("REpo", " jsonObject_data : " + jsonObject_data.getJSONObject("chat_info"));
                        jsonObject_data = jsonObject_data.getJSONObject("chat_info");

                        customername.setText(jsonObject_data.getString("customer_name"));
                        productname.setText(jsonObject_data.getString("product_name"));
                        requestedcreatedat.setText(jsonObject_data.getString("created_at"));

                        // When messages is empty the list is only hidden; an adapter set by an
                        // earlier load stays attached but unseen.
                        if (jsonObject_data.getJSONArray("messages").length() > 0) {
                            chat_list.setVisibility(View.VISIBLE);
                            loanChatModelList = converter.fromJson(jsonObject_data.getJSONArray("messages").toString(), type);
                            adapter = new Loan_Document_Chat_Adapter(Load_Document_ChatView.this, loanChatModelList);
                            chat_list.setAdapter(adapter);
                        } else {
                            chat_list.setVisibility(View.GONE);
                        }

                    }

                    else {
                        if (firstcall) {
                            // A first-load failure without a message key leaves the screen
                            // unchanged.
                            if (jsonObject_data.has("message")) {
                                chat_list.setVisibility(View.GONE);

                                error_message.setVisibility(View.VISIBLE);
                                error_message.setText(jsonObject_data.getString("message"));
                            }

                        } else {
                            Toast.makeText(Load_Document_ChatView.this, jsonObject_data.getString("message"), Toast.LENGTH_SHORT).show();
                            // Qualified with the class name because the parameter named request
                            // shadows the field.
                            Load_Document_ChatView.this.request = false;
                        }
                    }
                }
            }, Load_Document_ChatView.this, "POST", postdata).execute(view_url);
        }
    }
}
