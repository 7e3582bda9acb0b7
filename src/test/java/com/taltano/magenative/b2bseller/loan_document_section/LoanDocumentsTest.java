/*
 * Tests the loan-document list and a document's chat against the stub server. The list shows
 * vendor 1's documents newest first, ten per page, then two more; a further scroll brings a
 * not-found toast and keeps the rows. openChat signs in, builds the list directly, taps the chat
 * button on row 1 and follows to the chat screen. The chat tests then check the header, the
 * message order, the sender label, and that an empty message is not sent.
 */
package com.taltano.magenative.b2bseller.loan_document_section;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoanDocumentsTest extends ServerTest {

    /**
     * Returns 0 while no adapter is set, so the waits can poll before the first answer arrives.
     */
    private static int count(RecyclerView recycler) {
        return recycler.getAdapter() == null ? 0 : recycler.getAdapter().getItemCount();
    }

    /** The chat of the list's second row (document 11: the customer's question, the vendor's answer, the customer's thanks). */
    private Load_Document_ChatView openChat() {
        signIn();
        // The list is built directly instead of through the drawer, so sign-in has to come first.
        Loan_Document_Listing list = Robolectric.buildActivity(Loan_Document_Listing.class).setup().get();
        RecyclerView documents = list.findViewById(R.id.loan_document_listing);
        waitFor("the documents", () -> count(documents) > 0);
        // With ids running 12, 11 and on down, row 1 is document 11.
        row(documents, 1).findViewById(R.id.chat).performClick();
        Load_Document_ChatView chat = follow(list, Load_Document_ChatView.class);
        // Waits until the chat list has at least one message.
        waitFor("the chat", () -> count(chat.findViewById(R.id.chat_list)) > 0);
        return chat;
    }

    @Test
    public void theDrawerOpensTheVendorsDocumentsNewestFirstAndPagesOn() {
        Loan_Document_Listing list = openFromDrawer("Loan documents", Loan_Document_Listing.class);
        RecyclerView documents = list.findViewById(R.id.loan_document_listing);
        waitFor("the documents", () -> count(documents) == 10);
        View first = row(documents, 0);
        assertEquals("12", text(first, R.id.id_text));
        assertEquals("chen.wei@example.com", text(first, R.id.customer_email));
        assertEquals("Rejected", text(first, R.id.request_status));
        assertEquals("3", text(row(documents, 9), R.id.id_text));

        documents.scrollBy(0, 100000);
        waitFor("page 2", () -> count(documents) == 12);
        assertEquals("1", text(row(documents, 11), R.id.id_text));
        // the page after the last is refused; the rows stay
        documents.scrollBy(0, 100000);
        waitFor("the end", () -> "No documents found.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, documents.getVisibility());
        assertEquals(12, count(documents));
    }

    @Test
    public void aRowsChatShowsItsMessagesNewestFirst() {
        Load_Document_ChatView chat = openChat();
        assertEquals("John Smith", ((TextView) chat.findViewById(R.id.vendorname)).getText().toString());
        assertEquals("Ceramic tiles 60x60", ((TextView) chat.findViewById(R.id.productname)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        // The three messages of document 11.
        assertEquals(3, count(messages));
        assertEquals("Thank you, waiting for them.", text(row(messages, 0), R.id.message));
        // The newest message, the customer's thanks, hides its sender label, while the vendor's
        // answer shows "From : vendor".
        assertEquals(View.GONE, row(messages, 0).findViewById(R.id.from).getVisibility());
        assertEquals("From : vendor", text(row(messages, 1), R.id.from));
    }

    @Test
    public void aSentMessageShowsAndAnEmptyOneIsNotSent() {
        Load_Document_ChatView chat = openChat();
        RecyclerView messages = chat.findViewById(R.id.chat_list);
        EditText input = chat.findViewById(R.id.message_text);

        // empty: nothing is sent (else the server's refusal would be toasted before the answer below)
        chat.findViewById(R.id.send_message).performClick();
        input.setText("The sanction letter is attached.");
        chat.findViewById(R.id.send_message).performClick();
        // After the reload, the list holds the three earlier messages plus the new one.
        waitFor("the reload", () -> count(messages) == 4);
        // Only one toast in total proves the empty send showed nothing.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Your message has been sent.", ShadowToast.getTextOfLatestToast());
        assertEquals("The sanction letter is attached.", text(row(messages, 0), R.id.message));
        assertEquals("From : vendor", text(row(messages, 0), R.id.from));
    }
}
