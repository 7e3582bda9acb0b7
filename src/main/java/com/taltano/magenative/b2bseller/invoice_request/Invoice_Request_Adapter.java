package com.taltano.magenative.b2bseller.invoice_request;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.List;

/**
 * Adapter over Invoice_Request_Model rows, shown in the loan document row layout without its chat
 * button. The list is public so the screen can add a page and call notifyDataSetChanged. A null
 * list shows zero rows.
 */
class Invoice_Request_Adapter extends RecyclerView.Adapter<Invoice_Request_Adapter.Invoice_Request_holder> {
    public List<Invoice_Request_Model> list;
    private Context context;

    public Invoice_Request_Adapter(Context context, List<Invoice_Request_Model> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull Invoice_Request_holder holder, int position) {
        // A row that fails to bind is only logged, so one bad item does not stop the rest.
        try {
            holder.createView(list.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Invoice_Request_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_document_view, parent, false);
        return new Invoice_Request_holder(v);
    }

    static class Invoice_Request_holder extends RecyclerView.ViewHolder {
        TextView id_text, customer_email, product_name, created_at, message, vendor_msg_status, request_status;

        Invoice_Request_holder(View itemView) {
            super(itemView);
            id_text = itemView.findViewById(R.id.id_text);
            customer_email = itemView.findViewById(R.id.customer_email);
            product_name = itemView.findViewById(R.id.product_name);
            created_at = itemView.findViewById(R.id.created_at);
            message = itemView.findViewById(R.id.message);
            vendor_msg_status = itemView.findViewById(R.id.vendor_msg_status);
            request_status = itemView.findViewById(R.id.request_status);
            // Invoice requests have no chat, so the row's chat button stays hidden.
            itemView.findViewById(R.id.chat).setVisibility(View.GONE);
        }

        /** Binds one model to the row. A null field shows as empty text. */
        void createView(Invoice_Request_Model model) {
            id_text.setText(model.getId());
            customer_email.setText(model.getCustomer_email());
            product_name.setText(model.getProduct_name());
            created_at.setText(model.getCreated_at());
            message.setText(model.getMessage());
            vendor_msg_status.setText(model.getVendor_msg_status());
            request_status.setText(model.getRequest_status());
        }
    }
}
