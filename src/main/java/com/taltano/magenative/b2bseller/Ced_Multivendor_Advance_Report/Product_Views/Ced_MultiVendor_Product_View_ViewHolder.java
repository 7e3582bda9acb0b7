package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Product_Views;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

/**
 * Looks up the views of one product-view card once, when the holder is created, so that binding
 * only sets text. The adapter writes sku, product_name, prod_type and prod_views. The title views
 * and the three layouts are kept here but are not changed by the shown binding code.
 */
public class Ced_MultiVendor_Product_View_ViewHolder extends RecyclerView.ViewHolder {


    Context context;
    TextView sku_title;
    TextView sku;
    TextView product_name_title;
    TextView product_name;
    TextView prod_views_title;
    TextView prod_views;
    TextView prod_type_title;
    TextView prod_type;
    RelativeLayout imagebase;
    RelativeLayout outer_wall, out_of_stock_item;

    public Ced_MultiVendor_Product_View_ViewHolder(@NonNull View itemView, Context context) {
        super(itemView);

        sku_title = itemView.findViewById(R.id.sku_title);
        sku = itemView.findViewById(R.id.sku);
        product_name = itemView.findViewById(R.id.product_name);
        product_name_title = itemView.findViewById(R.id.product_name_title);
        prod_views_title = itemView.findViewById(R.id.prod_views_title);
        prod_views = itemView.findViewById(R.id.prod_views);
        // The type views use the ids product_type_title and product_type, not ids that match the
        // prod_type field names.
        prod_type_title = itemView.findViewById(R.id.product_type_title);
        prod_type = itemView.findViewById(R.id.product_type);
        imagebase = itemView.findViewById(R.id.imagebase);
        outer_wall = itemView.findViewById(R.id.outer_wall);
        out_of_stock_item = itemView.findViewById(R.id.out_of_stock_item);

        // The adapter passes its own activity context here, not the item view's.
        this.context = context;

    }
}
