/*
 * Shows the return report rows (status, order id and order date) in a RecyclerView, one row per
 * item inflated from single_return_report_layout. The adapter keeps the caller's list itself, not
 * a copy. The activity adds each new page to that list and then calls notifyDataSetChanged.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Retun_Report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;

public class Ced_MultiVendor_Return_Report_Adapter extends RecyclerView.Adapter<Ced_MultiVendor_Return_Report_ViewHolder> {

    private Context context;
    /**
     * This is the same list object the activity keeps adding pages to. A null list is shown as
     * empty by getItemCount.
     */
    public ArrayList<Return_Report_List_Model> arrayList;
    private int lastPosition = -1;

    public Ced_MultiVendor_Return_Report_Adapter(Context context, ArrayList<Return_Report_List_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        if (arrayList != null) {
            return arrayList.size();
        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(final Ced_MultiVendor_Return_Report_ViewHolder holder, final int position) {

        // RecyclerView only asks for positions from 0 to getItemCount() - 1, so this get stays in
        // range while the list is changed only before notifyDataSetChanged.
        final Return_Report_List_Model pojo = arrayList.get(position);

        // The literal text "null" counts as no value. In that case the view is cleared, so a
        // recycled row keeps nothing of the row it showed before.
        if (!pojo.getStatus_s().equals("null")) {
            holder.status.setText(pojo.getStatus_s());
        } else {
            holder.status.setText("");
        }
        if (!pojo.getOrder_id_s().equals("null")) {
            holder.order_id.setText(pojo.getOrder_id_s());
        } else {
            holder.order_id.setText("");
        }
        if (!pojo.getOrder_date_s().equals("null")) {
            holder.order_date.setText(pojo.getOrder_date_s());
        } else {
            holder.order_date.setText("");
        }

    }

    @Override
    public Ced_MultiVendor_Return_Report_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the row's layout params are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_return_report_layout, parent, false);
        // The holder gets the adapter's context, which is the activity passed to the constructor,
        // not the parent's context.
        return new Ced_MultiVendor_Return_Report_ViewHolder(view, context);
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
