/*
 * Shows each table rate from a JSON array as a card with its id, destination country and zip,
 * condition name and value, and price, and opens AddNewTableRateActivity for a tapped rate.
 * Binding the last row calls the bottom-reached listener so it can load more. The adapter keeps
 * the array it was given and reads it at each bind and count, so changes to that array show once
 * the adapter is notified.
 */
package com.taltano.magenative.b2bseller.tablerate_module;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.interface_listner.OnBottomReachedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RateListingAdapter extends RecyclerView.Adapter<RateListingAdapter.ViewHolder> implements View.OnClickListener {

    OnBottomReachedListener onBottomReachedListener;
    Context context;
    JSONArray jsonArray;

    /**
     * Request code for the edit screen, passed to startActivityForResult.
     */
    private int REQUESTCODEEDIT = 1002;
    public RateListingAdapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;

    }

    public void setOnBottomReachedListener(OnBottomReachedListener onBottomReachedListener) {
        this.onBottomReachedListener = onBottomReachedListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View view = layoutInflater.inflate(R.layout.rate_listing_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // START PAGINATION QUERY
        if (position == jsonArray.length() - 1) {
            try {
                // Fires on every bind of the last position, so scrolling back to it calls the
                // listener again; an exception from the call, including an unset listener, is only
                // printed.
                onBottomReachedListener.onBottomReached(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // END PAGINATION
        holder.setIsRecyclable(false);
        try {
            JSONObject jsonObject=jsonArray.getJSONObject(position);
            holder.id_txt.setText(jsonObject.getString("id"));
            holder.country_id.setText(jsonObject.getString("dest_country_id"));
            holder.zip_code.setText(jsonObject.getString("dest_zip"));
            holder.condition_name.setText(jsonObject.getString("condition_name"));
            holder.condition_value.setText(jsonObject.getString("condition_value"));
            holder.price_txt.setText(jsonObject.getString("price"));
            // The card's tag holds the rate id, which onClick sends on as the "rate_id" extra that
            // puts AddNewTableRateActivity in edit mode.
            holder.table_rate_card.setOnClickListener(this);
            holder.table_rate_card.setTag(jsonObject.getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return jsonArray.length() ;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.table_rate_card:
                // The context given to the constructor must be a TableRateListing, since the
                // result request and the transition are started on it.
                Intent intent=new Intent(context, AddNewTableRateActivity.class);
                intent.putExtra("rate_id",v.getTag().toString());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ((TableRateListing)context).startActivityForResult(intent,REQUESTCODEEDIT);
                ((TableRateListing)context).overridePendingTransition(R.anim.ced_multivendor_slide_in, R.anim.ced_multivendor_slide_out);
                break;

        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder{
        TextView id_txt,country_id,zip_code,condition_name,condition_value,price_txt;
        CardView  table_rate_card;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            id_txt = itemView.findViewById(R.id.id_txt);
            country_id = itemView.findViewById(R.id.country_id);
            zip_code=itemView.findViewById(R.id.zip_code);
            condition_name = itemView.findViewById(R.id.condition_name);
            condition_value = itemView.findViewById(R.id.condition_value);
            price_txt = itemView.findViewById(R.id.price_txt);
            table_rate_card = itemView.findViewById(R.id.table_rate_card);
        }
    }

}
