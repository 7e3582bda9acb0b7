/*
 * Binds payment report rows to single_payment_report_product_layout items. It reads from the list
 * passed to its constructor, so rows the activity appends show up after notifyDataSetChanged. Each
 * bind writes every text field, clearing "null" values and mapping numeric status codes to labels.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Payment_Report;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;

public class Ced_MultiVendor_Payment_Report_Adapter extends RecyclerView.Adapter<Ced_MultiVendor_Payment_Report_ViewHolder>{
    private Context context;
    /**
     * Highest position animated so far. It starts at -1 so that position 0 counts as new.
     */
    private int lastPosition = -1;
    public ArrayList<Payment_Report_List_Model> arrayList;


    public Ced_MultiVendor_Payment_Report_Adapter(Context context, ArrayList<Payment_Report_List_Model> arrayList){

        this.context = context;
        // The list is kept by reference, not copied, so the caller's later additions are seen
        // here.
        this.arrayList = arrayList;

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(Ced_MultiVendor_Payment_Report_ViewHolder holder, int position) {
        Payment_Report_List_Model model = arrayList.get(position);
        // getString turns a JSON null into the text "null". Fields equal to it are cleared, so a
        // recycled row shows nothing of the row it showed before.
        String nullText = "null";
        if (!model.getTransaction_date_s().equals(nullText)){

            holder.tranc_date.setText(model.getTransaction_date_s());
        } else {
            holder.tranc_date.setText("");
        }
        if (!model.getAmount_s().equals(nullText)){
            holder.amount.setText(model.getAmount_s());
        } else {
            holder.amount.setText("");
        }
        if (!model.getVendor_payment_s().equals(nullText)){
            holder.vendor_payment.setText(model.getVendor_payment_s());
        } else {
            holder.vendor_payment.setText("");
        }
        if (!model.getOrder_description_s().equals(nullText)){
            holder.order_description.setText(model.getOrder_description_s());
        } else {
            holder.order_description.setText("");
        }
        if (!model.getStatus_s().equals(nullText)){

            // Status codes 1 to 5 map to labels. Any other code clears the status text.
            if(model.getStatus_s().equals("1")){
                holder.status.setText("Open");
            }
            else if(model.getStatus_s().equals("2")){
                holder.status.setText("Paid");
            }
            else if(model.getStatus_s().equals("3")){
                holder.status.setText("Canceled");
            }
            else if(model.getStatus_s().equals("4")){
                holder.status.setText("Refund");
            }
            else if(model.getStatus_s().equals("5")){
                holder.status.setText("Refunded");
            }
            else {
                holder.status.setText("");
            }
        } else {
            holder.status.setText("");
        }
        if(!model.getTransaction_id_s().equals(nullText)){

            holder.trans_id.setText(model.getTransaction_id_s());
        } else {
            holder.trans_id.setText("");
        }
    }

    @Override
    public Ced_MultiVendor_Payment_Report_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because the RecyclerView attaches the row itself. The
        // stored context is handed to the holder.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_payment_report_product_layout, parent, false);
        return new Ced_MultiVendor_Payment_Report_ViewHolder(view,context);
    }

    /**
     * Slides a row in from the left only when its position is above every position animated
     * before, so scrolling back up does not replay it. For example, after positions 0 to 5 have
     * animated, position 3 is skipped and position 6 animates.
     */
    private void setAnimation(View viewToAnimate, int position)
    {
        if (position > lastPosition)
        {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

}
