/*
 * Tests the assigned-quotation list and the assigned-category tree of the PO add-on. The list test
 * checks the count in the title and that a rebound row clears a price it no longer has. It also
 * checks that repeated scrolls to the end send a single page request, and that the status and
 * product filter opens a new list screen with the match. The category tests check that saved ticks
 * show, that a new tick is saved next to ticks in closed branches, and that saving with nothing
 * ticked is refused.
 */
package com.taltano.magenative.b2bseller.mvp_PO_AddOn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Categories.MVP_AssignedCategories;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation.MVP_AssignedQuotationList;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation.MVP_AssignedQuotationList_Adapter;
import com.taltano.magenative.b2bseller.mvp_PO_AddOn.Assigned_Quotation.MVP_AssignedQuotationList_Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AssignedQuotationsTest extends QuotationsTestBase {

    @Test
    public void theAssignedListFiltersByStatusLabel() {
        MVP_AssignedQuotationList list = openFromDrawer("Assigned quotations", MVP_AssignedQuotationList.class);
        RecyclerView rows = list.findViewById(R.id.outofstock_listing);
        waitFor("the first page", () -> rows.getAdapter() != null);
        // The title holds the number of rows on the first page.
        assertEquals("Assigned Quotations (10)", text(list, R.id.title_bar));
        // 2003 has no approved price yet: its row shows none, not 2002's
        assertEquals("", text(rebound(rows, 1, 2), R.id.approved_price));
        // Lays the list out 800 px tall so it has rows to scroll. It must then send exactly one
        // page request when scrolled to the end, back 10 px, and to the end again before any
        // answer.
        layout(rows, 800);
        assertEquals("page requests", 1, requestsOnTwoScrollsToTheEnd(rows));
        // The 10 first-page rows plus the 2 of page 2.
        waitFor("page 2", () -> rows.getAdapter().getItemCount() == 12);

        list.findViewById(R.id.filter_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The category filter row is shown in this dialog.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.category_id_linear).getVisibility());
        Spinner status = dialog.findViewById(R.id.MultiVendor_spinner_status);
        // Position 2 of the status spinner is the "Approved" label, which is then selected.
        assertEquals("Approved", status.getItemAtPosition(2));
        status.setSelection(2);
        ((TextView) dialog.findViewById(R.id.product_name_edt)).setText("bolts");
        // Apply starts a new list screen rather than refreshing this one; it is picked up by
        // follow below.
        dialog.findViewById(R.id.dialog_apply_btn).performClick();

        MVP_AssignedQuotationList approved = follow(list, MVP_AssignedQuotationList.class);
        RecyclerView approvedRows = approved.findViewById(R.id.outofstock_listing);
        waitFor("the filtered page", () -> approvedRows.getAdapter() != null);
        assertEquals(1, approvedRows.getAdapter().getItemCount());
        // The row is read from the adapter's model list, not from the view, to check its fields
        // directly.
        MVP_AssignedQuotationList_Model row = ((MVP_AssignedQuotationList_Adapter) approvedRows.getAdapter()).arrayList.get(0);
        assertEquals("2006", row.s_request_id);
        assertEquals("Approved", row.s_status);
        assertEquals("8.80", row.s_negotiated_final_price);
    }

    private static CheckBox box(View root, String name) {
        // Returns null when no view shows that text, as for a child inside a closed branch.
        return (CheckBox) withText(root, name);
    }

    /** Opens or closes a category's children by a tap on its row. */
    private static void tap(CheckBox category) {
        ((View) category.getParent().getParent().getParent()).performClick();
    }

    private static MVP_AssignedCategories loaded(MVP_AssignedCategories screen) {
        // The tree is loaded once its container has any children.
        waitFor("the categories", () -> ((android.view.ViewGroup) screen.findViewById(R.id.assign_cats)).getChildCount() > 0);
        return screen;
    }

    @Test
    public void savedTicksShowAndANewTickIsSaved() {
        MVP_AssignedCategories screen = loaded(openFromDrawer("Assigned categories", MVP_AssignedCategories.class));
        View tree = screen.findViewById(R.id.assign_cats);
        assertFalse(box(tree, "Industrial supplies").isChecked());
        // Children of a closed branch are not in the tree until it is opened.
        assertEquals(null, box(tree, "Fasteners"));

        // saved with the branches closed: their saved ticks are kept
        box(tree, "Office").setChecked(true);
        screen.findViewById(R.id.save_cat).performClick();
        waitFor("saved", () -> "The categories have been saved.".equals(ShadowToast.getTextOfLatestToast()));
        // Saving restarts the same screen; it is followed and waited on until the tree reloads.
        View again = loaded(follow(screen, MVP_AssignedCategories.class)).findViewById(R.id.assign_cats);
        assertTrue(box(again, "Office").isChecked());
        assertFalse(box(again, "Packaging").isChecked());
        tap(box(again, "Industrial supplies"));
        // Fasteners was never opened before the save, yet it is still ticked.
        assertTrue(box(again, "Fasteners").isChecked());
        tap(box(again, "Tools"));
        assertTrue(box(again, "Hand tools").isChecked());
        assertFalse(box(again, "Power tools").isChecked());
    }

    @Test
    public void saveWithNoneTickedIsRefused() {
        MVP_AssignedCategories screen = loaded(openFromDrawer("Assigned categories", MVP_AssignedCategories.class));
        View tree = screen.findViewById(R.id.assign_cats);
        // Opens both branches so that their saved ticks, Fasteners and Hand tools, can be removed,
        // which leaves nothing ticked.
        tap(box(tree, "Industrial supplies"));
        tap(box(tree, "Tools"));
        box(tree, "Fasteners").setChecked(false);
        box(tree, "Hand tools").setChecked(false);
        screen.findViewById(R.id.save_cat).performClick();
        // The refusal is checked with no wait, so it comes at once without a server call.
        assertEquals("Kindly select some category first", ShadowToast.getTextOfLatestToast());
    }
}
