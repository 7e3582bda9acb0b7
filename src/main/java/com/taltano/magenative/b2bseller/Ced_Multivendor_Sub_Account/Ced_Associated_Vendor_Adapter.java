/*
 * Renders a list of sub-vendor maps as rows and lets the signed-in vendor approve, disapprove or
 * delete each sub-vendor through POST requests. The constructor builds the three endpoint URLs
 * from the session base URL and fills one shared postdata map with vendor_id and hashkey. Each
 * button click adds the row's sub_id to that same map before sending it. Delete and disapprove
 * first ask for confirmation, while approve sends at once. When the reply's data.status is true,
 * the message is shown and the list activity is reopened; otherwise only the message is shown.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_FontSetting;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.AsyncResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorRequestSection.Ced_MultiVendor_ClientRequestResponse;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;
import com.taltano.magenative.b2bseller.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

public class Ced_Associated_Vendor_Adapter extends BaseAdapter {
    private final ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by every instance of this adapter, and it is reassigned each time a
     * new row is inflated.
     */
    private static LayoutInflater inflater = null;
    Activity act;
    /**
     * One map serves every row and all three actions; the sub_id key is overwritten on each click,
     * so a request carries the id of the row most recently clicked.
     */
    HashMap<String, String> postdata;
    String approve_url, deleteSubvendor, vendor_id, hashkey, disapprove_url;
    Ced_MultiVendor_FontSetting fontSetting;
    Ced_MultiVendor_VendorSessionManagement vendorSessionManagement;

    public Ced_Associated_Vendor_Adapter(Activity act, ArrayList<HashMap<String, String>> data) {
        this.act = act;
        this.data = data;
        fontSetting = new Ced_MultiVendor_FontSetting();
        vendorSessionManagement = new Ced_MultiVendor_VendorSessionManagement(act);
        postdata = new HashMap<>();
        // All three URLs share the session base URL and differ only in their final path segment.
        approve_url = vendorSessionManagement.getBase_Url() + "vsubaccountapi/customer/approve";
        disapprove_url = vendorSessionManagement.getBase_Url() + "vsubaccountapi/customer/disapprove";
        deleteSubvendor = vendorSessionManagement.getBase_Url() + "vsubaccountapi/customer/deleteSubvendor";
        // The hash value from the stored user details is sent as hashkey with every request,
        // alongside vendor_id.
        hashkey = vendorSessionManagement.getUserDetails().get("hash");
        vendor_id = vendorSessionManagement.getVendorid();
        postdata.put("vendor_id", vendor_id);
        postdata.put("hashkey", hashkey);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position index rather than the row's map, so row data is read from
        // data directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Android passes back a recycled row when one is available; every text and button
        // visibility is rewritten below so a reused row never keeps the previous row's values.
        if (convertView == null) {
            inflater = (LayoutInflater) act
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(
                    R.layout.ced_multivendor_vendor_list_item, null);
        }
        TextView Email = convertView.findViewById(R.id.MultiVendor_Email);
        TextView Last_name = convertView.findViewById(R.id.MultiVendor_Last_name);
        TextView First_Name = convertView.findViewById(R.id.MultiVendor_First_Name);
        TextView Vendor_status = convertView.findViewById(R.id.MultiVendor_Vendor_status);
        // This view's text becomes the sub_id value that the click handlers send, so it must hold
        // the row's id.
        TextView sub_vendor_id = convertView.findViewById(R.id.MultiVendor_sub_vendor_id);

        Button approve_ = convertView.findViewById(R.id.approve_button);
        Button disapprove_ = convertView.findViewById(R.id.disapprove_button);
        Button delete = convertView.findViewById(R.id.delete_button);

        HashMap<String, String> vendor_detail = data.get(position);

        Email.setText(vendor_detail.get("email"));
        Last_name.setText(vendor_detail.get("last_name"));
        First_Name.setText(vendor_detail.get("first_name"));
        sub_vendor_id.setText(vendor_detail.get("id"));

        // Maps status codes to labels: "1" is Approved, "0" is Pending and "2" is Disapproved. Any
        // other code leaves the label as it was, which can be a recycled row's text. A missing
        // status key makes equals throw a NullPointerException.
        if (vendor_detail.get("status").equals("1")) {
            Vendor_status.setText("Approved");
        }
        if (vendor_detail.get("status").equals("0")) {
            Vendor_status.setText("Pending");
        }
        if (vendor_detail.get("status").equals("2")) {
            Vendor_status.setText("Disapproved");
        }
        // For status "0", only approve is shown. For "1", only disapprove is shown. For "2" or any
        // other code, only approve is shown. The delete button's visibility is never changed here.
        if (vendor_detail.get("status").equals("0")) {
            approve_.setVisibility(View.VISIBLE);
            disapprove_.setVisibility(View.GONE);
        } else if (vendor_detail.get("status").equals("1")) {
            disapprove_.setVisibility(View.VISIBLE);
            approve_.setVisibility(View.GONE);
        } else {
            disapprove_.setVisibility(View.GONE);
            approve_.setVisibility(View.VISIBLE);
        }

        // Deleting needs a confirmation; the negative button only dismisses the dialog.
        delete.setOnClickListener(v -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(act);
            alert.setTitle(R.string.app_name);
            alert.setIcon(R.mipmap.ic_launcher);
            alert.setMessage(R.string.delete_sub_vendor);
            alert.setNegativeButton(R.string.cancel, (dialog, id) -> dialog.dismiss());

            alert.setPositiveButton(R.string.yes, (dialog, id) -> {
                // The id is read from the row's TextView when the user confirms, not when the row
                // is bound.
                postdata.put("sub_id", sub_vendor_id.getText().toString());
                new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                    @Override
                    public void processFinish(Object output) throws JSONException {
                        // Expects a reply shaped like {"data":{"status":true,"message":"..."}}; a
                        // missing data, status or message key throws JSONException out of
                        // processFinish.
                        JSONObject jsonObject = new JSONObject(output.toString());
                        if (jsonObject.getJSONObject("data").getBoolean("status")) {
                            Toast.makeText(act, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                            Intent in = new Intent(act, Ced_Associated_Vendor_List.class);
                            // With CLEAR_TOP, if the list activity is already on the back stack,
                            // the activities above it are closed and the list is brought to the
                            // front.
                            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            act.startActivity(in);
                            act.overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                        } else {
                            Toast.makeText(act, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                        }

                    }
                }, act, "POST", postdata).execute(deleteSubvendor);
            });

            alert.show();
        });


        // Approve skips the confirmation dialog and posts immediately with the same shared map.
        approve_.setOnClickListener(v -> {

            postdata.put("sub_id", sub_vendor_id.getText().toString());
            new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws JSONException {
                    JSONObject jsonObject = new JSONObject(output.toString());
                    if (jsonObject.getJSONObject("data").getBoolean("status")) {
                        Toast.makeText(act, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                        Intent in = new Intent(act, Ced_Associated_Vendor_List.class);
                        in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        act.startActivity(in);
                        act.overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                    } else {
                        Toast.makeText(act, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                    }

                }
            }, act, "POST", postdata).execute(approve_url);

        });


        disapprove_.setOnClickListener(v -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(act);
            alert.setTitle(R.string.app_name);
            alert.setIcon(R.mipmap.ic_launcher);
            alert.setMessage(R.string.disapprove_vendor);
            // The empty listener still closes the dialog, because AlertDialog dismisses itself
            // when any of its buttons is pressed.
            alert.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });

            alert.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Same flow as delete, but it posts to the disapprove endpoint; success is
                    // handled identically.
                    postdata.put("sub_id", sub_vendor_id.getText().toString());
                    new Ced_MultiVendor_ClientRequestResponse(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws JSONException {
                            JSONObject jsonObject = new JSONObject(output.toString());
                            if (jsonObject.getJSONObject("data").getBoolean("status")) {
                                Toast.makeText(act, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                                Intent in = new Intent(act, Ced_Associated_Vendor_List.class);
                                in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                act.startActivity(in);
                                act.overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                            } else {
                                Toast.makeText(act, jsonObject.getJSONObject("data").getString("message"), Toast.LENGTH_LONG).show();
                            }

                        }
                    }, act, "POST", postdata).execute(disapprove_url);

                }
            });
            alert.show();
        });

        // The same view that was passed in, or the newly inflated one, is returned so the ListView
        // can reuse it.
        return convertView;
    }
}
