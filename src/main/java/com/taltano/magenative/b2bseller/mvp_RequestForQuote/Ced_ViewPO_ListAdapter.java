/*
 * Adapter that supplies purchase-order rows to an Android list view, one row per string map in
 * data. getView reuses or inflates the row layout, copies the order increment id, creation time,
 * quote ids and po id from fixed map keys into text views, and turns the row's status code into a
 * label by searching status_json_arr. getCount ties the row count to the list size.
 */
package com.taltano.magenative.b2bseller.mvp_RequestForQuote;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

class Ced_ViewPO_ListAdapter extends BaseAdapter {
    /**
     * Static, so every instance shares it; it is reassigned from the current activity each time a
     * row must be inflated.
     */
    private static LayoutInflater inflater = null;
    Activity act;
    ArrayList<HashMap<String, String>> data;
    JSONArray status_json_arr;

    /**
     * With this constructor status_json_arr stays null, so getView's status lookup throws inside
     * its try and the status text stays empty.
     */
    public Ced_ViewPO_ListAdapter(Activity a, ArrayList<HashMap<String, String>> POList) {
        data = POList;
        this.act = a;
    }

    public Ced_ViewPO_ListAdapter(Activity a, ArrayList<HashMap<String, String>> POList, JSONArray status) {
        data = POList;
        this.act = a;
        this.status_json_arr = status;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position, not the row's map, so callers needing row data must read data
        // directly.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        if (view == null) {
            // Inflation happens only when no recycled view is passed in, so every field of a
            // reused row must be overwritten below.
            inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.ced_multivendor_product_po_list_adapter, null);
        }
        TextView marzupee_order_txt = view.findViewById(R.id.MultiVendor_POIncrementId);
        TextView txt_marzupee_order = view.findViewById(R.id.POIncrementId);
        TextView marPodCreatedAt = view.findViewById(R.id.MultiVendor_CreatedAt);
        TextView txt_marPodCreatedAt = view.findViewById(R.id.CreatedAt);
        TextView marPoStatus = view.findViewById(R.id.MultiVendor_Status);
        TextView txt_marPoStatus = view.findViewById(R.id.Status);
        TextView mar_qouteIncId = view.findViewById(R.id.MultiVendor_QuoteIncrementId);
        TextView txt_qouteIncId = view.findViewById(R.id.QuoteIncrementId);
        TextView txt_quoteId = view.findViewById(R.id.QuoteId);
        TextView poId = view.findViewById(R.id.MultiVendor_po_id);
        HashMap<String, String> hashMap = data.get(i);
        txt_marzupee_order.setText(hashMap.get("po_increment_id"));
        txt_marPodCreatedAt.setText(hashMap.get("created_at"));
        // Clearing first matters for recycled rows: without it, a row whose status matches nothing
        // would keep the previous row's label.
        txt_marPoStatus.setText("");
        try {
            // Entries are matched on "value"; if several match, the last one's "label" is shown,
            // and if none match, the status text stays empty.
            for (int j = 0; j < status_json_arr.length(); j++) {
                JSONObject jsonObject = status_json_arr.getJSONObject(j);
                // getString throws when "value" or "label" is absent, which ends the loop early
                // and keeps any label already set.
                if (jsonObject.getString("value").equals(hashMap.get("status"))) {
                    txt_marPoStatus.setText(jsonObject.getString("label"));
                }
            }
        } catch (Exception e) {
            // Failures are only logged; control falls through so the quote and po fields are still
            // filled.
            e.printStackTrace();
        }
        txt_qouteIncId.setText(hashMap.get("quote_increment_id"));
        txt_quoteId.setText(hashMap.get("quote_id"));
        poId.setText(hashMap.get("po_id"));
        return view;
    }
}
