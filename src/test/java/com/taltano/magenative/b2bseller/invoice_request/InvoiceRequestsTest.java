/*
 * Checks that the Invoice requests drawer entry lists vendor 1's requests newest first. Ids run
 * from 12 down to 3 on the first page of ten, and a scroll to the end loads the remaining two. One
 * more scroll brings a not-found toast and leaves all twelve rows in place.
 */
package com.taltano.magenative.b2bseller.invoice_request;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class InvoiceRequestsTest extends ServerTest {

    @Test
    public void theDrawerOpensTheVendorsInvoiceRequestsNewestFirstAndPagesOn() {
        Invoice_Request_Listing list = openFromDrawer("Invoice requests", Invoice_Request_Listing.class);
        RecyclerView requests = list.findViewById(R.id.loan_document_listing);
        // Waits for the full first page of 10, not just any rows.
        waitFor("the invoice requests", () -> requests.getAdapter() != null && requests.getAdapter().getItemCount() == 10);
        View first = row(requests, 0);
        assertEquals("12", text(first, R.id.id_text));
        assertEquals("Please send a GST invoice for order 512.", text(first, R.id.message));
        assertEquals("Pending", text(first, R.id.request_status));
        assertEquals("3", text(row(requests, 9), R.id.id_text));

        // A scroll far past the end makes the list ask for the next page.
        requests.scrollBy(0, 100000);
        waitFor("page 2", () -> requests.getAdapter().getItemCount() == 12);
        assertEquals("1", text(row(requests, 11), R.id.id_text));
        // the page after the last is refused; the rows stay
        requests.scrollBy(0, 100000);
        waitFor("the end", () -> "No invoice requests found.".equals(ShadowToast.getTextOfLatestToast()));
        // After the empty page, the list stays visible with its 12 rows.
        assertEquals(View.VISIBLE, requests.getVisibility());
        assertEquals(12, requests.getAdapter().getItemCount());
    }
}
