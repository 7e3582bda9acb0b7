/*
 * Shows the admin's received messages as RecyclerView rows, one row per string map in the list.
 * onCreateViewHolder inflates the inbox row layout, and the ViewHolder looks up its views once.
 * onBindViewHolder then reads the map at the row's position and copies five text fields into those
 * views. Tapping the row opens Ced_MultiVendor_Admin_MessageView with the map's "vid" value as the
 * "id" extra. Tapping the sender email only shows a short toast.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.Recycler_Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorAdmin.Ced_MultiVendor_Admin_MessageView;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

public class Ced_MultiVendor_Admin_Inbox_RecyclerAdapter extends RecyclerView.Adapter<Ced_MultiVendor_Admin_Inbox_RecyclerAdapter.ViewHolder> {
    /**
     * Used to build the toast and to start the message view activity from a click.
     */
    Context context;
    /**
     * The constructor replaces this with the caller's own list, not a copy, so later changes the
     * caller makes to that list show up in getItemCount and onBindViewHolder.
     */
    ArrayList<HashMap<String, String>> Inbox_messages = new ArrayList<>();

    public Ced_MultiVendor_Admin_Inbox_RecyclerAdapter(Context applicationContext, ArrayList<HashMap<String, String>> inbox_messages) {
        context = applicationContext;
        Inbox_messages = inbox_messages;
    }

    @NonNull
    @Override
    public Ced_MultiVendor_Admin_Inbox_RecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false uses the parent only for layout params, because RecyclerView attaches the
        // row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.ced_multivendor_inbox_message, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull Ced_MultiVendor_Admin_Inbox_RecyclerAdapter.ViewHolder viewHolder, int i) {

        // The position indexes straight into the list, so any key missing from this map gives null
        // for that field.
        HashMap<String, String> InboxMessage = Inbox_messages.get(i);
        // Declared final so the anonymous click listener can capture this row's message id.
        final String id = InboxMessage.get("vid");
        String inboxemail = InboxMessage.get("vsenderemail");
        String inboxsubject = InboxMessage.get("vsubject");
        String inboxmessage = InboxMessage.get("vmessage");
        String inboxdate = InboxMessage.get("vdate");
        String inboxtime = InboxMessage.get("vtime");

        viewHolder.iemail.setText(inboxemail);
        // Holders are reused for other positions, so this listener is set again on every bind and
        // replaces the old one. Since the email view has its own listener, taps on it go here
        // rather than to the row layout's listener.
        viewHolder.iemail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                Toast.makeText(context, "Inbox", Toast.LENGTH_SHORT).show();
            }
        });
        viewHolder.isubject.setText(inboxsubject);
        viewHolder.imessage.setText(inboxmessage);
        viewHolder.idate.setText(inboxdate);
        viewHolder.itime.setText(inboxtime);

        // For example, if the map at position 3 holds vid "12", tapping that row starts the
        // message view with the extra id "12".
        viewHolder.inboxitem_layout.setOnClickListener(new View.OnClickListener() {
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
        // Reads the shared list's current size, so the row count follows the caller's list.
        return Inbox_messages.size();
    }

    /**
     * Finds each child view once per inflated row, so that binding only sets text and listeners;
     * every ID must exist in the inbox row layout.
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
