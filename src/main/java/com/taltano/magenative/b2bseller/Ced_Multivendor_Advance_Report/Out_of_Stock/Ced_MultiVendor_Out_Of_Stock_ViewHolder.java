/*
 * Looks up, once per row view, the text fields and containers that the out-of-stock adapter fills
 * in or sets click handlers on, so binding does not search the layout again. The quantity label
 * and value are taken from the prod_views ids, and the product type from the product_type ids.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Out_of_Stock;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class Ced_MultiVendor_Out_Of_Stock_ViewHolder extends RecyclerView.ViewHolder {
    TextView sku, sku_title, product_name, product_name_title, prod_qty_title, prod_qty, prod_type, prod_type_title;
    Context context;
    RelativeLayout imagebase, outer_wall, out_of_stock_item;

    /**
     * The context is stored as given and is separate from the itemView passed to the superclass,
     * which RecyclerView keeps for recycling.
     */
    public Ced_MultiVendor_Out_Of_Stock_ViewHolder(View itemView, Context context) {
        super(itemView);
        this.sku_title = itemView.findViewById(R.id.sku_title);
        this.sku = itemView.findViewById(R.id.sku);
        this.product_name = itemView.findViewById(R.id.product_name);
        this.product_name_title = itemView.findViewById(R.id.product_name_title);
        this.prod_qty_title = itemView.findViewById(R.id.prod_views_title);
        this.prod_qty = itemView.findViewById(R.id.prod_views);
        this.prod_type_title = itemView.findViewById(R.id.product_type_title);
        this.prod_type = itemView.findViewById(R.id.product_type);
        this.imagebase = itemView.findViewById(R.id.imagebase);

        this.outer_wall = itemView.findViewById(R.id.outer_wall);
        this.out_of_stock_item = itemView.findViewById(R.id.out_of_stock_item);

        this.context = context;

    }
}
