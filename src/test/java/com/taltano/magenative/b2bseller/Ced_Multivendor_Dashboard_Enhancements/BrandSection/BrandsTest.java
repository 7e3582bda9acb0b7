/*
 * Robolectric tests that drive the brand listing screen against the seeded test server. They cover
 * paging in steps of ten as the list is scrolled, the name-and-day filter dialog, and adding a
 * brand through the edit screen. Each test opens the list from the drawer and waits until the
 * adapter holds an exact row count. It then reads rows by inflating them through the list's own
 * adapter. Setting or clearing a filter and saving a brand each start a new listing activity, so
 * the tests follow to it and read views from that new screen.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Dashboard_Enhancements.BrandSection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BrandsTest extends ServerTest {

    /**
     * Opens the listing through the drawer entry labelled "Brands" and returns the activity that
     * entry starts.
     */
    private Ced_Multivendor_Brand_Listing openBrands() {
        return openFromDrawer("Brands", Ced_Multivendor_Brand_Listing.class);
    }

    /** The brand names the list's rows show. */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // The null check gives an empty list before the first page arrives. Passing a null
        // convertView makes getView inflate a fresh row for every position, so rows that are off
        // screen are read too.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.MultiVendor_brand_name)).getText().toString());
        }
        return names;
    }

    private static void waitForCount(ListView list, int count) {
        // The count must match exactly, so waiting for 20 does not pass while only page 1's 10
        // rows are loaded. The 500 ms idle afterwards lets posted main-thread work run, such as
        // the scroll listener reacting to the new rows.
        waitFor(count + " brands", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void theListShowsTheVendorsBrandsNewestFirstAndPagesOnScroll() {
        Ced_Multivendor_Brand_Listing screen = openBrands();
        ListView list = screen.findViewById(R.id.list_brand_listing);
        waitForCount(list, 10);
        // page 2 is not asked for before page 1 is shown (the listener fires when it is set)
        assertEquals(1, screen.current);
        // Selecting row 9, the last of the first 10, reaches the end of the list, which asks for
        // page 2; the list then holds 20 rows.
        list.setSelection(9);
        waitForCount(list, 20);
        List<String> names = names(list);
        // Row 0 is the newest brand and row 19 is the last one of page 2.
        assertEquals("Cedar Point", names.get(0));
        assertEquals("Harbor Light", names.get(19));
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.MultiVendor_brand_creation_time);
        assertEquals("2026-03-19 12:00:00", row.getText().toString());

        // Selecting row 19 asks for page 3, which holds only 5 brands, so the count stops at 25
        // rather than 30.
        list.setSelection(19);
        waitForCount(list, 25);
        // the list stays about where it was, far from its top
        assertTrue(String.valueOf(list.getFirstVisiblePosition()), list.getFirstVisiblePosition() >= 10);
        // Rows 20 to 24 are exactly page 3's five brands, appended after the first 20.
        assertEquals(Arrays.asList("Granite Works", "Evergreen Tools", "Copperline", "Blue Harbor", "Northwind"), names(list).subList(20, 25));
        // The seeded brand "Other Harbor" must not appear anywhere in the list.
        assertFalse(names(list).contains("Other Harbor"));
        // Reaching the last row once more and idling a second loads nothing further, so 25 is the
        // end of the list.
        list.setSelection(24);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(25, list.getAdapter().getCount());
    }

    /**
     * Opens the filter dialog, types the name and the start day, and presses the given button (set
     * or unset). It then follows to the listing activity that button starts, because the old
     * screen is not reused.
     */
    private Ced_Multivendor_Brand_Listing filter(Ced_Multivendor_Brand_Listing screen, String name, String day, int button) {
        screen.findViewById(R.id.MultiVendor_filtersection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.MultiVendor_edt_brand_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.MultiVendor_edt_start_date)).setText(day);
        dialog.findViewById(button).performClick();
        return follow(screen, Ced_Multivendor_Brand_Listing.class);
    }

    @Test
    public void theFilterMatchesPartOfTheNameAndTheDayAndClears() {
        Ced_Multivendor_Brand_Listing screen = openBrands();
        waitForCount(screen.findViewById(R.id.list_brand_listing), 10);
        // Lowercase "harbor" matches both "Harbor Light" and "Blue Harbor", so the filter matches
        // any part of the name regardless of case.
        screen = filter(screen, "harbor", "", R.id.MultiVendor_setfilter);
        ListView list = screen.findViewById(R.id.list_brand_listing);
        waitForCount(list, 2);
        assertEquals(Arrays.asList("Harbor Light", "Blue Harbor"), names(list));

        // Adding the day 2026-01-04 to the same name leaves only "Blue Harbor".
        screen = filter(screen, "harbor", "2026-01-04", R.id.MultiVendor_setfilter);
        ListView dated = screen.findViewById(R.id.list_brand_listing);
        waitForCount(dated, 1);
        assertEquals(Arrays.asList("Blue Harbor"), names(dated));

        // A name that matches nothing shows the empty message instead of rows.
        screen = filter(screen, "none such", "", R.id.MultiVendor_setfilter);
        TextView empty = screen.findViewById(R.id.no_brand_txt);
        waitFor("the empty message", () -> empty.getText().length() > 0);
        assertEquals("No brands found.", empty.getText().toString());

        // The unset button clears both fields, and the listing returns to its unfiltered first
        // page of 10.
        screen = filter(screen, "", "", R.id.MultiVendor_unsetfilter);
        waitForCount(screen.findViewById(R.id.list_brand_listing), 10);
    }

    @Test
    public void aBrandAddedThroughEditBrandShowsFirstInTheList() {
        Ced_Multivendor_Brand_Listing screen = openBrands();
        waitForCount(screen.findViewById(R.id.list_brand_listing), 10);
        // The add button opens the edit screen, which is used here to create a new brand.
        screen.findViewById(R.id.MultiVendor_addnewproduct).performClick();
        Ced_Multivendor_Edit_Brand edit = follow(screen, Ced_Multivendor_Edit_Brand.class);

        // The empty loop drains activities started earlier, so the later assertNull only sees what
        // this save starts.
        while (shadowOf(edit).getNextStartedActivity() != null) {
            // screens started before (sign-in's home screen)
        }
        // Saving with no name only shows the toast and starts no activity.
        edit.findViewById(R.id.MultiVendor_save_brand).performClick();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter the brand name.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());

        ((EditText) edit.findViewById(R.id.MultiVendor_brand_name_input)).setText("Willow Lane");
        // Re-enabling the button makes the second click count even if the refused save left the
        // button disabled.
        edit.findViewById(R.id.MultiVendor_save_brand).setEnabled(true);
        edit.findViewById(R.id.MultiVendor_save_brand).performClick();
        waitFor("the list again", () -> shadowOf(edit).peekNextStartedActivity() != null);
        // The activity started after a save carries FLAG_ACTIVITY_CLEAR_TOP, so the new listing
        // replaces the old one on the stack instead of sitting on top of it.
        assertTrue((shadowOf(edit).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        Ced_Multivendor_Brand_Listing again = follow(edit, Ced_Multivendor_Brand_Listing.class);
        ListView list = again.findViewById(R.id.list_brand_listing);
        waitForCount(list, 10);
        // The new brand is row 0 of the fresh first page, and its id shows as 29.
        assertEquals("Willow Lane", names(list).get(0));
        assertEquals("29", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.MultiVendor_brand_id)).getText().toString());
    }
}
