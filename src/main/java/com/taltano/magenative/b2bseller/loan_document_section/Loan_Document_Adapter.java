/*
 * Adapts a list of Loan_Document_Model rows to RecyclerView rows inflated from loan_document_view,
 * each filled by Loan_Document_holder.createView.
 */
package com.taltano.magenative.b2bseller.loan_document_section;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;

import java.util.List;

class Loan_Document_Adapter extends RecyclerView.Adapter<Loan_Document_holder> {
    /**
     * Public, so a caller can change the rows directly and then call a notify method.
     */
    public List<Loan_Document_Model> list;
    private Context context;
    /**
     * Highest position animated so far. Starting at -1 lets position 0 animate.
     */
    private int lastPosition = -1;

    public Loan_Document_Adapter(Context context, List<Loan_Document_Model> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull Loan_Document_holder holder, int position) {
        // An exception while binding is printed rather than ending the app.
        try {
            holder.createView(list.get(position));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Loan_Document_holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.loan_document_view, parent, false);
        return new Loan_Document_holder(v, context);

    }

    /**
     * Slides a view in from the left only for a position beyond lastPosition, so scrolling back
     * does not replay it. For example, once positions 0 to 5 have animated, position 3 is skipped.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context,
                    android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }
}
