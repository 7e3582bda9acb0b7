package com.taltano.magenative.b2bseller.why_republichub;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.taltano.magenative.b2bseller.Ced_Multivendor_VendorNavigationDrawerSection.Activity.Ced_MultiVendor_NavigationActivity;
import com.taltano.magenative.b2bseller.R;
import com.taltano.magenative.b2bseller.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;

public class GuideTest extends ServerTest {

    @Test
    public void theDrawerOpensTheGuideAndStartSellingClosesIt() {
        signIn();
        Ced_MultiVendor_NavigationActivity home = Robolectric.buildActivity(Ced_MultiVendor_NavigationActivity.class).setup().get();
        ListView drawer = home.findViewById(R.id.drawer_list);
        for (int i = 0; i < drawer.getCount(); i++) {
            if ("Guide".equals(drawer.getItemAtPosition(i))) drawer.performItemClick(null, i, i);
        }
        GuideTutorial guide = follow(home, GuideTutorial.class);
        assertFalse(guide.isFinishing());
        guide.findViewById(R.id.ourstory_startselling).performClick();
        assertTrue(guide.isFinishing());
    }
}
