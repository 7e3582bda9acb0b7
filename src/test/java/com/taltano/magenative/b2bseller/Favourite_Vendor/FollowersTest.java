/*
 * Robolectric tests of the shop-followers list and the e-mail-followers screen, run against the
 * stub server that ServerTest starts and resets before each test. Each test signs vendor 1 in and
 * opens its screen through openFromDrawer. It then clicks views and uses waitFor, which idles the
 * main looper until a condition holds or 15 seconds pass. Outcomes are checked in the rows, in the
 * latest toast, and in the mails and messages that the stub FollowersBrandsApi records.
 */
package com.taltano.magenative.b2bseller.Favourite_Vendor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.FollowersBrandsApi;

public class FollowersTest extends ServerTest {

    /** The customer names the list shows, laid out. */
    private static List<String> names(RecyclerView list) {
        // Idles 50 ms of looper time so pending layout and binding run first; only attached
        // children are read, so this gives the visible rows in order, not every adapter item.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.customername_value)).getText().toString());
        }
        return names;
    }

    /**
     * Goes through ServerTest.row, which scrolls to the position and lays the list out 800 px
     * tall, so it reaches rows past the visible ones, such as position 22.
     */
    private static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.customername_value);
    }

    private static void waitForNames(RecyclerView list, String... expected) {
        // The whole visible list must match in order; an extra, missing or reordered row keeps the
        // wait going until it times out.
        waitFor("the followers " + Arrays.toString(expected), () -> names(list).equals(Arrays.asList(expected)));
    }

    private static void scrollToEnd(RecyclerView list) {
        // A distance far past any page takes the list to its last row; two seconds of looper time
        // let the smooth scroll finish and the list react to reaching the end.
        list.smoothScrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void tick(RecyclerView list, int row) {
        // The row is a child index among laid-out rows, not an adapter position; each click
        // toggles the box, so two clicks leave it unticked.
        list.getChildAt(row).findViewById(R.id.checkbox).performClick();
    }

    private Ced_MultiVendor_ShopFollowers openFollowers() {
        Ced_MultiVendor_ShopFollowers screen = openFromDrawer("Shop followers", Ced_MultiVendor_ShopFollowers.class);
        RecyclerView list = screen.findViewById(R.id.followers_recycler);
        // Page 1 has arrived once an adapter is set and at least one row is laid out.
        waitFor("page 1", () -> list.getAdapter() != null && list.getChildCount() > 0);
        return screen;
    }

    @Test
    public void theListPagesThroughAllTheVendorsFollowers() {
        Ced_MultiVendor_ShopFollowers screen = openFollowers();
        RecyclerView list = screen.findViewById(R.id.followers_recycler);
        // The first page holds 10 followers.
        assertEquals(10, list.getAdapter().getItemCount());
        assertEquals("Liam Carter", names(list).get(0));
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.customeremail_value);
        assertEquals("liam.carter@example.com", first.getText().toString());

        scrollToEnd(list);
        // each page adds its rows below the earlier ones; the third (and last) holds vendor 1's three last followers
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 20);
        scrollToEnd(list);
        // 23 rows are the three pages of 10, 10 and 3.
        waitFor("page 3", () -> list.getAdapter().getItemCount() == 23);
        // Positions 0, 10 and 20 are the first rows of pages 1, 2 and 3, and position 22 is the
        // last row.
        assertEquals(Arrays.asList("Liam Carter", "Leo Price", "Sean Perry", "Paul Smith"),
                Arrays.asList(name(list, 0), name(list, 10), name(list, 20), name(list, 22)));
        scrollToEnd(list);
        // One more scroll past the last page only brings the toast; the count stays at 23.
        waitFor("the end", () -> "No more followers.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(23, list.getAdapter().getItemCount());
    }

    @Test
    public void tickedFollowersAreMailedAndDeletedAndTheTicksDoNotOutliveTheReload() {
        Ced_MultiVendor_ShopFollowers screen = openFollowers();
        RecyclerView list = screen.findViewById(R.id.followers_recycler);
        tick(list, 0);
        tick(list, 1);
        // The reload is detected by the list getting a new adapter instance, so the old one is
        // kept for comparison.
        RecyclerView.Adapter<?> before = list.getAdapter();
        screen.findViewById(R.id.sendemail).performClick();
        waitFor("the reload", () -> list.getAdapter() != before);
        assertEquals("E-mail sent to 2 follower(s).", ShadowToast.getTextOfLatestToast());
        assertEquals(2, FollowersBrandsApi.mails.size());
        // The recorded mails follow the order of the ticked rows: row 0 first, then row 1.
        assertEquals("liam.carter@example.com", FollowersBrandsApi.mails.get(0).get("to").getAsString());
        assertEquals("emma.smith@example.com", FollowersBrandsApi.mails.get(1).get("to").getAsString());

        // only Noah is ticked now: the two mailed followers must not go with him
        tick(list, 2);
        screen.findViewById(R.id.deletesellers).performClick();
        waitFor("Noah gone", () -> !names(list).contains("Noah Brooks"));
        assertEquals("1 follower(s) deleted.", ShadowToast.getTextOfLatestToast());
        // Noah was the third row; after the delete, Olivia takes his place and both mailed
        // followers are still there.
        assertEquals(Arrays.asList("Liam Carter", "Emma Smith", "Olivia Grant"), names(list).subList(0, 3));
    }

    @Test
    public void mailOrDeleteWithNoneTickedIsRefused() {
        Ced_MultiVendor_ShopFollowers screen = openFollowers();
        RecyclerView list = screen.findViewById(R.id.followers_recycler);
        // The same refusal text, read from the string resource, is expected for both buttons.
        String refusal = screen.getString(R.string.select_followers_first);
        screen.findViewById(R.id.sendemail).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        // Clearing the toasts means the next check can only pass on a new refusal, not on the one
        // just shown.
        ShadowToast.reset();
        screen.findViewById(R.id.deletesellers).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        tick(list, 0);
        // The second click unticks row 0 again, so the delete below still finds nothing ticked.
        tick(list, 0);
        screen.findViewById(R.id.deletesellers).performClick();
        assertEquals(refusal, ShadowToast.getTextOfLatestToast());
        // No mail was recorded, and the first row is still Liam, so nothing was deleted.
        assertTrue(FollowersBrandsApi.mails.isEmpty());
        assertEquals("Liam Carter", names(list).get(0));
    }

    /**
     * Opens the filter dialog, types the name and start date, and presses the given button: apply
     * or reset.
     */
    private static void filter(Ced_MultiVendor_ShopFollowers screen, String name, String from, int button) {
        screen.findViewById(R.id.filter_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.cname_value)).setText(name);
        ((TextView) dialog.findViewById(R.id.startdate_value)).setText(from);
        dialog.findViewById(button).performClick();
        // Either button must close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theFilterMatchesPartOfTheNameAndTheDaysAndResets() {
        Ced_MultiVendor_ShopFollowers screen = openFollowers();
        RecyclerView list = screen.findViewById(R.id.followers_recycler);
        scrollToEnd(list);
        waitFor("page 2", () -> list.getAdapter().getItemCount() == 20);
        // a filter applied on page 2 shows its own first page
        filter(screen, "smith", "", R.id.MultiVendor_setfilter);
        // The lower-case "smith" matches as part of a name, including "Smithers".
        waitForNames(list, "Emma Smith", "Zoe Smithers", "Paul Smith");
        // Adding a start date narrows the same name filter to one follower.
        filter(screen, "smith", "2026-02-01", R.id.MultiVendor_setfilter);
        waitForNames(list, "Paul Smith");
        filter(screen, "Quincy", "", R.id.MultiVendor_setfilter);
        // With no match, the message view shows, the adapter is empty, and the mail button is
        // hidden.
        waitFor("no match", () -> screen.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, screen.findViewById(R.id.sendemail).getVisibility());
        // Reset with empty fields brings back the first unfiltered page of 10 and both action
        // buttons.
        filter(screen, "", "", R.id.MultiVendor_resetfilter);
        waitFor("all again", () -> list.getAdapter().getItemCount() == 10);
        assertEquals("Liam Carter", names(list).get(0));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.sendemail).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.deletesellers).getVisibility());
    }

    @Test
    public void aMessageToAllFollowersIsSentAndClearsTheFields() {
        Ced_MultiVendor_VendorEmailMessage screen = openFromDrawer("E-mail followers", Ced_MultiVendor_VendorEmailMessage.class);
        EditText subject = screen.findViewById(R.id.MultiVendor_subject);
        EditText message = screen.findViewById(R.id.MultiVendor_message);
        subject.setText("Spring sale");
        // A subject without a message is refused, and the subject the user typed is kept.
        screen.findViewById(R.id.MutiVendor_Save).performClick();
        // Waits for any toast before checking its text.
        waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Please enter a subject and a message.", ShadowToast.getTextOfLatestToast());
        assertEquals("Spring sale", subject.getText().toString());

        message.setText("Everything 20% off this week.");
        screen.findViewById(R.id.MutiVendor_Save).performClick();
        // Success is detected by the subject field being cleared.
        waitFor("the fields cleared", () -> subject.getText().length() == 0);
        assertEquals("", message.getText().toString());
        assertEquals("Message sent to 23 follower(s).", ShadowToast.getTextOfLatestToast());
        assertEquals(1, FollowersBrandsApi.messages.size());
        // One message is addressed to all 23 followers, the full count across the three pages.
        assertEquals(23, FollowersBrandsApi.messages.get(0).getAsJsonArray("to").size());
    }
}
