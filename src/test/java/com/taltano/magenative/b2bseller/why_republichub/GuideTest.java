/*
 * Opens the guide from the drawer and checks that the start-selling button closes it: the screen
 * is not finishing before the click and is finishing straight after, with no wait in between.
 */
package com.taltano.magenative.b2bseller.why_republichub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;

public class GuideTest extends ServerTest {

    @Test
    public void theDrawerOpensTheGuideAndStartSellingClosesIt() {
        GuideTutorial guide = openFromDrawer("Guide", GuideTutorial.class);
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.ourstory_startselling).performClick();
        assertTrue(guide.isFinishing());
    }
}
