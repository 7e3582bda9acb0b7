/*
 * Caches the views of one assigned quotation row, so MVP_AssignedQuotationList_Adapter can fill
 * them on each bind without searching the layout again.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class MVP_AssignedQuotationList_ViewHolder extends RecyclerView.ViewHolder {
    /**
     * These are package-private so the adapter in this package can set them directly. Each is
     * found in the row layout by the id of the same name.
     */
    TextView id,customer_email,product_name,category_id,requested_qty,requested_price,status,approved_price, approved_qty;
    LinearLayout action_layout;
    Context context;

    public MVP_AssignedQuotationList_ViewHolder(View itemView, Context c) {
        super(itemView);

        id=itemView.findViewById(R.id.id);
        customer_email=itemView.findViewById(R.id.customer_email);
        product_name=itemView.findViewById(R.id.product_name);
        category_id=itemView.findViewById(R.id.category_id);
        requested_qty=itemView.findViewById(R.id.requested_qty);
        requested_price=itemView.findViewById(R.id.requested_price);
        status=itemView.findViewById(R.id.status);
        approved_price=itemView.findViewById(R.id.approved_price);
        approved_qty=itemView.findViewById(R.id.approved_qty);
        // The action area is looked up here, but the list adapter hides it on every bind.
        action_layout=itemView.findViewById(R.id.action_layout);
        this.context = c;

    }
}
