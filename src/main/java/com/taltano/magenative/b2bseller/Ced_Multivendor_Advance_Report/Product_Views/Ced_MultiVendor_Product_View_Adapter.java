/*
 * Shows a list of product-view rows as RecyclerView cards. onCreateViewHolder inflates one
 * single_product_view_layout for each holder. onBindViewHolder copies a row's sku, name, type and
 * view count into that holder. The adapter reads the caller's list at bind time, so rows added to
 * that same list appear after a notify call with no new adapter.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Product_Views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.ArrayList;

public class Ced_MultiVendor_Product_View_Adapter extends RecyclerView.Adapter<Ced_MultiVendor_Product_View_ViewHolder> {
    /**
     * Public and not copied, so the activity that passes it in can add rows to it directly.
     */
    public ArrayList<Product_View_List_Model> arrayList;
    private Context context;
    /**
     * Starts at -1 so that position 0 already counts as not yet animated.
     */
    private int lastPosition = -1;

    public Ced_MultiVendor_Product_View_Adapter(Context context, ArrayList<Product_View_List_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;

    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never asked to read from it.
        return (arrayList != null ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(@NonNull Ced_MultiVendor_Product_View_ViewHolder holder, int position) {
        Product_View_List_Model product_view_list_model = arrayList.get(position);

        // A field whose text is "null", as org.json getString yields for a JSON null, is cleared,
        // so a recycled view keeps nothing of the row it showed before.
        if (!product_view_list_model.getSku_s().equals("null")) {
            holder.sku.setText(product_view_list_model.getSku_s());
        } else {
            holder.sku.setText("");
        }

        if (!product_view_list_model.getProduct_name_s().equals("null")) {
            holder.product_name.setText(product_view_list_model.getProduct_name_s());
        } else {
            holder.product_name.setText("");
        }

        if (!product_view_list_model.getProduct_type_s().equals("null")) {
            holder.prod_type.setText(product_view_list_model.getProduct_type_s());
        } else {
            holder.prod_type.setText("");
        }

        if (!product_view_list_model.getViews_s().equals("null")) {
            holder.prod_views.setText(product_view_list_model.getViews_s());
        } else {
            holder.prod_views.setText("");
        }

    }

    @NonNull
    @Override
    public Ced_MultiVendor_Product_View_ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the item itself; passing the parent
        // still gives the card layout params suited to the list.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.single_product_view_layout, viewGroup, false);
        // The holder gets the activity context given to this adapter, not the parent view's
        // context.
        return new Ced_MultiVendor_Product_View_ViewHolder(view, context);
    }

    /**
     * Slides a card in from the left only the first time its position goes past the highest one
     * animated so far; scrolling back up to earlier positions does not replay it.
     */
    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }


}
