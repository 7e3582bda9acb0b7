/*
 * Checks two quotation detail screens that the host starts by intent: the older one, keyed by the
 * "request_id" extra, and the assigned one, keyed by "id". Each test builds the screen with
 * Robolectric and waits until the product name has text, taken as the sign that the quotation has
 * been shown. It then clicks through the screen and checks its fields, the screen it starts next,
 * a toast or a file written to Downloads. JUnit runs signIn before every test, so each test starts
 * from the state it leaves.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation.MVP_AssignedQuotationList;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation.MVP_AssignedQuotationList_Adapter;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_View_Quotation.Ced_MultiVendor_Assigned_View_Quotation;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Quotation_List.MVP_QuotationList_Adapter;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.View_Quotation.Ced_MultiVendor_View_Quotation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The two quotation views that the host starts by intent: the older quotation view and the assigned one. */
public class LegacyQuotationViewsTest extends QuotationsTestBase {

    /**
     * JUnit runs this before each test in the class, ahead of any screen being built, so every
     * screen opens after signIn.
     */
    @Before
    public void signInFirst() {
        signIn();
    }

    /**
     * setup() takes the activity through create, start and resume. The wait treats a non-empty
     * product name as the sign that the quotation has been bound, so the assertions never read
     * blank fields.
     */
    private Ced_MultiVendor_View_Quotation quotation(String requestId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ced_MultiVendor_View_Quotation.class).putExtra("request_id", requestId);
        Ced_MultiVendor_View_Quotation view = Robolectric.buildActivity(Ced_MultiVendor_View_Quotation.class, intent).setup().get();
        waitFor("the quotation", () -> text(view, R.id.prod_name).length() > 0);
        return view;
    }

    /**
     * The assigned screen reads its key from "id", not "request_id". With the wrong key the
     * product name would stay empty and the wait condition would not be met.
     */
    private Ced_MultiVendor_Assigned_View_Quotation assigned(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Ced_MultiVendor_Assigned_View_Quotation.class).putExtra("id", id);
        Ced_MultiVendor_Assigned_View_Quotation view = Robolectric.buildActivity(Ced_MultiVendor_Assigned_View_Quotation.class, intent).setup().get();
        waitFor("the assigned quotation", () -> text(view, R.id.prod_name).length() > 0);
        return view;
    }

    /**
     * The expected texts are quotation 1001 as the test server stores it. A gallery adapter count
     * of 2 means two pictures were paged in.
     */
    @Test
    public void theQuotationShowsItsDetailsAndPictures() {
        Ced_MultiVendor_View_Quotation view = quotation("1001");
        assertEquals("Steel bolts M8", text(view, R.id.prod_name));
        assertEquals("50", text(view, R.id.req_qty));
        assertEquals("0.50", text(view, R.id.req_price));
        assertEquals("Carl Diaz", text(view, R.id.customer_name));
        assertEquals(2, ((ViewPager) view.findViewById(R.id.images_gallery)).getAdapter().getCount());
        assertEquals(View.VISIBLE, view.findViewById(R.id.download_document).getVisibility());
    }

    @Test
    public void aSavedQuantityAndPriceAreKept() {
        Ced_MultiVendor_View_Quotation view = quotation("1001");
        // The quantity and price inputs sit in the section this click reveals, so the click has to
        // come before the setText calls.
        view.findViewById(R.id.send_ur_quotation_click).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.ur_quotation_section).getVisibility());
        ((TextView) view.findViewById(R.id.qty_quotation)).setText("45");
        ((TextView) view.findViewById(R.id.unit_price_edt)).setText("0.48");
        view.findViewById(R.id.save_click).performClick();
        // Waiting for the list screen to be started marks the save as answered, so the reload
        // below reads the stored values and not ones still in flight.
        awaitStart(view, MVP_QuotationList.class);

        // A freshly built screen for the same request shows 45 and 0.48, so the values come back
        // from the server rather than from the first screen's fields.
        Ced_MultiVendor_View_Quotation again = quotation("1001");
        assertEquals("45", text(again, R.id.qty_quotation));
        assertEquals("0.48", text(again, R.id.unit_price_edt));
    }

    @Test
    public void aConfirmedDeleteRemovesTheQuotation() {
        Ced_MultiVendor_View_Quotation view = quotation("1001");
        // The delete button lives in the same revealed section, so it is opened first.
        view.findViewById(R.id.send_ur_quotation_click).performClick();
        view.findViewById(R.id.delete_click).performClick();
        // Delete asks for confirmation first; pressing the positive button of the latest dialog is
        // what sends it.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        MVP_QuotationList list = awaitStart(view, MVP_QuotationList.class);
        assertEquals("Quotation Deleted", ShadowToast.getTextOfLatestToast());
        RecyclerView rows = list.findViewById(R.id.outofstock_listing);
        waitFor("the list's first page", () -> rows.getAdapter() != null);
        // With 1001 gone, the first row of the list's first page is expected to be 1002.
        assertEquals("1002", ((MVP_QuotationList_Adapter) rows.getAdapter()).arrayList.get(0).s_request_id);
    }

    @Test
    public void theDownloadSavesTheServedDocument() throws Exception {
        Ced_MultiVendor_View_Quotation view = quotation("1001");
        view.findViewById(R.id.download_document).performClick();
        // The permission is granted on the shadow application, and the result is then delivered by
        // hand with request code 1. Robolectric does not answer permission requests by itself.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        view.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "quotation-1001.pdf");
        // The toast names the absolute path of the saved file, so waiting for that exact text
        // marks the end of the download.
        waitFor("the download", () -> ("Saved to " + saved.getAbsolutePath()).equals(ShadowToast.getTextOfLatestToast()));
        // The saved file has to be a byte-for-byte copy of what the test server serves at the same
        // path.
        try (InputStream served = new URL(server.url("quotations/files/quotation-1001.pdf")).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(saved.toPath()));
        }
    }

    @Test
    public void theAssignedViewFillsItsSectionsAndHidesMissingOnes() {
        Ced_MultiVendor_Assigned_View_Quotation full = assigned("1");
        assertEquals("Cordless drill", text(full, R.id.prod_name));
        assertEquals("20", text(full, R.id.qty_quotation));
        assertEquals("Germany", text(full, R.id.origin_edt));
        // The SKU field holds a link, so only its end is checked; the host part depends on the
        // server's address.
        assertTrue(text(full, R.id.prod_sku_edt).endsWith("/vendor-shop/1/product/steel-part-1"));
        assertEquals(2, ((RecyclerView) full.findViewById(R.id.comment_list)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, full.findViewById(R.id.invoice_form_tab).getVisibility());

        // Assigned quotation 2 has no invoice and no product link, so those tabs are gone, while
        // its negotiation tab still shows.
        Ced_MultiVendor_Assigned_View_Quotation partial = assigned("2");
        assertEquals(View.GONE, partial.findViewById(R.id.invoice_form_tab).getVisibility());
        assertEquals(View.GONE, partial.findViewById(R.id.product_url_tab).getVisibility());
        assertEquals(View.VISIBLE, partial.findViewById(R.id.negotion_tab).getVisibility());
    }

    @Test
    public void disapproveChangesTheStatus() {
        Ced_MultiVendor_Assigned_View_Quotation view = assigned("1");
        view.findViewById(R.id.disapprove_click).performClick();
        // After disapproving, the screen starts the plain quotation list, not the assigned list.
        awaitStart(view, MVP_QuotationList.class);

        // A new assigned list is built to read the status back from the server. Its first row is
        // expected to be quotation 1, now "Disapproved".
        MVP_AssignedQuotationList list = Robolectric.buildActivity(MVP_AssignedQuotationList.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.outofstock_listing);
        waitFor("the assigned list", () -> rows.getAdapter() != null);
        assertEquals("Disapproved", ((MVP_AssignedQuotationList_Adapter) rows.getAdapter()).arrayList.get(0).s_status);
    }
}
