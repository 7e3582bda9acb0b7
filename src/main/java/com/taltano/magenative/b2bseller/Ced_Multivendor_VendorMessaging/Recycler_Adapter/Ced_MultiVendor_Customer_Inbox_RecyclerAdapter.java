/*
 * Shows a vendor's messages received from customers as RecyclerView rows, one row per string map.
 * onCreateViewHolder inflates the same inbox row layout used on the admin side, and the ViewHolder
 * looks up its views once. onBindViewHolder reads the map at the row's position, using keys
 * prefixed with "v", and fills in sender email, subject, message, date and time. Tapping a row
 * opens Ced_MultiVendor_Customer_MessageView with the map's "vid" value as the "id" extra. Unlike
 * the admin inbox adapter, the email view here gets no listener of its own.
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

public class Ced_MultiVendor_Customer_Inbox_RecyclerAdapter extends RecyclerView.Adapter<Ced_MultiVendor_Customer_Inbox_RecyclerAdapter.ViewHolder> {
    /**
     * Used only to start the customer message view activity when a row is tapped.
     */
    Context context;
    /**
     * The constructor replaces this with the caller's list itself rather than a copy, so the
     * caller's later edits show up here.
     */
    ArrayList<HashMap<String, String>> Inbox_messages = new ArrayList<>();

    public Ced_MultiVendor_Customer_Inbox_RecyclerAdapter(Context applicationContext, ArrayList<HashMap<String,String>> inbox_messages) {
        context = applicationContext;
        Inbox_messages = inbox_messages;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false uses the parent only for layout params, because RecyclerView attaches the
        // row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ced_multivendor_inbox_message, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {

        // The position indexes the list directly, and a key missing from the map gives null for
        // that field.
        HashMap<String, String> InboxMessage = Inbox_messages.get(i);
        // Declared final so the anonymous listener can capture this row's id.
        final String id = InboxMessage.get("vid");
        String inboxemail = InboxMessage.get("vsenderemail");
        String inboxsubject = InboxMessage.get("vsubject");
        String inboxmessage = InboxMessage.get("vmessage");
        String inboxdate = InboxMessage.get("vdate");
        String inboxtime = InboxMessage.get("vtime");

        viewHolder.iemail.setText(inboxemail);
        viewHolder.isubject.setText(inboxsubject);
        viewHolder.imessage.setText(inboxmessage);
        viewHolder.idate.setText(inboxdate);
        viewHolder.itime.setText(inboxtime);

        // Because holders are reused, the listener is set on every bind and replaces the previous
        // row's listener. For example, a row whose map holds vid "5" starts the customer message
        // view with the extra id "5".
        viewHolder.inboxitem_layout.setOnClickListener(new View.OnClickListener() {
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
        // Reads the current size of the shared list, so the row count follows the caller's edits.
        return Inbox_messages.size();
    }

    /**
     * Finds each child view once per inflated row; every ID must exist in the inbox row layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView iemail, isubject, imessage, idate, itime;
        LinearLayout inboxitem_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            iemail = itemView.findViewById(R.id.MultiVendor_inbox_email);
            isubject = itemView.findViewById(R.id.MultiVendor_inbox_subject);
            imessage = itemView.findViewById(R.id.MultiVendor_inbox_message);
            idate = itemView.findViewById(R.id.MultiVendor_inbox_date);
            itime = itemView.findViewById(R.id.MultiVendor_inbox_time);
            inboxitem_layout = itemView.findViewById(R.id.MultiVendor_inboxitem_layout);

        }
    }
}
