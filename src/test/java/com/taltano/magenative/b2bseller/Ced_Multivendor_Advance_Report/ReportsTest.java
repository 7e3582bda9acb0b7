/*
 * Robolectric tests that drive the advance-report screens. Each test opens a report, waits for
 * pages of rows, scrolls to the end to load more, and applies the filter dialog, which relaunches
 * the screen. Row text is read by binding fresh view holders through the screen's adapter, so rows
 * that are off screen are checked too. Some tests hold AsyncTask work in a PausedExecutorService
 * so they can act before answers arrive, then restore the default executor and run the held tasks.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Out_of_Stock.Ced_MultiVendor_Out_Of_Stock_Products;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Payment_Report.Ced_MultiVendor_Payment_Report;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Product_Views.Ced_MultiVendor_Product_View_Products;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Retun_Report.Ced_MultiVendor_Return_Report_Products;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sale_Report.Ced_MultiVendor_Product_Sales_Report;
import com.taltano.magenative.b2bseller.Ced_Multivendor_Advance_Report.Sold_Product.Ced_MultiVendor_Sold_Product;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorManageProductsSection.Ced_MultiVendor_ManageProducts;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class ReportsTest extends ServerTest {

    @Test
    public void outOfStockPagesAndFiltersByType() {
        Activity report = openFromDrawer("Out of stock", Ced_MultiVendor_Out_Of_Stock_Products.class);
        waitForRows(report, 10);
        // The title shows how many rows are loaded, here the 10 of the first page.
        assertEquals("Out Of Stock Products (10)", title(report));
        assertEquals(Arrays.asList("AB-001", "AB-002", "AB-003"), column(report, R.id.sku).subList(0, 3));
        // Scrolling to the end loads the next page: 10 rows plus 4 gives 14.
        scrollToEnd(report, 14);
        for (String sku : column(report, R.id.sku)) assertTrue(sku, sku.startsWith("AB-"));

        // Spinner position 1 keeps only the simple products, so the relaunched screen shows 4
        // rows, one SKU in every six: 001, 007, 013 and 019.
        Activity filtered = applyFilter(report, Ced_MultiVendor_Out_Of_Stock_Products.class,
                dialog -> ((Spinner) dialog.findViewById(R.id.prod_type)).setSelection(1));
        waitForRows(filtered, 4);
        assertEquals("Out Of Stock Products (4)", title(filtered));
        assertEquals(Arrays.asList("AB-001", "AB-007", "AB-013", "AB-019"), column(filtered, R.id.sku));
        assertEquals(Arrays.asList("simple", "simple", "simple", "simple"), column(filtered, R.id.product_type));
    }

    @Test
    public void returnReportPagesFiltersByStatusAndSaysWhenNothingMatches() {
        Activity report = openFromDrawer("Return report", Ced_MultiVendor_Return_Report_Products.class);
        waitForRows(report, 10);
        assertEquals("Return Report (10)", title(report));
        assertEquals("100001", column(report, R.id.order_id_linear).get(0));
        scrollToEnd(report, 14);

        // The partial status "approv" still matches, so only 4 of the 14 returns remain.
        Activity filtered = applyFilter(report, Ced_MultiVendor_Return_Report_Products.class,
                dialog -> ((EditText) dialog.findViewById(R.id.order_status_edt)).setText("approv"));
        waitForRows(filtered, 4);
        assertEquals(Arrays.asList("100002", "100006", "100010", "100014"), column(filtered, R.id.order_id_linear));

        // Filtering the already filtered screen by an order id that matches nothing replaces the
        // list with the no-records message.
        Activity nothing = applyFilter(filtered, Ced_MultiVendor_Return_Report_Products.class,
                dialog -> ((EditText) dialog.findViewById(R.id.order_id_edt)).setText("200001"));
        TextView message = nothing.findViewById(R.id.response_false);
        waitFor("the failure message", () -> message.getVisibility() == View.VISIBLE);
        assertEquals("No records found.", message.getText().toString());
        // The list is hidden entirely, not merely left empty.
        assertEquals(View.GONE, nothing.findViewById(R.id.outofstock_listing).getVisibility());
    }

    @Test
    public void paymentReportShowsStatusLabelsPagesAndFiltersByAmount() {
        Activity report = openFromDrawer("Payment report", Ced_MultiVendor_Payment_Report.class);
        waitForRows(report, 10);
        assertEquals("Payment Report (10)", title(report));
        // The first five rows show these status labels in this order.
        assertEquals(Arrays.asList("Open", "Paid", "Canceled", "Refund", "Refunded"),
                column(report, R.id.report_status).subList(0, 5));
        scrollToEnd(report, 15);
        for (String id : column(report, R.id.transaction_id)) assertTrue(id, id.startsWith("TXN-A"));

        Activity filtered = applyFilter(report, Ced_MultiVendor_Payment_Report.class, dialog -> {
            // Tapping the to-date field before any from-date is picked shows a toast instead of a
            // picker.
            dialog.findViewById(R.id.trans_to_edt).performClick();
            assertEquals("Please select from date first", ShadowToast.getTextOfLatestToast());
            ((EditText) dialog.findViewById(R.id.credit_amt_from_edt)).setText("300");
            ((EditText) dialog.findViewById(R.id.credit_amt_edt)).setText("500");
        });
        // Credit amounts from 300 to 500 leave 4 transactions, A006 through A009.
        waitForRows(filtered, 4);
        assertEquals(Arrays.asList("TXN-A006", "TXN-A007", "TXN-A008", "TXN-A009"), column(filtered, R.id.transaction_id));
    }

    @Test
    public void productViewsPagesAndFiltersByType() {
        Activity report = openFromDrawer("Product views", Ced_MultiVendor_Product_View_Products.class);
        waitForRows(report, 10);
        assertEquals("Product View (10)", title(report));
        // Two full pages of 10 rows each.
        scrollToEnd(report, 20);

        // Position 6 leaves one SKU in every six, starting at AB-006.
        Activity filtered = applyFilter(report, Ced_MultiVendor_Product_View_Products.class,
                dialog -> ((Spinner) dialog.findViewById(R.id.prod_type)).setSelection(6));
        waitForRows(filtered, 4);
        assertEquals("Product View (4)", title(filtered));
        assertEquals(Arrays.asList("AB-006", "AB-012", "AB-018", "AB-024"), column(filtered, R.id.sku));
    }

    @Test
    public void scrollEventsWhileAPageLoadsAskForThatPageOnce() {
        for (Activity report : pagedReports()) {
            // Two scrolls to the end while the next page is still loading must lead to exactly one
            // request for that page.
            assertEquals(report.getLocalClassName(), 1, requestsOnTwoScrollsToTheEnd(rows(report)));
        }
    }

    @Test
    public void aFurtherPageKeepsTheListWhereTheUserScrolled() {
        List<Activity> reports = pagedReports();
        // Totals after one scroll, in the order pagedReports returns the screens: out of stock 14,
        // payment 15, product views 20, return 14.
        int[] rows = {14, 15, 20, 14};
        for (int i = 0; i < reports.size(); i++) {
            scrollToEnd(reports.get(i), rows[i]);
            RecyclerView list = reports.get(i).findViewById(R.id.outofstock_listing);
            layout(list, 800);
            // A first visible row above 0 shows that adding a page did not jump the list back to
            // the top.
            assertTrue(reports.get(i).getLocalClassName(), ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        }
    }

    @Test
    public void aRecycledRowClearsAFieldTheServerSentAsNull() {
        List<Activity> reports = pagedReports();
        // Each check rebinds a row whose field came as null and expects empty text, so a reused
        // holder must clear what an earlier row set.
        assertEquals("", text(rebound(rows(reports.get(0)), 0, 5), R.id.prod_views));
        assertEquals("", text(rebound(rows(reports.get(1)), 0, 9), R.id.transaction_date));
        assertEquals("", text(rebound(rows(reports.get(1)), 0, 9), R.id.report_status));
        assertEquals("", text(rebound(rows(reports.get(2)), 0, 8), R.id.prod_views));
        assertEquals("", text(rebound(rows(reports.get(3)), 0, 3), R.id.status));
        // an order not shipped yet has no courier nor tracking number
        Activity sales = follow(tapDrawerEntry("Sales report"), Ced_MultiVendor_Product_Sales_Report.class);
        Activity sold = follow(tapDrawerEntry("Sold products"), Ced_MultiVendor_Sold_Product.class);
        waitForRows(sales, 10);
        waitForRows(sold, 10);
        // A sales row for an order that is not yet shipped shows no courier and no tracking
        // number.
        assertEquals("", text(rebound(rows(sales), 0, 5), R.id.courier_name));
        assertEquals("", text(rebound(rows(sales), 0, 5), R.id.tracking_number));
        assertEquals("", text(rebound(rows(sold), 0, 8), R.id.product_name));
    }

    /** Signs in and opens the out-of-stock, payment, product-view and return reports, each with its first page. */
    private List<Activity> pagedReports() {
        signIn();
        List<Activity> reports = Arrays.asList(
                follow(tapDrawerEntry("Out of stock"), Ced_MultiVendor_Out_Of_Stock_Products.class),
                follow(tapDrawerEntry("Payment report"), Ced_MultiVendor_Payment_Report.class),
                follow(tapDrawerEntry("Product views"), Ced_MultiVendor_Product_View_Products.class),
                follow(tapDrawerEntry("Return report"), Ced_MultiVendor_Return_Report_Products.class));
        // Each screen is waited on for its 10-row first page, so every caller starts from the same
        // state.
        for (Activity report : reports) waitForRows(report, 10);
        return reports;
    }


    @Test
    public void salesReportFiltersByDeliveryStatusFromConfigValOnce() {
        Activity report = openFromDrawer("Sales report", Ced_MultiVendor_Product_Sales_Report.class);
        waitForRows(report, 10);
        assertEquals("Product Sales (10)", title(report));
        assertEquals("PENDING", column(report, R.id.delivery_status).get(0));
        // The title follows the loaded count, going from 10 to 16 after the second page.
        scrollToEnd(report, 16);
        assertEquals("Product Sales (16)", title(report));

        Activity total = applyFilter(report, Ced_MultiVendor_Product_Sales_Report.class, dialog -> {
            Spinner status = dialog.findViewById(R.id.delivery_status_edt);
            List<String> entries = new ArrayList<>();
            for (int i = 0; i < status.getCount(); i++) entries.add(status.getItemAtPosition(i).toString());
            // The status spinner lists the placeholder first, then the five delivery statuses from
            // the server.
            assertEquals(Arrays.asList(RuntimeEnvironment.getApplication().getString(R.string.select_txt),
                    "Pending", "Processing", "Shipped", "Delivered", "Canceled"), entries);
            ((EditText) dialog.findViewById(R.id.seling_pric_edt)).setText("100");
        });
        // page 1 is asked for once, with the vendor, so a filtered report still pages
        waitForRows(total, 10);
        // With a selling-price filter of 100, the report still pages, growing from 10 to 14 rows.
        scrollToEnd(total, 14);
        assertEquals("Product Sales (14)", title(total));

        // Position 3 is Shipped: 0 is the placeholder, 1 Pending, 2 Processing, 3 Shipped.
        Activity filtered = applyFilter(total, Ced_MultiVendor_Product_Sales_Report.class,
                dialog -> ((Spinner) dialog.findViewById(R.id.delivery_status_edt)).setSelection(3));
        // Three orders are shipped: 100003, 100008 and 100013.
        waitForRows(filtered, 3);
        assertEquals(Arrays.asList("100003", "100008", "100013"), column(filtered, R.id.order_id));
        assertEquals("Product Sales (3)", title(filtered));

        // the dialog preselects the saved status, and choosing the placeholder again drops it
        Activity all = applyFilter(filtered, Ced_MultiVendor_Product_Sales_Report.class, dialog -> {
            Spinner status = dialog.findViewById(R.id.delivery_status_edt);
            // The dialog reopens with the saved status already selected.
            assertEquals("Shipped", status.getSelectedItem().toString());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Choosing the placeholder removes the status filter, so the full 10-row first page
            // comes back.
            status.setSelection(0);
        });
        waitForRows(all, 10);
    }

    @Test
    public void salesFilterOpensAndAppliesBeforeTheStatusesCome() {
        signIn();
        Activity home = tapDrawerEntry("Sales report");
        // the screen's requests are held back, so the filter is tapped before the statuses come
        PausedExecutorService requests = new PausedExecutorService();
        // From here on, AsyncTask work is queued in the paused executor instead of running.
        ShadowPausedAsyncTask.overrideExecutor(requests);
        Activity report = follow(home, Ced_MultiVendor_Product_Sales_Report.class);
        Activity filtered = applyFilter(report, Ced_MultiVendor_Product_Sales_Report.class, dialog -> {
            // A count of 1 means only the placeholder is present: the statuses have not arrived,
            // yet the dialog opens and accepts a filter.
            assertEquals(1, ((Spinner) dialog.findViewById(R.id.delivery_status_edt)).getCount());
            ((EditText) dialog.findViewById(R.id.seling_pric_edt)).setText("400");
        });
        ShadowPausedAsyncTask.overrideExecutor(null);
        // runAll executes the held requests, which deliver the statuses and the filtered page.
        requests.runAll();
        waitForRows(filtered, 4);
        // A price of 400 leaves orders 100013 to 100016.
        assertEquals(Arrays.asList("100013", "100014", "100015", "100016"), column(filtered, R.id.order_id));
    }

    @Test
    public void soldProductsPageFilterAndARowTapOpensManageProducts() {
        Activity report = openFromDrawer("Sold products", Ced_MultiVendor_Sold_Product.class);
        waitForRows(report, 10);
        assertEquals("Sold Products (10)", title(report));
        // a fling goes on scrolling at the end while the next page is on its way: that page alone
        // comes, and the list stays where it was
        RecyclerView rows = report.findViewById(R.id.outofstock_listing);
        // Requests are held while the list is scrolled past its end many times.
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        while (rows.canScrollVertically(1)) rows.scrollBy(0, 20);
        ShadowPausedAsyncTask.overrideExecutor(null);
        requests.runAll();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // 20 rows means the 10 first rows plus exactly one further page, despite the many scroll
        // events at the end.
        assertEquals(20, rows.getAdapter().getItemCount());
        assertTrue(((LinearLayoutManager) rows.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // One more page adds a single row, for 21 in all.
        scrollToEnd(report, 21);

        // Position 5 leaves one SKU in every six, starting at AB-005.
        Activity filtered = applyFilter(report, Ced_MultiVendor_Sold_Product.class,
                dialog -> ((Spinner) dialog.findViewById(R.id.prod_type)).setSelection(5));
        waitForRows(filtered, 4);
        assertEquals(Arrays.asList("AB-005", "AB-011", "AB-017", "AB-023"), column(filtered, R.id.sku));

        RecyclerView list = filtered.findViewById(R.id.outofstock_listing);
        // Tapping a row's item opens Manage Products, which lists all 24 products.
        list.getChildAt(0).findViewById(R.id.out_of_stock_item).performClick();
        Activity manage = follow(filtered, Ced_MultiVendor_ManageProducts.class);
        ListView products = manage.findViewById(R.id.manage_products_list);
        waitFor("the products", () -> products.getCount() == 24);
        assertEquals("Manage Products (24)", title(manage));
        // Each product entry is its name on one line, then its SKU, type and quantity.
        assertEquals("Oak Desk\nAB-001, simple, Qty 0", products.getItemAtPosition(0));
    }

    /** Opens the screen's filter dialog, fills it and applies it; the screen relaunched with the filter. */
    private <T extends Activity> T applyFilter(Activity report, Class<T> screen, Consumer<Dialog> fill) {
        report.findViewById(R.id.filter_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        fill.accept(dialog);
        // The main looper is idled for 2 seconds before Apply, so work that the dialog posted has
        // run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        dialog.findViewById(R.id.dialog_apply_btn).performClick();
        // Apply relaunches the screen, and the new instance is the one returned.
        return follow(report, screen);
    }

    private static RecyclerView rows(Activity report) {
        return report.findViewById(R.id.outofstock_listing);
    }

    private static void waitForRows(Activity report, int count) {
        RecyclerView list = report.findViewById(R.id.outofstock_listing);
        // A list with no adapter yet simply does not count as ready.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
    }

    private static void scrollToEnd(Activity report, int count) {
        RecyclerView list = report.findViewById(R.id.outofstock_listing);
        // 100000 pixels is far more than any page here, so one call reaches the end and starts
        // loading the next page.
        list.scrollBy(0, 100000);
        waitForRows(report, count);
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title_bar)).getText().toString();
    }

    /** The text each row of the list shows in the view with the given id, as the screen's adapter binds it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static List<String> column(Activity report, int id) {
        RecyclerView list = report.findViewById(R.id.outofstock_listing);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each row gets a new holder that is bound directly, so rows that were never laid out
            // are read too, with the text that onBindViewHolder sets.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
