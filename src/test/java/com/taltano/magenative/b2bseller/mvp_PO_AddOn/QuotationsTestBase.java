package com.taltano.magenative.b2bseller.mvp_PO_AddOn;


import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltano.magenative.b2bseller.ServerTest;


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
