/*
 * Binds the sales report rows built by the sales report activity to the items of a RecyclerView.
 * The adapter keeps the activity's own list, so rows appended there show after
 * notifyDataSetChanged. Each bind copies the seven string fields of one Sales_Report_List_Model
 * into the holder's text views.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sale_Report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;

public class Ced_MultiVendor_Sales_Report_Adapter extends RecyclerView.Adapter<Ced_MultiVendor_Sales_Report_ViewHolder> {

    /**
     * The same list object the activity appends to, not a copy, so its size grows from page to
     * page.
     */
    public ArrayList<Sales_Report_List_Model> arrayList;
    private int lastPosition = -1;
    private Context context;

    public Ced_MultiVendor_Sales_Report_Adapter(Context context, ArrayList<Sales_Report_List_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(Ced_MultiVendor_Sales_Report_ViewHolder holder, int position) {
        // Getters must not return null: each is called with equals before its text is set, and a
        // Java null there would throw.
        Sales_Report_List_Model rowItem = arrayList.get(position);

        // Fields that hold the literal text "null" are shown empty, so a recycled row keeps no old value.
        if (!rowItem.getOrder_id().equals("null")) {
            holder.order_id.setText(rowItem.getOrder_id());

        } else {
            holder.order_id.setText("");
        }
        if (!rowItem.getOrder_date().equals("null")) {
            holder.order_date.setText(rowItem.getOrder_date());

        } else {
            holder.order_date.setText("");
        }
        if (!rowItem.getStatus().equals("null")) {
            // Status is the only field changed for display: it is shown upper-cased.
            holder.status.setText(rowItem.getStatus().toUpperCase());
        } else {
            holder.status.setText("");
        }
        if (!rowItem.getTotal_amount().equals("null")) {
            holder.total_amount.setText(rowItem.getTotal_amount());

        } else {
            holder.total_amount.setText("");
        }
        if (!rowItem.getProducts().equals("null")) {
            holder.products.setText(rowItem.getProducts());

        } else {
            holder.products.setText("");
        }
        if (!rowItem.getCourier_name().equals("null")) {
            holder.courier_name.setText(rowItem.getCourier_name());

        } else {
            holder.courier_name.setText("");
        }
        if (!rowItem.getTracking_number().equals("null")) {
            holder.tracking_number.setText(rowItem.getTracking_number());

        } else {
            holder.tracking_number.setText("");
        }

    }

    @Override
    public Ced_MultiVendor_Sales_Report_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for its layout params but not attached. The holder gets the
        // adapter's context, not the parent's.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_sales_report_view_layout, parent, false);
        return new Ced_MultiVendor_Sales_Report_ViewHolder(view, context);
    }


    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

}
