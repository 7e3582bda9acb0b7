package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Retun_Report;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

/**
 * Holds references to one return report row's views, so onBindViewHolder sets text without looking
 * the views up again.
 */
public class Ced_MultiVendor_Return_Report_ViewHolder extends RecyclerView.ViewHolder {
    RelativeLayout out_of_stock_item;
    TextView status;
    TextView order_id;
    TextView order_date;
    TextView status_title;
    TextView order_id_title;
    RelativeLayout imagebase;
    RelativeLayout outer_wall;
    Context context;

    public Ced_MultiVendor_Return_Report_ViewHolder(View itemView, Context context) {
        super(itemView);
        status = itemView.findViewById(R.id.status);
        // The order id text is looked up under the order_id_linear id, not an id named order_id.
        order_id = itemView.findViewById(R.id.order_id_linear);
        order_id_title= itemView.findViewById(R.id.order_id_title);
        order_date = itemView.findViewById(R.id.order_date);
        imagebase = itemView.findViewById(R.id.imagebase);
        outer_wall = itemView.findViewById(R.id.outer_wall);
        out_of_stock_item = itemView.findViewById(R.id.out_of_stock_item);
        // The holder stores the context, which is the activity passed by the adapter, not the row
        // view's own context.
        this.context= context;

    }
}
