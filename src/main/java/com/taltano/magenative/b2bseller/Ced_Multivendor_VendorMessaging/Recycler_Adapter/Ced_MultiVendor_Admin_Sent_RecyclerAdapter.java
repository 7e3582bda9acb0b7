/*
 * Shows the admin's sent messages as RecyclerView rows, one row per string map in the list.
 * onCreateViewHolder inflates the sent row layout, and the ViewHolder looks up its views once.
 * onBindViewHolder reads the map at the row's position, using keys prefixed with "s", and fills in
 * the receiver name, subject, message, date and time. Tapping a row opens
 * Ced_MultiVendor_Admin_MessageView with that map's "sid" value as the "id" extra.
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

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorAdmin.Ced_MultiVendor_Admin_MessageView;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

public class Ced_MultiVendor_Admin_Sent_RecyclerAdapter extends RecyclerView.Adapter<Ced_MultiVendor_Admin_Sent_RecyclerAdapter.ViewHolder> {
    /**
     * Used only to start the message view activity when a row is tapped.
     */
    Context context;
    /**
     * The constructor replaces this with the caller's list itself, so the caller's later edits to
     * that list are what the adapter displays.
     */
    ArrayList<HashMap<String, String>> Sent_messages = new ArrayList<>();

    public Ced_MultiVendor_Admin_Sent_RecyclerAdapter(Context applicationContext, ArrayList<HashMap<String, String>> sent_messages) {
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

        // Any key missing from this map gives null for that field.
        HashMap<String,String> SentMessage = Sent_messages.get(i);
        // Declared final so the click listener below can capture the id of this row.
        final String id = SentMessage.get("sid");
        String sentsubject = SentMessage.get("ssubject");
        String sentmessage = SentMessage.get("smessage");
        // The receiver name is read from the key spelled "srecievername", and the map must use
        // exactly that spelling.
        String sentname = SentMessage.get("srecievername");
        String sentdate = SentMessage.get("sdate");
        String senttime = SentMessage.get("stime");

        viewHolder.srecievername.setText(sentname);
        viewHolder.ssubject.setText(sentsubject);
        viewHolder.smessage.setText(sentmessage);
        viewHolder.sdate.setText(sentdate);
        viewHolder.stime.setText(senttime);

        // Because holders are recycled, the listener is replaced on every bind so that it carries
        // the id of the current row. For example, a row whose map has sid "7" opens the message
        // view with the extra id "7".
        viewHolder.sentitem_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                Intent i = new Intent(context, Ced_MultiVendor_Admin_MessageView.class);
                i.putExtra("id", id);
                context.startActivity(i);

            }
        });

    }

    @Override
    public int getItemCount() {
        // Row count comes from the shared list, so it follows the caller's edits.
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
