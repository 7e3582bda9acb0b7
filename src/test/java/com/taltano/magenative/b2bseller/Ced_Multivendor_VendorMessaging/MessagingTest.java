/*
 * Robolectric tests that drive the vendor's messaging screens against the seeded test server. On
 * the admin screen they cover composing with field checks and the paged sent and inbox tabs; on
 * the customer screen they cover the customer spinner filled from the server and its own sent and
 * inbox tabs. They also open each message view and start a reply from it. ADMIN_INBOX and
 * CUSTOMER_INBOX hold the expected subject order. Rows are read with bound, which binds views
 * through the adapter without a layout, because a layout would load the next page.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorAdmin.Ced_MultiVendor_Admin;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorAdmin.Ced_MultiVendor_Admin_MessageView;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorCustomer.Ced_MultiVendor_Customer;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorMessaging.VendorCustomer.Ced_MultiVendor_Customer_MessageView;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MessagingTest extends ServerTest {

    /** Vendor 1's seeded messages from the admin, newest first (vendor 2's must not show). */
    static final List<String> ADMIN_INBOX = Arrays.asList("Maintenance on Sunday night", "New report features",
            "Order 100023 escalated", "Invoice for subscription", "Reminder: return policy", "Product images too small",
            "Commission change from March", "Holiday opening hours", "Your store passed the review", "New shipping rules",
            "Please update your tax details", "Payout schedule for January", "Welcome to the marketplace");
    /** Vendor 1's seeded messages from customers, newest first. */
    static final List<String> CUSTOMER_INBOX = Arrays.asList("Samples of fabric", "Do you offer assembly?",
            "Change of delivery address", "Thank you!", "Missing screws in package", "Price for 50 chairs", "Return request",
            "Can you ship to Norway?", "Question about warranty", "Invoice needed for order 100031", "Wrong colour delivered",
            "Can I get a bulk discount?", "Delivery date for my order", "Is the oak table in stock?");

    @Test
    public void aMessageToTheAdminIsCheckedSentAndListedInSent() {
        // The compose part shows the vendor's name, "Anna Baker", at the top.
        Ced_MultiVendor_Admin admin = openFromDrawer("Admin messages", Ced_MultiVendor_Admin.class);
        assertEquals("Anna Baker", text(admin, R.id.MultiVendor_vendorname));
        EditText subject = admin.findViewById(R.id.MultiVendor_message_subject);
        EditText message = admin.findViewById(R.id.MultiVendor_message_description);
        View send = admin.findViewById(R.id.MultiVendor_messagesent);
        message.setText("Please import my catalogue.");
        // With only a message typed, the subject is checked first and gets the emptysubject error.
        send.performClick();
        assertEquals(admin.getString(R.string.emptysubject), String.valueOf(subject.getError()));
        subject.setText("Catalogue import");
        // Once a subject is typed, an empty message gets the emptymessage error instead.
        message.setText("");
        send.performClick();
        assertEquals(admin.getString(R.string.emptymessage), String.valueOf(message.getError()));

        message.setText("Please import my catalogue.");
        send.performClick();
        assertEquals("Your message has been sent to the admin.", toast());

        admin.findViewById(R.id.tabMultiVendor_vendorsent).performClick();
        RecyclerView sent = admin.findViewById(R.id.MultiVendor_vendorsent_list);
        waitFor("the sent list", () -> sent.getAdapter() != null);
        // The sent tab's first page holds 10 rows, and the message just sent is row 0, addressed
        // to "Admin".
        assertEquals(10, sent.getAdapter().getItemCount());
        assertEquals("Catalogue import", texts(sent, R.id.MultiVendor_sent_subject).get(0));
        assertEquals("Admin", texts(sent, R.id.MultiVendor_sent_name).get(0));

        // rows of a later page open the admin message view too
        sent.scrollBy(0, 100000);
        // Scrolling 100000 px reaches the bottom and loads page 2, which adds 3 rows for 13 in
        // all.
        waitFor("page 2", () -> sent.getAdapter().getItemCount() == 13);
        // Row 12, the last row of page 2, still opens the admin message view.
        bound(sent, 12).performClick();
        Ced_MultiVendor_Admin_MessageView view = follow(admin, Ced_MultiVendor_Admin_MessageView.class);
        waitFor("the message", () -> text(view, R.id.MultiVendor_display_subject).equals("Question about payouts"));

        // the inbox opened after the sent list paged on starts from its own page 1
        admin.findViewById(R.id.tabMultiVendor_vendorinbox).performClick();
        RecyclerView inbox = admin.findViewById(R.id.MultiVendor_vendorinbox_list);
        waitFor("the inbox", () -> inbox.getAdapter() != null);
        // The inbox tab shows the first 10 subjects of ADMIN_INBOX, not a page taken over from the
        // sent tab's paging.
        assertEquals(ADMIN_INBOX.subList(0, 10), texts(inbox, R.id.MultiVendor_inbox_subject));
    }

    @Test
    public void theAdminInboxPagesAndARowOpensItsMessageWithAReply() {
        Ced_MultiVendor_Admin admin = openFromDrawer("Admin messages", Ced_MultiVendor_Admin.class);
        admin.findViewById(R.id.tabMultiVendor_vendorinbox).performClick();
        RecyclerView inbox = admin.findViewById(R.id.MultiVendor_vendorinbox_list);
        waitFor("the inbox", () -> inbox.getAdapter() != null);
        // The inbox gives 10 rows on page 1, then 13 after page 2. Together they match ADMIN_INBOX
        // exactly, so no other vendor's message is mixed in.
        assertEquals(10, inbox.getAdapter().getItemCount());
        inbox.scrollBy(0, 100000);
        waitFor("page 2", () -> inbox.getAdapter().getItemCount() == 13);
        assertEquals(ADMIN_INBOX, texts(inbox, R.id.MultiVendor_inbox_subject));
        assertEquals("admin@example.com", texts(inbox, R.id.MultiVendor_inbox_email).get(0));

        // Row 12 is the oldest message, and the view shows its subject, full text and date.
        bound(inbox, 12).performClick();
        Ced_MultiVendor_Admin_MessageView view = follow(admin, Ced_MultiVendor_Admin_MessageView.class);
        waitFor("the message", () -> text(view, R.id.MultiVendor_display_subject).equals("Welcome to the marketplace"));
        assertEquals("Welcome to the marketplace. Please reply when you can.", text(view, R.id.MultiVendor_display_message));
        assertEquals("2026-01-05", text(view, R.id.MultiVendor_display_date));
        // Reply opens the admin screen again, in compose mode: the compose section is visible and
        // the inbox section is gone.
        view.findViewById(R.id.MultiVendor_reply).performClick();
        Ced_MultiVendor_Admin compose = follow(view, Ced_MultiVendor_Admin.class);
        assertEquals(View.VISIBLE, compose.findViewById(R.id.MultiVendor_vendorcompose).getVisibility());
        assertEquals(View.GONE, compose.findViewById(R.id.MultiVendor_vendorinbox).getVisibility());

        // another vendor's message is not shown
        Robolectric.buildActivity(Ced_MultiVendor_Admin_MessageView.class,
                new Intent().putExtra("id", "5")).setup().visible().get();
        // Opening message id 5 directly, which is not among this vendor's messages, shows the
        // not-found toast.
        assertEquals("This message was not found.", toast());
    }

    @Test
    public void theCustomerListComesFromTheServerAndAMessageGoesToTheChosenCustomer() {
        Ced_MultiVendor_Customer customers = openFromDrawer("Customer messages", Ced_MultiVendor_Customer.class);
        Spinner spinner = customers.findViewById(R.id.MultiVendor_customername);
        // The spinner's adapter is set only once the server's customer list arrives. The names
        // keep the order the server sent them in.
        waitFor("the customers", () -> spinner.getAdapter() != null);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) names.add(String.valueOf(spinner.getItemAtPosition(i)));
        assertEquals(Arrays.asList("Carla Diaz", "Ben Fox", "Maria Lopez", "Tom Reed"), names);

        // Position 2 is "Maria Lopez". settle lets the posted selection take effect before
        // sending.
        spinner.setSelection(2);
        settle();
        ((EditText) customers.findViewById(R.id.MultiVendor_message_subject)).setText("Your quote");
        ((EditText) customers.findViewById(R.id.MultiVendor_message_description)).setText("The quote is attached.");
        customers.findViewById(R.id.MultiVendor_messagesent).performClick();
        assertEquals("Your message has been sent to Maria Lopez.", toast());

        customers.findViewById(R.id.tabMultiVendor_customersent).performClick();
        RecyclerView sent = customers.findViewById(R.id.MultiVendor_customersent_list);
        waitFor("the sent list", () -> sent.getAdapter() != null);
        assertEquals("Your quote", texts(sent, R.id.MultiVendor_sent_subject).get(0));
        assertEquals("Maria Lopez", texts(sent, R.id.MultiVendor_sent_name).get(0));
    }

    @Test
    public void theCustomerInboxAndSentListsPageAndTheirRowsOpenTheMessage() {
        Ced_MultiVendor_Customer customers = openFromDrawer("Customer messages", Ced_MultiVendor_Customer.class);
        // Both lists belong to the same activity, so they are looked up once and stay valid as the
        // tabs switch.
        RecyclerView inbox = customers.findViewById(R.id.MultiVendor_customerinbox_list);
        RecyclerView sent = customers.findViewById(R.id.MultiVendor_customersent_list);
        customers.findViewById(R.id.tabMultiVendor_customersent).performClick();
        waitFor("the sent list", () -> sent.getAdapter() != null);
        assertEquals(10, sent.getAdapter().getItemCount());
        settle();
        sent.scrollBy(0, 100000);
        // Sent page 2 adds 2 rows, for 12 in all; row 0 is the newest message and row 11, sent to
        // "Ben Fox", is the oldest.
        waitFor("sent page 2", () -> sent.getAdapter().getItemCount() == 12);
        assertEquals("Address updated", texts(sent, R.id.MultiVendor_sent_subject).get(0));
        assertEquals("Ben Fox", texts(sent, R.id.MultiVendor_sent_name).get(11));

        // the inbox opened after the sent list paged on starts from its own page 1, each row with its sender
        customers.findViewById(R.id.tabMultiVendor_customerinbox).performClick();
        waitFor("the inbox", () -> inbox.getAdapter() != null);
        assertEquals(CUSTOMER_INBOX.subList(0, 10), texts(inbox, R.id.MultiVendor_inbox_subject));
        assertEquals("ben.fox@example.com", texts(inbox, R.id.MultiVendor_inbox_email).get(0));
        settle();
        inbox.scrollBy(0, 100000);
        waitFor("inbox page 2", () -> inbox.getAdapter().getItemCount() == 14);
        assertEquals(CUSTOMER_INBOX, texts(inbox, R.id.MultiVendor_inbox_subject));
        assertEquals("tom.reed@example.com", texts(inbox, R.id.MultiVendor_inbox_email).get(10));

        customers.findViewById(R.id.tabMultiVendor_customersent).performClick();
        settle();

        // Back on the sent tab, row 11, the last row of page 2, opens its message.
        bound(sent, 11).performClick();
        Ced_MultiVendor_Customer_MessageView view = follow(customers, Ced_MultiVendor_Customer_MessageView.class);
        waitFor("the message", () -> text(view, R.id.MultiVendor_display_subject).equals("Re: oak table stock"));
    }

    @Test
    public void aReplyFromAMessageGoesToThatMessagesCustomer() {
        Ced_MultiVendor_Customer customers = openFromDrawer("Customer messages", Ced_MultiVendor_Customer.class);
        customers.findViewById(R.id.tabMultiVendor_customerinbox).performClick();
        RecyclerView inbox = customers.findViewById(R.id.MultiVendor_customerinbox_list);
        waitFor("the inbox", () -> inbox.getAdapter() != null);
        bound(inbox, 0).performClick();
        Ced_MultiVendor_Customer_MessageView view = follow(customers, Ced_MultiVendor_Customer_MessageView.class);
        waitFor("the message", () -> text(view, R.id.MultiVendor_display_subject).equals("Samples of fabric"));

        view.findViewById(R.id.MultiVendor_reply).performClick();
        Ced_MultiVendor_Customer reply = follow(view, Ced_MultiVendor_Customer.class);
        Spinner spinner = reply.findViewById(R.id.MultiVendor_customername);
        waitFor("the customers", () -> spinner.getAdapter() != null);
        settle();
        // The reply's spinner shows "Carla Diaz", its first entry. Yet the toast after sending
        // names "Ben Fox", the sender of the opened message, so the reply goes to that customer
        // and not to the spinner's selection.
        assertEquals("Carla Diaz", spinner.getSelectedItem());
        ((EditText) reply.findViewById(R.id.MultiVendor_message_subject)).setText("Re: Samples of fabric");
        ((EditText) reply.findViewById(R.id.MultiVendor_message_description)).setText("The samples are on their way.");
        reply.findViewById(R.id.MultiVendor_messagesent).performClick();
        assertEquals("Your message has been sent to Ben Fox.", toast());
    }

    /** Lets layouts, posted selections and button locks run out. */
    private static void settle() {
        // Idles the main looper for two seconds of simulated time, so delayed posts run as well as
        // immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The text of the first toast that shows. */
    private static String toast() {
        // Waits until any toast has been shown, then returns the text of the latest one.
        waitFor("a toast", () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row at a position, bound by the list's own adapter without a layout (which would page the list on). */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView list, int position) {
        // Each call creates a fresh holder and binds the given position into it. The holder is
        // never attached to the list, so no layout or scroll listener runs and no further page is
        // loaded.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /** One text of every row of a list, in order. */
    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // Binds every position the adapter holds and collects the text of view id from each row,
        // in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) bound(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
