/*
 * Shows each row of the out-of-stock product report in a RecyclerView, reading one
 * Out_of_Stock_List_Model per position from a list that the caller owns and keeps adding to. A
 * row's SKU, name, type and quantity go into a view holder built from the single-row layout.
 * Tapping any row opens the manage-products screen in a fresh task, whichever product was tapped.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Out_of_Stock;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorManageProductsSection.Ced_MultiVendor_ManageProducts;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.app_constant.AppConstant;

import java.util.ArrayList;

public class Ced_MultiVendor_Out_Of_Stock_Adapter extends RecyclerView.Adapter<Ced_MultiVendor_Out_Of_Stock_ViewHolder> {
    private Context context;
    /**
     * The same list object the activity fills page by page, so adding to it and then calling
     * notifyDataSetChanged is enough to show new rows.
     */
    public ArrayList<Out_of_Stock_List_Model> arrayList;
    /**
     * Highest position that setAnimation has animated so far; -1 lets row 0 animate the first
     * time.
     */
    private int lastPosition = -1;

    public Ced_MultiVendor_Out_Of_Stock_Adapter(Context context, ArrayList<Out_of_Stock_List_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows instead of failing.
        return arrayList != null ? arrayList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final Ced_MultiVendor_Out_Of_Stock_ViewHolder holder, final int position) {
        final Out_of_Stock_List_Model model = arrayList.get(position);
        // org.json's getString returns the text "null" for a JSON null, so those fields are cleared
        // instead of showing that word (or the text of the row this holder showed before).
        if (!model.getSku_s().equals("null")) {
            holder.sku.setText(model.getSku_s());
        } else {
            holder.sku.setText("");
        }
        if (!model.getProduct_name_s().equals("null")) {
            holder.product_name.setText(model.getProduct_name_s());
        } else {
            holder.product_name.setText("");
        }
        if (!model.getProduct_type_s().equals("null")) {
            holder.prod_type.setText(model.getProduct_type_s());
        } else {
            holder.prod_type.setText("");
        }
        if (!model.getQty_s().equals("null")) {
            holder.prod_qty.setText(model.getQty_s());
        } else {
            holder.prod_qty.setText("");
        }



        // Every row gets the same target; the tapped model is not passed to the next screen.
        holder.out_of_stock_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppConstant.lockButton(v);
                Animation anim = AnimationUtils.loadAnimation(context, R.anim.click_effect);
                v.startAnimation(anim);
                Intent intent = new Intent(context, Ced_MultiVendor_ManageProducts.class);
                // CLEAR_TASK together with NEW_TASK empties the current task, so this report and
                // the screens under it are dropped and Back cannot return to them.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public Ced_MultiVendor_Out_Of_Stock_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_out_of_stock_product_layout, parent, false);
        return new Ced_MultiVendor_Out_Of_Stock_ViewHolder(v, this.context);
    }

    /**
     * Slides a row in from the left only when its position is beyond any animated before. For
     * example, after rows 0 to 4 have run, rebinding row 2 is skipped and row 5 animates.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            final Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

}
