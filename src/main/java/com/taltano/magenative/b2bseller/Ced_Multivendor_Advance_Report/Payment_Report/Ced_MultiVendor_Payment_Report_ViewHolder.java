/*
 * Holds the views of one payment report row, looked up once in the constructor so that each bind
 * only sets text. The adapter writes the six text views. The three layouts and the context are
 * also kept.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Payment_Report;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class Ced_MultiVendor_Payment_Report_ViewHolder extends RecyclerView.ViewHolder {

    Context context;
    TextView status,tranc_date, trans_id, amount, order_description, vendor_payment;
    RelativeLayout imagebase, outer_wall, payment_report_item;

    /**
     * Each ID must exist in the inflated row layout. If one is missing, findViewById returns null
     * for it and that field stays null.
     */
    public Ced_MultiVendor_Payment_Report_ViewHolder(View itemView,Context context) {
        super(itemView);
        status = itemView.findViewById(R.id.report_status);
        trans_id = itemView.findViewById(R.id.transaction_id);
        tranc_date = itemView.findViewById(R.id.transaction_date);
        amount = itemView.findViewById(R.id.amount);
        order_description = itemView.findViewById(R.id.order_description);
        vendor_payment = itemView.findViewById(R.id.vendor_payment);
        imagebase = itemView.findViewById(R.id.imagebase);
        outer_wall = itemView.findViewById(R.id.outer_wall);
        payment_report_item = itemView.findViewById(R.id.payment_report_item);
        this.context  = context;
    }
}
