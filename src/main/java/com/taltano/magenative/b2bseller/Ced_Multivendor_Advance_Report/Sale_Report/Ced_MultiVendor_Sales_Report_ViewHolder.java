/*
 * Holds the views of one row of the sales report list, so an adapter can fill a recycled row
 * without searching its layout again. The constructor looks up each view once and keeps the
 * context it was given.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sale_Report;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class Ced_MultiVendor_Sales_Report_ViewHolder extends RecyclerView.ViewHolder {
    TextView status,order_id,order_date,products,total_amount,courier_name,tracking_number;
    RelativeLayout imagebase, outer_wall,sale_item;
    Context context;
    /**
     * Each field becomes null when the inflated row has no view with that id, and it keeps the
     * type that its declaration gives it.
     */
    public Ced_MultiVendor_Sales_Report_ViewHolder(View itemView, Context context) {
        super(itemView);
        status=itemView.findViewById(R.id.delivery_status);
        order_id=itemView.findViewById(R.id.order_id);
        order_date=itemView.findViewById(R.id.order_date);
        products=itemView.findViewById(R.id.products);
        total_amount=itemView.findViewById(R.id.total_amount);
        courier_name=itemView.findViewById(R.id.courier_name);
        tracking_number=itemView.findViewById(R.id.tracking_number);
        imagebase = itemView.findViewById(R.id.imagebase);
        outer_wall = itemView.findViewById(R.id.outer_wall);
        sale_item= itemView.findViewById(R.id.sale_item);
        this.context = context;
    }
}
