package com.taltano.magenative.b2bseller.mvp_PO_AddOn;


import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.taltano.magenative.b2bseller.ServerTest;

import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;


/** Shared steps of the quotation tests: waiting for a started screen, finding views by text. */
public abstract class QuotationsTestBase extends ServerTest {

    /** Waits until the screen has started the given one (an answer arrived), then builds it. */
    protected <T extends Activity> T awaitStart(Activity from, Class<T> screen) {
        waitFor(screen.getSimpleName(), () -> {
            android.content.Intent next = org.robolectric.Shadows.shadowOf(from).peekNextStartedActivity();
            return next != null && next.getComponent().getClassName().equals(screen.getName());
        });
        return follow(from, screen);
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

    /** The first view under root that is a TextView (or subclass) showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
