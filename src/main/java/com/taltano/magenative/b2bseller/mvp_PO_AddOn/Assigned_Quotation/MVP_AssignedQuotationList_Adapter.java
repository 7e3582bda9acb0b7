/*
 * Shows a list of assigned quotation requests in a RecyclerView, one row per
 * MVP_AssignedQuotationList_Model in the adapter's list. onCreateViewHolder inflates
 * single_assigned_quotation_list_item_product_layout and hands it, with the adapter's Context, to
 * MVP_AssignedQuotationList_ViewHolder, which looks up the row's views once. onBindViewHolder then
 * copies the model's strings into those views. The list is a public field read on every count and
 * bind, so code that replaces or changes it must notify the adapter itself.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;

public class MVP_AssignedQuotationList_Adapter extends RecyclerView.Adapter<MVP_AssignedQuotationList_ViewHolder> {

    private final Context context;
    /**
     * Stored by reference, not copied, so changes made through the caller's reference only show up
     * after a notify call on the adapter.
     */
    public ArrayList<MVP_AssignedQuotationList_Model> arrayList;

    public MVP_AssignedQuotationList_Adapter(Context context, ArrayList<MVP_AssignedQuotationList_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never reached for it.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull MVP_AssignedQuotationList_ViewHolder holder, int position) {

        final MVP_AssignedQuotationList_Model model = arrayList.get(position);

        // The action area is hidden on every bind, so no row in this list shows it, recycled rows
        // included.
        holder.action_layout.setVisibility(View.GONE);

        // A field holding the literal text "null" is shown as empty rather than printed. The check
        // calls equals on the value, so every getter must return a non-null string, because a Java
        // null would throw NullPointerException here.
        if (!model.getS_request_id().equals("null")) {
            // Only the request id gets a label: for example "42" is shown as "ID : 42".
            holder.id.setText("ID : "+model.getS_request_id());
        } else {
            holder.id.setText("");
        }

        if (!model.getS_customer_email().equals("null")) {
            holder.customer_email.setText(model.getS_customer_email());
        } else {
            holder.customer_email.setText("");
        }

        if (!model.getS_product_name().equals("null")) {
            holder.product_name.setText(model.getS_product_name());
        } else {
            holder.product_name.setText("");
        }

        if (!model.getS_category_id().equals("null")) {
            holder.category_id.setText(model.getS_category_id());
        } else {
            holder.category_id.setText("");
        }

        if (!model.getS_requested_qty().equals("null")) {
            holder.requested_qty.setText(model.getS_requested_qty());
        } else {
            holder.requested_qty.setText("");
        }

        if (!model.getS_requested_price().equals("null")) {
            holder.requested_price.setText(model.getS_requested_price());
        } else {
            holder.requested_price.setText("");
        }

        if (!model.getS_status().equals("null")) {
            holder.status.setText(model.getS_status());
        } else {
            holder.status.setText("");
        }

        // The approved price and quantity views show the model's negotiated final values.
        if (!model.getS_negotiated_final_price().equals("null")) {
            holder.approved_price.setText(model.getS_negotiated_final_price());
        } else {
            holder.approved_price.setText("");
        }

        if (!model.getS_negotiated_final_qty().equals("null")) {
            holder.approved_qty.setText(model.getS_negotiated_final_qty());
        } else {
            holder.approved_qty.setText("");
        }

    }

    @NonNull
    @Override
    public MVP_AssignedQuotationList_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_assigned_quotation_list_item_product_layout, parent, false);

        // The holder gets the adapter's own Context, not the parent's.
        return new MVP_AssignedQuotationList_ViewHolder(view, context);

    }


}
