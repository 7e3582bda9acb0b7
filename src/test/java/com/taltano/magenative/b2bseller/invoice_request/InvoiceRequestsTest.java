package com.taltano.magenative.b2bseller.invoice_request;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;

public class InvoiceRequestsTest extends ServerTest {

    @Test
    public void theDrawerOpensTheVendorsInvoiceRequestsNewestFirst() {
        Invoice_Request_Listing list = openFromDrawer("Invoice requests", Invoice_Request_Listing.class);
        RecyclerView requests = list.findViewById(R.id.loan_document_listing);
        waitFor("the invoice requests", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 10);
        requests.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        requests.layout(0, 0, 480, 4000);
        View first = requests.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("12", ((TextView) first.findViewById(R.id.id_text)).getText().toString());
        assertEquals("Please send a GST invoice for order 512.", ((TextView) first.findViewById(R.id.message)).getText().toString());
        assertEquals("Pending", ((TextView) first.findViewById(R.id.request_status)).getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.chat).getVisibility());
        View last = requests.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("3", ((TextView) last.findViewById(R.id.id_text)).getText().toString());
    }
}
