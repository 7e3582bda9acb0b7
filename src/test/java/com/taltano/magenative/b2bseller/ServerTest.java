package com.taltano.magenative.b2bseller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorActivities.Ced_MultiVendor_Login;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorSessionSection.Ced_MultiVendor_VendorSessionManagement;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Base of the app's tests: starts the replacement server (once per test JVM) on the port of
 * R.string.base_url, resets its data before each test, and waits, bounded, for screens' answers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    public static final String VENDOR_EMAIL = "vendor@example.com";
    public static final String VENDOR_PASSWORD = "vendor123";

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        String base = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        server = StubServer.startOnce(Uri.parse(base).getPort());
        server.reset();
    }

    /** Idles the main looper until the condition holds; fails after 15 seconds. */
    public static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Signs in through the sign-in screen and waits for the session. */
    protected void signIn(String email, String password) {
        Ced_MultiVendor_Login login = Robolectric.buildActivity(Ced_MultiVendor_Login.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        Ced_MultiVendor_VendorSessionManagement session = new Ced_MultiVendor_VendorSessionManagement(login);
        waitFor("sign-in", session::isLoggedIn);
        // The home screen's start is queued; drop it, so that follow() sees the next screen started.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // started screens are handed back last first
        }
    }

    protected void signIn() {
        signIn(VENDOR_EMAIL, VENDOR_PASSWORD);
    }

    /** Opens the home screen and taps the drawer entry with the given title. */
    protected Ced_MultiVendor_NavigationActivity tapDrawerEntry(String title) {
        Ced_MultiVendor_NavigationActivity home = Robolectric.buildActivity(Ced_MultiVendor_NavigationActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (title.equals(drawer.getItemAtPosition(i))) {
                drawer.performItemClick(null, i, i);
                return home;
            }
        }
        fail("no drawer entry " + title);
        return null;
    }

    /** Signs vendor 1 in and opens the screen of the drawer entry with the given title. */
    protected <T extends Activity> T openFromDrawer(String title, Class<T> screen) {
        signIn();
        return follow(tapDrawerEntry(title), screen);
    }

    /** The activity that the given one started last, which must be of the given class, created and shown. */
    protected <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().visible().get();
    }

    /**
     * Scrolls the laid-out list to its end, a little back and to its end again before any answer
     * arrives, then lets the requests go; returns how many were sent.
     */
    protected static int requestsOnTwoScrollsToTheEnd(RecyclerView list) {
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        list.scrollBy(0, 100000);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        ShadowPausedAsyncTask.overrideExecutor(null);
        return requests.runAll();
    }

    /** The row view of position to, bound into a holder that showed position from before, as a scrolled list does. */
    @SuppressWarnings("unchecked")
    protected static View rebound(RecyclerView list, int from, int to) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return holder.itemView;
    }

    /** Lays the view out at phone size (height as given, or as tall as it wants with 0). */
    protected static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                height == 0 ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                        : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Lays the list out with the given row bound and returns that row. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list, 800);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }
}
