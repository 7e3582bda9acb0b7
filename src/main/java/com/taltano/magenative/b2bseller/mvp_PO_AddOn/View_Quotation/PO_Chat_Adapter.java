/*
 * Shows one chat_history entry per row for the quotation screen, reading the JSONArray it was
 * given. Each row has the sender name, coloured by whether it is "Me", the time, the negotiated
 * quantity and price, and the comment.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.View_Quotation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PO_Chat_Adapter extends RecyclerView.Adapter<PO_Chat_Adapter.ViewHolder> {

    private final JSONArray data_array;
    private final Context context;

    public PO_Chat_Adapter(Context context, JSONArray data_array) {
        this.context = context;
        this.data_array = data_array;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_po__chat__adapter, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int i) {
        try {
            JSONObject obj = data_array.getJSONObject(i);

            // The test ignores case, so "me" and "ME" also get the theme colour; any other name
            // gets the secondary colour.
            if (obj.getString("sender_name").equalsIgnoreCase("Me"))
                holder.sender_name.setTextColor(context.getResources().getColor(R.color.AppTheme));
            else
                holder.sender_name.setTextColor(context.getResources().getColor(R.color.secondary_color));

            // The separator makes the name and the time read as "Me | " followed by created_at.
            holder.sender_name.setText(obj.getString("sender_name")+" | ");
            holder.created_at.setText(obj.getString("created_at"));

            holder.negotiation_qty.setText(obj.getString("negotiation_qty"));
            holder.negotiation_price.setText(obj.getString("negotiation_price"));
            holder.comment.setText(obj.getString("comment"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A null array gives zero rows instead of throwing.
        return data_array != null ? data_array.length() : 0;
    }

    /**
     * Holds the five text views found once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView sender_name, created_at, negotiation_qty, negotiation_price, comment;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sender_name = itemView.findViewById(R.id.sender_name);
            created_at = itemView.findViewById(R.id.created_at);
            negotiation_qty = itemView.findViewById(R.id.negotiation_qty);
            negotiation_price = itemView.findViewById(R.id.negotiation_price);
            comment = itemView.findViewById(R.id.comment);
        }
    }
}
