/*
 * Holds the views of one sold-product row, looked up once when the adapter creates the holder. The
 * adapter sets only the SKU, name, type and quantity texts and the row's click listener; the title
 * and layout fields are simply kept.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sold_Product;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class Ced_MultiVendor_Sold_Product_ViewHolder extends RecyclerView.ViewHolder {
    TextView sku_title, sku, product_name_title, product_name, prod_type_title, prod_type, prod_qty_title, prod_qty;
    RelativeLayout imagebase, outer_wall, out_of_stock_item;
    Context context;
    public Ced_MultiVendor_Sold_Product_ViewHolder(View itemView, Context context) {
        super(itemView);
        sku_title = itemView.findViewById(R.id.sku_title);
        sku = itemView.findViewById(R.id.sku);
        product_name = itemView.findViewById(R.id.product_name);
        product_name_title = itemView.findViewById(R.id.product_name_title);
        // The quantity pair is found by the layout's prod_views ids, so the row layout must define
        // those ids for prod_qty to be non-null when the adapter sets it.
        prod_qty_title = itemView.findViewById(R.id.prod_views_title);
        prod_qty = itemView.findViewById(R.id.prod_views);
        prod_type_title = itemView.findViewById(R.id.product_type_title);
        prod_type = itemView.findViewById(R.id.product_type);
        imagebase = itemView.findViewById(R.id.imagebase);
        outer_wall = itemView.findViewById(R.id.outer_wall);
        out_of_stock_item = itemView.findViewById(R.id.out_of_stock_item);
        this.context = context;
    }
}
