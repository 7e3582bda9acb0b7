/*
 * Binds each quotation model to a row, reading the same list the list screen appends to, so a
 * notify there is enough to show new pages. Each field is shown as text, with the literal text
 * null cleared to blank. Tapping the action view opens the quotation detail screen for that row's
 * request_id.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.View_Quotation.MVP_View_Quotation;

import java.util.ArrayList;

public class MVP_QuotationList_Adapter extends RecyclerView.Adapter<MVP_QuotationList_ViewHolder> {
    /**
     * Held by reference to the list the caller passes in; nothing here copies or changes it.
     */
    public ArrayList<MVP_QuotationList_Model> arrayList;
    private Context context;

    public MVP_QuotationList_Adapter(Context context, ArrayList<MVP_QuotationList_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of failing.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull MVP_QuotationList_ViewHolder holder, int position) {

        MVP_QuotationList_Model model = arrayList.get(position);
        // The text "null" stands for a JSON null from the response. In that case the view is
        // cleared, so a recycled row keeps nothing of its previous one, here and for each field
        // below.
        if(!model.getS_request_id().equals("null")){
            // Only the request ID gets a label prefix.
            holder.id.setText("ID : "+model.getS_request_id());
        } else {
            holder.id.setText("");
        }
        if(!model.getS_customer_email().equals("null")){
            holder.customer_email.setText(model.getS_customer_email());
        } else {
            holder.customer_email.setText("");
        }
        if(!model.getS_product_name().equals("null")){
            holder.product_name.setText(model.getS_product_name());
        } else {
            holder.product_name.setText("");
        }
        if(!model.getS_estimated_qty().equals("null")){
            holder.requested_qty.setText(model.getS_estimated_qty());
        } else {
            holder.requested_qty.setText("");
        }
        if(!model.getS_price_per_qty().equals("null")){
            holder.requested_price.setText(model.getS_price_per_qty());
        } else {
            holder.requested_price.setText("");
        }

        if(!model.getS_action().equals("null")){
            holder.action.setText(model.getS_action());
        } else {
            holder.action.setText("");
        }
        if(!model.getS_status().equals("null")){
            holder.status.setText(model.getS_status());
        } else {
            holder.status.setText("");
        }

        // A new listener is set on each bind, replacing the one left from the row this view showed
        // before. It captures this row's model, so a tap always opens the quotation now on screen.
        holder.action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppConstant.lockButton(view);
                view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_effect));
                Intent intent = new Intent(context, MVP_View_Quotation.class);
                intent.putExtra("request_id", model.getS_request_id());
                context.startActivity(intent);
            }
        });

    }

    @NonNull
    @Override
    public MVP_QuotationList_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_assigned_quotation_list_item_product_layout, parent, false);
        // The adapter's own context, not the parent's, is handed to the view holder.
        return new MVP_QuotationList_ViewHolder(view, context);
    }

}
