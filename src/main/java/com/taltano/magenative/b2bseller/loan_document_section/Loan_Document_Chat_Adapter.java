/*
 * Adapts Loan_ChatModel messages to rows inflated from loan_document_chat_item, showing the list
 * in reverse of its stored order.
 */
package com.taltano.magenative.b2bseller.loan_document_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.List;

public class Loan_Document_Chat_Adapter extends RecyclerView.Adapter<Loan_Document_Chat_ViewHolder> {
    public List<Loan_ChatModel> list;
    private Context context;

    public Loan_Document_Chat_Adapter(Context context, List<Loan_ChatModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull Loan_Document_Chat_ViewHolder holder, int position) {
        try {
            // newest message first
            holder.createView(list.get(list.size() - (position + 1)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Loan_Document_Chat_ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_document_chat_item, parent, false);
        return new Loan_Document_Chat_ViewHolder(v, context);

    }
}
