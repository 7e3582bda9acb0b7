/*
 * Binds sold-product rows from the list the activity shares into
 * Ced_MultiVendor_Sold_Product_ViewHolder rows. The adapter reads the list only by reference. The
 * activity appends pages to it and calls notifyDataSetChanged, and getItemCount then reports the
 * new size. Tapping any row opens the manage-products screen in a fresh task.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sold_Product;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Out_of_Stock.Out_of_Stock_List_Model;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorManageProductsSection.Ced_MultiVendor_ManageProducts;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;

public class Ced_MultiVendor_Sold_Product_Adapter extends RecyclerView.Adapter<Ced_MultiVendor_Sold_Product_ViewHolder> {
    private Context context;
    public ArrayList<Out_of_Stock_List_Model> arrayList;
    /**
     * The highest position that setAnimation has animated. It starts at -1 so that position 0
     * counts as new.
     */
    private int lastPosition = -1;

    public Ced_MultiVendor_Sold_Product_Adapter(Context context, ArrayList<Out_of_Stock_List_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty instead of throwing.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(Ced_MultiVendor_Sold_Product_ViewHolder holder, int position) {
        Out_of_Stock_List_Model list_model = arrayList.get(position);
        // Android's org.json getString turns a JSON null into the text "null". Such fields are
        // shown empty instead of showing that word, so a recycled row keeps no old value.
        if (!list_model.getSku_s().equals("null")) {
            holder.sku.setText(list_model.getSku_s());
        } else {
            holder.sku.setText("");
        }
        if (!list_model.getProduct_name_s().equals("null")) {
            holder.product_name.setText(list_model.getProduct_name_s());
        } else {
            holder.product_name.setText("");
        }
        if (!list_model.getProduct_type_s().equals("null")) {
            holder.prod_type.setText(list_model.getProduct_type_s());
        } else {
            holder.prod_type.setText("");
        }
        if (!list_model.getQty_s().equals("null")) {
            holder.prod_qty.setText(list_model.getQty_s());
        } else {
            holder.prod_qty.setText("");
        }
        // The listener is set again on every bind, so a recycled row never keeps a handler from
        // its earlier item.
        holder.out_of_stock_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                v.startAnimation(AnimationUtils.loadAnimation(context, R.anim.click_effect));
                Intent intent = new Intent(context, Ced_MultiVendor_ManageProducts.class);
                // CLEAR_TASK with NEW_TASK ends the current task, including this report, before
                // the manage-products screen opens.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public Ced_MultiVendor_Sold_Product_ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_product_sold_layout, viewGroup, false);
        return new Ced_MultiVendor_Sold_Product_ViewHolder(itemView, context);
    }

    /**
     * Animates a row only the first time its position goes past the highest one animated so far.
     * Example: after positions 0 to 5 have slid in, binding 3 again does nothing and binding 6
     * animates.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            // If the bound view wasn't previously displayed on screen, it's animated
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


}
