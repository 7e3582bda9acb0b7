/*
 * Shows a vendor's messages sent to customers as RecyclerView rows, one row per string map.
 * onCreateViewHolder inflates the sent row layout, and the ViewHolder looks up its views once.
 * onBindViewHolder reads the map at the row's position, using keys prefixed with "s", and fills in
 * receiver name, subject, message, date and time. Tapping a row opens
 * Ced_MultiVendor_Customer_MessageView with the map's "sid" value passed as the "id" extra.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.Recycler_Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorCustomer.Ced_MultiVendor_Customer_MessageView;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

public class Ced_MultiVendor_Customer_Sent_RecyclerAdapter extends RecyclerView.Adapter<Ced_MultiVendor_Customer_Sent_RecyclerAdapter.ViewHolder> {
    /**
     * Used only to start the customer message view activity when a row is tapped.
     */
    Context context;
    /**
     * The constructor replaces this with the caller's own list, so the caller's later changes to
     * that list are what gets shown.
     */
    ArrayList<HashMap<String, String>> Sent_messages = new ArrayList<>();

    public Ced_MultiVendor_Customer_Sent_RecyclerAdapter(Context applicationContext, ArrayList<HashMap<String,String>> sent_messages) {
        context = applicationContext;
        Sent_messages = sent_messages;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false uses the parent only for layout params, because RecyclerView adds the row
        // itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ced_multivendor_sent_message, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // A key missing from this map gives null for that field.
        HashMap<String,String> SentMessage = Sent_messages.get(i);
        // Declared final so the click listener can capture the id of this row.
        final String id = SentMessage.get("sid");
        String sentsubject = SentMessage.get("ssubject");
        String sentmessage = SentMessage.get("smessage");
        // The key is spelled "srecievername", and the map must use exactly that spelling or the
        // name comes back null.
        String sentname = SentMessage.get("srecievername");
        String sentdate = SentMessage.get("sdate");
        String senttime = SentMessage.get("stime");

        viewHolder.srecievername.setText(sentname);
        viewHolder.ssubject.setText(sentsubject);
        viewHolder.smessage.setText(sentmessage);
        viewHolder.sdate.setText(sentdate);
        viewHolder.stime.setText(senttime);

        // The listener is replaced on each bind because recycled holders move between positions.
        // For example, a row whose map holds sid "9" opens the customer message view with the
        // extra id "9".
        viewHolder.sentitem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                Intent i = new Intent(context, Ced_MultiVendor_Customer_MessageView.class);
                i.putExtra("id", id);
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count comes from the shared list, so it follows the caller's changes.
        return Sent_messages.size();
    }

    /**
     * Looks up each child view once per inflated row; every ID must exist in the sent row layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView srecievername, ssubject, smessage, sdate, stime;
        LinearLayout sentitem_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            srecievername = itemView.findViewById(R.id.MultiVendor_sent_name);
            ssubject = itemView.findViewById(R.id.MultiVendor_sent_subject);
            smessage = itemView.findViewById(R.id.MultiVendor_sent_message);
            sdate = itemView.findViewById(R.id.MultiVendor_sent_date);
            stime = itemView.findViewById(R.id.MultiVendor_sent_time);
            sentitem_layout = itemView.findViewById(R.id.MultiVendor_sentitem_layout);
        }
    }
}
