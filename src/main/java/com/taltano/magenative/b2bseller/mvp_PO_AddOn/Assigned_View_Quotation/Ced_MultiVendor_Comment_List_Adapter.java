/*
 * Lists chat comments from a JSONArray, one row per element. onCreateViewHolder inflates
 * single_comment_layout into a Ced_MultiVendor_Comment_List_ViewHolder. onBindViewHolder then
 * reads chat_message, chat_date and sent_by from the element at that position into the holder's
 * views. Each element must be a JSON object that has these three keys.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_View_Quotation;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Ced_MultiVendor_Comment_List_Adapter  extends RecyclerView.Adapter<Ced_MultiVendor_Comment_List_ViewHolder> {
    private final Context context;

    private int lastPosition = -1;

    /**
     * The array is public and read on every count and bind, so replacing or changing it needs a
     * notify call on the adapter.
     */
    public JSONArray jsonArray;


    public Ced_MultiVendor_Comment_List_Adapter(Context context, JSONArray jsonArray) {
        this.context = context;
        this.jsonArray = jsonArray;

    }


    @Override
    public int getItemCount() {
        // A null array shows no rows.
        if (jsonArray != null) {
            return jsonArray.length();
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(Ced_MultiVendor_Comment_List_ViewHolder holder, final int position) {
        // getJSONObject throws JSONException when the element is not an object, and getString
        // throws it when a key is missing. The catch prints the trace, and any field not yet set
        // keeps the text its recycled view already held. For example, a missing chat_date leaves
        // the new message but the old date and sender.
        try {
            holder.comment_msg.setText(jsonArray.getJSONObject(position).getString("chat_message"));
            holder.dated_on.setText(jsonArray.getJSONObject(position).getString("chat_date"));
            holder.sent_by.setText(jsonArray.getJSONObject(position).getString("sent_by"));

            // Logs the three values of each bound row on separate lines.
            Log.i("9044_comments",jsonArray.getJSONObject(position).getString("chat_message")+"\n"+jsonArray.getJSONObject(position).getString("chat_date")+"\n"+jsonArray.getJSONObject(position).getString("sent_by"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public Ced_MultiVendor_Comment_List_ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_comment_layout, parent, false);

        return new Ced_MultiVendor_Comment_List_ViewHolder(view, context);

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
