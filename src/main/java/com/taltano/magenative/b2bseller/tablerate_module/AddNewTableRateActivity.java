/*
 * Builds a table-rate shipping form from field definitions the server sends, then posts the
 * entered values to create, update or delete a rate. onCreate picks the mode from the intent: with
 * a "rate_id" extra it offers edit and delete and sends the id with the form request, otherwise it
 * asks for a blank form. createFields posts that request and hands the returned TABLERATE array to
 * createDynamicForm, which adds one row per field to parent_view. saveTablerate later walks those
 * same rows, so it relies on fixed child positions inside each row layout. Save and delete both
 * post a "clicked" event on EventBus and close the screen when the server reports success.
 */
package com.taltano.magenative.b2bseller.tablerate_module;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddNewTableRateActivity extends Ced_MultiVendor_NavigationActivity implements View.OnClickListener {
    private final static String TAG = "AddNewTableRateActivity";
    private Ced_MultiVendor_VendorSessionManagement sessionManagement;
    /**
     * Body of the form-definition request; in edit mode it also carries the rate id.
     */
    private HashMap<String, String> post_param;
    private ArrayList<Boolean> check_value = new ArrayList<>();
    private LinearLayout parent_view;
    private String create_field_url,delete_data_url,save_data_url;
    private JSONObject save_param;
    /**
     * Collected field values for the save request, one single-key object per field; it lives
     * across clicks and is only replaced after a refused save.
     */
    private JSONArray post_array_value;
    /**
     * Body of the save request; entries put by an earlier click stay in the map for the next one.
     */
    private HashMap<String, String> savedatavalue;
    /**
     * Set only when the screen is opened with a "rate_id" extra, and null for a new rate.
     */
    private String rate_id;
    private TextView but_edit, but_delete,but_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup viewGroup = findViewById(R.id.MultiVendor_frame_container);
        getLayoutInflater().inflate(R.layout.activity_add_new_table_rate, viewGroup, true);
        parent_view = findViewById(R.id.parent_view);
        sessionManagement = new Ced_MultiVendor_VendorSessionManagement(this);
        but_save = findViewById(R.id.but_save);
        but_save.setOnClickListener(this);

        but_delete = findViewById(R.id.but_delete);
        but_delete.setOnClickListener(this);

        but_edit = findViewById(R.id.but_edit);
        but_edit.setOnClickListener(this);
        post_param = new HashMap<>();
        savedatavalue=new HashMap<>();
        save_param = new JSONObject();
        post_array_value = new JSONArray();

        // session is not declared in this class, so the base URL comes from the parent activity's
        // field, not from sessionManagement.
        create_field_url = session.getBase_Url() + "vendorapi/tablerate/viewRate";
        save_data_url= session.getBase_Url() + "vendorapi/tablerate/save";
        delete_data_url=session.getBase_Url()+"vendorapi/tablerate/delete";

        // An existing rate: save is hidden, edit and delete are shown, and createFields(0) adds
        // the id to the form request.
        if (getIntent().hasExtra("rate_id")) {
            rate_id = getIntent().getStringExtra("rate_id");
            but_save.setVisibility(View.GONE);
            but_delete.setVisibility(View.VISIBLE);
            but_edit.setVisibility(View.VISIBLE);
            createFields(0);
        } else {
            createFields(1);
        }
    }

    /**
     * value_is 0 adds rate_id to the request and any other value leaves it out. The response must
     * be an object whose "data" holds a "TABLERATE" array, or the JSON getters throw out of
     * processFinish.
     */
    private void createFields(int value_is) {
        if (value_is==0){
            post_param.put("id", rate_id);
        }
        post_param.put("vendor_id", sessionManagement.getVendorid());
        post_param.put("Hashkey", sessionManagement.getHahkey());
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                Log.d(TAG, "processFinish: " + output.toString());
                JSONObject jsonObject = new JSONObject(output.toString());
                JSONObject dataJsonObject= jsonObject.getJSONObject("data");
                JSONArray jsonarray = dataJsonObject.getJSONArray("TABLERATE");
                createDynamicForm(jsonarray);
            }
        }, this, "POST", post_param).execute(create_field_url);
    }

    // Each row keeps its field type as text and its field key as tag in the view_type label
    private void createDynamicForm(JSONArray form_jsonarray) throws JSONException {
        for (int i = 0; i < form_jsonarray.length(); i++) {
            JSONObject jsonObject = form_jsonarray.getJSONObject(i);
            // Only "select" and "text" types get a row; any other type adds nothing to the form.
            if (jsonObject.getString("type").equalsIgnoreCase("select")) {
                View view = View.inflate(this, R.layout.dny_spn_layout, null);
                TextView label_txt = view.findViewById(R.id.label_txt);
                Spinner spinner = view.findViewById(R.id.spn_delivery);
                TextView viewtypetxt = view.findViewById(R.id.view_type);
                viewtypetxt.setText("select");
                viewtypetxt.setTag(jsonObject.getString("tag"));
                // A required field is marked only by an asterisk after its label.
                if (jsonObject.getBoolean("required")) {
                    label_txt.setText(jsonObject.getString("label") + "*");
                } else {
                    label_txt.setText(jsonObject.getString("label"));
                }
                JSONArray jsonarray_value = jsonObject.getJSONArray("values");
                ArrayList<String> arrayList_delivery = new ArrayList<>();
                for (int j = 0; j < jsonarray_value.length(); j++) {
                    JSONObject json_delivery_value = jsonarray_value.getJSONObject(j);
                    arrayList_delivery.add(json_delivery_value.getString("label"));
                }
                // The options go in the tag, so the save can send the value of the picked one.
                spinner.setTag(jsonarray_value);
                // Spinner entries are the option labels in order, so spinner position i matches
                // index i of the values array kept in the tag.
                ArrayAdapter arrayAdapter_delivery = new ArrayAdapter(this, R.layout.simple_list_item_1, arrayList_delivery);
                spinner.setAdapter(arrayAdapter_delivery);
                parent_view.addView(view);
            }
            if (jsonObject.getString("type").equalsIgnoreCase("text")) {
                View view = View.inflate(this, R.layout.dny_edittext_lyt, null);
                TextView label_txt = view.findViewById(R.id.MultiVendor_label);
                EditText editText = view.findViewById(R.id.MultiVendor_textattribuite);
                TextView viewtypetxt = view.findViewById(R.id.view_type);
                viewtypetxt.setText("text");
                viewtypetxt.setTag(jsonObject.getString("tag"));
                // "text" gives plain text input and "int" a signed whole-number keypad; any other
                // input kind keeps the layout's default.
                if (jsonObject.getString("input").equalsIgnoreCase("text")) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                }
                if (jsonObject.getString("input").equalsIgnoreCase("int")) {
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
                }
                if (jsonObject.getBoolean("required")) {
                    label_txt.setText(jsonObject.getString("label") + "*");
                } else {
                    label_txt.setText(jsonObject.getString("label"));
                }
                // When the definition carries a "value", the field starts filled with it.
                if (jsonObject.has("value")) {
                    editText.setText(jsonObject.getString("value"));
                }
                parent_view.addView(view);
            }
        }

    }

    @Override
    public void onClick(View view) {
        // Save calls saveTablerate(0), so no id is sent and a new rate is made; edit passes 1 so
        // rate_id goes into the body.
        switch (view.getId()) {
            case R.id.but_save:
                saveTablerate(0);
                break;
            case R.id.but_edit:
                saveTablerate(1);
                break;
            case R.id.but_delete:
                deleteTableRate();
                break;
        }
    }

    /**
     * Uses its own local map, separate from the post_param field, with the rate id read in
     * onCreate.
     */
    private void deleteTableRate() {
        HashMap<String, String> post_param = new HashMap<>();
        post_param.put("vendor_id", sessionManagement.getVendorid());
        post_param.put("hashkey", sessionManagement.getHahkey());
        post_param.put("id", rate_id);
        new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
            @Override
            public void processFinish(Object output) throws JSONException {
                // On success, subscribers get a "clicked" String event and the screen closes. A
                // refusal shows the server's message and the screen stays open.
                JSONObject jsonObject_data = new JSONObject(output.toString()).getJSONObject("data");
                if (jsonObject_data.getBoolean("success")) {
                    EventBus.getDefault().post("clicked");
                    finish();
                } else {
                    Toast.makeText(AddNewTableRateActivity.this, jsonObject_data.getString("message"), Toast.LENGTH_SHORT).show();
                }
            }
        }, this, "POST", post_param).execute(delete_data_url);
    }

    /**
     * value 1 adds rate_id to the body and 0 leaves it out. Nothing is sent while parent_view has
     * no rows, as before the form response has arrived.
     */
    private void saveTablerate(int value) {
        if (parent_view.getChildCount() > 0) {
            for (int i = 0; i < parent_view.getChildCount(); i++) {
                // Only LinearLayout rows are read, and each must have the view_type label as its
                // first child.
                if (parent_view.getChildAt(i) instanceof  LinearLayout) {
                    LinearLayout linearLayout = (LinearLayout) parent_view.getChildAt(i);
                    TextView viewtypetxt = (TextView) linearLayout.getChildAt(0);
                    if (viewtypetxt.getText().toString().equalsIgnoreCase("text")) {
                        // The input of a text row is read at child index 4; an empty input is left
                        // out of the request entirely.
                        TextView editText = (TextView) linearLayout.getChildAt(4);
                        try {
                            if (!TextUtils.isEmpty(editText.getText().toString())) {
                                save_param = new JSONObject();
                                save_param.put(viewtypetxt.getTag().toString(), editText.getText().toString());
                                post_array_value.put(save_param);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    else if (viewtypetxt.getText().toString().equalsIgnoreCase("select")) {
                        // The spinner of a select row sits at child index 2. The saved value is
                        // the "value" of the option at the selected position, not its label: with
                        // options [{label:"A",value:"1"},{label:"B",value:"2"}] and B picked, the
                        // object is {"<tag>":"2"}.
                        Spinner spinner = (Spinner) linearLayout.getChildAt(2);
                        save_param = new JSONObject();
                        try {
                            save_param.put(viewtypetxt.getTag().toString(), ((JSONArray) spinner.getTag()).getJSONObject(spinner.getSelectedItemPosition()).getString("value"));
                            post_array_value.put(save_param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            Log.d(TAG, "saveTablerate: " + post_array_value);
            if (value==1){
                savedatavalue.put("id", rate_id);
            }
            savedatavalue.put("vendor_id", sessionManagement.getVendorid());
            savedatavalue.put("Hashkey", sessionManagement.getHahkey());
            // Sent as one JSON string, e.g. [{"price":"5"},{"condition_name":"2"}] for one filled
            // text field and one select.
            savedatavalue.put("shipping_settings_data", post_array_value.toString());
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    Log.d(TAG, "processFinish: " + output);
                    JSONObject jsonObject = new JSONObject(output.toString());
                    JSONObject jsonObject_data = jsonObject.getJSONObject("data");
                    if (jsonObject_data.getBoolean("success")) {
                        // Same "clicked" event as a successful delete, then the screen closes.
                        EventBus.getDefault().post("clicked");
                        finish();
                    } else {
                        // Each save appends to this array, so clearing it keeps a retry from
                        // sending this attempt's values a second time.
                        post_array_value = new JSONArray();
                        Toast.makeText(AddNewTableRateActivity.this, jsonObject_data.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                }
            }, this, "POST", savedatavalue).execute(save_data_url);
        }
    }

}
