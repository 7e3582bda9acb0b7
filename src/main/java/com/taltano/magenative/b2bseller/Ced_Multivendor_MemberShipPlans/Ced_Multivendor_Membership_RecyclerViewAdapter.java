/*
 * Binds a list of membership plan records, each a map of string fields, to rows of an Android list
 * view. The row count follows the list size. getView inflates the row layout only when no recycled
 * view is passed in, and keeps that row's eight text views in a ViewHolder stored as the view's
 * tag. It then fills those views from the map at the requested position. The inflater is a static
 * field that each constructor call overwrites, so every instance uses the inflater taken from the
 * most recently supplied activity.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_MemberShipPlans;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;
import java.util.HashMap;

public class Ced_Multivendor_Membership_RecyclerViewAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<HashMap<String, String>> data;
    /**
     * Static, so it is shared by all instances of this adapter rather than held per adapter.
     */
    private static LayoutInflater inflater = null;

    public Ced_Multivendor_Membership_RecyclerViewAdapter(Activity activity, ArrayList<HashMap<String, String>> data) {
        this.activity = activity;
        this.data = data;
        inflater = (LayoutInflater) this.activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    public int getCount() {
        return this.data.size();
    }

    /**
     * Returns the boxed position, not the record map; callers that need the record must index the
     * data list themselves.
     */
    public Object getItem(int position) {
        return Integer.valueOf(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A recycled view already carries its holder in its tag, so only new rows pay for the
        // findViewById lookups.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.ced_multivendor_runingplan_item, null);
            ViewHolder holder = new ViewHolder();
            holder.itemid = vi.findViewById(R.id.MultiVendor_ItemId);
            holder.itemname = vi.findViewById(R.id.MultiVendor_ItemName);
            holder.status = vi.findViewById(R.id.MultiVendor_Status);
            holder.start_date = vi.findViewById(R.id.MultiVendor_StartDate);
            holder.expiry_date = vi.findViewById(R.id.MultiVendor_ExpiryDate);
            holder.orderid = vi.findViewById(R.id.MultiVendor_OrderId);
            holder.paymentname = vi.findViewById(R.id.MultiVendor_PaymentName);
            holder.transaction_id = vi.findViewById(R.id.MultiVendor_Transaction_Id);
            vi.setTag(holder);
        }
        // A key missing from the map yields null from get, and that null is passed straight to
        // setText.
        HashMap<String, String> mappingapplistdata = this.data.get(position);
        ViewHolder holder = (ViewHolder) vi.getTag();
        holder.itemid.setText(mappingapplistdata.get("id"));
        holder.itemname.setText(mappingapplistdata.get("name"));
        holder.status.setText(mappingapplistdata.get("status"));
        holder.start_date.setText(mappingapplistdata.get("start_date"));
        holder.expiry_date.setText(mappingapplistdata.get("expiry_date"));
        holder.orderid.setText(mappingapplistdata.get("order_id"));
        holder.paymentname.setText(mappingapplistdata.get("payment_name"));
        holder.transaction_id.setText(mappingapplistdata.get("transaction_id"));
        return vi;
    }

    static class ViewHolder {
        public TextView expiry_date;
        public TextView itemid;
        public TextView itemname;
        public TextView orderid;
        public TextView paymentname;
        public TextView start_date;
        public TextView status;
        public TextView transaction_id;
    }
}
