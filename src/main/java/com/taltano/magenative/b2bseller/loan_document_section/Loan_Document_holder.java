/*
 * Holds the views of one document row. The constructor looks each view up once per holder.
 * createView copies a model's string fields into them, and wires the chat button to open
 * Load_Document_ChatView for that document.
 */
package com.taltano.magenative.b2bseller.loan_document_section;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

class Loan_Document_holder extends RecyclerView.ViewHolder
{
    View view;
    TextView id_text,customer_email,product_name,created_at,message,vendor_msg_status,request_status;
    Button chat;
    /**
     * The context used to start the chat activity; it is given by whoever creates the holder.
     */
    Context context;

    public Loan_Document_holder (View itemView , Context context)
    {
        super(itemView);
        view = itemView;
        id_text= itemView.findViewById(R.id.id_text);
        customer_email= itemView.findViewById(R.id.customer_email);
        product_name= itemView.findViewById(R.id.product_name);
        created_at = itemView.findViewById(R.id.created_at);
        message = itemView.findViewById(R.id.message);
        vendor_msg_status = itemView.findViewById(R.id.vendor_msg_status);
        request_status = itemView.findViewById(R.id.request_status);
        chat = itemView.findViewById(R.id.chat);
        this.context = context;
    }

    /**
     * Must be called for every bind. A recycled holder keeps the texts and the click listener of
     * its last row until they are replaced here.
     */
    public void createView(Loan_Document_Model model)
    {
        id_text.setText(model.getId());
        customer_email.setText(model.getCustomer_email());
        product_name.setText(model.getProduct_name());
        created_at.setText(model.getCreated_at());
        message.setText(model.getMessage());
        vendor_msg_status.setText(model.getVendor_msg_status());
        request_status.setText(model.getRequest_status());

        // The listener is replaced on each bind and holds the model that was passed in, so a
        // recycled row opens the chat for the document it now shows.
        chat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context,Load_Document_ChatView.class);
                // The id is passed as a string extra under the key "Document_id"; a row whose id
                // is null sends a null extra.
                intent.putExtra("Document_id", model.getId());
                context.startActivity(intent);
            }
        });
    }
}
