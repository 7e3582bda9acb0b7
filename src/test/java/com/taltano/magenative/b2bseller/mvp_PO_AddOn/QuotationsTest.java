/*
 * Covers the newer quotation list and view screens: paging on scroll, the status and name filters
 * (including a filter applied before the first page arrives), opening a row, saving a negotiation,
 * accepting and declining, and the document link. Tests reach the screens from the drawer or by
 * intent. They wait for the list adapter or the product name to appear, then read rows through the
 * adapter's arrayList of MVP_QuotationList_Model. Screens that reload start a new instance of
 * their own class, and follow picks that instance up for further checks.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList_Adapter;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList_Model;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.View_Quotation.MVP_View_Quotation;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QuotationsTest extends QuotationsTestBase {

    /**
     * This keeps the adapter's order, so the result can be compared with Arrays.asList. It must
     * run after loadedRows, because a null adapter gives a NullPointerException here.
     */
    private static List<String> requestIds(RecyclerView rows) {
        List<String> ids = new ArrayList<>();
        for (MVP_QuotationList_Model row : ((MVP_QuotationList_Adapter) rows.getAdapter()).arrayList) ids.add(row.s_request_id);
        return ids;
    }

    /**
     * The wait takes a non-null adapter as the sign that the first page has been bound.
     */
    private static RecyclerView loadedRows(MVP_QuotationList list) {
        RecyclerView rows = list.findViewById(R.id.outofstock_listing);
        waitFor("the first page", () -> rows.getAdapter() != null);
        return rows;
    }

    private MVP_View_Quotation view(String requestId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MVP_View_Quotation.class).putExtra("request_id", requestId);
        return loaded(Robolectric.buildActivity(MVP_View_Quotation.class, intent).setup().get());
    }

    /**
     * This is kept apart from view() so that screens reached through follow can be waited on the
     * same way.
     */
    private static MVP_View_Quotation loaded(MVP_View_Quotation view) {
        waitFor("the quotation", () -> text(view, R.id.requestedProductName).length() > 0);
        return view;
    }

    @Test
    public void theListPagesOnScrollAndFiltersByStatus() {
        MVP_QuotationList list = openFromDrawer("Quotations", MVP_QuotationList.class);
        RecyclerView rows = loadedRows(list);
        // The title counts the rows loaded so far, so it reads (10) after the first page.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("Quotations (10)", text(list, R.id.title_bar));
        // 1009 came without a price: its row shows none, not the price of the row shown before
        assertEquals("", text(rebound(rows, 7, 8), R.id.requested_price));

        layout(rows, 800);
        // Two scrolls to the end must yield one page request. A second request while the first is
        // still pending would fetch page 2 twice.
        assertEquals("page requests", 1, requestsOnTwoScrollsToTheEnd(rows));
        // The total goes from 10 to 15, so page 2 holds 5 rows.
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 15);
        layout(rows, 800);
        // After the new rows arrive, the first visible position stays above 0, so the list does
        // not jump back to the top.
        assertTrue("the list stays scrolled down", ((GridLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        assertTrue(requestIds(rows).containsAll(Arrays.asList("1001", "1014", "1018")));
        // 1015 lies within the loaded id range but belongs to another vendor, so the list must
        // leave it out.
        assertTrue("another vendor's quotation", !requestIds(rows).contains("1015"));
        layout(rows, 1920);
        rows.scrollBy(0, 100000);
        // A scroll past the last page brings the end toast instead of another page.
        waitFor("the end", () -> "No more quotations.".equals(ShadowToast.getTextOfLatestToast()));

        list.findViewById(R.id.filter_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner status = dialog.findViewById(R.id.MultiVendor_spinner_status);
        // Position 3 of the status spinner is "Accepted"; the selection below relies on that
        // order.
        assertEquals("Accepted", status.getItemAtPosition(3));
        status.setSelection(3);
        dialog.findViewById(R.id.dialog_apply_btn).performClick();
        // Applying the filter starts a new list screen, and the filtered rows are read from that
        // new screen.
        RecyclerView accepted = loadedRows(follow(list, MVP_QuotationList.class));
        assertEquals(Arrays.asList("1005", "1012"), requestIds(accepted));
        assertEquals("Accepted", ((MVP_QuotationList_Adapter) accepted.getAdapter()).arrayList.get(0).s_status);
    }

    @Test
    public void aFilterAppliedBeforeTheFirstPageArrivesIsApplied() {
        signIn();
        Activity home = tapDrawerEntry("Quotations");
        // A PausedExecutorService queues AsyncTasks instead of running them, so the list starts
        // with its first page still pending. Passing null afterwards restores the default executor
        // for later tasks.
        ShadowPausedAsyncTask.overrideExecutor(new PausedExecutorService());
        MVP_QuotationList list = follow(home, MVP_QuotationList.class);
        ShadowPausedAsyncTask.overrideExecutor(null);
        list.findViewById(R.id.filter_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.product_name_edt)).setText("drill");
        dialog.findViewById(R.id.dialog_apply_btn).performClick();
        // Only the drill quotations 1003 and 1010 appear, so the late first page does not replace
        // the filtered result.
        assertEquals(Arrays.asList("1003", "1010"), requestIds(loadedRows(follow(list, MVP_QuotationList.class))));
    }

    @Test
    public void aRowOpensItsQuotationWithDetailsAndChat() {
        RecyclerView rows = loadedRows(openFromDrawer("Quotations", MVP_QuotationList.class));
        // A tall layout lays out enough rows that position 2 has a view holder; otherwise
        // findViewHolderForAdapterPosition would return null.
        layout(rows, 1920);
        View row = rows.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("ID : 1003", text(row, R.id.id));
        row.findViewById(R.id.action).performClick();
        // The row's context is the list activity, which is the activity that started the view
        // screen.
        MVP_View_Quotation view = loaded(follow((android.app.Activity) rows.getContext(), MVP_View_Quotation.class));

        assertEquals("#1003", text(view, R.id.request_id));
        assertEquals("Cordless drill", text(view, R.id.requestedProductName));
        assertEquals("Power tools", text(view, R.id.selectedCategory));
        assertEquals("150", text(view, R.id.requestedQty));
        assertEquals("2.00", text(view, R.id.estimatedBudgetPerQuantity));
        assertEquals(View.VISIBLE, view.findViewById(R.id.accept).getVisibility());
        RecyclerView chat = view.findViewById(R.id.comment_history);
        // The chat is laid out so that its children exist; getChildCount counts laid-out views
        // only.
        layout(chat, 0);
        assertEquals(2, chat.getChildCount());
        // The second chat entry is the vendor's own message, labelled "Me | ".
        assertEquals("Me | ", text(chat.getChildAt(1), R.id.sender_name));
        assertEquals("We can offer this.", text(chat.getChildAt(1), R.id.comment));
    }

    @Test
    public void aSavedNegotiationShowsInTheChat() {
        signIn();
        MVP_View_Quotation view = view("1001");
        // Before any message is saved, the no-chat placeholder shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_chat).getVisibility());
        Spinner product = view.findViewById(R.id.product);
        assertEquals("Hex nuts M8", product.getItemAtPosition(1));
        product.setSelection(1);
        layout(product, 0);
        ((TextView) view.findViewById(R.id.qty)).setText("120");
        ((TextView) view.findViewById(R.id.price)).setText("0.95");
        ((TextView) view.findViewById(R.id.message)).setText("Best offer");
        view.findViewById(R.id.save).performClick();
        waitFor("the answer", () -> "The quotation has been saved.".equals(ShadowToast.getTextOfLatestToast()));

        // Saving finishes the screen and starts a new one for the same quotation, which follow
        // builds next.
        assertTrue("the saved view makes way for its reload", view.isFinishing());
        MVP_View_Quotation again = loaded(follow(view, MVP_View_Quotation.class));
        // The reloaded screen keeps the chosen product, and the chat now holds that single message
        // with its quantity and price.
        assertEquals("Hex nuts M8", ((Spinner) again.findViewById(R.id.product)).getSelectedItem());
        RecyclerView chat = again.findViewById(R.id.comment_history);
        layout(chat, 0);
        assertEquals(1, chat.getChildCount());
        assertEquals("Best offer", text(chat.getChildAt(0), R.id.comment));
        assertEquals("120", text(chat.getChildAt(0), R.id.negotiation_qty));
        assertEquals("0.95", text(chat.getChildAt(0), R.id.negotiation_price));
    }

    @Test
    public void saveWithNoProductToChooseIsRefused() {
        signIn();
        MVP_View_Quotation view = view("1018");
        assertEquals(0, ((Spinner) view.findViewById(R.id.product)).getCount());
        view.findViewById(R.id.save).performClick();
        // The toast is read straight after the click, with no wait, so the refusal comes without
        // waiting for a server answer.
        assertEquals("Select a product to proceed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void acceptAndDeclineChangeTheStatus() {
        signIn();
        MVP_View_Quotation first = view("1001");
        first.findViewById(R.id.accept).performClick();
        waitFor("accepted", () -> "The quotation has been accepted.".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue("the accepted view makes way for its reload", first.isFinishing());
        // Once the quotation is accepted, the reloaded screen hides the accept button.
        assertEquals(View.GONE, loaded(follow(first, MVP_View_Quotation.class)).findViewById(R.id.accept).getVisibility());
        MVP_View_Quotation second = view("1002");
        second.findViewById(R.id.decline).performClick();
        waitFor("declined", () -> "The quotation has been declined.".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh list reads both statuses back; its first two models are expected to be 1001 and
        // then 1002.
        RecyclerView rows = loadedRows(Robolectric.buildActivity(MVP_QuotationList.class).setup().get());
        List<MVP_QuotationList_Model> models = ((MVP_QuotationList_Adapter) rows.getAdapter()).arrayList;
        assertEquals("Accepted", models.get(0).s_status);
        assertEquals("Declined", models.get(1).s_status);
    }

    @Test
    public void theDocumentLinkOpensInTheWebView() {
        signIn();
        MVP_View_Quotation view = view("1001");
        String link = text(view, R.id.documentsFile);
        // The link is passed as the message, so a failing check prints the actual text.
        assertTrue(link, link.endsWith("/quotations/files/quotation-1001.html"));
        view.findViewById(R.id.documentsFile).performClick();
        WebviewMembership page = follow(view, WebviewMembership.class);
        // The web view must load exactly the link the screen showed.
        assertEquals(link, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
