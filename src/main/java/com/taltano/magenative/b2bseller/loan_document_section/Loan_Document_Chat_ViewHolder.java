/*
 * Fills one chat row with a message's date and text, marking vendor messages with a sender label
 * and a different background colour.
 */
package com.taltano.magenative.b2bseller.loan_document_section;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

public class Loan_Document_Chat_ViewHolder extends RecyclerView.ViewHolder {
    Context context;
    View view;
    AppCompatTextView createdat, from, message;

    public Loan_Document_Chat_ViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        view = itemView;
        this.context = context;
        from = itemView.findViewById(R.id.from);
        createdat = itemView.findViewById(R.id.createdat);
        message = itemView.findViewById(R.id.message);

    }


    public void createView(Loan_ChatModel model) {
        createdat.setText(model.getCreatedAt());
        message.setText(model.getMessage());
        // Only an exact, case-sensitive "vendor" counts as a vendor message. A null or any other
        // sender hides the label and uses the fromvendor colour.
        if (model.getFrom() != null && model.getFrom().equals("vendor")) {
            from.setText("From : " + model.getFrom());
            from.setVisibility(View.VISIBLE);
            view.setBackgroundColor(context.getResources().getColor(R.color.tovendor));
        } else {
            from.setVisibility(View.GONE);
            view.setBackgroundColor(context.getResources().getColor(R.color.fromvendor));
        }


    }
}
