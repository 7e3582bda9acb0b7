/*
 * Holds the views of one quotation list row, found once from the inflated row so a RecyclerView
 * adapter can fill them without repeated lookups. The constructor also sets each row's starting
 * layout: the approved price, approved quantity and category sections start hidden and the action
 * area is shown. Any code that binds a row and needs those sections must make them visible again
 * itself.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class MVP_QuotationList_ViewHolder extends RecyclerView.ViewHolder {
    TextView id,customer_email,product_name,category_id,requested_qty,requested_price,status
            ,approved_qty,approved_price;
    LinearLayout approved_price_section,approved_qty_section,category_layout,action_layout;
    TextView action;
    Context context;

    public MVP_QuotationList_ViewHolder(View view, Context context) {
        super(view);

        id = view.findViewById(R.id.id);
        customer_email = view.findViewById(R.id.customer_email);
        product_name = view.findViewById(R.id.product_name);
        category_id = view.findViewById(R.id.category_id);
        requested_qty = view.findViewById(R.id.requested_qty);
        requested_price = view.findViewById(R.id.requested_price);
        status = view.findViewById(R.id.status);
        approved_price = view.findViewById(R.id.approved_price);
        approved_qty = view.findViewById(R.id.approved_qty);
        approved_price_section= view.findViewById(R.id.approved_price_section);
        approved_price_section.setVisibility(View.GONE);
        approved_qty_section= view.findViewById(R.id.approved_qty_section);
        approved_qty_section.setVisibility(View.GONE);
        category_layout= view.findViewById(R.id.category_layout);
        category_layout.setVisibility(View.GONE);
        action_layout= view.findViewById(R.id.action_layout);
        action_layout.setVisibility(View.VISIBLE);
        action = view.findViewById(R.id.action);

        // The context is stored as given. The constructor itself only works on the row view.
        this.context = context;


    }

}
