/*
 * Robolectric tests that drive the sub-vendor screens against the seeded test server. They cover
 * the list with its count line, paging and status filter, approving, disapproving and deleting
 * rows, creating a sub-vendor, the permission tree, and the signed-in sub-vendor's own profile.
 * Most actions end by starting a fresh list activity, and next waits for that start, follows it
 * and waits until rows arrive. Rows are found by first name through adapter-inflated views. stored
 * reads the server's store directly to check what a save wrote.
 */
package com.taltano.magenative.b2bseller.Ced_Multivendor_Sub_Account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SubAccountTest extends ServerTest {

    private static ListView rows(Activity list) {
        return list.findViewById(R.id.MultiVendor_Sub_VendorList);
    }

    /**
     * Returns 0 until the adapter is set, so waitFor can poll it before the first page arrives.
     */
    private static int count(Activity list) {
        ListView rows = rows(list);
        return rows.getAdapter() == null ? 0 : rows.getAdapter().getCount();
    }

    /** Shows the last row; the layout runs the list's scroll listener. */
    private static void toBottom(ListView rows) {
        // Selecting the last row alone does not trigger paging. The layout of 800 px that follows
        // places the rows and fires the scroll listener, which then asks for the next page.
        rows.setSelection(rows.getAdapter().getCount() - 1);
        layout(rows, 800);
    }

    @Test
    public void theListCountsAndPagesToTheEnd() {
        // The vendor has 25 sub-vendors, so the list grows in pages: 10, then 20, then 25.
        signIn(VENDOR_EMAIL, VENDOR_PASSWORD);
        Ced_Associated_Vendor_List list = follow(tapDrawerEntry("Sub-vendors"), Ced_Associated_Vendor_List.class);
        waitFor("page 1", () -> count(list) == 10);
        assertEquals("You have 25 sub-vendors", text(list, R.id.MultiVendor_Count_total));
        toBottom(rows(list));
        waitFor("page 2", () -> count(list) == 20);
        toBottom(rows(list));
        waitFor("page 3", () -> count(list) == 25);
    }

    /** A bound row (the adapter's own view) of the sub-vendor with the given first name, or null. */
    private static View row(ListView rows, String firstName) {
        // Each position is inflated fresh with a null convertView. The first row whose first name
        // matches exactly is returned, and null is returned when none matches.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (text(row, R.id.MultiVendor_First_Name).equals(firstName)) return row;
        }
        return null;
    }


    private JsonObject stored(String id) {
        // Scans the server's "sub_vendors" array in order and compares each "id" as a string. It
        // returns the live stored object, or null when no id matches.
        for (JsonElement s : server.store.getAsJsonArray("sub_vendors")) {
            if (s.getAsJsonObject().get("id").getAsString().equals(id)) return s.getAsJsonObject();
        }
        return null;
    }

    private Ced_Associated_Vendor_List openList() {
        signIn(VENDOR_EMAIL, VENDOR_PASSWORD);
        // Builds the list activity directly instead of tapping the drawer, which is quicker when
        // only the list itself is under test.
        Ced_Associated_Vendor_List list = Robolectric.buildActivity(Ced_Associated_Vendor_List.class).setup().get();
        waitFor("the list", () -> count(list) > 0);
        return list;
    }

    private Ced_Associated_Vendor_List next(Activity from) {
        // Waits only until an activity has been started, then follows to it as a list. follow
        // takes that started activity, so a screen started earlier and not drained would be picked
        // up instead.
        waitFor("the list again", () -> shadowOf(from).peekNextStartedActivity() != null);
        Ced_Associated_Vendor_List list = follow(from, Ced_Associated_Vendor_List.class);
        waitFor("the list", () -> count(list) > 0);
        return list;
    }

    @Test
    public void filterByStatusShowsOnlyThoseSubVendors() {
        Ced_Associated_Vendor_List list = openList();
        list.findViewById(R.id.MultiVendor_filtersection).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((Spinner) dialog.findViewById(R.id.MultiVendor_edt_subvendorstatus)).setSelection(1);
        dialog.findViewById(R.id.MultiVendor_setfilter).performClick();
        Ced_Associated_Vendor_List pending = next(list);
        assertEquals(8, count(pending));
        // The count line follows the filter: it reports 8, not the full 25.
        assertEquals("You have 8 sub-vendors", text(pending, R.id.MultiVendor_Count_total));
        for (int i = 0; i < count(pending); i++) {
            assertEquals("Pending", text(rows(pending).getAdapter().getView(i, null, rows(pending)), R.id.MultiVendor_Vendor_status));
        }
    }

    @Test
    public void approveDisapproveAndDeleteChangeTheList() {
        Ced_Associated_Vendor_List list = openList();
        assertEquals("Pending", text(row(rows(list), "Xena"), R.id.MultiVendor_Vendor_status));
        // Approving needs no confirmation; the click alone starts a new list in which Xena shows
        // "Approved".
        row(rows(list), "Xena").findViewById(R.id.approve_button).performClick();
        list = next(list);
        assertEquals("Approved", text(row(rows(list), "Xena"), R.id.MultiVendor_Vendor_status));

        row(rows(list), "Yuri").findViewById(R.id.disapprove_button).performClick();
        // Disapproving opens a confirm dialog. Until its positive button is pressed, stored
        // sub-vendor 34 still has status "1", so nothing is written before the confirmation.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("1", stored("34").get("status").getAsString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list = next(list);
        assertEquals("Disapproved", text(row(rows(list), "Yuri"), R.id.MultiVendor_Vendor_status));

        // Deleting also asks for confirmation. Afterwards Zoe's row is gone and the count drops
        // from 25 to 24.
        row(rows(list), "Zoe").findViewById(R.id.delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        list = next(list);
        assertNull(row(rows(list), "Zoe"));
        assertEquals("You have 24 sub-vendors", text(list, R.id.MultiVendor_Count_total));
    }

    @Test
    public void aCreatedSubVendorShowsInTheListPendingAndATakenEmailIsRefused() {
        Ced_Associated_Vendor_List list = openList();
        // The floating button opens the create screen.
        list.findViewById(R.id.MultiVendor_fab).performClick();
        Ced_CreateSubVendor create = follow(list, Ced_CreateSubVendor.class);
        ((EditText) create.findViewById(R.id.MultiVendor_sub_first_name)).setText("Nora");
        ((EditText) create.findViewById(R.id.MultiVendor_sub_last_name)).setText("Field");
        ((EditText) create.findViewById(R.id.MultiVendor_sub_email)).setText("sam.sub@example.com");
        ((EditText) create.findViewById(R.id.MultiVendor_sub_password)).setText("nora123");
        // The e-mail is one that is already taken, so the save shows the refusal toast and starts
        // no activity.
        create.findViewById(R.id.MultiVendor_sub_save).performClick();
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("This e-mail is already in use.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());

        ((EditText) create.findViewById(R.id.MultiVendor_sub_email)).setText("nora.field@example.com");
        // The button is re-enabled so the second click counts even if the refused save left it
        // disabled.
        create.findViewById(R.id.MultiVendor_sub_save).setEnabled(true);
        create.findViewById(R.id.MultiVendor_sub_save).performClick();
        list = next(create);
        // After a successful create the count rises from 25 to 26, and the new sub-vendor is row 0
        // with the status "Pending".
        assertEquals("You have 26 sub-vendors", text(list, R.id.MultiVendor_Count_total));
        View row = rows(list).getAdapter().getView(0, null, rows(list));
        assertEquals("Nora", text(row, R.id.MultiVendor_First_Name));
        assertEquals("nora.field@example.com", text(row, R.id.MultiVendor_Email));
        assertEquals("Pending", text(row, R.id.MultiVendor_Vendor_status));
    }

    /** Every CheckBox of the tree, parents and children, in screen order. */
    private static List<CheckBox> boxes(View view, List<CheckBox> found) {
        // Walks the tree depth first and adds each box before visiting its children, so a parent
        // box comes before its own child boxes. The caller passes an empty list, which collects
        // the results.
        if (view instanceof CheckBox) found.add((CheckBox) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) boxes(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /**
     * Walks the whole permission tree again on every call and returns the first box whose text
     * equals the label exactly, or null when there is none.
     */
    private static CheckBox box(Activity screen, String label) {
        for (CheckBox box : boxes(screen.findViewById(R.id.dynamic_permission_layout), new ArrayList<>())) {
            if (box.getText().toString().equals(label)) return box;
        }
        return null;
    }

    private Ced_SubVendor_Permission openPermissions(Ced_Associated_Vendor_List list, String firstName) {
        ListView rows = rows(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            // performItemClick is called for every row whose first name matches, not only the
            // first one. Each call starts the permission screen for that row.
            if (text(row, R.id.MultiVendor_First_Name).equals(firstName)) rows.performItemClick(row, i, i);
        }
        Ced_SubVendor_Permission permission = follow(list, Ced_SubVendor_Permission.class);
        // The permission tree is built only after the server answers. It is ready once the layout
        // holds 4 top-level children.
        waitFor("the tree", () -> ((ViewGroup) permission.findViewById(R.id.dynamic_permission_layout)).getChildCount() == 4);
        return permission;
    }

    @Test
    public void permissionsShowTheSavedBoxesKeepATickedOneAndSaveAll() {
        Ced_Associated_Vendor_List list = openList();
        Ced_SubVendor_Permission permission = openPermissions(list, "Zoe");
        List<CheckBox> all = boxes(permission.findViewById(R.id.dynamic_permission_layout), new ArrayList<>());
        // The tree holds 8 boxes in all, counting parents and children.
        assertEquals(8, all.size());
        // Zoe's saved resources tick "PRODUCTS" and "New product" but not "Manage products". No
        // box is labelled "subcategories", and the chooser reads "Custom".
        assertTrue(box(permission, "PRODUCTS").isChecked());
        assertTrue(box(permission, "New product").isChecked());
        assertFalse(box(permission, "Manage products").isChecked());
        assertNull(box(permission, "subcategories"));
        assertEquals("Custom", ((Spinner) permission.findViewById(R.id.chooser)).getSelectedItem());

        // Ticking one more box and saving keeps the boxes that were already ticked.
        box(permission, "View orders").setChecked(true);
        permission.findViewById(R.id.MultiVendor_SavePermission).performClick();
        list = next(permission);
        permission = openPermissions(list, "Zoe");
        assertTrue(box(permission, "View orders").isChecked());
        assertTrue(box(permission, "New product").isChecked());
        // Sub-vendor 35 now stores exactly three resources, in this order: "Vendor::products",
        // "Vendor::products_new" and "Vendor::orders_view".
        assertEquals("[\"Vendor::products\",\"Vendor::products_new\",\"Vendor::orders_view\"]", stored("35").get("resources").toString());

        ((Spinner) permission.findViewById(R.id.chooser)).setSelection(1);
        permission.findViewById(R.id.MultiVendor_SavePermission).performClick();
        list = next(permission);
        assertEquals("[\"all\"]", stored("35").get("resources").toString());
        permission = openPermissions(list, "Zoe");
        assertEquals("All", ((Spinner) permission.findViewById(R.id.chooser)).getSelectedItem());
    }

    @Test
    public void theProfileShowsTheSignedInSubVendorAndSavesNewNames() {
        // Signs in as the sub-vendor rather than the parent vendor, so the drawer offers this
        // sub-vendor's own profile.
        signIn("sam.sub@example.com", "sub123");
        Ced_Sub_Vendor_profile profile = follow(tapDrawerEntry("Sub-vendor profile"), Ced_Sub_Vendor_profile.class);
        // The profile fields fill in only after the server answers, so the test waits for the
        // first-name field to be non-empty.
        waitFor("the profile", () -> text(profile, R.id.MultiVendor_Name).length() > 0);
        assertEquals("Sub", text(profile, R.id.MultiVendor_LastName));
        assertEquals("sam.sub@example.com", text(profile, R.id.MultiVendor_Email));
        assertEquals("Anna Baker", text(profile, R.id.MultiVendor_ParentVendor));

        profile.findViewById(R.id.MultiVendor_edit).performClick();
        Ced_Edit_SubVendorProfile edit = follow(profile, Ced_Edit_SubVendorProfile.class);
        // The edit screen starts pre-filled with the current names.
        EditText first = edit.findViewById(R.id.MultiVendor_sub_first_name);
        assertEquals("Sam", first.getText().toString());
        assertEquals("Sub", ((EditText) edit.findViewById(R.id.MultiVendor_sub_last_name)).getText().toString());
        first.setText("Samuel");
        edit.findViewById(R.id.MultiVendor_sub_save).performClick();
        // Saving starts the profile again, and the test waits until that profile shows the new
        // first name.
        waitFor("the profile again", () -> shadowOf(edit).peekNextStartedActivity() != null);
        Ced_Sub_Vendor_profile again = follow(edit, Ced_Sub_Vendor_profile.class);
        waitFor("the new names", () -> text(again, R.id.MultiVendor_Name).equals("Samuel"));
        assertEquals("Sub", text(again, R.id.MultiVendor_LastName));
    }
}
