/*
 * Displays follower rows from a JSONArray in a RecyclerView, one followers_layout row each,
 * showing the date, customer name, customer email and a checkbox. The array is held by reference,
 * not copied, so rows the activity puts into it appear once it notifies the adapter. Ticking or
 * unticking a row adds or removes that row's id string in the owning activity's selectedsellers,
 * so the context passed in must be a Ced_MultiVendor_ShopFollowers.
 */
package com.taltano.magenative.b2bseller.Favourite_Vendor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class FollowersList_adapter extends RecyclerView.Adapter<FollowersList_adapter.ViewHolder> {
    private final JSONArray jsonArray;
    private final Context context;

    public FollowersList_adapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;
    }

    @NonNull
    @Override
    public FollowersList_adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.followers_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FollowersList_adapter.ViewHolder holder, int position) {
        try {
            // Holders are marked non-recyclable, so one bound to a row is not reused for another
            // position while this flag is false.
            holder.setIsRecyclable(false);
            JSONObject jsonObject = jsonArray.getJSONObject(position);
            final String id = jsonObject.getString("id");
            // required keys; a missing one skips the row
            jsonObject.getString("vendor_id");
            jsonObject.getString("customer_id");
            String created_at = jsonObject.getString("created_at");
            String cname = jsonObject.getString("cname");
            String cemail = jsonObject.getString("cemail");
            jsonObject.getString("vemail");
            holder.date_value.setText(created_at);
            holder.customeremail_value.setText(cemail);
            holder.customername_value.setText(cname);
            // remove(Object) deletes one entry equal to the id, so unticking takes out the same
            // string the tick added.
            holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if(isChecked){
                        ((Ced_MultiVendor_ShopFollowers) context).selectedsellers.add(id);
                    }else {
                        ((Ced_MultiVendor_ShopFollowers) context).selectedsellers.remove(id);

                    }
                }
            });
        }catch (Exception e){

            e.printStackTrace();        }
    }


    @Override
    public int getItemCount() {
        // Counts rows in the shared array, so the count grows as the activity appends pages.
        return jsonArray.length();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox checkbox;
        private final TextView date_value,customername_value,customeremail_value;

        public ViewHolder(@NonNull View itemView) {

            super(itemView);
            checkbox = itemView.findViewById(R.id.checkbox);
            date_value = itemView.findViewById(R.id.date_value);
            customername_value = itemView.findViewById(R.id.customername_value);
            customeremail_value = itemView.findViewById(R.id.customeremail_value);
        }
    }
}
