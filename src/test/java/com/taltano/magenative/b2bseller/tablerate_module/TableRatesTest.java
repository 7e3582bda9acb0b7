/*
 * Tests the vendor's table rate listing and its add, edit and delete form against the test server:
 * newest-first paging as the last row is reached, the filter dialog, saving a new rate with a
 * refusal when price is missing, editing, and a delete that is refused for a rate already gone.
 * Form fields are found by their position inside parent_view rather than by id.
 */
package com.taltano.magenative.b2bseller.tablerate_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TableRatesTest extends ServerTest {

    private TableRateListing openList() {
        signIn();
        TableRateListing list = Robolectric.buildActivity(TableRateListing.class).setup().get();
        waitFor("the rates", () -> count(list) > 0);
        return list;
    }

    private static RecyclerView rates(TableRateListing list) {
        return list.findViewById(R.id.rate_listing);
    }

    /**
     * This gives 0 while no adapter is set, so the waits can compare counts before the first page
     * arrives.
     */
    private static int count(TableRateListing list) {
        RecyclerView.Adapter<?> adapter = rates(list).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    /**
     * parent_view holds one LinearLayout per field. The input is child 2 in row 0 and child 4 in
     * every other row, so field(form, 0) is the country spinner and field(form, 4) is the price.
     */
    private static View field(AddNewTableRateActivity form, int row) {
        return ((LinearLayout) ((LinearLayout) form.findViewById(R.id.parent_view)).getChildAt(row)).getChildAt(row == 0 ? 2 : 4);
    }

    private AddNewTableRateActivity openForm(TableRateListing list, View click) {
        click.performClick();
        AddNewTableRateActivity form = follow(list, AddNewTableRateActivity.class);
        // The wait treats five field rows as a form that has been fully built.
        waitFor("the form", () -> ((LinearLayout) form.findViewById(R.id.parent_view)).getChildCount() == 5);
        return form;
    }

    @Test
    public void theDrawerOpensTheVendorsRatesNewestFirstAndEveryPageLoads() {
        TableRateListing list = openFromDrawer("Table rates", TableRateListing.class);
        waitFor("page 1", () -> count(list) == 10);
        // Newest first: the vendor's highest id, 25, comes first.
        assertEquals("25", text(row(rates(list), 0), R.id.id_txt));
        assertEquals("FR", text(row(rates(list), 0), R.id.country_id));

        // Reaching row 9, the last of page 1, is what the test uses to bring in page 2. Row 19
        // does the same for page 3.
        row(rates(list), 9);
        waitFor("page 2", () -> count(list) == 20);
        row(rates(list), 19);
        // Page 3 holds only 5 rows, bringing the total to 25.
        waitFor("page 3", () -> count(list) == 25);
        // only vendor 1's rates (ids 1 to 25; vendor 2's are 26 to 29)
        assertEquals("1", text(row(rates(list), 24), R.id.id_txt));
    }

    @Test
    public void theFilterDialogOpensAFilteredList() {
        TableRateListing list = openList();
        list.findViewById(R.id.filter_icon).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.country_id)).setText("DE");
        ((EditText) dialog.findViewById(R.id.condition_name)).setText("weight");
        dialog.findViewById(R.id.apply_filter).performClick();

        TableRateListing filtered = follow(list, TableRateListing.class);
        // Only two rates match DE and weight, and they come back newest first, 19 before 4.
        waitFor("the filtered rates", () -> count(filtered) == 2);
        assertEquals("19", text(row(rates(filtered), 0), R.id.id_txt));
        assertEquals("4", text(row(rates(filtered), 1), R.id.id_txt));
        // The filter text "weight" matches the condition "package_weight".
        assertEquals("package_weight", text(row(rates(filtered), 1), R.id.condition_name));
    }

    @Test
    public void aNewRateIsSavedWithThePickedCountryAndShowsInTheList() {
        TableRateListing list = openList();
        AddNewTableRateActivity form = openForm(list, list.findViewById(R.id.addnew_rate));
        // A new form shows only the save button; the edit button is hidden.
        assertEquals(View.GONE, form.findViewById(R.id.but_edit).getVisibility());
        ((Spinner) field(form, 0)).setSelection(2);
        ((EditText) field(form, 1)).setText("E1 6AN");
        ((EditText) field(form, 2)).setText("package_weight");
        ((EditText) field(form, 3)).setText("7");

        form.findViewById(R.id.but_save).performClick();
        waitFor("the refusal", () -> "Price is required.".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the form stays open with its entries.
        assertFalse(form.isFinishing());

        ((EditText) field(form, 4)).setText("12.5");
        form.findViewById(R.id.but_save).performClick();
        waitFor("the save", form::isFinishing);
        // The new id is 30, one above 29, the highest id held by either vendor.
        waitFor("the reload", () -> "30".equals(text(row(rates(list), 0), R.id.id_txt)));
        View saved = row(rates(list), 0);
        assertEquals("GB", text(saved, R.id.country_id));
        assertEquals("E1 6AN", text(saved, R.id.zip_code));
        // The entered price "12.5" is shown with two decimals as "12.50".
        assertEquals("12.50", text(saved, R.id.price_txt));
    }

    @Test
    public void editingARateKeepsItsCountryAndSavesTheChange() {
        TableRateListing list = openList();
        row(rates(list), 9);
        waitFor("page 2", () -> count(list) == 20);
        row(rates(list), 19);
        waitFor("page 3", () -> count(list) == 25);
        // All three pages are loaded first, and then the top row, id 25, is opened.
        AddNewTableRateActivity form = openForm(list, row(rates(list), 0).findViewById(R.id.table_rate_card));
        assertEquals(View.GONE, form.findViewById(R.id.but_save).getVisibility());
        // Rate 25 is stored as FR, and the form shows it as the spinner item "France".
        assertEquals("France", ((Spinner) field(form, 0)).getSelectedItem());
        assertEquals("70.00", ((EditText) field(form, 4)).getText().toString());

        ((EditText) field(form, 4)).setText("99.99");
        form.findViewById(R.id.but_edit).performClick();
        waitFor("the save", form::isFinishing);
        waitFor("the reload", () -> "99.99".equals(text(row(rates(list), 0), R.id.price_txt)));
        assertEquals("25", text(row(rates(list), 0), R.id.id_txt));
        assertEquals("FR", text(row(rates(list), 0), R.id.country_id));
        // After the save, the list is reloaded from page 1, so it holds 10 rows again.
        assertEquals(10, count(list));
        // paging starts again from page 2 (the first bottom reached after a reload is skipped)
        row(rates(list), 9);
        // Rebinding the adapter makes row 9 bind a second time. That second time reaching the
        // bottom is what brings in page 2.
        rates(list).getAdapter().notifyDataSetChanged();
        row(rates(list), 9);
        waitFor("page 2 again", () -> count(list) == 20);
        // Page 1 holds ids 25 down to 16, so position 10 is id 15.
        assertEquals("15", text(row(rates(list), 10), R.id.id_txt));
    }

    @Test
    public void deletingARateRemovesItFromTheListAndARefusalKeepsTheFormOpen() {
        TableRateListing list = openList();
        AddNewTableRateActivity form = openForm(list, row(rates(list), 0).findViewById(R.id.table_rate_card));
        // Two forms are opened for the same rate 25, so the second can try to delete it after the
        // first has.
        AddNewTableRateActivity again = openForm(list, row(rates(list), 0).findViewById(R.id.table_rate_card));
        assertTrue(form.findViewById(R.id.but_delete).isShown());
        form.findViewById(R.id.but_delete).performClick();
        waitFor("the delete", form::isFinishing);
        // With 25 deleted, the top row becomes 24.
        waitFor("the reload", () -> "24".equals(text(row(rates(list), 0), R.id.id_txt)));

        // the same rate, now gone, can't be deleted again
        again.findViewById(R.id.but_delete).performClick();
        waitFor("the refusal", () -> "No such table rate.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }
}
