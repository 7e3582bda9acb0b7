/*
 * Caches the message, sender and date views of one comment row, so
 * Ced_MultiVendor_Comment_List_Adapter can set them directly on each bind.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_View_Quotation;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class Ced_MultiVendor_Comment_List_ViewHolder extends RecyclerView.ViewHolder {
    /**
     * These are package-private so the adapter in this package writes to them directly.
     */
    TextView comment_msg,sent_by,dated_on;
    Context context;

    public Ced_MultiVendor_Comment_List_ViewHolder(View itemView, Context c) {
        super(itemView);

        comment_msg=itemView.findViewById(R.id.comment_msg);
        sent_by=itemView.findViewById(R.id.sent_by);
        dated_on=itemView.findViewById(R.id.dated_on);

        this.context = c;

    }
}
